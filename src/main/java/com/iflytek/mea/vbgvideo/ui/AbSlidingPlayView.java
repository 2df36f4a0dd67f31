/*
 * Keeps its pages in a list given to a ViewPagerAdapter, plus one dot per page in a row drawn over
 * the bottom. addView(View) and removeAllViews are overridden to change that list and the dots,
 * not the frame's children; the constructor attaches the pager and the dot row through
 * super.addView. Auto-play is a Runnable that posts itself again on a Handler while playing is
 * true. Each page selection, by swipe or by auto-play, recolors the dots through markDot.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.mea.vbgvideo.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Banner carousel: the views given to addView are its pages, shown in a ViewPager with a row of
 * dots at the bottom. Between startPlay and stopPlay it moves on to the next page every five
 * seconds, from the last page back to the first. removeAllViews removes the pages.
 */
public class AbSlidingPlayView extends FrameLayout {

    /**
     * Milliseconds.
     */
    private static final long PLAY_INTERVAL = 5000;

    private final ViewPager viewPager;
    private final LinearLayout navLayout;
    /**
     * Given to the ViewPagerAdapter at construction; each change to it here is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<View> pages = new ArrayList<View>();
    private final ViewPagerAdapter pagerAdapter;
    /**
     * A Handler built without a Looper uses the Looper of the constructing thread, so the runnable
     * runs on that thread.
     */
    private final Handler handler = new Handler();
    private boolean playing = false;

    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain if stopPlay ran while a post was already pending.
            if (!playing) {
                return;
            }
            if (pages.size() > 1) {
                // Wraps around. Example: with 3 pages and page 2 showing, (2 + 1) % 3 = 0. With 0
                // or 1 pages it does not move but keeps posting, so pages added later are still
                // played.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            }
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public AbSlidingPlayView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        pagerAdapter = new ViewPagerAdapter(context, pages);
        viewPager.setAdapter(pagerAdapter);
        // super.addView is used because this class's own addView(View) adds pages. The pager goes
        // first, so the dot row is drawn above it.
        super.addView(viewPager, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        navLayout = new LinearLayout(context);
        navLayout.setOrientation(LinearLayout.HORIZONTAL);
        navLayout.setGravity(Gravity.CENTER);
        int padding = dp(6);
        navLayout.setPadding(padding, padding, padding, padding);
        super.addView(navLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. Example: 7 at density 2.75 gives 19.25 + 0.5, which
        // truncates to 19.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds a page at the end, with its dot.
     */
    @Override
    public void addView(View page) {
        pages.add(page);
        pagerAdapter.notifyDataSetChanged();
        View dot = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
        lp.leftMargin = dp(3);
        lp.rightMargin = dp(3);
        navLayout.addView(dot, lp);
        // Recolors every dot, including the new one. When the first page is added the current item
        // is 0, so its dot is white.
        markDot(viewPager.getCurrentItem());
    }

    /**
     * Removes every page and dot.
     */
    @Override
    public void removeAllViews() {
        pages.clear();
        pagerAdapter.notifyDataSetChanged();
        navLayout.removeAllViews();
    }

    /**
     * Where the dots sit along the bottom, as a Gravity value.
     */
    public void setNavHorizontalGravity(int gravity) {
        // CENTER_VERTICAL is always added, so only the horizontal part of the argument matters.
        navLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void startPlay() {
        playing = true;
        // Removing before posting keeps repeated startPlay calls from running two chains at once.
        handler.removeCallbacks(playRunnable);
        handler.postDelayed(playRunnable, PLAY_INTERVAL);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playRunnable);
    }

    private void markDot(int position) {
        for (int i = 0; i < navLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            navLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
