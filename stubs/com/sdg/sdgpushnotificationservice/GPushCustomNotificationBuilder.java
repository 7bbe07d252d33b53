// Small working replacement for the GPush client SDK (stubs/): a notification style with its own layout.
package com.sdg.sdgpushnotificationservice;

public class GPushCustomNotificationBuilder extends GPushBasicNotificationBuilder {
    int largeIcon;
    int notificationSound;
    int[] customLayout = new int[4];

    public void setLargeIcon(int icon) { largeIcon = icon; }

    public void setNotificationSound(int sound) { notificationSound = sound; }

    public void setCustomLayout(int layoutId, int imageId, int titleId, int textId) {
        customLayout = new int[] { layoutId, imageId, titleId, textId };
    }

    @Override
    public String toString() {
        return super.toString() + " largeIcon=" + largeIcon + " sound=" + notificationSound
                + " layout=" + java.util.Arrays.toString(customLayout);
    }
}
