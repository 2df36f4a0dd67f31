package com.iflytek.mea.vbgvideo.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.network.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Background tasks.
 */
public class AsyncTaskRunner {

    private static final String TAG = AsyncTaskRunner.class.getSimpleName();

    /**
     * Runs a TaskCallback: onPreExecute on the main thread, doInBackground(first argument) on a
     * worker thread, then onPostExecute on the main thread.
     */
    public static class BackgroundTask extends AsyncTask<String, Integer, String> {

        private final TaskCallback callback;

        public BackgroundTask(TaskCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            callback.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return callback.doInBackground(params != null && params.length > 0 ? params[0] : null);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            callback.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            callback.onPostExecute();
        }
    }

    /** Downloads execute(url) into the path given to the constructor. */
    public static class ImageDownloadTask extends FileDownloader.FileDownloadTask {
        public ImageDownloadTask(String savePath) {
            super(savePath, null);
        }
    }

    /** Saves the bitmap as a PNG file at execute(path). */
    public static class BitmapSaveTask extends AsyncTask<String, Void, Boolean> {

        private final Bitmap bitmap;

        public BitmapSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            if (bitmap == null) {
                return false;
            }
            File file = new File(paths[0]);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.d(TAG, "BitmapSaveTask: " + e.getMessage());
                return false;
            }
        }
    }
}
