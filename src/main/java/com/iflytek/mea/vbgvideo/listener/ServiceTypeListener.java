package com.iflytek.mea.vbgvideo.listener;

/**
 * Customer service choice: 1 QQ, 2 WeChat.
 */
public interface ServiceTypeListener {
    void onServiceTypeSelected(int type);
}
