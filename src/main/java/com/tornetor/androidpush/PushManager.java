/*
 * Holds static push state shared across the app and looks up app resources by name at runtime
 * instead of through compiled R ids.
 */
package com.tornetor.androidpush;

import android.content.Context;

public class PushManager {
    public static String REGISTRATION_ID = "";
    public static String NOTICE_MESSAGE = "";

    // 앱 리소스에서 이름으로 drawable 아이디를 찾음
    public static int _GetDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // 앱 리소스에서 이름으로 문자열을 찾음
    public static String _GetString(Context context, String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
