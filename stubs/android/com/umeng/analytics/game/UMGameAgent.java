/*
 * Stand-in for the Umeng game analytics SDK's com.umeng.analytics.game.UMGameAgent (no registry
 * serves it). Only the members the app calls; all are no-ops: nothing is counted or sent.
 */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setPlayerLevel(int level) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
