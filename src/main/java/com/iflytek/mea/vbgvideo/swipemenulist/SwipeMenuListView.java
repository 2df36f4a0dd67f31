/*
 * Adds swipe-to-reveal menus to list rows by wrapping the caller's adapter. setAdapter wraps the
 * adapter in a SwipeMenuAdapter, whose getView puts each row view inside a SwipeMenuLayout; the
 * menu creator runs only when a new layout is made, and recycled layouts keep their menu. On
 * ACTION_DOWN, startTouch records the point and the row and closes any other open row. On
 * ACTION_MOVE, checkSwipe uses the touch slop to choose between a list scroll and a row swipe, and
 * onTouchEvent then moves the row's offset. ACTION_UP or ACTION_CANCEL snaps the row open or shut.
 * The touch state, touchView, openView, downX and startOffset fields carry one gesture across
 * these calls.
 */
package com.iflytek.mea.vbgvideo.swipemenulist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left to show the menu made by the SwipeMenuCreator. A tap on a menu
 * item calls the OnMenuItemClickListener with the row's adapter position and the item's index,
 * then closes the menu. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    /**
     * checkSwipe only starts a swipe while swipeDirection equals this value, so with any other
     * value no row can be swiped.
     */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * NONE lasts until the movement passes the slop. SWIPE means a horizontal drag owns the
     * gesture; SCROLL leaves the gesture to the ListView until the next ACTION_DOWN.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int swipeDirection = DIRECTION_LEFT;
    private int touchSlop;
    private float downX;
    private float downY;
    private int touchState = TOUCH_NONE;
    /**
     * The row under the last ACTION_DOWN. It is null when the press hit no row or a child that is
     * not a SwipeMenuLayout.
     */
    private SwipeMenuLayout touchView;
    /**
     * The one row left fully open; it is cleared when that row closes or is reused by getView.
     */
    private SwipeMenuLayout openView;
    /**
     * The row's offset at ACTION_DOWN, so dragging a row that is already open goes on from its
     * open position.
     */
    private int startOffset;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Only DIRECTION_LEFT (1) is supported: the menu sits at the right end of the row.
     */
    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null is passed straight through, so clearing the adapter still works.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The intercept path sees ACTION_DOWN and ACTION_MOVE even when a clickable row child
        // takes the touch, so the swipe can still be detected.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE) {
            checkSwipe(ev);
        }
        // Returning true takes the rest of the gesture from the child; those events then arrive in
        // onTouchEvent.
        if (touchState == TOUCH_SWIPE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When the intercept path already ran startTouch for this ACTION_DOWN, this second
                // call records the same values again.
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE) {
                    checkSwipe(ev);
                }
                if (touchState == TOUCH_SWIPE) {
                    // Moving left raises the offset. Example: startOffset 0, downX 300 after the
                    // reset in checkSwipe, finger at 240, so setOffset(60), which setOffset clamps
                    // to between 0 and the menu width.
                    touchView.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWIPE) {
                    touchState = TOUCH_NONE;
                    // Snaps at half the menu width. Example: with a menu width of 200, an offset
                    // of 101 opens to 200, while 100 closes to 0.
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                        touchView.setOffset(touchView.getMenuWidth());
                        openView = touchView;
                    } else {
                        touchView.setOffset(0);
                        if (openView == touchView) {
                            openView = null;
                        }
                    }
                    // Consuming the release keeps ListView from handling it, since checkSwipe
                    // already cancelled the row's press.
                    return true;
                }
                // Taps and vertical scrolls end here and go on to ListView, so clicks and flings
                // work as usual.
                touchState = TOUCH_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        // pointToPosition gives a position in the list, while getChildAt counts only visible
        // children, hence the subtraction of the first visible position.
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // A press on another row closes the open one; a press on the open row itself leaves it
        // open so it can be dragged closed.
        if (openView != null && openView != touchView) {
            openView.setOffset(0);
            openView = null;
        }
        startOffset = touchView == null ? 0 : touchView.getOffset();
    }

    private void checkSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A vertical move wins only once it passes the slop and is larger than the horizontal
        // move. Since checkSwipe runs only in NONE, a gesture marked SCROLL cannot become a swipe.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            touchState = TOUCH_SCROLL;
        } else if (Math.abs(dx) > touchSlop && touchView != null && touchView.getMenuWidth() > 0
                && swipeDirection == DIRECTION_LEFT) {
            touchState = TOUCH_SWIPE;
            // Resetting the start point here stops the row from jumping by the slop distance.
            downX = ev.getX();
            if (getParent() != null) {
                // Stops parent views, such as a horizontal pager, from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The press on the row is dropped, so the swipe does not end in an item click.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    private void onMenuClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            // If the listener returns true the row stays open; without a listener the row always
            // closes.
            keepOpen = onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        }
        if (!keepOpen) {
            layout.setOffset(0);
            if (openView == layout) {
                openView = null;
            }
        }
    }

    /**
     * A row: the adapter's view full width, the menu laid out just past its right edge. Both are
     * shifted left by the offset to bring the menu in.
     */
    private class SwipeMenuLayout extends FrameLayout {
        private View contentView;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * The sum of the item widths, fixed when the layout is built, since the menu is never
         * rebuilt.
         */
        private int menuWidth;
        /**
         * Pixels by which content and menu are shifted left: 0 is closed and menuWidth is fully
         * open.
         */
        private int offset;
        /**
         * Set by getView on every bind, so a click reports the row's current adapter position and
         * not the one it had when first built.
         */
        private int position;

        SwipeMenuLayout(View contentView, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // The index passed here is the item's place in the menu list, which is what the
                // click listener receives.
                menuView.addView(createItemView(items.get(i), i));
                menuWidth += items.get(i).getWidth();
            }
            // The width here is the layout size only; onLayout decides where the menu is placed.
            addView(menuView, new FrameLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // The content goes in at child index 0, below the menu in drawing order.
            setContentView(contentView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            if (item.getIcon() != null) {
                ImageView iconView = new ImageView(getContext());
                iconView.setImageDrawable(item.getIcon());
                itemView.addView(iconView);
            }
            if (item.getTitle() != null) {
                TextView titleView = new TextView(getContext());
                titleView.setText(item.getTitle());
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                itemView.addView(titleView);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the layout and not a position reads the position at click time,
                    // after any recycling.
                    onMenuClick(SwipeMenuLayout.this, index);
                }
            });
            return itemView;
        }

        void setContentView(View view) {
            // The adapter often gives back the view it was handed, and then the view is neither
            // removed nor added again.
            if (contentView == view) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Keeps the row view's own height request and falls back to wrap_content.
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // A newly set content view is given the current offset so that it lines up with the
            // menu.
            view.setTranslationX(-offset);
        }

        View getContentView() {
            return contentView;
        }

        int getMenuWidth() {
            return menuWidth;
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int value) {
            // Clamps the value to between 0 and menuWidth. Example: with a width of 150,
            // setOffset(200) gives 150 and setOffset(-20) gives 0.
            offset = Math.max(0, Math.min(menuWidth, value));
            contentView.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int width = right - left;
            // The menu sits just past the row's right edge. Example: width 1080 and menu 200 put
            // it at 1080 to 1280; an offset of 200 moves it to 880 to 1080.
            menuView.layout(width, 0, width + menuWidth, bottom - top);
        }
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout; everything else is delegated.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled row is closed and keeps its menu; only the content is rebound, with the
            // old content view offered for reuse.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                layout.setOffset(0);
                layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu);
            }
            // A reused layout has just been closed above, so it must not stay recorded as the open
            // row.
            if (layout == openView) {
                openView = null;
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
