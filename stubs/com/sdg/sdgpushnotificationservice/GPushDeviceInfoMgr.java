// Small working replacement for the GPush client SDK (stubs/): the device's ids, read from the device.
package com.sdg.sdgpushnotificationservice;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class GPushDeviceInfoMgr {
    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The IMEI where the device has one, else the ANDROID_ID.
    public static String getDeviceID(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? getAndroidID(context) : imei;
    }
}
