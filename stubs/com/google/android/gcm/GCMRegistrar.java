// Small working replacement for the GCM client library (stubs/), written from this app's calls.
// There is no GCM server here: register() sends the request intent as a client does, and the
// server's answer is the REGISTRATION broadcast that a run or test sends; GCMBaseIntentService
// keeps the id it brings.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public final class GCMRegistrar {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("GCM needs API level 8, the device has " + Build.VERSION.SDK_INT);
        }
    }

    public static void checkManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            packageManager.getPermissionInfo(packageName + ".permission.C2D_MESSAGE", 0);
            ActivityInfo[] receivers = packageManager.getPackageInfo(packageName, PackageManager.GET_RECEIVERS).receivers;
            for (int i = 0; receivers != null && i < receivers.length; i++) {
                if ("com.google.android.c2dm.permission.SEND".equals(receivers[i].permission)) {
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Manifest does not declare " + e.getMessage());
        }
        throw new IllegalStateException("No receiver guarded by com.google.android.c2dm.permission.SEND");
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
        intent.putExtra("sender", TextUtils.join(",", senderIds));
        context.startService(intent);
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString("regId", registrationId).commit();
    }
}
