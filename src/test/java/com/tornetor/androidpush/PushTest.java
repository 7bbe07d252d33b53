/*
 * Drives the push flow under Robolectric. GCM broadcasts sent with the app's package as category
 * reach the app's receiver, which starts GCMIntentService. runPushService then creates those
 * services by hand and drains every looper, so their worker-thread results become visible. topTask
 * fakes the foreground app, which decides between showing a notification plus toast and showing
 * nothing, and messages to Unity are read from the UnitySendMessage log.
 */
package com.tornetor.androidpush;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.callalin.loh.korgooglev1.AndroidAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private AndroidAPI activity;
    private NotificationManager notifications;

    @Before
    public void launch() {
        // Launching the activity also starts the registration request that the first test reads.
        activity = Robolectric.buildActivity(AndroidAPI.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void broadcast(Intent intent) {
        // Adds the package name as category, the form GCM broadcasts to an app take.
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        runPushService();
    }

    // Runs what the GCM receiver handed to the app's push service, and waits for its worker thread.
    private void runPushService() {
        shadowOf(getMainLooper()).idle();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // Intents without a component, such as the REGISTER request to GCM, are skipped; every
            // other started service must be GCMIntentService.
            if (started.getComponent() != null) {
                assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
                Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
            }
        }
        // The service's worker runs on another looper, so every looper is idled, then the main one
        // again for anything posted back to it.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    private void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private List<String> unityMessages() {
        List<String> messages = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void registrationTokenReachesUnityAndGetDeviceToken() {
        // The first started service is the REGISTER request made during launch, and it carries the
        // sender ID.
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("<GCM_SENDER_ID>", register.getStringExtra("sender"));

        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-1"));
        assertEquals(Collections.singletonList("MainFramework.OnReceivePushToken(REG-1)"), unityMessages());
        // The same token is what GetDeviceToken returns afterwards.
        assertEquals("REG-1", AndroidAPI.GetDeviceToken());

        AndroidAPI.RegisterGCM(activity);
        // With a token already held, RegisterGCM starts no new request but sends the token to
        // Unity again, which makes two messages.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(2, unityMessages().size());
    }

    @Test
    public void messageWhileAnotherAppIsOnTopPostsNotificationAndToast() {
        topTask("com.other.game");
        // With another app in front, the message appears both as a notification titled korgooglev1
        // and as a custom toast.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "Energy is full"));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("korgooglev1", shadowOf(notification).getContentTitle());
        assertEquals("Energy is full", shadowOf(notification).getContentText());
        Toast toast = ShadowToast.getLatestToast();
        int textId = app.getResources().getIdentifier("toast_text", "id", app.getPackageName());
        // The toast uses a custom view, so its text is found through the toast_text id rather than
        // the standard toast text.
        assertEquals("Energy is full", ((TextView) toast.getView().findViewById(textId)).getText().toString());
    }

    @Test
    public void messageWhileTheGameIsOnTopShowsNothing() {
        topTask(app.getPackageName());
        // With the game itself in front, neither a notification nor a toast appears.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "Energy is full"));

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void localPushFiresWhenItsAlarmDoesAndCancelRemovesIt() throws Exception {
        topTask("com.other.game");
        AndroidAPI.SendLocalPush(activity, 7, 60000, "Come back");
        AndroidAPI.SendLocalPush(activity, 8, 90000, "Cancelled");
        // Cancelling id 8 leaves only the alarm for id 7.
        AndroidAPI.CancelLocalPush(activity, 8);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Firing the remaining alarm's PendingIntent starts the push service, which posts the
        // local message as a notification.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        runPushService();
        assertEquals("Come back", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }
}
