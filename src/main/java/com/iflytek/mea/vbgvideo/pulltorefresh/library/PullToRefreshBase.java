package com.iflytek.mea.vbgvideo.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical wrapper around a refreshable view T, with a header above it and a footer below it.
 * Dragging down while T is at its top pulls out the header; dragging up while T is at its end
 * pulls out the footer. Released past the threshold, the listener's onPullDownToRefresh or
 * onPullUpToRefresh is called and the header or footer stays out until onRefreshComplete.
 * Children declared inside this view in a layout are added to T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED: no pull; PULL_FROM_START: pull down to refresh; BOTH: also pull up to load more.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH;

        boolean canPullStart() {
            return this != DISABLED;
        }

        boolean canPullEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    private static final int THRESHOLD_DP = 60;

    private T refreshableView;
    private TextView headerView;
    private TextView footerView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing = false;
    private boolean beingDragged = false;
    private boolean pullingStart = true;
    private float initialX;
    private float initialY;
    private int touchSlop;
    private int threshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density + 0.5f);
        refreshableView = createRefreshableView(context, attrs);
        // The layout's attributes also reach T; its id stays on this wrapper only, its padding on
        // T only.
        refreshableView.setId(View.NO_ID);
        setPadding(0, 0, 0, 0);
        headerView = createLabel(context);
        footerView = createLabel(context);
        super.addView(headerView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** The header and footer label (PullToRefreshRecyclerView's too). */
    public static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(14);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when T shows its first content at the top, so a drag down pulls the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when T shows its last content at the bottom, so a drag up pulls the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Ends a refresh or load: the header and footer go back in and pulling works again.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setLabelHeight(headerView, 0);
        setLabelHeight(footerView, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart() || isReadyForPullEnd()) {
                    initialX = ev.getX();
                    initialY = ev.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(ev);
                }
                if (beingDragged) {
                    pullTo(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    release();
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - initialY;
        float dx = ev.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.canPullStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingStart = true;
            initialY = ev.getY();
        } else if (dy < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingStart = false;
            initialY = ev.getY();
        }
    }

    private void pullTo(float y) {
        float distance = pullingStart ? y - initialY : initialY - y;
        int size = Math.max(0, Math.round(distance / FRICTION));
        TextView label = pullingStart ? headerView : footerView;
        if (pullingStart) {
            label.setText(size >= threshold ? "释放立即刷新" : "下拉刷新");
        } else {
            label.setText(size >= threshold ? "释放加载更多" : "上拉加载更多");
        }
        setLabelHeight(label, size);
    }

    private void release() {
        TextView label = pullingStart ? headerView : footerView;
        if (label.getLayoutParams().height < threshold) {
            setLabelHeight(label, 0);
            return;
        }
        refreshing = true;
        label.setText(pullingStart ? "正在刷新..." : "正在加载...");
        setLabelHeight(label, threshold);
        if (onRefreshListener != null) {
            if (pullingStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void setLabelHeight(TextView label, int height) {
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
    }
}
