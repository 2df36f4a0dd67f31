package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (取消选择); the message names it.
 */
public class CancelSelectEvent {
    public CancelSelectEvent(String message) {
    }
}
