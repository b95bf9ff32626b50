/*
 * Robolectric tests of local notifications: each test builds SCUnityActivity, calls the static
 * NotificationsManager methods, which take no Context, and checks the shadowed AlarmManager and
 * NotificationManager. A scheduled notification is an alarm whose PendingIntent targets
 * LocalNotificationReceiver with the notification id as request code. Firing that alarm, or
 * calling the receiver directly, posts the notification under the same id.
 */
package com.calrezo.localnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest
{
    private SCUnityActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame()
    {
        // setup() takes the activity through onCreate to resumed, and UnityPlayerActivity.onCreate
        // stores it in UnityPlayer.currentActivity.
        activity = Robolectric.buildActivity(SCUnityActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Resource id of a drawable in the app's package, or 0 when no drawable has that name.
     */
    private int drawable(String name)
    {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    /** The alarm scheduled under this request code that can still fire, or null. */
    private ShadowAlarmManager.ScheduledAlarm liveAlarm(int requestCode)
    {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (shadowOf(alarm.operation).getRequestCode() == requestCode && !shadowOf(alarm.operation).isCanceled())
            {
                // Fails when two uncanceled alarms share the request code, so an alarm that was
                // replaced must not stay live beside the new one.
                assertEquals(null, found);
                found = alarm;
            }
        return found;
    }

    @Test
    public void schedulesAnAlarmThatReplacesTheOneWithTheSameId()
    {
        // Uses the same id 3 as the next call, which must replace this alarm; liveAlarm(3) then
        // finds exactly one alarm, holding the second call's values.
        NotificationsManager.addLocalNotification("Old", "Old message", 10, 3);
        NotificationsManager.addLocalNotification("Energy", "Your energy is full", 90, 3);

        ShadowAlarmManager.ScheduledAlarm alarm = liveAlarm(3);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The delay is given in seconds, so 90 becomes 90000 ms past elapsedRealtime; the sum is
        // exact because Robolectric's clock does not move unless the looper is advanced.
        assertEquals(SystemClock.elapsedRealtime() + 90000, alarm.triggerAtTime);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("Energy", intent.getStringExtra("title"));
        assertEquals("Your energy is full", intent.getStringExtra("message"));
        // No image argument was passed, so notif_icon is the name the call supplies by default.
        assertEquals("notif_icon", intent.getStringExtra("image"));
        assertEquals(3, intent.getIntExtra("notificationId", -1));
    }

    @Test
    public void firedAlarmShowsTheNotification()
    {
        NotificationsManager.addLocalNotification("Energy", "Your energy is full", 90, 3);
        // fireAlarm sends the alarm's broadcast, and idling the main looper lets
        // LocalNotificationReceiver run before the checks.
        alarms.fireAlarm(liveAlarm(3));
        ShadowLooper.idleMainLooper();

        Notification notification = shadowOf(notifications).getNotification(3);
        assertEquals("Energy", shadowOf(notification).getContentTitle());
        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        // The image name has been turned into its drawable id for the small icon.
        assertEquals(drawable("notif_icon"), notification.icon);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(SCUnityActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachShownNotificationOpensTheGame() throws PendingIntent.CanceledException
    {
        LocalNotificationReceiver receiver = new LocalNotificationReceiver();
        receiver.onReceive(activity, new Intent().putExtra("title", "A").putExtra("notificationId", 1));
        receiver.onReceive(activity, new Intent().putExtra("title", "B").putExtra("notificationId", 2));
        // send() throws PendingIntent.CanceledException if that content intent was canceled, so
        // the test fails if posting notification 2 canceled the intent of notification 1.
        shadowOf(notifications).getNotification(1).contentIntent.send();
        shadowOf(notifications).getNotification(2).contentIntent.send();
    }

    @Test
    public void emptyImageFallsBackToTheAppIconAndMissingIdToZero()
    {
        new LocalNotificationReceiver().onReceive(activity, new Intent().putExtra("title", "T").putExtra("image", ""));
        assertEquals(drawable("app_icon"), shadowOf(notifications).getNotification(0).icon);
        // If app_icon were missing, both sides would be 0; it must also differ from notif_icon for
        // the check above to prove that the fallback chose it.
        assertTrue(drawable("app_icon") != 0 && drawable("app_icon") != drawable("notif_icon"));
    }

    @Test
    public void removesShownNotificationsAndAlarmsUpToTheMaximumId()
    {
        NotificationsManager.addLocalNotification("A", "a", 60, 3);
        NotificationsManager.addLocalNotification("B", "b", 60, 4);
        // Posted outside the manager with an id above 3, yet the size check below expects it gone:
        // every shown notification is removed, not only ids up to the maximum.
        notifications.notify(9, new Notification());

        // -1 is below every id, so no alarm is canceled.
        NotificationsManager.removeLocalNotifications(-1);
        assertNotNull(liveAlarm(3));

        NotificationsManager.removeLocalNotifications(3);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(null, liveAlarm(3));
        // Alarm 4 is above the maximum of 3, so it stays live.
        assertNotNull(liveAlarm(4));
    }

    @Test
    public void tellsWhetherNotificationsAreEnabled()
    {
        assertTrue(NotificationsManager.isNotificationEnabled());
        // Robolectric reports notifications as enabled until the shadow is told otherwise.
        shadowOf(notifications).setNotificationsEnabled(false);
        assertFalse(NotificationsManager.isNotificationEnabled());
    }
}
