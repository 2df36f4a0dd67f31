/*
 * One callback asking the implementer to try a failed action again.
 */
package com.iflytek.mea.vbgvideo.listener;

public interface RetryListener {
    void onRetry();
}
