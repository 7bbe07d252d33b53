/*
 * Checks NrChinaManager's push settings, notification clearing, device IDs, custom-message
 * receiver and APK install from assets under Robolectric. Settings passed to the manager are read
 * back from the "GPush" SharedPreferences file, each under its own key in a flat text form. The
 * manager is built reflectively after the activity launches, and installSample fakes an installed
 * copy of the sample package at a chosen version.
 */
package com.tornetor.nrchina;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.callalin.loh.korgooglev1.AndroidAPI;
import com.tornetor.nrgpush.NrGpushCustomReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class NrChinaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidAPI activity;
    private NrChinaManager manager;

    // Unity creates the manager through JNI once the game's activity runs.
    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(AndroidAPI.class).setup().get();
        // The constructor is not public, so setAccessible is needed before newInstance.
        Constructor<NrChinaManager> constructor = NrChinaManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        manager = constructor.newInstance();
    }

    @Test
    public void pushSettingsReachTheGPushService() {
        manager.Init_Push("push-key");
        manager.stopPush();
        // stopPush and resumePush toggle the state that isPushStopped reports.
        assertTrue(manager.isPushStopped());
        manager.resumePush();
        assertFalse(manager.isPushStopped());
        manager.setAliasAndTags("hero", new String[] { "vip", "kr", "vip" });
        manager.setPushTime(new Integer[] { 1, 3, 5 }, 9, 22);
        manager.setSilenceTime(23, 30, 7, 0);
        manager.setLatestNotificationNumber(5);
        manager.SetGPushBasicNotificationBuilder(Notification.DEFAULT_SOUND, Notification.FLAG_AUTO_CANCEL);
        manager.SetGPushCustomNotificationBuilder(2, 11, 12, 13, 14, 15, 16, 17);

        SharedPreferences gpush = app.getSharedPreferences("GPush", Context.MODE_PRIVATE);
        assertEquals("push-key", gpush.getString("push_key", null));
        assertEquals("hero", gpush.getString("alias", null));
        // Tags are stored as a set, so the duplicate vip in the input is kept once.
        assertEquals(new HashSet<>(Arrays.asList("vip", "kr")), gpush.getStringSet("tags", null));
        // Days are joined with commas and hours are stored as start-end, so {1,3,5} becomes 1,3,5
        // and 9 to 22 becomes 9-22.
        assertEquals("1,3,5", gpush.getString("push_days", null));
        assertEquals("9-22", gpush.getString("push_hours", null));
        // Silence time is stored as start-end with unpadded minutes, so 23:30 to 7:00 reads
        // 23:30-7:0.
        assertEquals("23:30-7:0", gpush.getString("silence_time", null));
        assertEquals(5, gpush.getInt("latest_notification_number", 0));
        // The basic builder records the two flags as numbers (DEFAULT_SOUND is 1 and
        // FLAG_AUTO_CANCEL is 16), plus a status-bar icon resolved to a drawable resource id.
        assertEquals("defaults=1 flags=16 statusbarIcon=" + com.facebook.R.drawable.abc_ab_share_pack_mtrl_alpha,
                gpush.getString("builder_basic", null));
        // Builder 2 is stored under builder_2 with the arguments mapped as largeIcon 11, sound 12,
        // layout 13 to 16 and status-bar icon 17, while defaults and flags stay 0.
        assertEquals("defaults=0 flags=0 statusbarIcon=17 largeIcon=11 sound=12 layout=[13, 14, 15, 16]",
                gpush.getString("builder_2", null));
    }

    @Test
    public void clearNotificationsCancelsTheAppsNotifications() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app).setSmallIcon(com.facebook.R.drawable.notification_icon).build();
        // Three notifications are posted so that clearing id 2 can be seen to leave the other two.
        for (int id = 1; id <= 3; id++) {
            notifications.notify(id, notification);
        }
        manager.clearNotificationById(2);
        assertNull(shadowOf(notifications).getNotification(2));
        assertEquals(2, shadowOf(notifications).size());
        manager.clearAllNotifications();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void deviceIdsComeFromTheDevice() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", manager.getAndroidID());
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", manager.getImei());
        // Once the permission is granted, getDeviceID gives the same value as getImei.
        assertEquals("356938035643809", manager.getDeviceID());
    }

    @Test
    public void customPushMessageOfThisAppIsLoggedAndOthersDropped() {
        Intent message = new Intent(app, NrGpushCustomReceiver.class).putExtra("custom_msg_extra", "gift:100");
        // The first broadcast lacks custom_msg_id and the second comes from another package, so
        // neither logs anything.
        app.sendBroadcast(new Intent(message).putExtra("package_name", app.getPackageName()));
        app.sendBroadcast(new Intent(message).putExtra("custom_msg_id", 7).putExtra("package_name", "com.other.game"));
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("GPush").isEmpty());

        app.sendBroadcast(new Intent(message).putExtra("custom_msg_id", 7).putExtra("package_name", app.getPackageName()));
        shadowOf(getMainLooper()).idle();
        // With an id present and the app's own package, the extra is logged under the GPush tag.
        assertEquals("current cusom msg extra is: gift:100", ShadowLog.getLogsForTag("GPush").get(0).msg);
    }

    /**
     * Registers the sample package at the given versionCode together with a launcher activity, so
     * the manager finds it installed.
     */
    private void installSample(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tornetor.sample";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = info.packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), launcher);
    }

    // Sample.apk (versionCode 2) is packed by the test build and served from the assets.
    @Test
    public void apkFromAssetsIsOfferedWhenNotInstalledOrNewer() throws Exception {
        manager.Install_APK("Missing.apk");
        // An asset that does not exist starts no install activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        manager.Install_APK("Sample.apk");
        // The asset is copied into the files directory, made readable by others, and offered
        // through ACTION_VIEW with the package-archive MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File copy = new File(activity.getFilesDir(), "Sample.apk");
        assertEquals(copy.getAbsolutePath(), install.getData().getPath());
        assertTrue(copy.length() > 0);
        assertTrue(Files.getPosixFilePermissions(copy.toPath()).contains(PosixFilePermission.OTHERS_READ));

        installSample(1);
        manager.Install_APK("Sample.apk");
        // Installed versionCode 1 is older than the asset's 2, so the same install is offered
        // again.
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());

        installSample(3);
        manager.Install_APK("Sample.apk");
        // Installed versionCode 3 is newer than 2, so nothing is offered.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
