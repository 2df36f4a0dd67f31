/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (no registry serves the
 * version the app calls). Only the members the app calls; all are no-ops: nothing is counted or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
