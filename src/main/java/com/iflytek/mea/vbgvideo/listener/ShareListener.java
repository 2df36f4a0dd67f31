package com.iflytek.mea.vbgvideo.listener;

/**
 * Share view callbacks (type 1 QQ, 2 QZone, 3 WeChat friends, 4 WeChat moments) and the
 * two-choice bottom select view callbacks.
 */
public interface ShareListener {
    default void onShare(int type) {
    }

    default void onShareDismiss() {
    }

    default void onSelectCancel() {
    }

    default void onTopSelected() {
    }

    default void onBottomSelected() {
    }
}
