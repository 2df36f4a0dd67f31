/*
 * An abstract dialog base that inflates the subclass's layout in the constructor and hands it to
 * initViews. On create it centers the window, installs the view, applies the outside-touch setting
 * and sizes the width to a fraction of the screen width. Subclasses supply getLayoutId and
 * initViews. Both run from this constructor, before subclass field initializers, so they must not
 * rely on subclass fields that are set in declarations or constructors.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    protected View contentView;
    protected Context context;

    /**
     * The fraction of screen width used by setWindowWidth; 0.76 on a 1080-pixel-wide display gives
     * ceil(820.8) = 821 pixels.
     */
    protected double widthRatio = 0.76;

    protected boolean cancelOnTouchOutside = true;

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(contentView);

    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View contentView);

    /**
     * Returns 0 for a ratio outside 0 to 1; otherwise it multiplies the screen width in pixels by
     * the ratio and rounds up.
     */
    public int ratioToPixels(double ratio) {
        if (ratio < 0 || ratio > 1) {
            return 0;
        }

        return (int) Math.ceil(context.getResources().getDisplayMetrics().widthPixels * ratio);
    }

    protected void setWindowWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ratioToPixels(widthRatio);

        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(contentView);
        // Read from the field at this point, so a subclass can change cancelOnTouchOutside any
        // time before the dialog is first created.
        setCanceledOnTouchOutside(cancelOnTouchOutside);

        setWindowWidth();


    }
}
