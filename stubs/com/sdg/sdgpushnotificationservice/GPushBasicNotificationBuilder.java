// Small working replacement for the GPush client SDK (stubs/): the values of a notification style.
package com.sdg.sdgpushnotificationservice;

public class GPushBasicNotificationBuilder {
    int notificationDefaults;
    int notificationFlags;
    int statusbarIcon;

    public void setNotificationDefaults(int defaults) { notificationDefaults = defaults; }

    public void setNotificationFlags(int flags) { notificationFlags = flags; }

    public void setStatusbarIcon(int icon) { statusbarIcon = icon; }

    @Override
    public String toString() {
        return "defaults=" + notificationDefaults + " flags=" + notificationFlags + " statusbarIcon=" + statusbarIcon;
    }
}
