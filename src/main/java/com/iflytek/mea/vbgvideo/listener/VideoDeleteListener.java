package com.iflytek.mea.vbgvideo.listener;

/**
 * Deletes the works whose ids are given as a comma list; position is the single item, or -1.
 */
public interface VideoDeleteListener {
    void deleteVideos(String videos, int position);
}
