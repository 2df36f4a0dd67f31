package com.iflytek.mea.vbgvideo.listener;

/**
 * Steps of a background task (AsyncTaskRunner.BackgroundTask). The steps are known
 * under two sets of names; each default hands on to the other name, so a caller may override
 * either: onPreExecute/onStart, doInBackground/runInBackground, onProgressUpdate/onProgress,
 * onPostExecute/onFinish/onComplete.
 */
public abstract class TaskCallback {
    public void onPreExecute() {
        onStart();
    }

    public void onStart() {
    }

    public String doInBackground(String param) {
        return runInBackground(param);
    }

    public String runInBackground(String param) {
        return null;
    }

    public void onProgressUpdate(int progress) {
        onProgress(progress);
    }

    public void onProgress(int progress) {
    }

    public void onPostExecute() {
        onFinish();
    }

    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }

    public void onResult(int resultCode) {
    }
}
