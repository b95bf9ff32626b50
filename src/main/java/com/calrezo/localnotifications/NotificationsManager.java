/*
 * Static entry points that use UnityPlayer.currentActivity as their context, so that activity must
 * be set when they are called. Local notifications are scheduled as AlarmManager broadcasts to
 * LocalNotificationReceiver, keyed by notification id, and removed by rebuilding the same
 * PendingIntents. Other methods report whether notifications are allowed and return the push token
 * that GCM.storeRegistrationId saved.
 */
package com.calrezo.localnotifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotificationsManager
{
    static String regId = null;
    private static final String APP_VERSION = "appVersion";
    private static final String TAG = "PushUtils";
    public static final String REG_ID = "regId";


    /**
     * delay is in seconds, and notificationId doubles as the PendingIntent request code.
     */
    public static void addLocalNotification(String title, String message, long delay, int notificationId)
    {
        Context context = UnityPlayer.currentActivity;
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        String iconName = "notif_icon";
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("image", iconName);
        intent.putExtra("notificationId", notificationId);
        // FLAG_CANCEL_CURRENT with the same request code replaces any alarm already set for this
        // id, so rescheduling an id keeps only the latest one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Elapsed realtime counts from boot and includes sleep, and the WAKEUP type wakes the
        // device; a delay of 30 fires 30000 ms from now.
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay * 1000L, alarmIntent);
    }

    public static void removeLocalNotifications(int maxNotificationId)
    {
        Context context = UnityPlayer.currentActivity;
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification the app has already shown, not only those posted through this
        // class.
        nm.cancelAll();
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        // Alarms are matched by intent equality, which ignores extras, so a bare intent with the
        // right request code cancels the alarm. Ids 0 through maxNotificationId inclusive are
        // covered; for example, a max of 5 cancels six ids.
        for(int i = 0; i <= maxNotificationId; i++)
        {
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmMgr.cancel(alarmIntent);
        }
    }

    public static String registerGCM(String gcmSenderId)
    {
        return "";
    }

    public static void unregisterGCM()
    {
    }


    public static boolean isNotificationEnabled()
    {
        // Reports the user's app-level notification setting through the support library.
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }


    public static String getRegistrationId()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
        // Returns SCUnityActivity.PUSH_TOKEN when no token has been stored under CURRENT_TOKEN.
        return sharedPref.getString(GCMPreferences.CURRENT_TOKEN, SCUnityActivity.PUSH_TOKEN);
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
            throw new RuntimeException(e);
        }
    }
}
