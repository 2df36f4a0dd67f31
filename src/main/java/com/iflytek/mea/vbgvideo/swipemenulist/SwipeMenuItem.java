/*
 * Holds the settings that a SwipeMenuListView reads once, while it builds a row's menu buttons, so
 * changes made after a row exists don't reach that row.
 */
package com.iflytek.mea.vbgvideo.swipemenulist;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a background, an optional icon and title, and a width in px.
 */
public class SwipeMenuItem {

    /**
     * Used only by setIcon, to turn a resource id into a drawable.
     */
    private Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * If setTitleColor is never called this stays 0, which as a color int is fully transparent.
     */
    private int titleColor;
    /**
     * A value of 0 or less keeps the TextView's default text size.
     */
    private int titleSize;
    /**
     * Pixels. The default 0 gives a button no width and adds nothing to the row's menu width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int resId) {
        // The drawable is resolved at once, so the context must be set.
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
