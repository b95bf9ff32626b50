/*
 * Declares only two callback interfaces; nothing here calls them.
 */
package ru.pelraro.mrgservice;

import java.util.List;

/**
 * Stand-in for the MRGS SDK (not served): the push notification callbacks.
 */
public class MRGSPushNotificationHandler
{
    public interface MRGSPushNotificationDelegate
    {
        void receivedNotification(int id, String title, String msg, boolean notificationIsActive);

        void clickOnNotification(int id, String title, String msg, boolean notificationIsActive);
    }

    public interface MRGSPushNotificationGroupDelegate
    {
        void clickOnNotificationGroup(int groupID, List<Integer> idNotification, boolean notificationIsActive);
    }
}
