/*
 * Broadcast receiver that logs every incoming action, and on a connectivity change asks
 * NetworkUtils to refresh network state, but only when NetworkUtils reports a network as
 * available.
 */
package com.iflytek.mea.vbgvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.iflytek.mea.vbgvideo.util.NetworkUtils;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetWorkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive:" + intent.getAction());
        // Both conditions must hold, so other actions and changes that leave no network available
        // do nothing beyond the log line.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.refreshNetwork(context);
        }
    }
}
