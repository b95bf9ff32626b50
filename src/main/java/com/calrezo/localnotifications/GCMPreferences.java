package com.calrezo.localnotifications;

/**
 * Key names shared by the push-token code. NotificationsManager reads CURRENT_TOKEN from the
 * default shared preferences.
 */
public class GCMPreferences
{
    /**
     * Registration complete intent filter string.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    /**
     * Variable indicating if push token has been sent to server.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    /**
     * Key under which the current push token is stored.
     */
    public static final String CURRENT_TOKEN = "CurrentToken";
}
