package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.listener.ShareListener;

/**
 * A bottom menu of two options and a cancel line. Taps call onTopSelected, onBottomSelected or
 * onSelectCancel on the listener.
 */
public class BottomSelectView extends LinearLayout {

    private TextView topText;
    private TextView bottomText;
    private ShareListener selectListener;

    public BottomSelectView(Context context) {
        super(context);
        init(context);
    }

    public BottomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f2f2f2"));
        topText = addOption(context);
        bottomText = addOption(context);
        TextView cancelText = addOption(context);
        cancelText.setText("取消");
        ((LayoutParams) cancelText.getLayoutParams()).topMargin = (int) (6 * getResources().getDisplayMetrics().density);
        topText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTopSelected();
                }
            }
        });
        bottomText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onBottomSelected();
                }
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelectCancel();
                }
            }
        });
    }

    private TextView addOption(Context context) {
        TextView option = new TextView(context);
        option.setGravity(Gravity.CENTER);
        option.setTextSize(16);
        option.setTextColor(Color.parseColor("#424143"));
        option.setBackgroundColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density));
        lp.bottomMargin = 1;
        addView(option, lp);
        return option;
    }

    public void setSelectListener(ShareListener listener) {
        this.selectListener = listener;
    }

    public void setTopText(String text) {
        topText.setText(text);
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }
}
