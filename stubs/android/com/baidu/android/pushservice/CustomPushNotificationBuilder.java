/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.CustomPushNotificationBuilder (a
 * vendor jar that no registry serves). Only the members the app calls; as no push server is reached,
 * it keeps none of the values it is given.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
    }

    public void setStatusbarIcon(int icon) {
    }

    public void setLayoutDrawable(int drawable) {
    }
}
