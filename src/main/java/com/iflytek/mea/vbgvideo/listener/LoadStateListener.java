package com.iflytek.mea.vbgvideo.listener;

/**
 * Load state of a paged template list: an item count, or -1 more pages, -2 last page, -3 error,
 * -4 done. pageFlag is 0 for a first page and 1 for a next page.
 */
public interface LoadStateListener {
    void onLoadStateChanged(int state, int pageFlag);
}
