/*
 * Exercises AndroidAPI's device, settings, screen, dialog, permission and plugin calls under
 * Robolectric. Device state is fed in through shadows, and results are read back from the window,
 * the shadows and the log. Messages meant for Unity show up as entries under the UnitySendMessage
 * log tag in the form Object.Method(argument), so lastUnityMessage gives the most recent call.
 * Each test launches its own activity through the full lifecycle before calling the API.
 */
package com.callalin.loh.korgooglev1;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidAPITest {
    /**
     * This is the same application context the launched activity uses, so preferences, services
     * and broadcasts set up here are the ones the activity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private AndroidAPI launch() {
        return Robolectric.buildActivity(AndroidAPI.class).setup().get();
    }

    /**
     * Returns only the message texts logged under the tag, oldest first.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastUnityMessage() {
        List<String> messages = logs("UnitySendMessage");
        // Throws IndexOutOfBoundsException when nothing was logged, so callers use it only after a
        // call that sends to Unity.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void playLockTokenFromDeepLinkReachesUnity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("korgooglev1://nexonPlayData?token=ABC"));
        // Confirms the manifest routes this deep link to AndroidAPI before launching with it.
        assertEquals(AndroidAPI.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        AndroidAPI activity = Robolectric.buildActivity(AndroidAPI.class, link).setup().get();
        AndroidAPI.GetPlayLockID(activity);
        // The value ABC from token=ABC arrives unchanged inside the parentheses.
        assertEquals("MainFramework.OnReceivePlayLockDeviceID(ABC)", lastUnityMessage());
    }

    @Test
    public void playLockTokenFromInstallReferrerReachesUnityAndOthersAreDropped() {
        AndroidAPI activity = launch();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        app.sendBroadcast(new Intent(referrer).putExtra("referrer", "utm_source=ad"));
        // The broadcast is delivered only when the main looper runs, so idling comes before
        // reading the ID.
        shadowOf(getMainLooper()).idle();
        AndroidAPI.GetPlayLockID(activity);
        // A referrer with no token leaves the argument empty, while the next referrer,
        // token%DEV42, yields DEV42.
        assertEquals("MainFramework.OnReceivePlayLockDeviceID()", lastUnityMessage());

        app.sendBroadcast(new Intent(referrer).putExtra("referrer", "token%DEV42"));
        shadowOf(getMainLooper()).idle();
        AndroidAPI.GetPlayLockID(activity);
        assertEquals("MainFramework.OnReceivePlayLockDeviceID(DEV42)", lastUnityMessage());
    }

    @Test
    public void deviceAndAppInformation() throws Exception {
        // Every device value is faked before launch, and the assertions below compare against
        // exactly these values.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setSubscriberId("450051234567890");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // This is 512 MiB in bytes; GetFreeMemInfo reports it in megabytes, hence the 512 below.
        memory.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Registers 10000 total, 5000 free and 2560 available blocks. With Robolectric's 4096-byte
        // block size, the available space is 2560 × 4096 = 10 485 760 bytes, which
        // GetSDCardCapacity reports as 10 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 2560);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:11:22:33:44:55");
        AndroidAPI activity = launch();

        assertEquals("a1b2c3d4", AndroidAPI.getAndID());
        assertEquals(Build.VERSION.RELEASE, AndroidAPI.GetOSVersion());
        assertEquals(512f, AndroidAPI.GetFreeMemInfo(), 0f);
        assertTrue(AndroidAPI.GetAppMemory(activity) >= 0);
        assertEquals(2560L * 4096 / (1024 * 1024), AndroidAPI.GetSDCardCapacity());
        assertEquals("com.callalin.loh.korgooglev1", AndroidAPI.GetPackageName(activity));
        assertEquals(activity.getExternalFilesDir(null).getPath(), AndroidAPI.GetFileDir(activity));
        assertEquals(Environment.getExternalStorageDirectory().getPath(), AndroidAPI.GetRootDir(activity));
        String ip = AndroidAPI.getLocalIpAddress(AndroidAPI.INET4ADDRESS);
        // The test accepts no address at all; any address returned must parse as IPv4.
        assertTrue(ip == null || InetAddress.getByName(ip) instanceof Inet4Address);
        assertFalse(AndroidAPI.IsWifiConnect(activity));
        // Under Robolectric's default network state there is an active connection that is not
        // Wi-Fi.
        assertTrue(AndroidAPI.checkInternetConnection(activity));
        assertEquals("356938035643809", activity.Getimei());
        assertEquals("450051234567890", activity.Getimsi());
        assertEquals("1.0", activity.GetAppVersion());
        assertEquals("US", activity.GetCountry());
        assertEquals("02:11:22:33:44:55", activity.GetMacAddress());
        assertEquals(Build.MANUFACTURER, activity.GetManufturer());
        assertEquals(Build.MODEL, activity.GetModelName());
        // With nothing having set them, the cid is 0 and the token error is empty.
        assertEquals(0L, AndroidAPI.GetCid());
        assertEquals("", AndroidAPI.GetTokenError());
    }

    @Test
    public void oauthTokenIsKept() {
        AndroidAPI activity = launch();
        // Saving and then reading back through the same activity must round-trip the token.
        AndroidAPI.SaveOauthToken(activity, "oauth-123");
        assertEquals("oauth-123", AndroidAPI.GetOauthToken(activity));
    }

    @Test
    public void brightnessIsSetAndScreenSleepDimsThenWakeUpRestores() {
        AndroidAPI activity = launch();
        AndroidAPI.SetAutoBrightness(activity, true);
        assertTrue(AndroidAPI.IsAutoBrightnessMode(activity));

        AndroidAPI.Brightness(activity, 51);
        // Setting a manual level turns auto mode off again.
        assertFalse(AndroidAPI.IsAutoBrightnessMode(activity));
        assertEquals(51, AndroidAPI.GetBrightness(activity));
        // The window brightness is the level scaled to 0..1, so 51 / 255 = 0.2.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // ScreenSleep dims the window to 0.1, and ScreenWakeUp puts back the 0.2 set earlier, so
        // the earlier level must be remembered across the pair.
        AndroidAPI.ScreenSleep(activity);
        assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        AndroidAPI.ScreenWakeUp(activity);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void savedHotKeyHidesTheSystemBarsFromTheNextStart() {
        // The hot key is stored persistently, so a second activity started afterwards reads 1 and
        // hides the system bars once its posted work runs.
        launch().SaveHotKey(1);
        ActivityController<AndroidAPI> controller = Robolectric.buildActivity(AndroidAPI.class).setup();
        AndroidAPI activity = controller.get();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.GetHotKey());
        assertEquals(AndroidAPI.hideFlags, activity.getWindow().getDecorView().getSystemUiVisibility());

        // one repeating reset however often the game resumes, and none after a destroy
        ShadowPausedMessageQueue queue = Shadow.extract(getMainLooper().getQueue());
        // Baseline count of pending main-thread messages while the started activities are running.
        int pending = queue.internalGetSize();
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(pending, queue.internalGetSize());
        ActivityController<AndroidAPI> destroyed = Robolectric.buildActivity(AndroidAPI.class).setup();
        shadowOf(getMainLooper()).idle();
        destroyed.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        assertEquals(pending, queue.internalGetSize());

        activity.HotKeyTest();
        // Advancing the clock 3 seconds lets the delayed work run, which clears the hot key and
        // shows the system bars again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, activity.GetHotKey());
        assertEquals(AndroidAPI.ShowFlags, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void toastVibrationAndProgressDialog() {
        AndroidAPI activity = launch();
        AndroidAPI.Toast(activity, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        AndroidAPI.Vibrator(300);
        // The static Vibrator call goes through the application's vibrator service, which records
        // the 300 ms duration.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        ProgressDialog dialog = ProgressDialog.show(activity, "", "Loading");
        // mSpinner is a public static field, so the test plants a showing dialog for
        // DismissProgreesDlg to close and clear.
        AndroidAPI.mSpinner = dialog;
        AndroidAPI.DismissProgreesDlg();
        assertFalse(dialog.isShowing());
        assertNull(AndroidAPI.mSpinner);
    }

    @Test
    public void permissionAnswerReachesUnity() {
        AndroidAPI activity = launch();
        String[] permissions = { "android.permission.CAMERA", "android.permission.READ_PHONE_STATE" };
        activity.onRequestPermissionsResult(100, permissions, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        // One denied permission among the results is enough for REJECT; only results that are all
        // granted give AGREE.
        assertEquals("PermissionCheckManager.onRequestPermissionsResult(REJECT)", lastUnityMessage());
        activity.onRequestPermissionsResult(100, permissions, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        assertEquals("PermissionCheckManager.onRequestPermissionsResult(AGREE)", lastUnityMessage());
    }

    @Test
    public void lifecycleAndResourceLookUpsReachTheFacebookAndIgawPlugins() {
        ActivityController<AndroidAPI> controller = Robolectric.buildActivity(AndroidAPI.class).setup();
        // Delivers a new intent and then pauses, so the plugin log gets onNewIntent before
        // onPause.
        controller.newIntent(new Intent()).pause();
        AndroidAPI activity = controller.get();
        Intent request = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(request, 5);
        // Feeds result code 1 for request code 5, which the plugin logs as onActivityResult 5 1.
        shadowOf(activity).receiveResult(request, 1, new Intent());

        assertEquals(Arrays.asList("onCreate", "onResume", "onNewIntent", "onPause", "onActivityResult 5 1"),
                logs("FacebookPlugin"));
        // Only the first two entries under this tag are checked: the start call with the package
        // name, then the session start.
        assertEquals(Arrays.asList("startApplication com.callalin.loh.korgooglev1", "startSession"), logs("IgawCommon").subList(0, 2));
        // idForResource must resolve names the same way Resources.getIdentifier does for the app
        // package.
        assertEquals(app.getResources().getIdentifier("app_name", "string", app.getPackageName()), activity.idForResource("app_name", "string"));
    }
}
