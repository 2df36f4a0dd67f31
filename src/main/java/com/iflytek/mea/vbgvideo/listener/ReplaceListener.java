package com.iflytek.mea.vbgvideo.listener;

/**
 * Asks the make screen to show a material image at the given width/height ratio (zoom view).
 */
public interface ReplaceListener {
    void onScale(float ratio, String imgUrl);

    default void onDialogClosed() {
    }
}
