/*
 * Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXLivePlayConfig (served by no
 * registry): takes the cache settings the app sets and keeps none. Only the members the app calls.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }
}
