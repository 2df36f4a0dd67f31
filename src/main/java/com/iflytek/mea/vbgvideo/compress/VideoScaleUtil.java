package com.iflytek.mea.vbgvideo.compress;

import com.iflytek.mea.vbgvideo.utils.NDKUtil;

/**
 * Scales a video with the native ffmpeg command (utils.NDKUtil.ffmpeg_scale).
 */
public class VideoScaleUtil {

    private NDKUtil ndkUtil;

    /** Runs the ffmpeg command given as argc/argv; 0 means success. */
    public int videoScale(int argc, String[] argv) {
        if (ndkUtil == null) {
            ndkUtil = new NDKUtil();
        }
        return ndkUtil.ffmpeg_scale(argc, argv);
    }

    /** Lets go of the native helper after a run; the next videoScale makes a new one. */
    public void cleanUp() {
        ndkUtil = null;
    }
}
