/*
 * Draws a background ring, a progress arc over it and the rounded percentage in the middle, all
 * sized from the view's shorter side and centred. Each setter stores its value and invalidates, so
 * the change shows at the next onDraw. onDraw reuses one Paint and one RectF, setting the style
 * and colour again before each part.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the full circle in the background colour, the part currentCount / maxCount of it in
 * the progress colour from the top clockwise, and the percentage in the middle.
 */
public class RoundProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int backGroundColor = Color.LTGRAY;
    private int progressColor = Color.YELLOW;
    private float maxCount = 100;
    private float currentCount = 0;

    public RoundProgressView(Context context) {
        super(context);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackGroundColor(int color) {
        backGroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // For a 120 x 200 view, size is 120 and the stroke is 10.
        float stroke = size / 12f;
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        // The oval is inset by half the stroke because the stroke is centred on the oval: here it
        // spans 5 to 115 across and 45 to 155 down.
        oval.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(backGroundColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Clamped to 0..1; a max of 0 or less gives 0 instead of dividing by it, and 30 of 100
        // gives 0.3, a sweep of 108 degrees.
        float fraction = maxCount <= 0 ? 0 : Math.max(0, Math.min(1, currentCount / maxCount));
        paint.setColor(progressColor);
        // -90 starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, 360 * fraction, false, paint);
        // The text needs FILL, or it would be drawn as outlines with the ring's stroke width.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on the view's middle.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(Math.round(fraction * 100) + "%", getWidth() / 2f, baseline, paint);
    }
}
