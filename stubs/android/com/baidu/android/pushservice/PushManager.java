/*
 * Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager (a vendor jar that no
 * registry serves). It holds only the members the app calls. No push server is reached, so both
 * calls do nothing. Pushes reach the app as broadcasts to its PushMessageReceiver (see that class).
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginValue, String apiKey) {
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
