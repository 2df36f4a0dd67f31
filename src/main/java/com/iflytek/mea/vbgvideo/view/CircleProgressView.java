package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundProgressView that takes its progress as a percentage (0 to 100).
 */
public class CircleProgressView extends RoundProgressView {

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int progress) {
        setCurrentCount(progress);
    }
}
