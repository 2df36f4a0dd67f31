package com.iflytek.mea.vbgvideo.listener;

import android.view.View;

/**
 * Button callback of CommonDialog: which is 0 for confirm and 1 for cancel.
 */
public interface ButtonClickListener {
    void onButtonClick(View view, int which);
}
