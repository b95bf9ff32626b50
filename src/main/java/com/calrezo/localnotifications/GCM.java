package com.calrezo.localnotifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class GCM
{
    static String regId = null;
    private static final String APP_VERSION = "appVersion";
    private static final String TAG = "PushUtils";
    public static final String REG_ID = "regId";


    /**
     * Returns the stored ID only while it is still valid for the installed version code. Otherwise
     * it registers and returns "", even if registration succeeds, because the new ID goes to the
     * static field and preferences, not to this local. Later calls read it from preferences.
     */
    public static String registerGCM(String gcmSenderId)
    {
        // Starting preloading for GCM
        GoogleCloudMessaging.getInstance(UnityPlayer.currentActivity);
        String regId = getRegistrationId(gcmSenderId);
        if (TextUtils.isEmpty(regId))
        {
            registerAndStore(gcmSenderId);
        }
        return regId;
    }

    public static String getRegistrationId(String gcmSenderId)
    {
        // The preferences file is named after the current activity's local class name.
        // storeRegistrationId uses the same name, so an ID stored under one activity is not found
        // under another.
        final SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences(UnityPlayer.currentActivity.getLocalClassName(), Context.MODE_PRIVATE);
        String registrationId = prefs.getString(REG_ID, "");
        if (TextUtils.isEmpty(registrationId))
        {
            Log.i(TAG, "Registration not found.");
            registrationId = "";
        }
        else
        {
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing regID is not guaranteed to work with the new
            // app version.
            int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion(UnityPlayer.currentActivity);
            if (registeredVersion != currentVersion)
            {
                Log.i(TAG, "App version changed.");
                registrationId = "";
            }
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context)
    {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            Log.d("RegisterActivity",
                    "I never expected this! Going down, going down!" + e);
            // Rethrown unchecked so callers need no handler; looking up the app's own package is
            // expected to succeed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Registers the application with GCM on the calling thread.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.

     */
     private static void registerAndStore(final String gcmSenderId)
     {
        // Locking on the TAG constant makes concurrent registrations run one at a time. Each still
        // calls register, because preferences are not re-checked inside the lock.
        synchronized(TAG)
        {
            String msg = "";

                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(UnityPlayer.currentActivity);
                    // Blocks on the network. On IOException nothing is stored, so the next
                    // registerGCM call tries again.
                    regId = gcm.register(gcmSenderId);
                    Log.d("RegisterActivity", "registerAndStore - regId: "
                            + regId);
                    msg = "Device registered, registration ID=" + regId;
                    // Persist the regID - no need to register again.
                    storeRegistrationId(UnityPlayer.currentActivity.getApplicationContext(), regId);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                    Log.d("RegisterActivity", "Error: " + msg);
                }
                Log.d("RegisterActivity", "registerAndStore completed: " + msg);

        }
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private static void storeRegistrationId(Context context, String regId)
    {

        final SharedPreferences prefs = context.getSharedPreferences(UnityPlayer.currentActivity.getLocalClassName(), Context.MODE_PRIVATE);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(REG_ID, regId);
        editor.putInt(APP_VERSION, appVersion);
        // The ID and version code are saved in one synchronous commit, so a later
        // getRegistrationId sees them as a pair.
        editor.commit();
        // NotificationsManager.getRegistrationId reads the token here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GCMPreferences.CURRENT_TOKEN, regId).commit();
    }
}
