package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.listener.IndicatorChangeListener;

/**
 * The bottom tab bar of MainActivity: 0 home, 1 category, 2 spoof, 3 mine. A tap on a tab, or
 * setCurrentFragmentIndex, marks that tab and tells the IndicatorChangeListener.
 */
public class FragmentIndicator extends LinearLayout {

    private static final String[] TAB_TEXTS = {"首页", "分类", "恶搞", "我的"};
    private static final int SELECTED_COLOR = Color.parseColor("#de4d52");
    private static final int NORMAL_COLOR = Color.parseColor("#424143");

    private final TextView[] tabs = new TextView[TAB_TEXTS.length];
    private IndicatorChangeListener indicatorChangeListener;

    public FragmentIndicator(Context context) {
        super(context);
        init(context);
    }

    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TAB_TEXTS.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TAB_TEXTS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentFragmentIndex(index);
                }
            });
            addView(tab, new LayoutParams(0, (int) (50 * getResources().getDisplayMetrics().density), 1f));
            tabs[i] = tab;
        }
        markTab(0);
    }

    public void setIndicatorChangerListener(IndicatorChangeListener listener) {
        this.indicatorChangeListener = listener;
    }

    /**
     * Marks the tab and calls onIndicatorChange with its index.
     */
    public void setCurrentFragmentIndex(int index) {
        markTab(index);
        if (indicatorChangeListener != null) {
            indicatorChangeListener.onIndicatorChange(index);
        }
    }

    /**
     * The tab shown before the current one; the indicator needs none.
     */
    public void setLastFragmentIndex(int index) {
    }

    private void markTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
            tabs[i].setSelected(i == index);
        }
    }
}
