/*
 * Inflates a layout and finds its image in the constructor; startLoading spins that image and
 * stopLoading halts it, while showing and dismissing the dialog are left to the caller.
 */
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

import com.iflytek.mea.vbgvideo.R;

/**
 * Small waiting dialog with a turning image while a request runs.
 */
public class LoadingDialog extends Dialog {
    private ImageView loadingImage;

    public LoadingDialog(Context context) {
        this(context, R.layout.dialog_loading, R.id.loading_img);
    }

    /** The layout and its turning image (VBGProgressDialog brings its own). */
    LoadingDialog(Context context, int layoutId, int imageId) {
        super(context, R.style.WaitDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        loadingImage = (ImageView) view.findViewById(imageId);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close it; cancelling with back follows the Dialog default.
        setCanceledOnTouchOutside(false);

        super.setContentView(view);
    }

    public void startLoading() {
        // The pivot is at half the image's own width and height, so it turns about its centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1000 ms, repeated without end at an even speed from the linear
        // interpolator.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(rotate);
    }

    public void stopLoading() {
        loadingImage.clearAnimation();
    }
}
