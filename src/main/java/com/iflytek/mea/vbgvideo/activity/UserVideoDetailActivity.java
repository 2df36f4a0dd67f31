/*
 * Shows one generated user video and drives what the user can do with it: play it, confirm it,
 * re-edit it, save it and share it. onCreate runs initViews (views and intent extras) and then
 * setListeners (click handlers and the template list). It then fires three requests: mark the
 * video read, load recommended templates, and load the video detail. The detail response fills the
 * shared fields (userVideo, orderId, templateId, resourceUrl, videoUrl), chooses between the
 * confirm/edit panel and the share/save panel, and starts playback. WeChat forwarding first probes
 * the remote file size and shares files of 1 MiB or more only after download and compression.
 * Editing first checks VIP status and the remaining free edits.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.iflytek.common.util.zip.ZipUtil;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.TemplateGridAdapter;
import com.iflytek.mea.vbgvideo.bean.ConfirmBean;
import com.iflytek.mea.vbgvideo.bean.DubbingBean;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.TemplateData;
import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.bean.UpLoadSuccess;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.bean.UserVideo;
import com.iflytek.mea.vbgvideo.bean.UserVideoDetail;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.compress.VideoScaleUtil;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.dialog.CheckConfirmDialog;
import com.iflytek.mea.vbgvideo.dialog.CustomDialog;
import com.iflytek.mea.vbgvideo.dialog.ShareDialog;
import com.iflytek.mea.vbgvideo.dialog.VBGProgressDialog;
import com.iflytek.mea.vbgvideo.dialog.VideoCompressDialog;
import com.iflytek.mea.vbgvideo.listener.HeaderClickListener;
import com.iflytek.mea.vbgvideo.listener.RetryListener;
import com.iflytek.mea.vbgvideo.listener.ShareListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.network.DownloadListener;
import com.iflytek.mea.vbgvideo.network.FileDownloader;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.BitmapUtil;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.FileSizeFormatter;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.util.ResourceUnzipTask;
import com.iflytek.mea.vbgvideo.view.TXPlayerView;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.mea.vbgvideo.wxapi.WxShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/*
 * 已生成视频详情页面
 */
public class UserVideoDetailActivity extends VBGBaseActivity implements RetryListener, HeaderClickListener, ShareListener, IUiListener {
    private static final String TAG5 = UserVideoDetailActivity.class.getSimpleName();
    private TemplateGridAdapter templateAdapter;
    /**
     * Set from the detail response and holds the same object as userVideoDetail. Until that
     * response arrives it is null, and the share, menu and social-share paths return early.
     */
    private UserVideo.Result.UserVideoDTO userVideo;
    /**
     * The save task that is running. Dismissing the progress dialog cancels it through the dismiss
     * listener set in showProgressDialog or showDownloadProgress.
     */
    private VideoDownloadTask downloadTask;
    /**
     * Worker threads in initViews and showSizeError post Runnables here so that view changes and
     * toasts run on the thread that owns the views.
     */
    private Handler uiHandler = new Handler();
    private TXPlayerView playerView;// 播放器
    private TextView shareTv, saveTv, shareWxTv;
    private TextView authorTv, priceTv, titleTv, orderTv;
    private GridView recommendGrid;
    private Tencent tencent;
    private VBGProgressDialog progressDialog;
    private ShareDialog loadingDialog;
    private VideoCompressDialog compressDialog;
    //用户视频详情
    private UserVideo.Result.UserVideoDTO userVideoDetail;
    private String title;
    private String orderId;
    private String authorName;
    /**
     * initViews replaces this with the "id" extra whenever an intent is present.
     * loadUserVideoDetail skips its request when the value is empty. The same value names the
     * saved .mp4 files and is sent as "orderId" by setVideoRead.
     */
    private String videoId = "-1";
    private String msgId;
    private String userId;
    private String videoUrl;
    /**
     * Records the answer to the non-WiFi dialog. After that dialog has been shown, later detail
     * loads start playback only while this is true.
     */
    private boolean autoPlay = true;
    private boolean busy = false;
    /**
     * Makes the non-WiFi prompt appear at most once per activity instance. Later loads act on
     * autoPlay instead of asking again.
     */
    private boolean wifiWarningShown = false;
    private IWXAPI wxApi;
    private String localCoverPath;
    private float price;
    private String tags;
    boolean returningFromDownload = true;

    /**
     * 文件下载（用于转发）
     */
    private FileDownloader.FileDownloadTask fileDownloadTask;
    /**
     * downloadVideo fills this in before the transfer begins, and onFailure resets it to null. A
     * non-null value therefore means a download was started, not that the file exists.
     */
    private String downloadedVideoPath;
    /**
     * Target path of the cover download, set in the same way before the transfer starts.
     */
    private String coverDownloadPath;
    /**
     * Orientation sent to TemplateDetailActivity for a tapped recommendation: 1 when width is
     * greater than or equal to height, 2 when it is smaller.
     */
    private int reoslutionIndex;
    /**
     * Read from the "reoslutionIndexUser" extra, default 1. A value of 2 gives the player a
     * portrait-sized box in initViews.
     */
    private int reoslutionIndexUser;


    /**
     * 压缩相关
     */
    private VideoScaleUtil videoScaleUtil;
    private File compressedFile;
    /**
     * Output of compressVideo: videosDir + source base name + "3.mp4". Both shareVideo(false) and
     * VideoCompressTask read it.
     */
    private String compressedPath;
    /**
     * Frame size read from the downloaded file. Only 20% of each side, rounded up to even, is
     * passed to the scaler.
     */
    private int videoWidth;
    private int videoHeight;
    //视频文件大小
    private long videoSizeBytes;
    private String videoSizeText;
    private String videoLengthText;
    /**
     * 文件大小的handle 用于获取视频文件大小
     */
    private Handler fileSizeHandler;
    /**
     * The compression task that is running. It is set back to null when the task's onPostExecute
     * finishes.
     */
    private VideoCompressTask compressTask;
    private GoogleApiClient apiClient;
    private long startTime;

    /**
     * 已生成视频详情界面
     */
    private LinearLayout shareSaveLayout;  //分享保存布局
    private RelativeLayout alertLayout;  //重新修改提示布局
    //重新修改提示
    private TextView satisfactionTv, alertVideoTv, tipTv;
    private CustomDialog editConfirmDialog; //修改前的提示dialog
    private CustomDialog satisfactionDialog;//确认满意提示
    private TitleHeaderView titleHeader;
    //重新修改传参所需要的
    private int isVipTemplate;
    private String templateId;
    private String dubbingSource;// 配音音频地址
    /**
     * Edit records from the detail response. Whether this is null decides if the confirm/edit
     * panel or the share/save panel is shown.
     */
    ArrayList<UserVideo.Result.UserVideoDTO.RenderTaskDtos> renderTasks;
    /**
     * Path of the file that the edit confirmation writes the video's metadata JSON into. It is
     * passed on as the "filepath" extra.
     */
    private String metadataFilePath;
    private String renderDetailId;
    private CustomDialog vipDialog;
    private long vipStartTime;
    private long vipEndTime;
    /**
     * Free edits left, parsed from the detail response. For a non-VIP user, 0 opens the VIP upsell
     * instead of the edit confirmation.
     */
    private int retryTimeLeft;
    private File dubbingFile;
    /**
     * 1-based position, as a string, of the metadata material whose source equals dubbingSource.
     * It is forwarded to the edit screen.
     */
    private String dubIndex;
    private String dubbingAbsolutePath;
    private CheckConfirmDialog shareConfirmDialog;
    private int duration;
    /**
     * URL of the resource archive. The edit flow derives the local zip file and extraction folder
     * from its last path segment, and it does nothing while this is null.
     */
    private String resourceUrl;
    private boolean isActive = true;
    /**
     * Backing list shared with templateAdapter. The callbacks change it in place and then call
     * notifyDataSetChanged, so it must keep being the same list object.
     */
    private ArrayList<TemplateData.ResultBean.TemplateDTOsBean> templates;

    /**
     * The animation is stopped before dismissal. Dismissal also fires the dialog's
     * OnDismissListener, which cancels and clears downloadTask.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.stopAnim();
            progressDialog.dismiss();
        }
    }

    /**
     * Called from the size-probe worker thread. A Toast needs a thread with a Looper, so it is
     * posted through uiHandler.
     */
    private void showSizeError() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserVideoDetailActivity.this, "网络异常，请检查网络~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载推荐模板
     */
    private void loadRecommendTemplates() {
        // The id appended here is AppConfig.selectedTemplateId. checkVipAndEdit fills that field
        // with the user id from the account response.
        String mRecommdUrl = AppConfig.recommendTemplatesPath + AppConfig.selectedTemplateId;
        if (AppConfig.isShowTips) {
            Log.d(TAG5, "getRecommdData RecommadUrl:=" + mRecommdUrl);
        }
        HttpClient.getInstance(UserVideoDetailActivity.this).get(mRecommdUrl, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                Log.d(TAG5, "getRecommdData onSuccess:=" + response);
                TemplateData mTemplateData = (TemplateData) JsonUtils.fromJson(response, TemplateData.class);
                if (mTemplateData != null && mTemplateData.getResult() != null) {
                    List<TemplateData.ResultBean.TemplateDTOsBean> dtos = mTemplateData.getResult().getTemplateDTOs();
                    Log.d(TAG5, "dtos:dsf" + dtos.size());

                    // The size check passes for any non-null list. An empty result therefore still
                    // clears the grid instead of keeping old items.
                    if (dtos != null && dtos.size() >= 0) {
                        // 模板列表展示
                        templates.clear();
                        templates.addAll(dtos);
                        templateAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // On a failed request the grid is emptied, and onRetry reloads it together with
                // the detail.
                templates.clear();
                templateAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Converts density-independent pixels to pixels, rounding half up. For example, 238 dp at
     * density 2.75 is 654.5, plus 0.5 is 655.0, which gives 655 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Dubbing text and template name from the template detail. The edit confirmation forwards both
     * as extras.
     */
    private String dubbing;
    private String templateName;

    /**
     * Fetches the template detail for the given template id. loadUserVideoDetail sets
     * templateCustomizeLevel before calling this, because the response handler reads it. For level
     * 1 it parses the dubbing clips, remembers a clip source, and writes the raw dubbing text to a
     * new file. It then searches the metadata materials for that source to set dubIndex. Errors
     * are only logged.
     */
    private void loadDubbing(String id) {
        Log.d(TAG5, "loadDubbing: ");
        if (TextUtils.isEmpty(id)) {
            Log.d(TAG5, "loadDubbing: mId is null");
            return;
        }
        String url = AppConfig.templateDetailPath + id;
        Log.d(TAG5, "loadDubbing: url=" + url);
        HttpClient.getInstance(UserVideoDetailActivity.this).get(url, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                Log.d(TAG5, "onResponse: sucess ");
                TemplateDetail detail = (TemplateDetail) JsonUtils.fromJson(response, TemplateDetail.class);
                if (detail != null && "0000".equals(detail.getCode()) && detail.getResult() != null) {
                    dubbing = detail.getResult().getDubbing();// 配音文本
                    templateName = detail.getResult().getName();// 模板名称
                    if (templateCustomizeLevel == 1 && dubbing != null) {
                        //将去掉转移字符\\的json串解析
                        String json = dubbing.replace("\\", "").replace("\"[{", "[{").replace("}]\"", "}]");
                        Log.d(TAG5, "json: " + json);
                        DubbingBean dubbingResult = (DubbingBean) JsonUtils.fromJson(json, DubbingBean.class);
                        if (dubbingResult != null) {
                            try {
                                List<DubbingBean.ClipsBean> clips = dubbingResult.getClips();//素材音频集合
                                if (clips != null && clips.size() > 0) {
                                    // Each pass overwrites dubbingSource, so after the loop it
                                    // holds the source of the last clip.
                                    for (int i = 0; i < clips.size(); i++) {
                                        dubbingSource = clips.get(i).getSource();
                                    }
                                }
                                // The file receives the original, unstripped dubbing string. Its
                                // name includes the current milliseconds, so every successful load
                                // creates a separate file under filesDir.
                                String strJson = dubbing;
                                dubbingFile = new File(AppConfig.filesDir + "/" + title + "dubbing" + System.currentTimeMillis() + ".txt");
                                Log.d(TAG5, "dubbing file: " + AppConfig.filesDir + "/" + title + "dubbing" + System.currentTimeMillis() + ".txt");
                                if (!dubbingFile.exists()) {
                                    dubbingFile.createNewFile();
                                }
                                FileWriter fileWritter = new FileWriter(dubbingFile.getAbsoluteFile());
                                BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
                                bufferWritter.write(strJson);
                                bufferWritter.close();
                                dubbingAbsolutePath = dubbingFile.getAbsolutePath();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    String metadata = detail.getResult().getMetadata();
                    if (metadata != null) {
                        Log.d(TAG5, "onPostExecute:metadata= " + metadata);
                        MetaData metaData = (MetaData) JsonUtils.fromJson(metadata, MetaData.class);
                        if (metaData != null) {
                            ArrayList<MetaData.Material> materials = metaData.getMaterials();
                            if (materials != null) {
                                // A material whose source equals dubbingSource sets dubIndex to i
                                // + 1. For example, a match at i = 2 gives "3". When several
                                // materials match, the last one wins.
                                for (int i = 0; i < materials.size(); i++) {
                                    String sourcef = materials.get(i).getSource();
                                    //获取音频的source
                                    if (sourcef != null && dubbingSource != null && dubbingSource.equals(sourcef)) {
                                        dubIndex = dubbingSource.substring(dubbingSource.length() - 1);
                                        dubIndex = String.valueOf(i + 1);
                                        Log.d(TAG5, "test:souce= " + dubbingSource + "," + dubIndex);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG5, "onError: ");
            }
        });
    }

    /**
     * Scales a downloaded video to 20% of its width and height. If a compressed copy already
     * exists, it forwards that copy without compressing again. Otherwise it builds the scaler
     * command from a string resource and runs it on VideoCompressTask.
     */
    private void compressVideo(String mp4pth) {
        Log.d(TAG5, "showCompose下载的原视频地址= " + mp4pth);
        MediaMetadataRetriever retr = new MediaMetadataRetriever();// 视频解码器
        retr.setDataSource(mp4pth);// 设置视频文件路径

        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            retr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // extractMetadata returns null for a missing key, and parseInt then throws. The dimensions
        // must therefore be readable from the file.
        videoWidth = Integer.parseInt(width);
        videoHeight = Integer.parseInt(height);

        // The factor is applied before rounding up to even. For example, 1366×768 gives
        // 273.2×153.6, truncated to 273×153, then raised to 274×154.
        int v_w = (int) (videoWidth * 0.2);
        int v_h = (int) (videoHeight * 0.2);

        // Takes the base name before ".mp4". For example, "12345.mp4" becomes "12345" and the
        // output is videosDir + "123453.mp4". A name without ".mp4" makes indexOf return -1 and
        // substring throw.
        String mCurrentPlayPath2 = new File(mp4pth).getName();
        String mPath = mCurrentPlayPath2.substring(0, mCurrentPlayPath2.indexOf(".mp4"));
        //压缩之后的视频最终路径
        compressedPath = AppConfig.videosDir + mPath + "3.mp4";
        compressedFile = new File(compressedPath);
        // An existing output file is treated as a finished compression. VideoCompressTask deletes
        // partial output on exceptions so that this check does not reuse a broken file.
        if (compressedFile.exists()) {
            Log.d(TAG5, "mCompress initEvent:mCurrPlayPth= " + compressedPath);
            dismissProgressDialog();
            forwardCompressed(compressedFile.length());
        } else {
            // 宽高取偶数
            if (v_w % 2 != 0) {
                v_w++;
            }
            if (v_h % 2 != 0) {
                v_h++;
            }

            if (AppConfig.isShowTips) {
                Log.d(TAG5, "compressed w*H:" + v_w + "*" + v_h);
            }
            // The formatted command is later split on single spaces into an argv array. A path
            // containing spaces would therefore become several arguments.
            String cmdstr = String.format(getResources().getString(
                R.string.videosizecmd), mp4pth, v_w, v_h,
                compressedPath);
            if (!TextUtils.isEmpty(cmdstr)) {
                compressTask = new VideoCompressTask();
                compressTask.execute(new String[]{cmdstr});
            }

        }
    }

    /**
     * The same 1 MiB limit as the file-size check in setListeners, applied to the compressed size.
     */
    private void forwardCompressed(long size) {
        // With skipShareTip set, it shares directly through shareVideo(false), the branch that
        // sends compressedPath. Otherwise showShareDialog(true) asks first, and its confirm button
        // also maps true to shareVideo(false).
        if (size < 1048576) {
            if (AppConfig.skipShareTip) {
                shareVideo(false);
            } else {
                showShareDialog(true);
            }
        } else {
            Toast.makeText(UserVideoDetailActivity.this, "视频过大，无法一键转发", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the native scaler off the main thread and returns its exit code as a string, "-1" if an
     * exception was thrown. onPostExecute measures the output and forwards it only when the code
     * is "0".
     */
    private class VideoCompressTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            int ret = -1;
            try {
                String cmdstr = params[0];
                Log.d(TAG5, "cmdstr:" + cmdstr);
                String[] cmd = cmdstr.split(" ");
                Log.d(TAG5, "mCompress onPostExecute:正在压缩 ");
                // The command is passed as an argument count and argument array. cleanUp runs only
                // after a zero return code.
                ret = videoScaleUtil.videoScale(cmd.length, cmd);
                if (ret == 0) {
                    videoScaleUtil.cleanUp();
                }
                Log.d(TAG5, "ret:" + ret);
            } catch (Exception e) {
                // Deletes any partial output after an exception, so that compressVideo's exists
                // check on a later attempt does not mistake it for a finished file.
                File compressed = new File(compressedPath);
                if (compressed.exists()) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG5, compressedPath + " existes");
                    }
                    compressed.delete();
                }
            }

            return ret + "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG5, "mCompress onPostExecute:压缩成功 ");
            Toast.makeText(UserVideoDetailActivity.this, "压缩成功", Toast.LENGTH_SHORT).show();
            shareTv.setEnabled(true);
            File filepath = null;
            if ("0".equals(result)) {
                File f = new File(compressedPath);
                videoSizeText = FileSizeFormatter.format(f.length());// 压缩后的大小
                Log.d(TAG5, "onPostExecute: mvideosize=" + videoSizeText);
            }
            dismissProgressDialog();
            if (!"0".equals(result)) {
                compressTask = null;
                return;
            }
            Log.d(TAG5, "onPostExecute: mvideosize.substring=" + videoSizeText.substring(0, videoSizeText.length() - 1));
            if (result.equals("0")) {
                File f = new File(compressedPath);
                filepath = f;
            }
            Log.d(TAG5, "onPostExecute:filepath= " + filepath.getAbsolutePath());
            long size = filepath.length();
            Log.d(TAG5, "onPostExecute: file.lenth=" + size);
            forwardCompressed(size);
            compressTask = null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only warns about the network. Compression is local and goes ahead either way.
            if (!NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {

                Toast.makeText(UserVideoDetailActivity.this, "网络有问题", Toast.LENGTH_SHORT).show();
            }
            if (!NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {

                Toast.makeText(UserVideoDetailActivity.this, "网络有问题", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Built once and reused on later calls. The confirm button maps toTimeLine true to
     * shareVideo(false), which shares the compressed file, and false to shareVideo(true), which
     * shares the downloaded original. The checkbox writes the process-wide AppConfig.skipShareTip,
     * so later forwards skip this dialog.
     */
    private void showShareDialog(final boolean toTimeLine) {
        if (shareConfirmDialog == null) {
            shareConfirmDialog = new CheckConfirmDialog(UserVideoDetailActivity.this);
            shareConfirmDialog.setTitleText("转发步骤");
            shareConfirmDialog.setConfirmText("确定");
            shareConfirmDialog.setCancelText("取消");
            shareConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            shareConfirmDialog.setConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (toTimeLine) {
                        shareVideo(false);
                    } else {
                        shareVideo(true);
                    }
                }
            });
            shareConfirmDialog.setCancelClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareConfirmDialog.dismiss();
                }
            });
            shareConfirmDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppConfig.skipShareTip = true;
                        Log.d(TAG5, "onCheckedChanged: " + isChecked);
                    } else {
                        AppConfig.skipShareTip = false;
                        Log.d(TAG5, "onCheckedChanged:else " + isChecked);
                    }
                }
            });
        }

        shareConfirmDialog.show();
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(final boolean isTimeLine) {
        if (userVideo != null) {
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            TaskCallback backgroundTask = new TaskCallback() {
                @Override
                public void onProgressUpdate(int progress) {

                }

                @Override
                public String doInBackground(String params) {
                    Log.d(TAG5, "doOnBack: mDetail.getName()= " + userVideo.getName());
                    // Every value in the query string goes through NetworkUtils.encodeParam.
                    // videoDesc is always empty, and authorName stays null until the user-name
                    // thread in initViews has posted it.
                    String wxShareUrl = AppConfig.sharePageUrl +
                        "videoUrl=" + NetworkUtils.encodeParam(videoUrl)
                        + "&videoName=" + NetworkUtils.encodeParam(userVideo.getName()) + "&videoTag=" + NetworkUtils.encodeParam(userVideo.getTags()) + "&videoDesc=" + "" +
                        "&playTime=" + NetworkUtils.encodeParam(userVideo.getUpdate_time()) + "&cost=" + NetworkUtils.encodeParam(userVideo.getPrice()) + "&pageType=work" + "&videoAuthor=" + NetworkUtils.encodeParam(authorName);

                    String targetUrl = wxShareUrl;
                    if (AppConfig.isShowTips) {
                        Log.d(TAG5, "target:" + targetUrl);
                    }

                    try {
                        AppConfig.isWxLogin = false;
                        WXWebpageObject object = new WXWebpageObject();
                        object.webpageUrl = targetUrl;
                        WXMediaMessage msg = new WXMediaMessage(object);
                        msg.title = userVideo.getName();
                        msg.description = "";
                        Bitmap bmp = null;
                        InputStream coverStream = null;
                        // If the cover URL cannot be opened or decoded, bmp stays null and the
                        // launcher icon is used as the thumbnail instead.
                        try {
                            URL url2 = new URL(userVideo.getCover());
                            coverStream = url2.openStream();
                            bmp = BitmapFactory.decodeStream(coverStream);
                        } catch (Exception e) {

                        } finally {
                            if (coverStream != null) {
                                try {
                                    coverStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (bmp == null) {
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        }
                        // The thumbnail is scaled to 100×100 and the full-size bitmap is recycled
                        // afterwards, before the thumbnail is encoded into thumbData.
                        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                        bmp.recycle();
                        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Current milliseconds serve as the transaction id, so requests sent at
                        // different times carry different ids.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // isTimeLine true selects WXSceneSession and false selects
                        // WXSceneTimeline. onShare passes true for item 3 and false for item 4.
                        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        wxApi.sendReq(req);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (AppConfig.isShowTips) {
                            Log.d(TAG5, "weixin error :" + e.getMessage());
                        }
                    }
                    return null;
                }

                @Override
                public void onPreExecute() {
                    // The progress dialog shown here is not dismissed in onPostExecute. onResume
                    // dismisses it when the activity comes back to the foreground.
                    showProgressDialog();
                }

                @Override
                public void onPostExecute() {

                }
            };

            new AsyncTaskRunner.BackgroundTask(backgroundTask).execute("1");
        }
    }

    private String paymentId;

    /**
     * The dialog instance is reused, and its text and listeners are set again on every call. The
     * "save" button is labelled cancel and only dismisses. The "no-save" button, "去开通", dismisses
     * and opens VipActivity.
     */
    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new CustomDialog(UserVideoDetailActivity.this);
        }
        vipDialog.setImageResId(R.drawable.vipdialog);
        vipDialog.setTitleText("您的免费修改次数已用完，开通VIP可以无限免费修改作品噢~");
        vipDialog.setSaveText("取消");
        vipDialog.setNoSaveText("去开通");
        vipDialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipDialog.dismiss();
            }
        });
        vipDialog.setNoSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipDialog.dismiss();
                Intent intent = new Intent(UserVideoDetailActivity.this, VipActivity.class);
                startActivity(intent);
            }
        });
        if (!vipDialog.isShowing()) {
            vipDialog.show();
        }
    }

    /**
     * 设置视频已读
     */
    private void setVideoRead() {
        // Skipped when no user id is stored. The request sends AppConfig.selectedTemplateId as
        // "userId" and videoId as "orderId". The response is parsed but leads to no action.
        if (!TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            String url = AppConfig.setVideoReadPath;
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", AppConfig.selectedTemplateId);
            params.put("orderId", videoId);

            HttpClient.getInstance(UserVideoDetailActivity.this).post(url, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Call call, String response) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG5, "setVideoRead onSuccess:" + response);
                    }
                    UpLoadSuccess mUpLoadSuccess = (UpLoadSuccess) JsonUtils.fromJson(response, UpLoadSuccess.class);
                    if (mUpLoadSuccess != null && mUpLoadSuccess.getDesc() != null
                        && !"0000".equals(mUpLoadSuccess.getCode()) && "050004".equals(mUpLoadSuccess.getCode())) {
                        // 此结果码不做处理
                    }

                }
            });
        }
    }

    @Override
    public FileInputStream openFileInput(final String name) throws FileNotFoundException {
        return super.openFileInput(name);
    }

    /**
     * Binds views and puts the page in its initial state: confirm/edit panel shown, share/save
     * panel hidden, header menu empty. The detail response later decides the final panels. It also
     * reads the intent extras that loadUserVideoDetail needs, so it must run before that call.
     */
    private void initViews() {
        playerView = (TXPlayerView) this.findViewById(R.id.tx_player_view);
        // 播放错误的时候会发送信息
        playerView.setOnRetryListener(this);
        shareTv = (TextView) findViewById(R.id.toshare_tv);
        saveTv = (TextView) findViewById(R.id.save_tv);
        authorTv = (TextView) findViewById(R.id.author_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        orderTv = (TextView) findViewById(R.id.order_tv);
        satisfactionTv = (TextView) findViewById(R.id.sure_satisfaction);  //确认满意按钮
        alertVideoTv = (TextView) findViewById(R.id.alert_video);  //重新修改按钮
        tipTv = (TextView) findViewById(R.id.texttip);  //提示
        shareSaveLayout = (LinearLayout) findViewById(R.id.share_save_layout);
        shareSaveLayout.setVisibility(View.GONE);
        alertLayout = (RelativeLayout) findViewById(R.id.alert_layout);
        alertLayout.setVisibility(View.VISIBLE);
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setTitle("作品详情");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        titleHeader.setViewClickListener(UserVideoDetailActivity.this);
        // The menu text stays empty until confirmVideo or the detail response sets it to "分享".
        titleHeader.setMenuText("");

        recommendGrid = (GridView) findViewById(R.id.recommd_gv);
        recommendGrid.setFocusable(false);
        //去掉压缩
        saveTv.setText("压缩保存");
        // The save button is hidden, but setListeners still wires its download-and-compress
        // handler.
        saveTv.setVisibility(View.GONE);
        shareWxTv = (TextView) findViewById(R.id.shareto_wx);

        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra("id");
            msgId = intent.getStringExtra("msgId");
            userId = intent.getStringExtra("userId");
            title = intent.getStringExtra("title");
            tags = intent.getStringExtra("tags");
            renderDetailId = intent.getStringExtra("renderDetailId");
            reoslutionIndexUser = intent.getIntExtra("reoslutionIndexUser", 1);
            Log.d(TAG5, "retrytimeretrytime=: " + retryTimeLeft);
            // Shows the raw id until the detail response replaces it with "订单号:" plus the server
            // id.
            orderTv.setText(videoId);
            duration = intent.getIntExtra("duration", -1);
            Log.d(TAG5, "initView:duration= " + duration);
            // UserManager is read on a worker thread, and the name is applied through uiHandler.
            // authorName, used by every share URL, stays null until this Runnable runs. If no name
            // is found it is never set.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    UserManager um = UserManager.getInstance(UserVideoDetailActivity.this);
                    final String name = um.getUserName();
                    if (AppConfig.isShowTips) {
                        Log.d(TAG5, "name=" + name);
                    }
                    if (name != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                authorName = name;
                                authorTv.setText("作者：" + name);
                            }
                        });
                    }
                }
            }).start();
            // The message is marked read only when the "msgId" extra is present.
            if (!TextUtils.isEmpty(msgId)) {
                setMsgRead();
            }
        }
        Log.d(TAG5, "reoslution : " + reoslutionIndexUser);
        ViewGroup.LayoutParams params1 = playerView.getLayoutParams();
        // A value of 2 gives the player a portrait 238×423 dp box. Any other value sets only the
        // height to 211 dp and leaves the width from the layout.
        if (reoslutionIndexUser == 2) {
            params1.height = dp2px(this, 423);
            params1.width = dp2px(this, 238);
            playerView.setLayoutParams(params1);
        } else {
            params1.height = dp2px(this, 211);
            playerView.setLayoutParams(params1);

        }
    }

    private void setMsgRead() {
        // Skipped without a stored user id. It posts that id, the message id and payFirst "1"; the
        // response is only logged.
        if (!TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            String url = AppConfig.setMsgReadPath;
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", AppConfig.selectedTemplateId);
            params.put("msgId", msgId);
            params.put("payFirst", "1");
            HttpClient.getInstance(UserVideoDetailActivity.this).post(url, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Call call, String response) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG5, "setMsgRead onSuccess:" + response);
                    }
                }
            });
        }


    }

    /**
     * Must run after initViews, because it uses the views found there. It creates templates and
     * templateAdapter, which the callbacks in loadRecommendTemplates use, so onCreate calls it
     * before that request.
     */
    private void setListeners() {


        shareTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {

                    Toast.makeText(UserVideoDetailActivity.this, "网络异常，请检查网络~",
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                if (busy) {
                    return;
                }
                // userVideo is null until the detail loads. Once it is set, the button pauses
                // playback and opens the download screen with videoUrl.
                if (userVideo == null) {
                    return;
                }
                if (playerView.isPlaying()) {
                    playerView.pausePlayback();
                }
                openDownloadActivity();
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {

                    Toast.makeText(UserVideoDetailActivity.this, "网络异常，请检查网络~",
                        Toast.LENGTH_SHORT).show();
                    return;
                }

                if (busy)
                    return;
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }

                if (playerView.isPlaying()) {
                    playerView.pausePlayback();
                }


                // Saves to videosDir + videoId + ".mp4". VideoDownloadTask treats an existing file
                // at that path as already downloaded.
                String videoDownloadPath = AppConfig.videosDir + videoId + ".mp4";

                downloadTask = new VideoDownloadTask(videoDownloadPath);
                downloadTask.execute(videoUrl);


            }
        });

        shareWxTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG5, "onClick:是否不再提示 " + AppConfig.skipShareTip);
                if (!NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {
                    Toast.makeText(UserVideoDetailActivity.this, "网络异常，请检查网络~",
                        Toast.LENGTH_SHORT).show();
                    return;
                }
                if (busy)
                    return;
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                if (playerView.isPlaying()) {
                    playerView.pausePlayback();
                }
                //使用异步请求 获取视频文件的大小
                Thread sizeThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        URL url;
                        HttpURLConnection conn = null;
                        try {
                            long fileSize;
                            Log.d("UserVideoDetailActivity", "getFileSize:try ");
                            url = new URL(videoUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setConnectTimeout(5 * 1000);
                            conn.setRequestMethod("GET");
                            conn.setRequestProperty("Accept-Encoding", "identity");
                            conn.setRequestProperty("Referer", videoUrl);
                            Log.d(TAG5, "run:mp4Url= " + videoUrl);
                            conn.setRequestProperty("Charset", "UTF-8");
                            conn.setRequestProperty("Connection", "Keep-Alive");
                            conn.setRequestProperty("User-Agent", " Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36");
                            conn.connect();
                            // Any status other than 200, and any exception, shows the network
                            // toast through uiHandler. In those cases no message reaches
                            // fileSizeHandler.
                            if (conn.getResponseCode() == 200) {
                                fileSize = conn.getContentLength();//根据响应获取文件大小
                                Log.d("UserVideoDetailActivity", "getFileSize: " + fileSize);
                                Message msg = new Message();
                                msg.what = 10090;
                                msg.obj = fileSize;
                                fileSizeHandler.sendMessage(msg);
                            } else {
                                showSizeError();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            showSizeError();
                        } catch (Exception e) {
                            e.getStackTrace();
                            showSizeError();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                });
                //在handle中传递获取的结果
                fileSizeHandler = new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        msg.what = 10090;
                        videoSizeBytes = (Long) msg.obj;
                        videoLengthText = FileSizeFormatter.format(videoSizeBytes);
                        double videoType = videoSizeBytes;
                        Log.d(TAG5, "onClick: videolength=" + videoLengthText);

                        // Files under 1048576 bytes are shared as downloaded: shareVideo(true), or
                        // showShareDialog(false) whose confirm also calls shareVideo(true). Larger
                        // files are refused when duration is over 15; otherwise they are
                        // downloaded and compressed. For example, 3,500,000 bytes with duration 12
                        // goes to CompressedVideoDownloadTask, and so does the default duration of
                        // -1.
                        if (videoType < 1024 * 1024) {
                            if (AppConfig.skipShareTip) {
                                shareVideo(true);
                            } else {
                                showShareDialog(false);
                            }
                        } else if (videoType > 1024 * 1024 || videoType == 1024 * 1024) {
                            if (duration > 15) {
                                Toast.makeText(UserVideoDetailActivity.this, "用户视频过大,只能保存在本地", Toast.LENGTH_SHORT).show();
                            } else {
                                String mScaleSavePath = AppConfig.videosDir + videoId + ".mp4";
                                compressDownloadTask = new CompressedVideoDownloadTask(mScaleSavePath);
                                compressDownloadTask.execute(videoUrl);
                            }
                        }


                    }
                };
                // started once the handler it answers through is set
                sizeThread.start();
                Log.d(TAG5, "setEventListener点击一键转发: " + videoUrl);

            }
        });

        // Created before the recommendation request starts, so its response callbacks always find
        // a list and an adapter.
        templates = new ArrayList<>();
        templateAdapter = new TemplateGridAdapter(UserVideoDetailActivity.this, templates);
        recommendGrid.setAdapter(templateAdapter);

        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the orientation from the template metadata's "W*H" resolution. For
                // example, "720*1280" gives 2, while "1280*720" and "720*720" give 1. Missing
                // metadata or a missing resolution also gives 1. A resolution without "*" makes
                // substring throw.
                TemplateData.ResultBean.TemplateDTOsBean templatesBean = templates.get(position);

                Intent intent = new Intent(UserVideoDetailActivity.this, TemplateDetailActivity.class);
                if (templatesBean.getIs_vip_template() == 1) {
                    isVipTemplate = 1;
                } else {
                    isVipTemplate = 0;
                }
                String mMetadata = templatesBean.getMetadata();
                if (mMetadata != null) {
                    MetaData metaData = (MetaData) JsonUtils.fromJson(mMetadata, MetaData.class);
                    if (metaData != null) {
                        String resolution = metaData.getResolution();// 横版或竖版
                        if (resolution != null) {
                            Log.d(TAG5, "metadata onResponse:reoslution= " + resolution);
                            String judge = resolution.substring(0, resolution.indexOf("*"));
                            String judege = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                            int x = Integer.parseInt(judge);
                            int y = Integer.parseInt(judege);
                            if (x > y || x == y) {
                                //横版（宽>高  或 宽=高）
                                reoslutionIndex = 1;
                            } else {
                                //宽<高  竖版
                                reoslutionIndex = 2;
                            }
                        } else {
                            reoslutionIndex = 1;
                        }
                    } else {
                        reoslutionIndex = 1;
                    }
                } else {
                    reoslutionIndex = 1;
                }
                intent.putExtra("id", templatesBean.getId());
                intent.putExtra("cover", templatesBean.getCover());
                intent.putExtra("title", templatesBean.getTitle());
                intent.putExtra("desc", templatesBean.getDescription());
                intent.putExtra("from", 2);
                intent.putExtra("tags", templatesBean.getTags());
                intent.putExtra("reoslutionIndex", reoslutionIndex);
                intent.putExtra("is_vip_template", isVipTemplate);
                intent.putExtra("scene", 5);
                startActivity(intent);
                // Makes onStart resume playback once the user comes back from the template detail.
                resumeOnStart = true;

            }
        });
        /**
         * 确认满意
         */
        satisfactionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSatisfactionDialog();
            }
        });

        /**
         * 重新修改
         */
        alertVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVipAndEdit(UserVideoDetailActivity.this);
            }
        });
    }

    /**
     * Loads the stored user on a background thread, then requests the account detail with that
     * user's id, account and type. A successful response refreshes the VIP globals in AppConfig.
     * It opens the edit confirmation for a VIP user or a user with free edits left, and the VIP
     * upsell otherwise. A missing user or a failed request does nothing visible.
     */
    public void checkVipAndEdit(Context context) {
        final Context mContext = context;
        Log.d(TAG5, "getVipUserDetail: ");
        new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
            private User currentUser = null;

            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public String doInBackground(String params) {
                currentUser = UserManager.getInstance(mContext).getCurrentUser();
                return null;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                if (currentUser != null) {
                    String vipUrl = AppConfig.userDetailPath + currentUser.getUserId() + "&account=" + currentUser.getUserTypeName()
                        + "&accountType=" + currentUser.getType();
                    Log.d(TAG5, "onPostExecute: vipurl=" + vipUrl);
                    HttpClient.getInstance(mContext).get(vipUrl, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            if (AppConfig.isShowTips) {
                                Log.d("getUserDetail", "onError:" + e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(Call call, String response) {
                            LoginResponse dto = (LoginResponse) JsonUtils.fromJson(response, LoginResponse.class);
                            if (dto != null && dto.getDesc().equals("成功")) {
                                if (dto.getResult() != null) {
                                    LoginResponse.Result result = dto.getResult();
                                    if (result != null && result.getiUserAccountDto() != null) {
                                        Log.d(TAG5, "onResponse: dto.getiUserAccountDto() != null");
                                        // These process-wide fields are written here and read by
                                        // other requests and by showEditConfirmDialog.
                                        // selectedTemplateId receives the user id, which
                                        // setVideoRead, setMsgRead, confirmVideo and
                                        // loadRecommendTemplates send.
                                        AppConfig.selectedTemplateId = result.getiUserAccountDto().getUserId();
                                        AppConfig.lastUpdateTime = result.getiUserAccountDto().getPackageEndTime();// 设置会员截止时间
                                        AppConfig.lastSyncTime = result.getiUserAccountDto().getPackageStartTime();
                                        AppConfig.selectedCategoryId = result.getiUserAccountDto().getVipId();// 设置VIPid
                                        AppConfig.downloadStartTime = result.getiUserAccountDto().getVipStartTime();
                                        AppConfig.downloadEndTime = result.getiUserAccountDto().getVipEndTime();
                                        // 获取VIP类型
                                        AppConfig.vipType = result.getiUserAccountDto().getVipType();
                                        vipStartTime = AppConfig.downloadStartTime;
                                        vipEndTime = AppConfig.downloadEndTime;
                                        //判断用户是否为vip
                                        long timeMillis = System.currentTimeMillis();
                                        // A user is VIP only with a non-null VIP id and the
                                        // current time inside [vipStartTime, vipEndTime], both
                                        // ends included. For example, now = 500 with a window of
                                        // 100 to 500 counts as VIP.
                                        if (AppConfig.selectedCategoryId == null || !(timeMillis >= vipStartTime && timeMillis <= vipEndTime)) {
                                            Log.d(TAG5, "onClick: 非vip");
                                            //非vip用户
                                            if (retryTimeLeft == 0) {
                                                showVipDialog();

                                            } else {
                                                //可以免费修改
                                                showEditConfirmDialog();
                                            }
                                        } else {
                                            Log.d(TAG5, "onClick: vip用户");
                                            //vip用户
                                            showEditConfirmDialog();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }).execute("1");
    }

    /**
     * Stops when offline, when no detail has loaded, or when the WeChat client is missing. Both
     * branches store a video path and the cover path in WxShareHelper and open the WeChat app
     * through its launch intent. true shares the downloaded original, and false shares
     * compressedPath.
     */
    public void shareVideo(boolean toTimeLine) {
        if (!NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {
            Toast.makeText(UserVideoDetailActivity.this, "网络异常，请检查网络~",
                Toast.LENGTH_SHORT).show();
            return;
        }
        if (busy) {
            return;
        }
        if (userVideo == null) {
            return;
        }
        if (playerView.isPlaying()) {
            playerView.pausePlayback();
        }
        Log.d(TAG5, "share:isTimeLine= " + toTimeLine);
        if (toTimeLine) {
            // downloadVideo sets downloadedVideoPath at once, before any bytes arrive, so a
            // non-null path means a download was started, not that it finished. WeChat opens only
            // once the file is there; downloadVideo's onSuccess shares again.
            if (downloadedVideoPath == null)
                downloadVideo();

            // The cover download also starts only once. A non-null coverDownloadPath marks it as
            // started, whether or not the file exists yet.
            if (coverDownloadPath == null)
                downloadCover();

            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(UserVideoDetailActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT)
                    .show();
                return;
            }
            // Returns silently until the downloaded file exists. The download's onSuccess calls
            // shareVideo(true) again, and that later call gets past this point.
            if (!new File(downloadedVideoPath).exists())
                return;
            Log.d(TAG5, "share: downpat=" + downloadedVideoPath);
            Log.d(TAG5, "share:imgedownpath= " + downloadedVideoPath);
            //跳转到微信
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            WxShareHelper.setSharePaths(downloadedVideoPath, coverDownloadPath);
            startActivity(intent);

        } else {
            if (coverDownloadPath == null)
                downloadCover();
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(UserVideoDetailActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT)
                    .show();
                return;
            }
            Log.d(TAG5, "share: mCurrPlayPth=" + compressedPath);
            //跳转到微信
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            WxShareHelper.setSharePaths(compressedPath, coverDownloadPath);
            startActivity(intent);
        }
    }

    /**
     * The title text depends on VIP state, checked here with exclusive time bounds and an empty-id
     * check. The confirm button needs the detail and resourceUrl to be loaded. It unzips the
     * resource archive again and forwards template, dubbing and metadata values to
     * ViedoMakeActivity. It starts that activity only when the video has metadata.
     */
    private void showEditConfirmDialog() {
        if (editConfirmDialog == null) {
            editConfirmDialog = new CustomDialog(UserVideoDetailActivity.this);
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(AppConfig.selectedCategoryId)
            || !(currentTimeMillis > AppConfig.downloadStartTime && currentTimeMillis < AppConfig.downloadEndTime)) {
            editConfirmDialog.setTitleText("您可以免费修改1次作品噢~");
        } else {
            editConfirmDialog.setTitleText("尊敬的VIP用户，修改后的作品将覆盖原作品，您确定要修改吗？");
        }
        editConfirmDialog.setSaveText("取消");
        editConfirmDialog.setNoSaveText("确定");
        editConfirmDialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editConfirmDialog.dismiss();
            }
        });
        editConfirmDialog.setNoSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editConfirmDialog.dismiss();
                if (userVideoDetail == null || resourceUrl == null) {
                    return;
                }
                Intent intent = new Intent(UserVideoDetailActivity.this, ViedoMakeActivity.class);
                intent.putExtra("id", userVideoDetail.getId());
                String cover = userVideoDetail.getCover();
                String title = userVideoDetail.getTitle();
                String price = userVideoDetail.getPrice();
                intent.putExtra("cover", cover);
                intent.putExtra("title", title);
                intent.putExtra("price", price);
                intent.putExtra("uservideoname", userVideoDetail.getName());
                Log.d(TAG5, "onClick:name " + userVideoDetail.getName());
                intent.putExtra("orderId", orderId);
                intent.putExtra("flag", 1);
                intent.putExtra("from", 0);
                intent.putExtra("name", templateName);
                intent.putExtra("is_vip_template", isVipTemplate);
                intent.putExtra("mCustomizeLlevel", userVideoDetail.getTemplateCustomizeLevel());
                // Both local paths come from the URL's last segment. For example, a resource
                // ending in "/abc123.zip" gives the folder cacheDir + "abc123" and the archive
                // cacheDir + "abc123.zip". A failed unzip is only printed and the flow continues.
                String substring1 = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf("."));
                String zippath = AppConfig.cacheDir + substring1;
                String substringzip = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1);
                substringzip = AppConfig.cacheDir + substringzip;
                try {
                    Log.d(TAG5, "onClick:decompress ");
                    ZipUtil.unzip(substringzip, zippath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String uploadtxt = zippath + "/upload.txt";
                intent.putExtra("uploadtxtpath", uploadtxt);

                String path = zippath + "/dubbing.txt";
                Log.d(TAG5, "onClick:dto= " + userVideoDetail.getTemplateCustomizeLevel());
                if (path != null) {
                    // Prefers the dubbing.txt extracted from the archive. When it cannot be read,
                    // level-1 templates fall back to the file and text that loadDubbing saved.
                    // Both paths forward dubIndex.
                    byte[] byteArrayFromSD = ChannelUtils.getByteArrayFromSD(path);
                    //将byte转换成String
                    if (byteArrayFromSD != null) {
                        Log.d(TAG5, "onClick: byteArrayFromSD!=null");
                        String strContent = new String(byteArrayFromSD);
                        Log.d(TAG5, "onClick: zip dubbing =" + strContent);
                        File dubbingFilePath = new File(path);
                        Log.d(TAG5, "onClick: zip dubbingfilepath=" + dubbingFilePath.getAbsolutePath());
                        if (userVideoDetail.getTemplateCustomizeLevel() == 1) {
                            Log.d(TAG5, "onClick dubbingabsolutePath: " + dubbingAbsolutePath);
                            Log.d(TAG5, "onClick dubIndex: " + dubIndex);
                            Log.d(TAG5, "onClick dubbing: " + strContent);
                            intent.putExtra("dubbingpath", dubbingFilePath.getAbsolutePath());
                            intent.putExtra("dubIndex", dubIndex);
                            intent.putExtra("dubbing", strContent);
                        }
                    } else {
                        Log.d(TAG5, "onClick: byteArrayFromSD==null");
                        if (userVideoDetail.getTemplateCustomizeLevel() == 1) {
                            Log.d(TAG5, "onClick dubbingabsolutePath: " + dubbingAbsolutePath);
                            Log.d(TAG5, "onClick dubIndex: " + dubIndex);
                            Log.d(TAG5, "onClick dubbing: " + dubbing);
                            intent.putExtra("dubbingpath", dubbingFile.getAbsolutePath());
                            intent.putExtra("dubIndex", dubIndex);
                            intent.putExtra("dubbing", dubbing);
                        }
                    }
                }
                intent.putExtra("defaultdubbing", dubbing);
                Log.d(TAG5, "onClick: dubbing==" + dubbing);

                String metadata1 = userVideoDetail.getMetadata();
                if (metadata1 != null) {
                    MetaData metaData = (MetaData) JsonUtils.fromJson(metadata1, MetaData.class);
                    if (metaData != null) {
                        String name1 = metaData.getName();
                        String json = metadata1;
                        // 写入到文件
                        try {
                            // Writes the metadata JSON to a new file named after the metadata name
                            // plus the current milliseconds. If writing fails, metadataFilePath
                            // keeps whatever value it had before.
                            File file = new File(AppConfig.filesDir + "/" + name1 + System.currentTimeMillis() + ".txt");
                            Log.d(TAG5, "redo file: " + AppConfig.filesDir + "/" + name1 + System.currentTimeMillis() + ".txt");
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileWriter fileWritter = new FileWriter(file.getAbsoluteFile());
                            BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
                            bufferWritter.write(json);
                            bufferWritter.close();
                            metadataFilePath = file.getAbsolutePath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("metadata", metadata1);
                    intent.putExtra("filepath", metadataFilePath);
                    startActivity(intent);
                } else {
                    Toast.makeText(UserVideoDetailActivity.this, "没有配置模板文本~", Toast.LENGTH_SHORT)
                        .show();
                }

            }
        });
        if (!editConfirmDialog.isShowing()) {
            editConfirmDialog.show();
        }

    }

    /**
     * 显示满意弹框
     */
    private void showSatisfactionDialog() {
        // Reused across calls with its listeners set again each time. The "确定" button dismisses
        // the dialog and calls confirmVideo.
        if (satisfactionDialog == null) {
            satisfactionDialog = new CustomDialog(UserVideoDetailActivity.this);
        }
        satisfactionDialog.setTitleText("确认满意后，您将可以保存和分享此作品，但不能再进行修改了噢~");
        satisfactionDialog.setSaveText("取消");
        satisfactionDialog.setNoSaveText("确定");
        satisfactionDialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satisfactionDialog.dismiss();
            }
        });
        satisfactionDialog.setNoSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                satisfactionDialog.dismiss();
                confirmVideo();
            }
        });
        if (!satisfactionDialog.isShowing()) {
            satisfactionDialog.show();
        }
    }

    /**
     * 确认满意接口调用
     */
    private void confirmVideo() {
        if (!NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {
            Toast.makeText(UserVideoDetailActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the stored user id, the orderId from the detail response and the "renderDetailId"
        // intent extra.
        String url = AppConfig.confirmPath + AppConfig.selectedTemplateId + "&orderId=" + orderId + "&renderDetailId=" + renderDetailId;
        Log.d(TAG5, "confimVideo:url= " + url);
        HttpClient.getInstance(UserVideoDetailActivity.this).get(url, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                Log.d(TAG5, "confimVideo: content" + response);
                ConfirmBean result = (ConfirmBean) JsonUtils.fromJson(response, ConfirmBean.class);
                if (result != null) {
                    // Only code "0000" together with desc "成功" switches to the share/save panel
                    // and enables the "分享" menu. Any other parsed reply and any request error show
                    // the same toast.
                    if (result.getCode().equals("0000") && result.getDesc().equals("成功")) {
                        //隐藏提示界面，显示分享保存界面
                        alertLayout.setVisibility(View.GONE);
                        shareSaveLayout.setVisibility(View.VISIBLE);
                        titleHeader.setMenuText("分享");

                    } else {
                        Toast.makeText(UserVideoDetailActivity.this, "数据异常，请联系客服处理", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(UserVideoDetailActivity.this, "数据异常，请联系客服处理", Toast.LENGTH_SHORT).show();
                Log.d(TAG5, "onError:接口校验失败 ");
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uservideodetail1);
        Log.d(TAG5, "Oncreate:");
        // Both social SDK clients are created before any listener can use them. wxApi is
        // registered with the same id it was created with.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        NetworkUtils.init(this);
        NetworkUtils.setMode(this, 0);
        // Created before any click handler can start VideoCompressTask, which calls into it.
        videoScaleUtil = new VideoScaleUtil();
        // The order matters. initViews reads the extras that loadUserVideoDetail uses, and
        // setListeners creates the template list that loadRecommendTemplates fills.
        initViews();
        setListeners();

        setVideoRead();
        loadRecommendTemplates();
        loadUserVideoDetail();
        apiClient = new GoogleApiClient.Builder(this)
            .addApi(AppIndex.API).build();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppConfig.isShowTips) {
            Log.d(TAG5, "onDestroy");
        }
        playerView.onDestroy();
    }

    /**
     * QQ SDK failure callback. It dismisses the progress dialog that shareToQQFriend showed.
     */
    @Override
    public void onError(UiError e) {
        dismissProgressDialog();
    }

    /**
     * Set from the detail response before loadDubbing runs. loadDubbing's callback handles dubbing
     * only when this is 1.
     */
    private int templateCustomizeLevel;

    /**
     * 加载已生成视频信息
     */
    private void loadUserVideoDetail() {
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(userId)) {
            return;
        }
        String url = AppConfig.userVideoDetailPath + userId + "&orderId=" + videoId;
        Log.d(TAG5, "GETUSERVIDEODETAILURL :" + url);
        HttpClient.getInstance(UserVideoDetailActivity.this).get(url, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                playerView.showLoading();
            }


            @Override
            public void onError(Call call, Exception e) {
                playerView.hideLoading();
                playerView.showRetry();
            }

            @Override
            public void onResponse(Call call, String response) {
                UserVideoDetail detailDto = (UserVideoDetail) JsonUtils.fromJson(response, UserVideoDetail.class);
                if (detailDto == null) {
                    return;
                }
                // For code "050004" the share, save and menu actions are disabled, retry is
                // offered, and the order and author labels are hidden. Nothing else from the
                // response is used.
                if (detailDto.getCode().equals("050004")) {
                    Toast.makeText(UserVideoDetailActivity.this, detailDto.getDesc(), Toast.LENGTH_SHORT).show();
                    shareTv.setEnabled(false);
                    saveTv.setEnabled(false);
                    playerView.hideLoading();
                    playerView.showRetry();
                    titleHeader.setMuenuEnable(false);
                    orderTv.setVisibility(View.INVISIBLE);
                    authorTv.setVisibility(View.INVISIBLE);
                    return;
                }
                if (detailDto.getCode().equals("0000")) {
                    saveTv.setEnabled(true);
                    shareTv.setEnabled(true);
                    //设置菜单可用
                    titleHeader.setMuenuEnable(true);
                }

                if (detailDto != null && "0000".equals(detailDto.getCode())) {

                    if (detailDto.getResult() != null) {
                        userVideoDetail = detailDto.getResult().getUserVideoDTO();
                        if (userVideoDetail != null) {

                            userVideo = userVideoDetail;
                            // The price string is in hundredths and is divided by 100. For
                            // example, "990" becomes 9.9 and shows as "9.9元", while "0" shows
                            // "免费". A non-integer string makes parseInt throw.
                            price = (Integer.parseInt(userVideoDetail.getPrice())) / 100f;// 当为0的时候表示该视频是免费的
                            if (AppConfig.isShowTips) {
                                Log.d(TAG5, "price:" + price);
                            }
                            paymentId = userVideoDetail.getPayment_id();
                            orderId = userVideoDetail.getId();
                            Log.d(TAG5, "confimVideo onResponse: " + orderId);

                            orderTv.setText("订单号:" + userVideoDetail.getId());
                            templateId = userVideoDetail.getTemplate_id();
                            templateCustomizeLevel = userVideoDetail.getTemplateCustomizeLevel();
                            Log.d(TAG5, "onResponse templateCustomizeLevel: " + templateCustomizeLevel);
                            // Called after templateCustomizeLevel is set, because the dubbing
                            // callback reads it.
                            loadDubbing(templateId);
                            // 获取剩余修改次数
                            String retryTimeLeftText = userVideoDetail.getRetryTimeLeft();
                            retryTimeLeft = Integer.parseInt(retryTimeLeftText);

                            renderTasks = userVideoDetail.getRenderTaskDtos();//修改记录集合
                            long timeMillis = System.currentTimeMillis();//当前时间
                            //vip 还在使用期限内
                            if (AppConfig.selectedCategoryId != null && timeMillis >= AppConfig.downloadStartTime && timeMillis <= AppConfig.downloadEndTime) {
                                if (renderTasks == null) {
                                    Log.d(TAG5, "onResponse: renderTaskDtos == null");
                                    alertLayout.setVisibility(View.GONE);
                                    shareSaveLayout.setVisibility(View.VISIBLE);
                                    titleHeader.setMenuText("分享");
                                } else {
                                    Log.d(TAG5, "onResponse: 确认满意");
                                    alertLayout.setVisibility(View.VISIBLE);
                                    shareSaveLayout.setVisibility(View.GONE);
                                    titleHeader.setMenuText("");
                                    tipTv.setText("点击确认满意后可进行分享和保存呦，点击我要修改后可进行作品修改");
                                }
                            } else {
                                //非vip
                                if (renderTasks == null) {
                                    alertLayout.setVisibility(View.GONE);
                                    shareSaveLayout.setVisibility(View.VISIBLE);
                                    titleHeader.setMenuText("分享");
                                } else {
                                    alertLayout.setVisibility(View.VISIBLE);
                                    shareSaveLayout.setVisibility(View.GONE);
                                    titleHeader.setMenuText("");
                                    tipTv.setText("点击确认满意后可进行分享和保存呦，点击我要修改后可进行作品修改");
                                }
                            }
                            resourceUrl = userVideoDetail.getResource();
                            Log.d(TAG5, "onClick:resource= " + resourceUrl);
                            final String resourcePath = AppConfig.cacheDir;
                            //解压
                            new ResourceUnzipTask(resourceUrl, resourcePath, UserVideoDetailActivity.this).execute();
                            String director = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1, resourceUrl.lastIndexOf("."));
                            Log.d(TAG5, "onClick:director= " + director);
                            String zippath = AppConfig.cacheDir + director;
                            String substringzip = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1);
                            Log.d(TAG5, "onClick:  substring = " + substringzip);
                            substringzip = AppConfig.cacheDir + substringzip;
                            Log.d(TAG5, "onClick:substringzip= " + substringzip);
                            Log.d(TAG5, "onClick:zippath= " + zippath);
                            try {
                                Log.d(TAG5, "onClick:decompress ");
                                ZipUtil.unzip(substringzip, zippath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int isVipTmpt = userVideoDetail.getIs_vip_template();
                            titleTv.setText(userVideoDetail.getName());
                            title = userVideoDetail.getTitle();
                            if (price == 0) {
                                priceTv.setText("免费");
                            } else {
                                priceTv.setText(price + "元");
                            }
                            // For a VIP template, the price text computed above is replaced by
                            // "VIP专享" in orange.
                            if (isVipTmpt == 1) {
                                priceTv.setText("VIP专享");
                                priceTv.setTextColor(Color.parseColor("#ff9d00"));
                            }

                            // The cover is cached as imagesDir + id + ".png" and downloaded only
                            // if that file is missing. The QQ share methods read this path and
                            // fall back when it does not exist.
                            localCoverPath = AppConfig.imagesDir + userVideo.getId() + ".png";
                            if (!new File(localCoverPath).exists()) {
                                new AsyncTaskRunner.ImageDownloadTask(localCoverPath).execute(
                                    userVideo.getCover());
                            }
                            // videoUrl is already set only on a reload, for example after onRetry.
                            // In that case playback restarts or retry is shown according to
                            // autoPlay, without setting the URL again.
                            if (!TextUtils.isEmpty(videoUrl)) {
                                if (autoPlay) {
                                    playerView.hideRetry();
                                    playerView.startPlayback();
                                } else {
                                    playerView.hideLoading();
                                    playerView.showRetry();
                                }

                            } else {
                                if (AppConfig.isShowTips) {
                                    Log.d(TAG5, "mp4 url:dto.getUrl()= " + userVideoDetail.getUrl());
                                }

                                JSONObject object;
                                try {
                                    // The url field is a JSON object, and key "1" holds the
                                    // playable address. If parsing fails, the exception is
                                    // swallowed and videoUrl keeps its previous value, null on the
                                    // first load.
                                    object = new JSONObject(userVideoDetail.getUrl());
                                    videoUrl = object.getString("1");
                                } catch (Exception e) {
                                }
                                if (AppConfig.isShowTips) {
                                    Log.d(TAG5, "mp4 url: " + videoUrl);
                                }
                                // On a connected, non-mobile network playback starts at once.
                                // Otherwise the user is asked once whether to continue.
                                if (!NetworkUtils.isMobileNetwork(UserVideoDetailActivity.this)
                                    && NetworkUtils.isNetworkAvailable(UserVideoDetailActivity.this)) {
                                    playerView.hideRetry();
                                    playerView.setVideoPlayUrl(videoUrl);
                                    playerView.startPlayback();
                                } else {
                                    // 非wifi时提醒用户是否继续播放视频
                                    if (!wifiWarningShown) {
                                        wifiWarningShown = true;
                                        final CustomDialog dialog = new CustomDialog(UserVideoDetailActivity.this);
                                        dialog.setTitleText("当前是非WiFi网络，是否继续播放");
                                        dialog.setSaveText("是");
                                        dialog.setNoSaveText("否");
                                        // The dialog cannot be cancelled, so one of the two
                                        // buttons always runs and sets autoPlay.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.setSaveClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                autoPlay = true;
                                                playerView.hideLoading();
                                                playerView.hideRetry();
                                                playerView.setVideoPlayUrl(videoUrl);
                                                playerView.startPlayback();
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.setNoSaveClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Choosing "否" still loads the URL into the player,
                                                // so tapping retry later can play it without another
                                                // request.
                                                autoPlay = false;
                                                dialog.dismiss();
                                                playerView.setVideoPlayUrl(videoUrl);
                                                playerView.hideLoading();
                                                playerView.showRetry();
                                            }
                                        });
                                        dialog.show();
                                    } else {

                                        // Once the prompt has been shown, later loads follow the
                                        // earlier answer stored in autoPlay.
                                        if (autoPlay) {
                                            playerView.hideRetry();
                                            playerView.setVideoPlayUrl(videoUrl);
                                            playerView.startPlayback();
                                        } else {
                                            playerView.hideLoading();
                                            playerView.showRetry();
                                            playerView.setVideoPlayUrl(videoUrl);
                                        }
                                    }
                                }

                            }


                        }
                    }
                }
            }

        });
    }

    /**
     * QQ SDK cancel and complete callbacks. Both only dismiss the progress dialog shown for the
     * share.
     */
    @Override
    public void onCancel() {
        dismissProgressDialog();
    }

    @Override
    public void onComplete(Object obj) {
        dismissProgressDialog();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result of the QQ share activity to the Tencent SDK, which delivers it to this
        // activity's IUiListener methods.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paymentId is reset to "0" every time the activity resumes. Dismissing both dialogs here
        // also closes the progress dialog that the WeChat and QQ shares leave open.
        paymentId = "0";
        dismissLoadingDialog();
        dismissProgressDialog();
        if (AppConfig.isShowTips) {
            Log.d(TAG5, "onResume");
        }
        playerView.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects the client before starting the App Indexing view action. onStop ends the action
        // before disconnecting.
        apiClient.connect();
        if (AppConfig.isShowTips) {
            Log.d(TAG5, "onStart");
        }
        // Playback resumes only when a recommendation tap set resumeOnStart, and the flag is
        // cleared so that it happens once per tap.
        if (resumeOnStart) {
            playerView.startPlayback();
            resumeOnStart = false;
        }

        AppIndex.AppIndexApi.start(apiClient, getAppIndexAction());
    }

    private boolean resumeOnStart = false;

    @Override
    protected void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(apiClient, getAppIndexAction());
        if (AppConfig.isShowTips) {
            Log.d(TAG5, "onStop");
        }
        playerView.onStop();

        apiClient.disconnect();
    }

    /**
     * 显示分享对话框
     */
    private void showLoadingDialog() {

        if (loadingDialog == null) {
            loadingDialog = new ShareDialog(UserVideoDetailActivity.this, R.style.TransparentDialog);
            loadingDialog.setShareListener(UserVideoDetailActivity.this);

            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);

            Window window = loadingDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setAttributes(lp);
        }

        loadingDialog.show();
    }


    /**
     * Creates the dialog lazily. VideoDownloadTask calls this before setVideoPath, because
     * compressDialog is null until the first call.
     */
    private void showCompressDialog() {
        if (compressDialog == null) {
            compressDialog = new VideoCompressDialog(UserVideoDetailActivity.this);
        }
        compressDialog.show();
    }

    /**
     * Passes the extras "path", "id" and "tilte". returningFromDownload is set to false even when
     * videoUrl is empty and nothing is started.
     */
    private void openDownloadActivity() {
        returningFromDownload = false;
        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(this, DownLoadingFileActivtiy.class);
            intent.putExtra("path", videoUrl);
            intent.putExtra("id", videoId);
            intent.putExtra("tilte", title);
            startActivity(intent);
            overridePendingTransition(R.anim.loadfile, 0);
        }
    }

    /**
     * Downloads the original to videosDir + title + videoId + ".mp4". On success it broadcasts a
     * media scan for the file, calls shareVideo(true) again to open WeChat, and then calls
     * finish(). On failure it clears the path so that the next share starts a new download.
     */
    private void downloadVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {

            downloadedVideoPath = AppConfig.videosDir + title + videoId + ".mp4";
            Log.d(TAG5, "download:download= " + downloadedVideoPath);
            fileDownloadTask = new FileDownloader.FileDownloadTask(downloadedVideoPath, new DownloadListener() {
                @Override
                public void onProgress(int total, int cureent) {
                    super.onProgress(total, cureent);
                }

                @Override
                public void onSuccess(int statusCode, String headers) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(downloadedVideoPath));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    shareVideo(true);

                    finish();
                }

                @Override
                public void onFailure(int statusCode, String headers, Throwable throwable) {
                    downloadedVideoPath = null;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    isActive = false;
                }
            });

            fileDownloadTask.execute(videoUrl);

        }

    }

    private CompressedVideoDownloadTask compressDownloadTask;

    /**
     * Fetches the original for compression into the given path. An existing file counts as a
     * completed download. The stream is copied through a 256-byte buffer, and a partial file is
     * deleted on any exception. A success hands the path to compressVideo; a failure dismisses the
     * progress dialog and shows a toast.
     */
    private class CompressedVideoDownloadTask extends AsyncTask<String, Void, Boolean> {
        private String targetPath;

        public CompressedVideoDownloadTask(String targetPath) {
            this.targetPath = targetPath;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String mvideoListString = params[0];

            InputStream in = null;
            FileOutputStream out = null;
            File mfile = new File(targetPath);
            if (mfile.exists()) {
                return true;
            }
            try {
                URL url = new URL(mvideoListString);
                URLConnection conn = url.openConnection();
                conn.setAllowUserInteraction(true);
                in = conn.getInputStream();
                out = new FileOutputStream(mfile);
                byte[] buffer = new byte[256];
                int read = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                return true;
            } catch (Exception e) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG5, "CompressSaveTask LoadTask e:" + e.getMessage());
                }
                if (mfile.exists()) {
                    mfile.delete();
                }
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the download-styled progress dialog. compressVideo and VideoCompressTask
            // dismiss it later.
            showDownloadProgress();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                Log.d(TAG5, "mCompress onPostExecute: 下载成功");

                compressVideo(targetPath);

            } else {
                dismissProgressDialog();
                Toast.makeText(UserVideoDetailActivity.this,
                    "压缩保存失败", Toast.LENGTH_SHORT).show();

            }

            downloadTask = null;
        }

    }


    /**
     * Same transfer rules as CompressedVideoDownloadTask: an existing file counts as done and
     * partial files are deleted. On success it opens the compress dialog for the saved file. The
     * progress dialog is dismissed in both outcomes.
     */
    private class VideoDownloadTask extends AsyncTask<String, Void, Boolean> {
        private String targetPath;

        public VideoDownloadTask(String targetPath) {
            this.targetPath = targetPath;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String mvideoListString = params[0];

            InputStream in = null;
            FileOutputStream out = null;
            File mfile = new File(targetPath);
            if (mfile.exists()) {
                return true;
            }
            try {
                URL url = new URL(mvideoListString);
                URLConnection conn = url.openConnection();
                conn.setAllowUserInteraction(true);
                in = conn.getInputStream();
                out = new FileOutputStream(mfile);
                byte[] buffer = new byte[256];
                int read = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                return true;
            } catch (Exception e) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG5, "CompressSaveTask LoadTask e:" + e.getMessage());
                }
                if (mfile.exists()) {
                    mfile.delete();
                }
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                Log.d(TAG5, "mCompress onPostExecute: 下载成功");

                // The dialog must exist before setVideoPath, and showCompressDialog creates it on
                // first use.
                showCompressDialog();
                compressDialog.setVideoPath(targetPath);


            } else {
                Toast.makeText(UserVideoDetailActivity.this,
                    "压缩保存失败", Toast.LENGTH_SHORT).show();

            }
            dismissProgressDialog();
            downloadTask = null;
        }

    }

    /**
     * Reads userVideo without a null check. Its only caller, shareVideo, returns earlier when
     * userVideo is null. On success it broadcasts a media scan for the cover and then calls
     * finish().
     */
    private void downloadCover() {
        if (!TextUtils.isEmpty(userVideo.getCover())) {
            coverDownloadPath = AppConfig.imagesDir + title + videoId + ".png";
            Log.d(TAG5, "download:downloadImage= " + coverDownloadPath);
            fileDownloadTask = new FileDownloader.FileDownloadTask(coverDownloadPath, new DownloadListener() {
                @Override
                public void onProgress(int total, int cureent) {
                    super.onProgress(total, cureent);
                }

                @Override
                public void onSuccess(int statusCode, String headers) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(coverDownloadPath));
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);

                    finish();
                }

                @Override
                public void onFailure(int statusCode, String headers, Throwable throwable) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    isActive = false;
                }
            });

            fileDownloadTask.execute(userVideo.getCover());

        }
    }

    /**
     * 分享到QQ好友
     */
    private void shareToQQFriend() {
        if (userVideo != null) {
            if (!NetworkUtils.isQQInstalled(this)) {
                Toast.makeText(UserVideoDetailActivity.this, "您还未安装QQ客户端",
                    Toast.LENGTH_SHORT).show();
                return;
            }
            File mCoverFile = new File(localCoverPath);
            Log.d(TAG5, "shareToQQFriend: url=" + userVideo.getUrl());
            String url = userVideo.getUrl();
            // The slice runs from index 6 to the last quote. For example, {"1":"V"} yields V,
            // because {"1":" is six characters long. The result is only logged; the share URL uses
            // videoUrl.
            int start = 6;
            int end = url.lastIndexOf("\"");
            String substring = url.substring(start, end);
            Log.d(TAG5, "shareToQQFriend: videourl=" + substring);
            Log.d(TAG5, "shareToQQFriend: mp4url=" + videoUrl);
            String wxShareUrl2 = AppConfig.sharePageUrl +
                "videoUrl=" + NetworkUtils.encodeParam(videoUrl)
                + "&videoName=" + NetworkUtils.encodeParam(userVideo.getName()) + "&videoTag=" + NetworkUtils.encodeParam(userVideo.getTags()) + "&videoDesc=" + "" +
                "&playTime=" + NetworkUtils.encodeParam(userVideo.getUpdate_time()) + "&cost=" + NetworkUtils.encodeParam(userVideo.getPrice()) + "&pageType=work" + "&videoAuthor=" + NetworkUtils.encodeParam(authorName);
            if (AppConfig.isShowTips) {
                Log.d(TAG5, "shareToQQFriend target:" + wxShareUrl2);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", userVideo.getName());
            bundle.putString("summary", "");
            bundle.putString("targetUrl", wxShareUrl2);
            if (mCoverFile.exists()) {
                bundle.putString("imageUrl",
                    localCoverPath);
            } else {
                if (AppConfig.isShowTips) {
                    Log.d(TAG5, "file not exis");
                }
                String defaultPath =
                    AppConfig.imagesDir + "default.png";
                File file = new File(defaultPath);
                if (file.exists()) {
                    bundle.putString("imageUrl",
                        defaultPath);
                } else {

                    bundle.putString("imageUrl",
                        userVideo.getCover());
                }
            }

            tencent.shareToQQ(UserVideoDetailActivity.this, bundle, this);
            showProgressDialog();
        }

    }

    /**
     * Same share page and image fallbacks as shareToQQFriend, but images go in a list under
     * "imageUrl". The progress dialog is dismissed right after the SDK call instead of waiting for
     * a callback.
     */
    private void shareToQZone() {
        if (userVideo != null) {
            if (!NetworkUtils.isQQInstalled(this)) {
                Toast.makeText(UserVideoDetailActivity.this, "您还未安装QQ客户端",
                    Toast.LENGTH_SHORT).show();
                return;
            }
            File mCoverFile = new File(localCoverPath);
            if (AppConfig.isShowTips) {
                Log.d(TAG5, "mCoverPath :" + localCoverPath);
            }
            String luname = userVideo.getName();
            String tags = userVideo.getTags();
            userVideo.getDescription();
            String wxShareUrl2 = AppConfig.sharePageUrl +
                "videoUrl=" + NetworkUtils.encodeParam(videoUrl)
                + "&videoName=" + NetworkUtils.encodeParam(luname) + "&videoTag=" + NetworkUtils.encodeParam(tags) + "&videoDesc=" + "" +
                "&playTime=" + NetworkUtils.encodeParam(userVideo.getUpdate_time()) + "&cost=" + NetworkUtils.encodeParam(userVideo.getPrice()) + "&pageType=work" + "&videoAuthor=" + NetworkUtils.encodeParam(authorName);
            if (AppConfig.isShowTips) {
                Log.d(TAG5, "shareToQQZone sharetartUrl:" + wxShareUrl2);
            }
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", userVideo.getName());
            params.putString("summary", "");
            params.putString("targetUrl",
                wxShareUrl2);
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (mCoverFile.exists()) {
                imageUrls.add(localCoverPath);
            } else {
                String defaultPath =
                    AppConfig.imagesDir + "default.png";
                File file = new File(defaultPath);
                if (file.exists()) {
                    imageUrls.add(defaultPath);
                } else {

                    imageUrls.add(userVideo.getCover());
                }
            }

            params.putStringArrayList("imageUrl",
                imageUrls);

            tencent.shareToQzone(UserVideoDetailActivity.this, params, this);
            dismissProgressDialog();
        }
    }

    /**
     * 关闭分享对话框
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载进度
     */
    private void showProgressDialog() {
        // showProgressDialog and showDownloadProgress share this field. Whichever runs first
        // creates the dialog, and only then is the download style applied. Both attach a dismiss
        // listener that cancels downloadTask.
        if (progressDialog == null) {
            progressDialog = new VBGProgressDialog(UserVideoDetailActivity.this);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                        downloadTask = null;
                    }
                }
            });
        }
        progressDialog.show();
        progressDialog.startAnim();
    }

    private void showDownloadProgress() {
        if (progressDialog == null) {
            progressDialog = new VBGProgressDialog(UserVideoDetailActivity.this);
            progressDialog.setDownloadStyle();
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                        downloadTask = null;
                    }
                }
            });
        }
        progressDialog.show();
        progressDialog.startAnim();
    }

    /**
     * 分享对话框点击取消
     */
    @Override
    public void onShareDismiss() {
        dismissLoadingDialog();
    }

    /**
     * 分享对话框选中分享方式
     */
    @Override
    public void onShare(int item) {
        // Offline returns before any share starts. Items 1 to 4 are QQ friend, QZone, WeChat with
        // true and WeChat with false; any other value does nothing.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(UserVideoDetailActivity.this, "网络有问题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (playerView.isPlaying()) {
            playerView.pausePlayback();
        }
        switch (item) {
            case 1:
                shareToQQFriend();
                break;
            case 2:
                shareToQZone();
                break;
            case 3:
                shareToWeChat(true);
                break;
            case 4:
                shareToWeChat(false);
                break;
            default:
                break;
        }
    }

    /**
     * App Indexing 的页面浏览动作
     *
     * @return
     */
    public Action getAppIndexAction() {
        Thing viewObject = new Thing.Builder()
            .setName("UserVideoDetailActivity Page")
            .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
            .build();
        return new Action.Builder("http://schema.org/ViewAction")
            .setObject(viewObject)
            .setActionStatus("http://schema.org/CompletedActionStatus")
            .build();
    }

    @Override
    public void onMenuClick() {
        // The header menu opens the share sheet only when online and after the detail has set
        // userVideo. Playback is paused first.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(UserVideoDetailActivity.this, "网络异常，请检查网络~",
                Toast.LENGTH_SHORT).show();
            return;
        }
        if (userVideo == null) {
            return;
        }
        if (playerView.isPlaying()) {
            playerView.pausePlayback();
        }
        showLoadingDialog();
    }

    @Override
    public void onRetry() {
        loadUserVideoDetail();
        loadRecommendTemplates();
    }
}
