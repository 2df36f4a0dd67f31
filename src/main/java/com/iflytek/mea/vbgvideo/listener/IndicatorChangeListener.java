package com.iflytek.mea.vbgvideo.listener;

/**
 * Tab change of the bottom tab bar.
 */
public interface IndicatorChangeListener {
    void onIndicatorChange(int index);
}
