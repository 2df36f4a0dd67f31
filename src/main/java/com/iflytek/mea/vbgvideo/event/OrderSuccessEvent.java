package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event: an order (VIP purchase) succeeded.
 */
public class OrderSuccessEvent {
}
