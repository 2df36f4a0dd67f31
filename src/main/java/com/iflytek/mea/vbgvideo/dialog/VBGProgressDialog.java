package com.iflytek.mea.vbgvideo.dialog;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

/**
 * Waiting dialog with a turning image and a hint; the download style says the video is being
 * downloaded. Back cancels it (the caller's dismiss listener stops the work).
 */
public class VBGProgressDialog extends LoadingDialog {

    public VBGProgressDialog(Context context) {
        super(context, R.layout.dialog_vbg_progress, R.id.progress_img);
    }

    public void setDownloadStyle() {
        ((TextView) findViewById(R.id.hint_tv)).setText(R.string.dab_downloading);
    }

    public void startAnim() {
        startLoading();
    }

    public void stopAnim() {
        stopLoading();
    }
}
