package com.iflytek.mea.vbgvideo.utils.task;

import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;

/**
 * Runs a TaskCallback in the background, as AsyncTaskRunner.BackgroundTask does.
 */
public class CallbackTask extends AsyncTaskRunner.BackgroundTask {
    public CallbackTask(TaskCallback callback) {
        super(callback);
    }
}
