package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (合成失败); the message names it.
 */
public class RenderFailedEvent {
    private final String message;

    public RenderFailedEvent(String message) {
        this.message = message;
    }
}
