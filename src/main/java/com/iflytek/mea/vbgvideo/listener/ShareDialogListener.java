package com.iflytek.mea.vbgvideo.listener;

/**
 * Share sheet callbacks: index 1 QQ, 2 QZone, 3 WeChat friends, 4 WeChat moments.
 */
public interface ShareDialogListener {
    void onShareDialogDismiss();

    void onShareItemSelected(int index);
}
