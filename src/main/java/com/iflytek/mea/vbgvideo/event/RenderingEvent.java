package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (正在合成); the message names it.
 */
public class RenderingEvent {
    private final String message;

    public RenderingEvent(String message) {
        this.message = message;
    }
}
