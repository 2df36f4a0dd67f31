package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (正在合成); the message names it.
 */
public class RenderingEvent {
    public RenderingEvent(String message) {
    }
}
