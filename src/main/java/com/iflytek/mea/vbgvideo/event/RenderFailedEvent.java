package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (合成失败); the message names it.
 */
public class RenderFailedEvent {
    public RenderFailedEvent(String message) {
    }
}
