package com.iflytek.mea.vbgvideo.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.mea.vbgvideo.view.HeaderGridView;

/**
 * Pull to refresh around a HeaderGridView, a grid that takes full-width header views.
 */
public class PullToRefreshHeadGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeadGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeaderGridView(context, attrs);
    }
}
