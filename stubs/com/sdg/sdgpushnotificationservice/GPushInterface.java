// Small working replacement for the GPush client SDK (stubs/), written from this app's calls.
// Its push server can't be had: it keeps per app, in the app's preferences, what the app sets,
// and clears the app's posted notifications.
package com.sdg.sdgpushnotificationservice;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/**
 * Each setter writes what it is given into the private "GPush" preferences and commits before
 * returning; builders are kept only as their toString() text. isPushStopped reads the flag that
 * stopPush and resumePush write, and is false before either runs.
 */
public class GPushInterface {
    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("GPush", Context.MODE_PRIVATE);
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void init(Context context, String pushKey) {
        settings(context).edit().putString("push_key", pushKey).commit();
    }

    public static void stopPush(Context context) {
        settings(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        settings(context).edit().putBoolean("stopped", false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return settings(context).getBoolean("stopped", false);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        settings(context).edit().putString("alias", alias).putStringSet("tags", tags).commit();
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        settings(context).edit().putString("push_days", TextUtils.join(",", weekDays))
                .putString("push_hours", startHour + "-" + endHour).commit();
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        settings(context).edit().putString("silence_time", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).commit();
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        settings(context).edit().putInt("latest_notification_number", maxNum).commit();
    }

    public static void setBasicNotificationBuilder(Context context, GPushBasicNotificationBuilder builder) {
        settings(context).edit().putString("builder_basic", builder.toString()).commit();
    }

    public static void setCustomNotificationBuilder(Context context, int builderId, GPushCustomNotificationBuilder builder) {
        settings(context).edit().putString("builder_" + builderId, builder.toString()).commit();
    }

    public static void clearAllNotifications(Context context) {
        notifications(context).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        notifications(context).cancel(notificationId);
    }
}
