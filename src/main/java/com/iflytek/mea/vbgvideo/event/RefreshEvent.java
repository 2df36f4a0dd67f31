package com.iflytek.mea.vbgvideo.event;

/**
 * EventBus event: whether the home screen should refresh.
 */
public class RefreshEvent {
    private final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
