/*
 * Shows header views as full-width rows above the items of any adapter passed to setAdapter.
 * setAdapter wraps that adapter in HeaderViewGridAdapter, which reserves one row of numColumns
 * positions per header ahead of the wrapped items and shifts every other position call onto the
 * wrapped adapter. onMeasure copies the grid's resolved column count into the wrapper after each
 * measure. In a header row, column 0 gets the header inside a FullWidthLayout that spans the
 * grid's inner width. The other columns get invisible RowFiller cells that read the same
 * headerViews list to copy that header's height.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Each header takes one whole row, that is
 * getNumColumns() grid positions, so with 2 columns and one header the first item is at
 * position 2.
 */
public class HeaderGridView extends GridView {

    /**
     * Order of addition is row order: header i fills positions i*numColumns up to
     * i*numColumns+numColumns-1, and RowFiller finds its header here by that index.
     */
    private final List<View> headerViews = new ArrayList<View>();
    /**
     * Null until a non-null adapter is set and again after setAdapter(null), so addHeaderView and
     * onMeasure must check it.
     */
    private HeaderViewGridAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // Headers added before setAdapter are only stored; the wrapper reads headerViews.size()
        // live through headerSlots, so they show once an adapter is set.
        headerViews.add(view);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            headerAdapter = null;
            super.setAdapter(null);
            return;
        }
        headerAdapter = new HeaderViewGridAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column count is read after super.onMeasure because GridView works out an auto-fit
        // count while measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerAdapter != null) {
            // At least 1, so headerSlots and the division and modulo in getView never use zero or
            // a negative count.
            headerAdapter.setNumColumns(Math.max(1, getNumColumns()));
        }
    }

    /**
     * Holds a header and measures it to the grid's full width instead of one column's.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's width, not the column width in widthMeasureSpec: a 720 px grid with
            // 16 px padding on each side gives 688.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // The height spec passes through unchanged, so the header keeps its own height rule.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell beside a header. The grid places the next row below the last cell of a row,
     * so this cell takes the header's height.
     */
    private class RowFiller extends View {
        /**
         * Set by getView on every bind, because a recycled filler may come from another header
         * row.
         */
        private int headerIndex;

        RowFiller(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View header = headerViews.get(headerIndex);
            // Normally the FullWidthLayout built in getView; an unmeasured row reports 0, so the
            // filler is then 0 tall.
            View row = header.getParent() instanceof View ? (View) header.getParent() : header;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
        }
    }

    private class HeaderViewGridAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final DataSetObservable observable = new DataSetObservable();
        /**
         * Starts at 1 so counts are valid before the first onMeasure.
         */
        private int numColumns = 1;

        HeaderViewGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passes the wrapped adapter's change events on to the grid's observers, which are
            // registered on this wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    observable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observable.notifyInvalidated();
                }
            });
        }

        void setNumColumns(int columns) {
            // Notifying only on a real change matters because onMeasure calls this on every
            // measure, and each notification makes the grid lay out again.
            if (columns != numColumns) {
                numColumns = columns;
                observable.notifyChanged();
            }
        }

        void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        private int headerSlots() {
            // With 2 headers and 3 columns this gives 6 slots.
            return headerViews.size() * numColumns;
        }

        @Override
        public int getCount() {
            // For example 6 header slots plus 10 items gives 16 positions, and position 7 maps to
            // wrapped item 1.
            return headerSlots() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerSlots()) {
                return null;
            }
            return adapter.getItem(position - headerSlots());
        }

        @Override
        public long getItemId(int position) {
            if (position < headerSlots()) {
                // Header slots have no item, so they get -1 and a null item.
                return -1;
            }
            return adapter.getItemId(position - headerSlots());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerSlots()) {
                // With 3 columns, position 4 is header 1, column 1, so it gets a filler; position
                // 3 is column 0 and gets the header itself.
                if (position % numColumns != 0) {
                    // The other cells of a header row stay empty, as tall as the header.
                    RowFiller filler = convertView instanceof RowFiller ? (RowFiller) convertView
                            : new RowFiller(parent.getContext());
                    filler.headerIndex = position / numColumns;
                    // Invisible still takes up layout space, so the filler keeps the row's shape
                    // without drawing anything.
                    filler.setVisibility(View.INVISIBLE);
                    return filler;
                }
                View header = headerViews.get(position / numColumns);
                FullWidthLayout container;
                // Reuses the container that already holds the header, so binding the same header
                // again does not re-parent it.
                if (header.getParent() instanceof FullWidthLayout) {
                    container = (FullWidthLayout) header.getParent();
                } else {
                    // A view with a parent cannot be added to another ViewGroup, so it is detached
                    // first.
                    if (header.getParent() != null) {
                        ((ViewGroup) header.getParent()).removeView(header);
                    }
                    container = new FullWidthLayout(parent.getContext());
                    ViewGroup.LayoutParams lp = header.getLayoutParams();
                    // Keeps the header's own height while the width is forced to fill the
                    // container.
                    int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
                    container.addView(header, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                return container;
            }
            return adapter.getView(position - headerSlots(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerSlots()) {
                // Header cells are never recycled into item cells.
                return position % numColumns == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - headerSlots());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            // Header slots count here, so a grid with headers but no items is not empty.
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false because header slots are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerSlots()) {
                // Header cells cannot be clicked or selected.
                return false;
            }
            return adapter.isEnabled(position - headerSlots());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The grid's observers live on this wrapper's own observable and are fed through the
            // forwarding observer set up in the constructor.
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }
}
