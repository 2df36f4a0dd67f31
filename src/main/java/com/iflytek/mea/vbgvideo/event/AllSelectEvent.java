package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (全选); the message names it.
 */
public class AllSelectEvent {
    public AllSelectEvent(String message) {
    }
}
