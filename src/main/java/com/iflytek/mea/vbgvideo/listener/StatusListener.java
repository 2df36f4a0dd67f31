package com.iflytek.mea.vbgvideo.listener;

/**
 * Pull-to-refresh status: 1 pull down, 2 pull up, 0 load failure.
 */
public interface StatusListener {
    void onStatusChanged(int status);
}
