package com.iflytek.mea.vbgvideo.listener;

import android.content.Intent;

/**
 * Receives the activity results that a host activity forwards to a helper (the make screen forwards
 * them to its material adapter).
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
