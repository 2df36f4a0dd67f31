/*
 * Downloads the URL passed in the "path" extra to a PNG named by the current time under
 * AppConfig.imagesDir, and shows progress in an UpLoadView that slides up from the bottom. The
 * cancel button has two roles, tracked by isDownloading and fileExistd: during a download it
 * cancels, and after a download that left no file it starts a new one. On success a toast shows
 * the saved path and the activity finishes. onDestroy cancels any task still running.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.network.ApiRequest;
import com.iflytek.mea.vbgvideo.network.DownloadListener;
import com.iflytek.mea.vbgvideo.ui.UpLoadView;
import com.iflytek.mea.vbgvideo.util.ScreenUtil;
import com.iflytek.mea.vbgvideo.util.ViewAnimator;

public class LoadingActivtiy extends VBGBaseActivity {
    private static final String tag = LoadingActivtiy.class.getSimpleName();
    private String url;
    private UpLoadView uploadView;
    private ApiRequest.DownloadTask downloadTask;
    private int screenHeight;
    private boolean isDownloading = true;
    private boolean fileExistd;

    /**
     * Slides the view up from screenHeight to 0, which is why screenHeight is measured before the
     * first download starts.
     */
    private void showUploadView() {
        if (uploadView.getVisibility() != View.VISIBLE) {
            ViewAnimator.createShowAnimator(uploadView, screenHeight, 0).start();
        }
    }


    /**
     * Does nothing when the url is empty. Each call builds a new file name of the form imagesDir +
     * "<millis>.png" and replaces downloadTask.
     */
    private void startDownload() {
        if (!TextUtils.isEmpty(url)) {
            final String path = AppConfig.imagesDir + System.currentTimeMillis() + ".png";
            {
                downloadTask = new ApiRequest.DownloadTask(path, new DownloadListener() {
                    @Override
                    public void onStart() {
                        isDownloading = true;
                        uploadView.setCancelText("取消下载");
                        showUploadView();
                        uploadView.setProgress(0);
                    }

                    // The button turns into a retry button only when onSuccess has not set
                    // fileExistd.
                    @Override
                    public void onFinish() {
                        isDownloading = false;
                        if (!fileExistd) {
                            uploadView.setCancelText("重新下载");
                        }
                    }

                    @Override
                    public void onProgress(int progress, int max) {
                        // The percentage is floored and the bar moves only on multiples of 5. For
                        // example, 37 of 200 gives 18 and is skipped, while 40 of 200 gives 20 and
                        // is shown.
                        int percent = (int) Math.floor((progress / (float) max) * 100);
                        if (percent % 5 == 0) {
                            uploadView.setProgress(percent);
                        }

                        // Forces the bar to 100 at the end, even when the last percentage was not
                        // a multiple of 5.
                        if (progress >= max) {
                            uploadView.setProgress(100);
                        }
                    }

                    @Override
                    public void onSuccess(int retCode, String message) {
                        Toast.makeText(LoadingActivtiy.this, "已保存在:" + path, Toast.LENGTH_SHORT).show();
                        fileExistd = true;
                        finish();
                    }

                    @Override
                    public void onError(int retCode, String message, Throwable exception) {
                        fileExistd = false;
                    }
                });
            }

            downloadTask.execute(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_layout);
        uploadView = (UpLoadView) findViewById(R.id.upload_layout);
        uploadView.setHintTextVisbility(View.INVISIBLE);
        uploadView.setCancelText("取消下载");
        uploadView.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While downloading, this cancels the task. Once the download has ended without a
                // saved file, it starts a fresh download.
                if (isDownloading) {
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                } else {
                    //重新下载
                    if (!fileExistd) {
                        startDownload();
                    }
                }
            }
        });

        screenHeight = ScreenUtil.getScreenSize(this).y;
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("path");
            startDownload();
        }
    }

    @Override
    protected void onDestroy() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }
}
