/*
 * A clickable text span that draws its text in the paint's link color without an underline and
 * does nothing when tapped.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class NoUnderlineSpan extends ClickableSpan {
    public NoUnderlineSpan() {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor); // 设置部分（字）颜色
        ds.setUnderlineText(false); //去掉下划线
    }

    @Override
    public void onClick(View view) {

    }
}
