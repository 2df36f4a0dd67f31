/*
 * A header bar with a title and one menu text whose taps go to HeaderClickListener.onMenuClick.
 * The listener is read when the tap happens, so taps before setViewClickListener are ignored.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.listener.HeaderClickListener;

public class TitleHeaderView extends RelativeLayout {

    private TextView shareText;
    private TextView titleText;
    private HeaderClickListener viewClickListener;

    public TitleHeaderView(Context context) {
        super(context);
    }

    public TitleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The default header is inflated only when the declaring layout gave no children, so
        // custom children must supply the share_tv and headTilte_tv ids. setMenuText,
        // setMenuVisibility and setMuenuEnable use shareText and so need inflation to have
        // finished; setTitle does nothing until then.
        super.onFinishInflate();
        // A host layout that declares this view without children gets the default title and menu.
        if (getChildCount() == 0) {
            inflate(getContext(), R.layout.view_title_header, this);
        }
        shareText = (TextView) findViewById(R.id.share_tv);
        titleText = (TextView) findViewById(R.id.headTilte_tv);
        shareText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewClickListener != null) {
                    viewClickListener.onMenuClick();
                }
            }
        });
    }

    public void setMenuText(String text) {
        shareText.setText(text);
    }

    public void setMenuVisibility(int visibility) {
        shareText.setVisibility(visibility);
    }

    /**
     * Disabling also switches the text colour to the app's white resource and enabling switches it
     * to the platform white; while disabled, the menu text ignores taps.
     */
    public void setMuenuEnable(boolean isEnable) {
        shareText.setEnabled(isEnable);
        if (!isEnable) {
            shareText.setTextColor(getResources().getColor(R.color.white));
        } else {
            shareText.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setViewClickListener(HeaderClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
