/*
 * Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.ITXLivePlayListener (a vendor SDK
 * with native decoders, served by no registry): the listener TXLivePlayer reports events to.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
