/*
 * Keeps app-wide static values and a key-value store in the private SharedPreferences file
 * "SaveData", with string and int getters and setters. Because it extends PushManager, the push
 * fields are also reachable through this class.
 */
package com.callalin.loh.korgooglev1;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornetor.androidpush.PushManager;

// REGISTRATION_ID is PushManager's: the token GCMIntentService receives is the one GetDeviceToken reads.
public class CommonUtilities extends PushManager {
    public static String APP_ID = "";
    public static long USER_CID = 0;
    public static String NOTICE_ERROR = "";

    private static SharedPreferences GetSaveDB(Context context) {
        return context.getSharedPreferences("SaveData", Context.MODE_PRIVATE);
    }

    public static void SetSaveData(Context context, String key, String value) {
        // commit() writes synchronously, so a GetSaveData call straight after this one already
        // sees the new value.
        GetSaveDB(context).edit().putString(key, value).commit();
    }

    public static String GetSaveData(Context context, String key) {
        // An absent key reads back as "", just like a stored empty string, and GetSaveDataInt
        // likewise answers 0.
        return GetSaveDB(context).getString(key, "");
    }

    public static void SetSaveDataInt(Context context, String key, int value) {
        GetSaveDB(context).edit().putInt(key, value).commit();
    }

    public static int GetSaveDataInt(Context context, String key) {
        return GetSaveDB(context).getInt(key, 0);
    }
}
