/*
 * Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXLivePlayer (a vendor SDK with
 * native decoders, served by no registry). Only the members the app calls. It has no decoder: on
 * startPlay it tells its listener, on the main thread after the call returns, what a player that
 * cannot decode the stream reports: the play error event PLAY_ERR_HEVC_DECODE_FAIL (-2304) with an
 * EVT_DESCRIPTION. stopPlay ends a pending attempt; pause, resume and seek change nothing; nothing is shown.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    /** Play error event: the stream could not be decoded. */
    public static final int PLAY_ERR_DECODE_FAIL = -2304;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;
    private int session;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /** Returns 0 (the request was taken); the decode failure follows as a play event. */
    public int startPlay(String url, int playType) {
        playing = true;
        final int started = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stopPlay or a newer startPlay in between ends this attempt silently.
                if (!playing || started != session) {
                    return;
                }
                playing = false;
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_DESCRIPTION", "no decoder for this stream");
                    listener.onPlayEvent(PLAY_ERR_DECODE_FAIL, param);
                }
            }
        });
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seek(int seconds) {
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        return 0;
    }
}
