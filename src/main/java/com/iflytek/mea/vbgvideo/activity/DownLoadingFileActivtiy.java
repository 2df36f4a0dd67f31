/*
 * Saves one remote video to a local file while showing its progress, with one text button that
 * cancels a running download or retries a failed one. onCreate reads the extras, builds savePath
 * and calls startDownload, whose DownloadListener keeps the views and the flags isDownloading and
 * fileExistd up to date. The click handler and onDestroy read those flags to choose between
 * cancelling, retrying or doing nothing. A success registers the file with the media scanner and
 * closes the screen.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.network.ApiRequest;
import com.iflytek.mea.vbgvideo.network.DownloadListener;

import java.io.File;

/**
 * 保存作品视频到手机。Started by UserVideoDetailActivity with the extras "path" (the video URL),
 * "id" (the order id) and "tilte" (the work's title); the file goes to videosDir as
 * title + id + ".mp4", the same name the detail screen uses for its own download.
 */
public class DownLoadingFileActivtiy extends VBGBaseActivity {
    private String url;
    private String savePath;
    private ApiRequest.DownloadTask downloadTask;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView cancelText;
    /**
     * Set in onStart and cleared in onFinish. While it is true, a click on the button cancels the
     * task and closes the screen instead of retrying.
     */
    private boolean isDownloading = false;
    /**
     * Becomes true only in onSuccess and false again in onError. While it is true, onFinish leaves
     * the label alone and a click on an idle button does nothing.
     */
    private boolean fileExistd = false;

    private void showProgress(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    private void startDownload() {
        // With no URL in the extras nothing starts, and the button keeps its layout label.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An AsyncTask runs once, so every start (and every retry) gets a new task.
        downloadTask = new ApiRequest.DownloadTask(savePath, new DownloadListener() {
            @Override
            public void onStart() {
                isDownloading = true;
                cancelText.setText("取消下载");
                showProgress(0);
            }

            @Override
            public void onFinish() {
                isDownloading = false;
                if (!fileExistd) {
                    cancelText.setText("重新下载");
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                // A non-positive max, such as an unknown length, skips the update instead of
                // dividing by zero. The long product keeps progress * 100 from overflowing an int
                // on large files, e.g. progress 30,000,000 of max 60,000,000 gives 50.
                if (max > 0) {
                    showProgress(Math.min(100, (int) (progress * 100L / max)));
                }
            }

            @Override
            public void onSuccess(int retCode, String message) {
                fileExistd = true;
                showProgress(100);
                // 通知媒体库，视频出现在相册里
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(new File(savePath)));
                sendBroadcast(mediaScanIntent);
                Toast.makeText(DownLoadingFileActivtiy.this, "已保存在:" + savePath, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int retCode, String message, Throwable exception) {
                fileExistd = false;
                Toast.makeText(DownLoadingFileActivtiy.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
        downloadTask.execute(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_file);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        percentText = (TextView) findViewById(R.id.download_percent_tv);
        cancelText = (TextView) findViewById(R.id.download_cancel_tv);
        TextView titleText = (TextView) findViewById(R.id.download_title_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloading) {
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                    finish();
                } else if (!fileExistd) {
                    //重新下载
                    startDownload();
                }
            }
        });

        Intent intent = getIntent();
        // Without an intent no path is built and no download starts.
        if (intent != null) {
            url = intent.getStringExtra("path");
            String id = intent.getStringExtra("id");
            String title = intent.getStringExtra("tilte");
            if (!TextUtils.isEmpty(title)) {
                titleText.setText("正在保存到手机：" + title);
            }
            // Example: title "Trip" and id "42" give videosDir + "Trip42.mp4". A null title adds
            // nothing rather than the text "null".
            savePath = AppConfig.videosDir + (title == null ? "" : title) + id + ".mp4";
            startDownload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is still running is cancelled; a finished one needs nothing.
        if (isDownloading && downloadTask != null) {
            downloadTask.cancel(true);
        }
    }
}
