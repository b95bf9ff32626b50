/*
 * Robolectric tests of push registration and push messages. A message is broadcast with the GCM
 * receive action; GCMBroadcastReceiver turns it into a wakeful start of
 * GCMNotificationIntentService, and the tests then run that service by hand. A notification is
 * posted only when the app's process is listed at background importance. The registration ID is
 * kept in the activity's SharedPreferences together with an app version.
 */
package com.calrezo.localnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    /**
     * GoogleCloudMessaging.register here accepts any non-empty sender.
     */
    private static final String SENDER = "1234567890";
    private SCUnityActivity activity;
    private ShadowNotificationManager notifications;

    @Before
    public void startGame()
    {
        activity = Robolectric.buildActivity(SCUnityActivity.class).setup().get();
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private SharedPreferences gcmPreferences()
    {
        // The preferences GCM is expected to write: a private file named after the activity's
        // local class name.
        return activity.getSharedPreferences(activity.getLocalClassName(), Context.MODE_PRIVATE);
    }

    private void putGameInBackground()
    {
        // Replaces the process list with only the app's own process at background importance;
        // pushRules shows that nothing is posted without this.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static Intent message()
    {
        // The GCM receive action, with the app's package as category.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.calrezo.localnotifications");
    }

    private void runService(Intent intent)
    {
        // handleIntent calls the service's onHandleIntent on the test thread, so its effects are
        // visible when this returns.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void registersOnceAndKeepsTheIdForThisVersion()
    {
        // registerGCM returns the ID stored before the call, so the first call gives "", though
        // the next line already finds a new ID stored.
        assertEquals("", GCM.registerGCM(SENDER));
        String id = GCM.getRegistrationId(SENDER);
        assertFalse(id.isEmpty());
        assertEquals(id, GCM.registerGCM(SENDER));
        assertTrue(gcmPreferences().contains("appVersion"));

        // An appVersion other than the running one makes the stored ID count as absent, as after
        // an app update.
        gcmPreferences().edit().putInt("appVersion", gcmPreferences().getInt("appVersion", 0) + 1).commit();
        assertEquals("", GCM.getRegistrationId(SENDER));
    }

    @Test
    public void failedRegistrationStoresNothing()
    {
        // GoogleCloudMessaging.register refuses an empty sender with IOException; registerGCM
        // still returns "" and writes no preference.
        assertEquals("", GCM.registerGCM(""));
        assertTrue(gcmPreferences().getAll().isEmpty());
        assertEquals(SCUnityActivity.PUSH_TOKEN, NotificationsManager.getRegistrationId());
    }

    @Test
    public void tokenIsTheFallbackUntilRegistered()
    {
        // The static token outlives this test, so the finally block resets it to "".
        SCUnityActivity.PUSH_TOKEN = "fallback";
        try
        {
            assertEquals("fallback", NotificationsManager.getRegistrationId());
            GCM.registerGCM(SENDER);
            assertEquals(GCM.getRegistrationId(SENDER), NotificationsManager.getRegistrationId());
            assertNotEquals("fallback", NotificationsManager.getRegistrationId());
        }
        finally
        {
            SCUnityActivity.PUSH_TOKEN = "";
        }
    }

    @Test
    public void pushMessageInTheBackgroundIsShown()
    {
        activity.sendBroadcast(message().putExtra("body", "Your crops are ready").putExtra("push_id", "7"));
        // Delivers the broadcast to GCMBroadcastReceiver, which starts the service rather than
        // posting anything.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());

        // Set after the broadcast but before the service runs, because the service is the step
        // that checks the process importance.
        putGameInBackground();
        runService(started);
        // push_id "7" becomes notification id 7.
        Notification notification = notifications.getNotification(7);
        // No title was sent; "Game" is also what app_name resolves to, as pushRules shows.
        assertEquals("Game", shadowOf(notification).getContentTitle());
        assertEquals("Your crops are ready", shadowOf(notification).getContentText());
        assertEquals(SCUnityActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushRules()
    {
        runService(message().putExtra("body", "shown only in the background"));
        assertEquals(0, notifications.size());

        putGameInBackground();
        // Without a push_id, the notification gets id 1.
        runService(message().putExtra("body", "no id"));
        assertEquals("no id", shadowOf(notifications.getNotification(1)).getContentText());

        // body_loc_key names a string resource, and that resource's text becomes the body.
        runService(message().putExtra("body_loc_key", "app_name").putExtra("push_id", "2"));
        assertEquals("Game", shadowOf(notifications.getNotification(2)).getContentText());
        // The args leave the text "Game" unchanged.
        runService(message().putExtra("body_loc_key", "app_name").putExtra("body_loc_args", "[\"5\",\"gold\"]").putExtra("push_id", "3"));
        assertEquals("Game", shadowOf(notifications.getNotification(3)).getContentText());

        // An unknown key posts nothing, so the count stays at 3.
        runService(message().putExtra("body_loc_key", "no_such_string").putExtra("push_id", "4"));
        assertEquals(3, notifications.size());
    }

    @Test
    public void unshownPushMessageReleasesTheWakeLock()
    {
        activity.sendBroadcast(message().putExtra("body_loc_key", "no_such_string"));
        ShadowLooper.idleMainLooper();
        // The receiver's startWakefulService took a wake lock, and it stays held until the service
        // finishes.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        putGameInBackground();
        runService(shadowOf(activity.getApplication()).getNextStartedService());
        assertEquals(0, notifications.size());
        // The service must release the wake lock even when it posts nothing.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
