/*
 * Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.ui.TXCloudVideoView (served by no
 * registry): the view a TXLivePlayer renders into, here a plain FrameLayout usable in layouts that
 * shows nothing, as nothing is decoded. Only the members the app calls.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableLog(boolean disable) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
