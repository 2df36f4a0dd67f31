package com.iflytek.mea.vbgvideo.listener;

/**
 * Told when the signed-in user changes (UserManager), and usable as a pull-to-refresh
 * StatusListener.
 */
public interface RefreshListener extends StatusListener {
    void onUserRefresh(int type);

    @Override
    default void onStatusChanged(int status) {
    }
}
