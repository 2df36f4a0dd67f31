/*
 * Declares the two hooks, refresh and load-more, that pull-to-refresh data loading calls back
 * into.
 */
package com.iflytek.mea.vbgvideo.pulltorefreshrecycle.callback;

/**
 * 刷新数据的回调函数
 */
public interface PullRefreshCallback {

    void onRefresh();

    void onLoadMore();
}
