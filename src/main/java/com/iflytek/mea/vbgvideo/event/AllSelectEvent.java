package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (全选); the message names it.
 */
public class AllSelectEvent {
    private final String message;

    public AllSelectEvent(String message) {
        this.message = message;
    }
}
