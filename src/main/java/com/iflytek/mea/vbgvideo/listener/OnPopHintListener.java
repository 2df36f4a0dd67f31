package com.iflytek.mea.vbgvideo.listener;

import android.view.View;

/**
 * Asks the host to show a hint bubble anchored at the given view.
 */
public interface OnPopHintListener {
    void onPopHint(View view);
}
