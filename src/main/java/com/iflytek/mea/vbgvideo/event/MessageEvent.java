package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event: whether there are unread new works.
 */
public class MessageEvent {
    private final boolean unread;

    public MessageEvent(boolean unread) {
        this.unread = unread;
    }

    public boolean isUnread() {
        return unread;
    }
}
