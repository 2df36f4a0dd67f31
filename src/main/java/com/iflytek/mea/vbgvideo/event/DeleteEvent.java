package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event (删除所选); the message names it.
 */
public class DeleteEvent {
    public DeleteEvent(String message) {
    }
}
