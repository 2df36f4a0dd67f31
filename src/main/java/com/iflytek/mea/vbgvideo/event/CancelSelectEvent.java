package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (取消选择); the message names it.
 */
public class CancelSelectEvent {
    private final String message;

    public CancelSelectEvent(String message) {
        this.message = message;
    }
}
