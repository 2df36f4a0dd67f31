/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.CustomPushNotificationBuilder (a
 * vendor jar that no registry serves). Only the members the app calls; as no push server is reached,
 * it only keeps the values it is given.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

    private final int layoutId;
    private final int layoutIconId;
    private final int layoutTitleId;
    private final int layoutTextId;
    private int statusbarIcon;
    private int layoutDrawable;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        this.layoutDrawable = drawable;
    }
}
