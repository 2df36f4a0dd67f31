package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

/**
 * Waiting dialog with a turning image and a hint; the download style says the video is being
 * downloaded. Back cancels it (the caller's dismiss listener stops the work).
 */
public class VBGProgressDialog extends Dialog {
    private ImageView progressImage;
    private TextView hintView;

    public VBGProgressDialog(Context context) {
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vbg_progress, null);
        progressImage = (ImageView) view.findViewById(R.id.progress_img);
        hintView = (TextView) view.findViewById(R.id.hint_tv);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        super.setContentView(view);
    }

    public void setDownloadStyle() {
        hintView.setText(R.string.dab_downloading);
    }

    public void startAnim() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        progressImage.startAnimation(rotate);
    }

    public void stopAnim() {
        progressImage.clearAnimation();
    }
}
