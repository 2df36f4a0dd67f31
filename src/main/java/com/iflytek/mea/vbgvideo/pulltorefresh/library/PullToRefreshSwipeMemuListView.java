package com.iflytek.mea.vbgvideo.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iflytek.mea.vbgvideo.swipemenulist.SwipeMenuListView;

/**
 * Pull to refresh around a SwipeMenuListView. The list holds one empty header, so item click
 * positions count it (position 1 is adapter item 0), while menu clicks give the adapter position.
 */
public class PullToRefreshSwipeMemuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeMemuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMemuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
