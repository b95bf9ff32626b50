/*
 * Handles incoming push message intents on a worker thread and turns each data message into a
 * system notification, unless the app's own process is in the foreground. onHandleIntent checks
 * the foreground state and reads the message type. It builds the text from the intent extras
 * through getLocalizedMessage and getString, picks the notification id through getMessageId, and
 * posts the result with sendNotification. Every path ends by calling
 * GCMBroadcastReceiver.completeWakefulIntent, so the wake lock taken for the intent is released.
 */
package com.calrezo.localnotifications;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class GCMNotificationIntentService extends IntentService
{
    public static final int NOTIFICATION_ID = 1;
    public static final String TAG = "NotificationIntentSrv";
    NotificationCompat.Builder builder;

    private NotificationManager mNotificationManager;

    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // When the activity is present and in the foreground, no notification is posted, but the
        // wake lock is still released before returning.
        if(UnityPlayer.currentActivity != null && appIsRunning())
        {
            GCMBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            Log.i("#############", "messageType " + messageType);
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                String mes = getLocalizedMessage(intent);
                int mesId = getMessageId(intent);
                // An empty text posts nothing; this happens when the extras are missing or the
                // localization key names no string resource.
                if (!mes.isEmpty())
                    sendNotification(mes, mesId);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private boolean appIsRunning()
    {
        ActivityManager activityManager =  (ActivityManager) UnityPlayer.currentActivity.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo ar : runningProcesses)
        {
            Log.i("#############", "appIsRunning " + ar.processName + "  " + ar.importance + "");
            // An app's default process is named after its package, so a foreground process with
            // that name means the app itself is in front.
            if (ar.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && ar.processName.equalsIgnoreCase(UnityPlayer.currentActivity.getPackageName()))
                return true;
        }
        return false;
    }


    // Put the message into a notification and post it.
    private void sendNotification(String msg, int mesId)
    {
        mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // mesId is the notification id, so a later push with the same push_id replaces the one
        // shown; pushes without push_id all share id 1 and overwrite each other.
        Intent intent = new Intent(this, SCUnityActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        String title = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // Resolves the drawable by name; getIdentifier returns 0 when no resource named notif_icon
        // exists.
        int img_id = this.getResources().getIdentifier("notif_icon", "drawable", this.getPackageName());
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.i("#############", "Try notifi PUSH " + mesId);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(img_id)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent);

        mNotificationManager.notify(mesId, mBuilder.build());
    }

    private String getLocalizedMessage(Intent intent)
    {
        String mes = "";
        // Plain body text is used only when body_loc_key is absent; a localization key takes
        // precedence over body.
        if(!intent.hasExtra("body_loc_key"))
        {
            if (intent.hasExtra("body"))
            {
                mes = intent.getStringExtra("body");
            }
        }
        else
        {
            String loc_key = intent.getStringExtra("body_loc_key");
            mes = getString(loc_key);
            if(intent.hasExtra("body_loc_args"))
            {
                // body_loc_args is a bracketed, quoted list. For example, ["5","Bob"] loses its
                // brackets and outer quotes to give 5","Bob, which splits on "," into 5 and Bob
                // for the format placeholders of the localized string.
                String[] args = intent.getStringExtra("body_loc_args").replace("[\"", "").replace("\"]", "").split("\",\"");
                mes = String.format(mes, (Object[]) args);
            }
        }
        return mes;
    }

    private int getMessageId(Intent intent)
    {
        int id = NOTIFICATION_ID;
        if(intent.hasExtra("push_id"))
        {
            String strId = intent.getStringExtra("push_id");
            // push_id arrives as a string extra and must hold a decimal int; otherwise
            // Integer.parseInt throws NumberFormatException.
            id = Integer.parseInt(strId);
        }
        return id;
    }

    private String getString(String key)
    {
        // Looks up a string resource by name; id 0 means there is no such resource and yields an
        // empty string.
        int id = this.getResources().getIdentifier(key, "string", this.getPackageName());
        if(id == 0)
            return "";
        return this.getResources().getString(id);
    }

}
