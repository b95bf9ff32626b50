/*
 * Calls, in the order the game's scripts do, each plug-in step in turn. It asks whether
 * notifications are enabled, then schedules and fires a local notification, registers for push,
 * and delivers a push message while the game is in the background. Last, it drives MRGSMediator
 * through init, a user, a tracked purchase and a purchase attempt. The activity must be built
 * first, and the background process must be set before the push service runs.
 */
package com.calrezo.localnotifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.mrgservice.MRGSMediator;

/**
 * The start, not a test: Android (Robolectric) starts the game's activity, then this plays the
 * game's C# scripts, calling the plug-ins as they do and printing each result. It asserts nothing.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void playTheGameScripts()
    {
        // Sends Log output, including the MRGS classes' lines, to standard output beside the
        // printed results.
        ShadowLog.stream = System.out;
        SCUnityActivity activity = Robolectric.buildActivity(SCUnityActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        System.out.println("isNotificationEnabled: " + NotificationsManager.isNotificationEnabled());

        NotificationsManager.addLocalNotification("Energy", "Your energy is full", 90, 3);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Only one alarm is scheduled, so the next one is alarm 3.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the receiver so that notification 3 exists before it is printed.
        ShadowLooper.idleMainLooper();
        print(notifications, 3);

        // The returned ID is not used; it is read back through NotificationsManager.
        GCM.registerGCM("1234567890");
        System.out.println("getRegistrationId: " + NotificationsManager.getRegistrationId());

        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
        // The category is the app's package; the service posts only because the process was just
        // marked as background.
        activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(activity.getPackageName())
                .putExtra("body", "Your crops are ready").putExtra("push_id", "7"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // Runs the started service on this thread, so notification 7 exists when it is printed.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();
        print(notifications, 7);

        MRGSMediator mediator = MRGSMediator.instance();
        mediator.init(activity, "app-1", "key-1");
        mediator.registerUser("player-1");
        Map<String, String> purchase = new HashMap<String, String>();
        purchase.put("price", "0.99");
        purchase.put("code", "USD");
        purchase.put("sku", "gems_100");
        purchase.put("title", "100 gems");
        purchase.put("transactionId", "order-1");
        // price must parse as a number: MRGSMediatorTest shows that "free" throws
        // NumberFormatException.
        purchase.put("purchaseData", "{\"orderId\":\"order-1\"}");
        purchase.put("dataSignature", "signature-1");
        mediator.trackPurchaseEvent(purchase);
        // MRGSBilling answers unpaid and reports purchaseFail to the mediator.
        mediator.buyItem("gems_100");
    }

    /**
     * Prints "none" when nothing was posted under the id.
     */
    private static void print(NotificationManager notifications, int id)
    {
        Notification notification = shadowOf(notifications).getNotification(id);
        System.out.println("notification " + id + ": " + (notification == null ? "none"
                : shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText()));
    }
}
