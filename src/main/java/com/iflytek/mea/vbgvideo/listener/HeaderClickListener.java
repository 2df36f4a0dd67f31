package com.iflytek.mea.vbgvideo.listener;

/**
 * Click on the menu text of the title bar (TitleHeaderView).
 */
public interface HeaderClickListener {
    void onMenuClick();

    default void onBackClick() {
    }
}
