/*
 * Posts a notification when an alarm scheduled by NotificationsManager.addLocalNotification fires,
 * using the title, message, icon name and id carried in the intent extras. Tapping the
 * notification opens SCUnityActivity and dismisses it.
 */
package com.calrezo.localnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String image = intent.getStringExtra("image");
        // Falls back to the drawable named app_icon when no icon name was given.
        if(image == null || image.isEmpty())
            image = "app_icon";
        // Defaults to 0 when the extra is missing; a notification with the same id replaces the
        // earlier one.
        int notificationId = intent.getIntExtra("notificationId", 0);
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        int img_id = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
        Notification notif = new Notification(img_id, message, System.currentTimeMillis());
        Intent activityIntent = new Intent(context, SCUnityActivity.class);
        // FLAG_ONE_SHOT lets this content intent be sent only once; the notification id as request
        // code gives each shown notification its own.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, activityIntent, PendingIntent.FLAG_ONE_SHOT);
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notif.setLatestEventInfo(context, title, message, contentIntent);
        // DEFAULT_ALL applies the default sound, vibration and lights.
        notif.defaults = Notification.DEFAULT_ALL;
        nm.notify(notificationId, notif);
    }
}
