package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (删除所选); the message names it.
 */
public class DeleteEvent {
    private final String message;

    public DeleteEvent(String message) {
        this.message = message;
    }
}
