/*
 * Base activity that registers each instance with ActivityTracker from creation to destruction.
 * While started, it also listens for the rendering-completed broadcast and forwards it to
 * ProductManager. The receiver is registered in onStart and unregistered in onStop, so broadcasts
 * sent while the activity is stopped do not reach it.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.mea.vbgvideo.util.ActivityTracker;
import com.iflytek.mea.vbgvideo.util.ProductManager;

public class VBGBaseActivity extends Activity {
    private static final String TAG = VBGBaseActivity.class.getSimpleName();
    private RenderCompeleteRecevicer renderReceiver;

    /**
     * Public and non-final, so subclasses can override it; an override that keeps the
     * ProductManager update has to call super.
     */
    public void handleRenderCompleted() {
        ProductManager.getInstance(this).onRenderCompleted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is created once and reused across every start/stop cycle of this instance.
        if(renderReceiver==null)
            renderReceiver = new RenderCompeleteRecevicer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED");
        registerReceiver(renderReceiver,intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(renderReceiver!=null)
        unregisterReceiver(renderReceiver);
    }


    public class RenderCompeleteRecevicer extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "RenderCompeleteRecevicer:"+intent.getAction());
            // The action is compared again before acting, so only this exact action triggers
            // handleRenderCompleted.
            if ("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED".equals(intent.getAction()))
                handleRenderCompleted();
        }
    }
}
