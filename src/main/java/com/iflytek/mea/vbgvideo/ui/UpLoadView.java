/*
 * Wraps an upload progress layout: after inflation it looks up a cancel label, a circular progress
 * view and a hint text. Its setters pass values and the click listener straight to those views.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.view.CircleProgressView;

public class UpLoadView extends RelativeLayout {


    public UpLoadView(Context context) {
        super(context);
    }

    public UpLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView cancelView;

    private CircleProgressView progressView;

    private TextView hintView;

    /**
     * The setters below use the views found here, so they must only be called after inflation
     * finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelView = (TextView) findViewById(R.id.cancelup_tv);
        progressView = (CircleProgressView) findViewById(R.id.progress_view);
        hintView = (TextView) findViewById(R.id.hint_tv);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /**
     * The value goes to CircleProgressView unchanged; its range is whatever that view accepts.
     */
    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    public void setHintTextVisbility(int visbility) {
        hintView.setVisibility(visbility);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
