/*
 * Only onPayTypeSelected must be implemented; the other callbacks default to doing nothing, so an
 * implementer overrides just what it needs.
 */
package com.iflytek.mea.vbgvideo.listener;

/**
 * Pay dialog callbacks. payType: 1 WeChat, 2 Alipay, 3 balance.
 */
public interface PayListener {
    void onPayTypeSelected(int payType);

    default void onVipToggle(boolean open) {
    }

    default void onPayClosed() {
    }

    default void onUserChanged(boolean loggedIn) {
    }

    default void onLoadingChanged(boolean dataIsLoading) {
    }
}
