/*
 * Shows the detail screen for one video template. initView copies the Intent extras into fields
 * and applies the scene layout, then loadData fetches the template detail, plays its preview and
 * fills the tag, price and render-count labels. The make button leads to login, to a VIP refresh
 * in loadUserDetail, or straight to DownloadMetaTask, which saves the meta text and opens
 * ViedoMakeActivity. Sharing, favorites and a customer-service chooser run through dialogs whose
 * callbacks come back to the listener methods here. Statics in AppConfig carry login,
 * package-window and discount state between this screen and the rest of the app.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.WorkFailedDeleteBean;
import com.iflytek.mea.vbgvideo.bean.DubbingBean;
import com.iflytek.mea.vbgvideo.bean.ConfirmBean;
import com.iflytek.mea.vbgvideo.bean.IsCollectBean;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.dialog.CollectPromptDialog;
import com.iflytek.mea.vbgvideo.dialog.CustomDialog;
import com.iflytek.mea.vbgvideo.dialog.CustomServiceDialog;
import com.iflytek.mea.vbgvideo.dialog.LoadingDialog;
import com.iflytek.mea.vbgvideo.dialog.ShareDialog;
import com.iflytek.mea.vbgvideo.listener.HeaderClickListener;
import com.iflytek.mea.vbgvideo.listener.RetryListener;
import com.iflytek.mea.vbgvideo.listener.ServiceTypeListener;
import com.iflytek.mea.vbgvideo.listener.ShareListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.BitmapUtil;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.view.TXPlayerView;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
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
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Implements all five listener interfaces so that the player's retry control, the title header
 * menu, the share dialog, the customer-service dialog and the QQ SDK each call back into this one
 * instance. Each dialog built here is handed this as its listener, so the callbacks read and write
 * the same fields as the loading and download code.
 */
public class TemplateDetailActivity extends VBGBaseActivity implements ServiceTypeListener, RetryListener,
        HeaderClickListener, ShareListener, IUiListener {
    private static final String TAG4 = TemplateDetailActivity.class.getSimpleName();
    private TXPlayerView tuPlayerView;
    private TextView downloadButton;
    private String templateName;
    private String templateTitle;
    private File metaFile;
    private TemplateDetail templateDetail;
    private TextView titleText;
    private TextView tagsText;
    private TextView priceText;
    private TextView previewPriceText;
    private TextView renderTimesText;
    private TextView instructionText;
    private TitleHeaderView titleHeader;
    private LoadingDialog shareDialog;
    /**
     * Starts as "-1", but initView overwrites it with the "id" extra. That extra is null when
     * absent, and loadData then skips the request, because TextUtils.isEmpty counts null as empty.
     */
    private String templateId = "-1";
    private String metaUrl;
    /**
     * Whether the preview starts by itself. The non-WiFi prompt in loadData sets it from the
     * user's answer, and later reloads such as onRetry follow that answer without asking again.
     */
    private boolean autoPlay = true;
    private boolean detailLoaded = false;
    /**
     * Set in DownloadMetaTask.onPreExecute and cleared in onPostExecute. Both download entry
     * points return early while it is true, and both run on the main thread, so a second tap
     * cannot start a parallel task.
     */
    private boolean downloading = false;
    /**
     * Null until the first successful detail response. loadData uses it being non-empty to tell a
     * reload apart from the first load.
     */
    private String videoUrl = null;
    /**
     * Makes sure the non-WiFi playback prompt is shown at most once for each instance of this
     * activity.
     */
    private boolean mobileWarningShown = false;
    /**
     * The "from" extra, defaulting to -1. onDestroy skips the player's own onDestroy when it
     * equals 2.
     */
    private int fromSource = -1;
    /**
     * Path imagesDir/<template id>.png, assigned in loadData after a good response. Both QQ share
     * methods read it and fall back to other images when the file is not there yet.
     */
    private String thumbPath;
    private GradientDrawable tagBackground;
    private TextView makeText;
    private Tencent qqTencent;
    private IWXAPI wxApi;
    private String coverUrl;
    private String tagsArg;
    private String descArg;
    private TextView vipPriceText;
    private ImageView vipTagImage;
    private ShareDialog shareDialogRef;
    private int isVipTemplateFlag = 0;
    private CustomServiceDialog customerServiceDialog;
    private CollectPromptDialog promoteDialog;
    private CustomDialog wechatDialog;
    private CustomDialog vipOnlyDialog;
    private TextView layout33Text;
    private TextView tipDescText;
    private TextView contactServiceText;
    private LinearLayout instructionRenderTimeView;
    private LinearLayout numTagView;
    private RelativeLayout tipLayout;
    private LinearLayout loadLayout;
    private TextView numTagText;
    private TextView copyDescText;
    /**
     * From the "reoslutionIndex" extra. In updateLayoutForScene the value 2 picks the 238x423 dp
     * portrait player, and every other value picks the landscape handling.
     */
    private int resolutionIndex;
    /**
     * From the "scene" extra, default -1. Scene 2 switches on the tip, copy and contact views and
     * changes back navigation. Scenes 1 and 3 may show the one-time promote dialog.
     */
    private int scene;
    private String description;
    private String tags;
    private String copyText;
    /**
     * is_vip_template from the detail response. A value of 1 replaces the price labels with the
     * VIP-only label and sends the make button through the VIP check.
     */
    private int vipTemplateFlag;
    /**
     * Favorite state. checkCollected fills it from the server, and the collect button flips it
     * locally before its request completes.
     */
    boolean isCollected = false;
    private ImageView collectImage;
    private LinearLayout collectLayout;
    /**
     * VIP validity window filled by loadUserDetail. It is compared with the current time, and both
     * ends count as inside.
     */
    private long vipEndTime;
    private CustomDialog vipExpiredDialog;
    private long vipStartTime;
    private LinearLayout vipPriceLayout;
    /**
     * Value of the "collectshow" preference read in initView; true means the promote dialog has
     * not been shown yet.
     */
    private boolean promoteShown;
    private String metadata;
    /**
     * Set by the price branches that show a free label, and passed to ViedoMakeActivity as
     * "istemplatefree". Nothing here sets it back to false.
     */
    private boolean isFreeTemplate = false;
    /**
     * Raw dubbing text from the detail response. It is only parsed or written to a file when
     * customizeLevel is 1.
     */
    private String dubbingJson;
    /**
     * Dubbing index handed to ViedoMakeActivity. DownloadMetaTask sets it to the 1-based position
     * of the matching material, and loadUserDetail sets it to the last character of a clip source.
     */
    private String dubIndex;
    private String dubbingPath;
    /**
     * Source of the last clip in the dubbing clips list. DownloadMetaTask matches it against the
     * metadata materials to derive dubIndex.
     */
    private String dubbingSource;
    private File dubbingFile;
    /**
     * customize_level from the detail response. The value 1 turns on the dubbing file, the
     * dubIndex lookup and the extra dubbing Intent extras.
     */
    private int customizeLevel;
    private View waitingView;

    /**
     * Converts dp to pixels, rounding half up by adding 0.5 before the int cast. Example: 238 dp
     * at density 2.75 gives 654.5, plus 0.5 is 655.0, so the result is 655.
     */
    public static int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and pauses the preview when the "reason" extra is
     * the home key. The recent-apps reason is matched but has no action. onStart registers the
     * receiver and onStop unregisters it, so the two calls must stay paired.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    tuPlayerView.pausePlayback();
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                }
            }
        }
    };

    /**
     * Looks up views and copies the Intent extras into fields. The title, tags and description
     * from the extras appear before the network detail arrives, and loadData overwrites them
     * later. The views used by checkCollected and updateLayoutForScene are looked up in the block
     * just above those two calls, which must stay after it. Everything after the first lookups
     * runs only when getIntent() returns non-null.
     */
    private void initView() {
        tuPlayerView = (TXPlayerView)findViewById(R.id.tx_player_view);
        tuPlayerView.setOnRetryListener(this);
        downloadButton = (TextView)findViewById(R.id.load_View);
        downloadButton.setText("我要制作");
        downloadButton.setBackgroundColor(getResources().getColor(R.color.progressbg));
        titleText = (TextView)findViewById(R.id.title_tv);
        tagsText = (TextView)findViewById(R.id.tags_tv);
        priceText = (TextView)findViewById(R.id.price_tv);
        previewPriceText = (TextView)findViewById(R.id.preview_price_tv);
        renderTimesText = (TextView)findViewById(R.id.rendertime_tv);
        makeText = (TextView)findViewById(R.id.make_tv);
        instructionText = (TextView)findViewById(R.id.instuction_tv);
        titleHeader = (TitleHeaderView)findViewById(R.id.title_layout);
        titleHeader.setTitle("模板详情");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        titleHeader.setViewClickListener(this);
        vipPriceLayout = (LinearLayout)findViewById(R.id.vippricelayout);
        vipPriceText = (TextView)findViewById(R.id.vip_price_tv);
        vipTagImage = (ImageView)findViewById(R.id.viptags__image);
        collectImage = (ImageView)findViewById(R.id.collect_tv);
        Intent intent = getIntent();
        if (intent != null) {
            templateId = intent.getStringExtra("id");
            coverUrl = intent.getStringExtra("cover");
            templateTitle = intent.getStringExtra("title");
            descArg = intent.getStringExtra("desc");
            tagsArg = intent.getStringExtra("tags");
            fromSource = intent.getIntExtra("from", -1);
            scene = intent.getIntExtra("scene", -1);
            Log.d(TAG4, "initView:= " + scene);
            intent.getIntExtra("ceshi", -1);
            resolutionIndex = intent.getIntExtra("reoslutionIndex", -1);
            isVipTemplateFlag = intent.getIntExtra("is_vip_template", -1);
            // The header title and the text views get the extras' values right away. They can be
            // null when the caller leaves an extra out.
            titleHeader.setTitle(templateTitle);
            tagsText.setText(tagsArg);
            titleText.setText(templateTitle);
            instructionText.setText(descArg);
            // The "collectshow" preference defaults to true. It is written false with a
            // synchronous commit() before the dialog shows, so a scene 1 or 3 visit shows the
            // promote dialog only once for as long as the preference is kept.
            SharedPreferences share = getSharedPreferences("share", Context.MODE_PRIVATE);
            promoteShown = share.getBoolean("collectshow", true);
            SharedPreferences.Editor editor = share.edit();
            Log.d(TAG4, "onCreate:promote " + promoteShown);
            Log.d(TAG4, "onCreate:promote  scene=" + scene);
            if (scene == 1 || scene == 3) {
                if (promoteShown) {
                    Log.d(TAG4, "onCreate:promote: promote=true");
                    editor.putBoolean("collectshow", false);
                    editor.commit();
                    showPromoteDialog();

                } else {
                    Log.d(TAG4, "onCreate:promote:=false");
                }

            } else {
                Log.d(TAG4, "onCreate:promote:scene is 2");
            }
            loadLayout = (LinearLayout)findViewById(R.id.load_linearlayout);
            numTagText = (TextView)findViewById(R.id.num_tagtv);
            tipLayout = (RelativeLayout)findViewById(R.id.tip_linearlayout);
            tipDescText = (TextView)findViewById(R.id.tip_destv);
            contactServiceText = (TextView)findViewById(R.id.contact_service_tv);
            instructionRenderTimeView = (LinearLayout)findViewById(R.id.instuction_rendertime_view);
            numTagView = (LinearLayout)findViewById(R.id.num_tag_view);
            copyDescText = (TextView)findViewById(R.id.copy_destv);
            collectLayout = (LinearLayout)findViewById(R.id.collectView);
            layout33Text = (TextView)findViewById(R.id.layout_33);
            waitingView = findViewById(R.id.viewwhile);
            // 检测模板是否收藏
            checkCollected(templateId);

            updateLayoutForScene();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templatedetail);
        qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        NetworkUtils.initWindowStyle(this);
        NetworkUtils.setStatusBarStyle(this, 0);
        initView();
        setListeners();
        Log.d(TAG4, "onCreate");
        loadData();
    }

    /**
     * When AppConfig.selectedTemplateId is empty, this is treated as not logged in: the player
     * pauses, the icon shows unchecked, and no request is sent. Otherwise it posts that value as
     * userId together with the template id. A parsed response with code "0000" sets isCollected
     * and the icon. An error or any other code leaves both unchanged.
     */
    private void checkCollected(final String tempId) {
        Log.d(TAG4, "collect: ");
        if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            if (tuPlayerView.isPlaying()) {
                tuPlayerView.pausePlayback();
            }
            collectImage.setImageResource(R.drawable.collect_nocheck);
        } else {
            String url = AppConfig.isCollectedPath;
            Map<String, String> params = new HashMap<>();
            params.put("userId", AppConfig.selectedTemplateId);
            params.put("templateId", tempId);
            HttpClient.getInstance(TemplateDetailActivity.this).requestWithParams(url, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Call call, String response) {
                    Log.d(TAG4, "onResponse:是否已经收藏= " + response);
                    IsCollectBean isCollectBean = JsonUtils.fromJson(response, IsCollectBean.class);
                    if (isCollectBean != null) {
                        String code = isCollectBean.getCode();
                        if ("0000".equals(code)) {
                            isCollected = isCollectBean.isResult();
                            if (isCollected) {
                                collectImage.setImageResource(R.drawable.collectima);
                            } else {
                                collectImage.setImageResource(R.drawable.collect_nocheck);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing until a detail has loaded. The link, the cover download and the SDK call all
     * run inside a BackgroundTask, which keeps the network read of the cover off the main thread.
     * The task's onStart shows the loading dialog, and onResume closes it when the user comes
     * back. isSession picks a chat (true) or the timeline scene (false).
     */
    private void shareToWeChat(final boolean isSession) {
        if (templateDetail != null) {
            final Context context = this;
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                AsyncTaskRunner.BackgroundTask mBackgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public String runInBackground(String param) {
                        // Builds the share page link. Each detail field goes through
                        // NetworkUtils.encodeParam and is appended as a query parameter after
                        // AppConfig.sharePageUrl. pageType is fixed and videoAuthor is left empty.
                        final String sharePageUrlDetail = AppConfig.sharePageUrl + "videoUrl="
                                + NetworkUtils.encodeParam(templateDetail.getResult().getPreview()) + "&videoName="
                                + NetworkUtils.encodeParam(templateDetail.getResult().getTitle()) + "&videoTag="
                                + NetworkUtils.encodeParam(templateDetail.getResult().getTags()) + "&videoDesc="
                                + NetworkUtils.encodeParam(templateDetail.getResult().getDescription()) + "&playTime="
                                + NetworkUtils.encodeParam(templateDetail.getResult().getRender_times()) + "&cost="
                                + NetworkUtils.encodeParam(templateDetail.getResult().getPrice()) + "&pageType=template&videoAuthor=";
                        if (AppConfig.isShowTips) {
                            Log.d(TAG4, "weinxin share:" + sharePageUrlDetail);
                        }
                        try {
                            AppConfig.isAutoPlay = false;
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = sharePageUrlDetail;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = templateDetail.getResult().getTitle();
                            msg.description = templateDetail.getResult().getDescription();
                            // The thumbnail starts from the remote cover. If opening or decoding
                            // the cover fails, thumb stays null and the launcher icon is used
                            // instead. The finally block closes the stream whether or not decoding
                            // worked.
                            Bitmap thumb = null;
                            InputStream coverStream = null;
                            try {
                                coverStream = new URL(templateDetail.getResult().getCover()).openStream();
                                thumb = BitmapFactory
                                        .decodeStream(coverStream);
                            } catch (Exception ex) {
                            } finally {
                                if (coverStream != null) {
                                    try {
                                        coverStream.close();
                                    } catch (IOException closeEx) {
                                    }
                                }
                            }
                            if (thumb == null) {
                                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                            }
                            // Scales the thumbnail to 100x100 before it is encoded into thumbData.
                            // The full-size bitmap is recycled right after, because only the
                            // scaled copy is used below.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                            thumb.recycle();
                            msg.thumbData = BitmapUtil.bitmapToBytes(thumbBmp, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // appendTimestamp gives each request its own transaction string:
                            // "webpage" followed by the current epoch milliseconds.
                            req.transaction = appendTimestamp("webpage");
                            req.message = msg;
                            // SendMessageToWX.Req selects the WeChat scene: WXSceneSession for a
                            // chat, WXSceneTimeline for the timeline.
                            req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                            wxApi.sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (AppConfig.isShowTips) {
                                Log.d(TAG4, "weixin error :" + e.getMessage());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onStart() {
                        showShareProgress();
                    }
                });
                mBackgroundTask.execute(new String[]{"1"});
            }
        }
    }

    /**
     * Appends System.currentTimeMillis() to the prefix. A null prefix yields just the number,
     * rather than the text "null" followed by the number.
     */
    private String appendTimestamp(String s) {

        if (s == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        return s + System.currentTimeMillis();
    }

    /**
     * Scene 2 hides the make-button bar, the render-time row and the description, and shows the
     * tag, tip and contact-service views; every other scene does the reverse. In both cases the
     * player is resized to 238x423 dp when resolutionIndex is 2. Otherwise, scene 2 sets only a
     * 211 dp height and bottom gravity on the load layout, and other scenes keep the layout's own
     * size.
     */
    public void updateLayoutForScene() {
        if (scene == 2) {
            waitingView.setVisibility(View.GONE);
            layout33Text.setVisibility(View.VISIBLE);
            Log.d(TAG4, "reoslutionIndex:我是secen=2 ");
            loadLayout.setVisibility(View.GONE);
            numTagView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            contactServiceText.setVisibility(View.VISIBLE);
            copyDescText.setVisibility(View.GONE);
            instructionRenderTimeView.setVisibility(View.GONE);
            instructionText.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = tuPlayerView.getLayoutParams();
            // 2是竖屏，其余为横屏
            if (resolutionIndex == 2) { // 竖屏
                Log.d(TAG4, "reoslutionIndex:我是竖屏 ");
                layoutParams.height = dpToPx(this, 423);
                layoutParams.width = dpToPx(this, 238);
                tuPlayerView.setLayoutParams(layoutParams);
            } else {
                Log.d(TAG4, "reoslutionIndex:我是横屏 ");
                layoutParams.height = dpToPx(this, 211);
                tuPlayerView.setLayoutParams(layoutParams);
                loadLayout.setGravity(Gravity.BOTTOM);
            }
            // The contact-service click handler is attached only in scene 2, the only scene where
            // the view is visible.
            contactServiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomerServiceDialog(); // 联系客服
                }
            });

        } else {
            waitingView.setVisibility(View.VISIBLE);
            layout33Text.setVisibility(View.INVISIBLE);
            loadLayout.setVisibility(View.VISIBLE);
            Log.d(TAG4, "reoslutionIndex:我是竖屏 ");
            instructionRenderTimeView.setVisibility(View.VISIBLE);
            numTagView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            contactServiceText.setVisibility(View.GONE);
            copyDescText.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = tuPlayerView.getLayoutParams();
            // 2是竖屏，其余为横屏
            if (resolutionIndex == 2) { // 竖屏
                layoutParams.height = dpToPx(this, 423);
                layoutParams.width = dpToPx(this, 238);
                tuPlayerView.setLayoutParams(layoutParams);

            } else {
                Log.d(TAG4, "reoslutionIndex:我是横屏 ");
            }
        }
    }

    /**
     * Requires a loaded detail, because thumbPath is assigned in that same step. Unlike the WeChat
     * and QZone links, this link has no videoDesc parameter. The image is the downloaded cover
     * first, then imagesDir/default.png, then the remote cover URL. The loading dialog closes once
     * the SDK reports onComplete, onCancel or onError.
     */
    private void shareToQQFriend() {
        if (templateDetail != null) {
            final Context context = this;
            if (!NetworkUtils.isQQInstalled(context)) {
                Toast.makeText(context, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else {
                getResources().getString(R.string.qqtempdesc);
                // thumbPath is set whenever templateDetail is, since loadData assigns both in the
                // same successful response.
                File file = new File(thumbPath);
                final String sharePageUrlDetail = AppConfig.sharePageUrl + "videoUrl="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getPreview()) + "&videoName="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getTitle()) + "&videoTag="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getTags()) +
                        "&playTime="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getRender_times()) + "&cost="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getPrice()) + "&pageType=template&videoAuthor=";
                if (AppConfig.isShowTips) {
                    Log.d(TAG4, "shareToQQFriend sharetartUrl:" + sharePageUrlDetail);
                }
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", templateDetail.getResult().getTitle());
                params.putString("summary", templateDetail.getResult().getDescription());
                params.putString("targetUrl", sharePageUrlDetail);
                if (file.exists()) {
                    params.putString("imageUrl", thumbPath);
                } else {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG4, "file not exis");
                    }
                    String defaultPath = AppConfig.imagesDir + "default.png";
                    File defaultFile = new File(defaultPath);
                    if (defaultFile.exists()) {
                        params.putString("imageUrl", defaultPath);
                    } else {
                        params.putString("imageUrl", templateDetail.getResult().getCover());
                    }
                }
                // The result comes back through onActivityResult into this activity's IUiListener
                // methods, each of which closes the loading dialog shown next.
                qqTencent.shareToQQ(this, params, this);
                showShareProgress();
            }
        }
    }

    /**
     * Follows the same flow as shareToQQFriend, with two differences. The link's videoDesc comes
     * from the qqtempdesc string resource, while the summary still uses the template description.
     * QZone also takes imageUrl as a list, here holding one entry picked by the same fallback
     * order.
     */
    private void shareToQZone() {
        if (templateDetail != null) {
            final Context context = this;
            if (!NetworkUtils.isQQInstalled(context)) {
                Toast.makeText(context, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else {
                File file = new File(thumbPath);
                String title = templateDetail.getResult().getTitle();
                String tags2 = templateDetail.getResult().getTags();
                String desc = getResources().getString(R.string.qqtempdesc);
                final String sharePageUrlDetail = AppConfig.sharePageUrl + "videoUrl="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getPreview()) + "&videoName="
                        + NetworkUtils.encodeParam(title) + "&videoTag="
                        + NetworkUtils.encodeParam(tags2) + "&videoDesc=" + NetworkUtils.encodeParam(desc) + "&playTime="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getRender_times()) + "&cost="
                        + NetworkUtils.encodeParam(templateDetail.getResult().getPrice()) + "&pageType=template&videoAuthor=";
                if (AppConfig.isShowTips) {
                    Log.d(TAG4, "shareToQQZone sharetartUrl:" + sharePageUrlDetail);
                }
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", templateDetail.getResult().getTitle());
                params.putString("summary", templateDetail.getResult().getDescription());
                params.putString("targetUrl", sharePageUrlDetail);
                ArrayList<String> pics = new ArrayList<>();
                if (file.exists()) {
                    pics.add(thumbPath);
                } else {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG4, "file exist");
                    }
                    String defaultPath = AppConfig.imagesDir + "default.png";
                    File defaultFile = new File(defaultPath);
                    if (defaultFile.exists()) {
                        pics.add(defaultPath);
                    } else {
                        pics.add(templateDetail.getResult().getCover());
                    }
                }
                // QZone expects a string list under imageUrl rather than the single string used
                // for friend shares.
                params.putStringArrayList("imageUrl", pics);
                qqTencent.shareToQzone(this, params, this);
                showShareProgress();
            }
        }
    }

    /**
     * Creates one LoadingDialog lazily and reuses it for every share. show() comes before
     * startLoading().
     */
    private void showShareProgress() {
        if (shareDialog == null) {
            shareDialog = new LoadingDialog(this);
        }
        shareDialog.show();
        shareDialog.startLoading();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, which lets onResume
     * call it on every resume.
     */
    private void dismissShareProgress() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.stopLoading();
            shareDialog.dismiss();
        }
    }

    /**
     * Requests the detail at AppConfig.templateDetailPath plus templateId. A network error shows
     * the player's retry control, which leads back here through onRetry. A response is used only
     * when it parses, has code "0000" and a non-null result. It then fills templateDetail and
     * AppConfig.templateDetail, starts or offers playback, sets the tag, price and render-count
     * labels, starts the cover download, and for customizeLevel 1 writes the dubbing file.
     */
    private void loadData() {
        Log.d(TAG4, "loadData: ");
        if (!TextUtils.isEmpty(templateId)) {
            String url = AppConfig.templateDetailPath + templateId;
            if (AppConfig.isShowTips) {
                Log.d(TAG4, "mcover url :" + url);
            }
            detailLoaded = false;
            HttpClient.getInstance(TemplateDetailActivity.this).request(url, new StringCallback() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // onBefore shows the player's loading state before the request goes out, so
                    // both onError and a successful start of playback have a loading state to
                    // replace.
                    tuPlayerView.showLoading();
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG4, "GetTemplateDetailURL onFailure");
                    }
                    tuPlayerView.hideLoading();
                    tuPlayerView.showRetry();
                    detailLoaded = false;
                }

                @Override
                public void onResponse(Call call, String response) {
                    TemplateDetail detail = JsonUtils.fromJson(response, TemplateDetail.class);
                    if (detail != null && "0000".equals(detail.getCode())) {
                        if (detail.getResult() != null) {
                            detailLoaded = true;
                            templateDetail = detail;
                            // Also published through AppConfig.templateDetail;
                            // DownloadMetaTask.onPostExecute later rewrites the metadata of this
                            // same shared object.
                            AppConfig.templateDetail = detail;
                            if (AppConfig.isShowTips) {
                                Log.d(TAG4, "dto is not null :" + templateDetail.getResult().getTitle());
                            }
                            templateTitle = detail.getResult().getTitle();
                            titleText.setText(templateTitle);
                            titleHeader.setTitle(templateTitle);
                            customizeLevel = detail.getResult().getCustomize_level();
                            dubbingJson = detail.getResult().getDubbing();
                            metadata = detail.getResult().getMetadata();
                            Log.d(TAG4, "onResponse" + "detail.get: dubbing=" + dubbingJson);
                            Log.d(TAG4, "onResponse: templatematedete=" + metadata);
                            // A non-empty videoUrl means an earlier load already gave the player
                            // its URL. Only the stored autoPlay choice then decides between
                            // playing and showing retry.
                            if (!TextUtils.isEmpty(videoUrl)) {
                                if (autoPlay) {
                                    tuPlayerView.hideRetry();
                                    tuPlayerView.startPlayback();
                                } else {
                                    tuPlayerView.hideLoading();
                                    tuPlayerView.showRetry();
                                }
                            } else {
                                videoUrl = detail.getResult().getPreview();
                                // On a mobile network, or when no network is reported, playback
                                // waits for the user's answer. A dialog asks on the first load,
                                // and the answer is kept in autoPlay. Later loads follow autoPlay
                                // without a dialog. Any other network plays at once.
                                if (NetworkUtils.isMobileNetwork(TemplateDetailActivity.this)
                                        || !NetworkUtils.isNetworkAvailable(TemplateDetailActivity.this)) {
                                    if (!mobileWarningShown) {
                                        mobileWarningShown = true;
                                        final CustomDialog dialog = new CustomDialog(TemplateDetailActivity.this);
                                        dialog.setTitleText("当前是非WiFi网络，是否继续播放");
                                        dialog.setSaveText("是");
                                        dialog.setNoSaveText("否");
                                        // Back presses and outside taps cannot close this prompt,
                                        // so one of its two buttons always runs and sets autoPlay.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.setSaveClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                autoPlay = true;
                                                tuPlayerView.hideRetry();
                                                tuPlayerView.setVideoPlayUrl(videoUrl);
                                                tuPlayerView.startPlayback();
                                                dialog.dismiss();

                                            }
                                        });
                                        dialog.setNoSaveClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                autoPlay = false;
                                                tuPlayerView.hideLoading();
                                                tuPlayerView.setVideoPlayUrl(videoUrl);
                                                tuPlayerView.showRetry();
                                                dialog.dismiss();

                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        if (autoPlay) {
                                            tuPlayerView.hideRetry();
                                            tuPlayerView.setVideoPlayUrl(videoUrl);
                                            tuPlayerView.startPlayback();
                                        } else {
                                            tuPlayerView.hideLoading();
                                            tuPlayerView.setVideoPlayUrl(videoUrl);
                                            tuPlayerView.showRetry();
                                        }
                                    }
                                } else {
                                    tuPlayerView.hideRetry();
                                    tuPlayerView.setVideoPlayUrl(videoUrl);
                                    tuPlayerView.startPlayback();
                                }
                            }
                            // Recolors the tag's own background, so tagsText must have a
                            // GradientDrawable background for this cast to work.
                            tagBackground = (GradientDrawable)tagsText.getBackground();
                            // Prices arrive as integers and are divided by 100 for display.
                            // Example: a price of 1990 becomes 19.90.
                            float bprice = ((float)detail.getResult().getPrice()) / 100;
                            float sprice = ((float)detail.getResult().getActive_price()) / 100;
                            List<TemplateDetail.ResultBean.TagDtoListBean> tagDtoList = detail.getResult()
                                    .getTagDtoList();
                            vipTemplateFlag = detail.getResult().getIs_vip_template();
                            // VIP templates show the VIP image and hide the text tag. For other
                            // templates, an active price strictly between 0 and the normal price
                            // shows the special-offer tag in red. Failing that, the first
                            // tagDtoList entry is shown only when its color string has exactly 7
                            // characters, the #RRGGBB form such as "#ff2300" that Color.parseColor
                            // accepts here. Any other case hides both.
                            if (vipTemplateFlag == 1) {
                                tagsText.setVisibility(View.GONE);
                                tagsText.setText("VIP");
                                tagBackground.setColor(Color.parseColor("#ff9d00"));
                                vipTagImage.setVisibility(View.VISIBLE);

                            } else {
                                if (sprice < bprice && sprice > 0.0f) // 特价
                                {
                                    vipTagImage.setVisibility(View.GONE);
                                    tagsText.setVisibility(View.VISIBLE);
                                    tagsText.setText("限时特价");
                                    tagBackground.setColor(Color.parseColor("#ff2300"));
                                } else {
                                    if (tagDtoList != null && tagDtoList.size() > 0) {
                                        String color0 = tagDtoList.get(0).getColor();
                                        if (color0.length() == 7) {
                                            vipTagImage.setVisibility(View.GONE);
                                            tagsText.setVisibility(View.VISIBLE);
                                            tagsText.setText(tagDtoList.get(0).getDesc());
                                            tagBackground.setColor(Color.parseColor(color0));
                                        } else {
                                            vipTagImage.setVisibility(View.GONE);
                                            tagsText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        vipTagImage.setVisibility(View.GONE);
                                        tagsText.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Caches the cover as imagesDir/<template id>.png and downloads it
                            // only when missing. The QQ share methods read this path and fall back
                            // to other images when the download has not finished.
                            thumbPath = AppConfig.imagesDir + templateDetail.getResult().getId() + ".png";
                            File file = new File(thumbPath);
                            if (!file.exists()) {
                                AsyncTaskRunner.ImageDownloadTask downloadTask = new AsyncTaskRunner.ImageDownloadTask(
                                        thumbPath);
                                downloadTask.execute(new String[]{
                                        templateDetail.getResult().getCover()
                                });
                            }
                            if (TextUtils.isEmpty(detail.getResult().getActive_price() + "")) {
                                detail.getResult().setActive_price(-1);
                            }
                            if (TextUtils.isEmpty(detail.getResult().getPrice() + "")) {
                                detail.getResult().setPrice(-1);
                            }
                            // price is the active price and price2 the normal price, both divided
                            // by 100. Every branch below compares these two.
                            float price = detail.getResult().getActive_price() / (float)100;
                            float price2 = detail.getResult().getPrice() / (float)100;
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            long currentDate = System.currentTimeMillis();
                            // Divides the AppConfig values by 100.0, so 80 gives 0.8. factor1
                            // scales the VIP line in scene 2 and factor in other scenes. A zero
                            // value shows the VIP line as free.
                            double factor = AppConfig.screenHeight / 100.0;
                            double factor1 = AppConfig.pageSize / 100.0;
                            double math;
                            // The not-logged-in branch changes only priceText and
                            // previewPriceText. Example: active 1500 and normal 1990 show 15.00
                            // with 19.90 struck through. Active 0 below the normal price shows
                            // free with the normal price struck through. Equal positive prices
                            // show one price. Equal zero prices show free and hide the struck
                            // line.
                            if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
                                // 未登录
                                if (price < price2 && price > 0.0f) {
                                    priceText.setText("" + decimalFormat.format(price));
                                    previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                    previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                } else if (price < price2 && price == 0.0f) {
                                    priceText.setText("免费");
                                    previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                    previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                } else if (price == price2 && price > 0.0f) {
                                    priceText.setText("" + decimalFormat.format(price));
                                } else if (price == price2 && price == 0.0f) {
                                    priceText.setText("免费");
                                    if (0.0f != price2) {
                                        previewPriceText.setVisibility(View.VISIBLE);
                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    } else {
                                        previewPriceText.setVisibility(View.GONE);
                                    }
                                } else {
                                    priceText.setText("" + decimalFormat.format(price));
                                }
                            } else {
                                Log.d(TAG4, "Math.ceil:discount " + AppConfig.selectedIndex);
                                // Discounted base used by the in-window branches below. Example:
                                // active price 5000 with AppConfig.selectedIndex 8 gives ceil(5.0
                                // * 8) = 40, shown as math / 100 = 0.40.
                                math = Math.ceil((detail.getResult().getActive_price() / 1000.00) * AppConfig.selectedIndex);
                                // A discount index of 0 shows free, sets isFreeTemplate and hides
                                // the VIP line. The two branches differ only in the price2 test,
                                // and both show the struck-through normal price whenever price2 is
                                // non-zero.
                                if (AppConfig.selectedIndex == 0 && price2 != 0.0) {
                                    priceText.setText("免费");
                                    isFreeTemplate = true;
                                    vipPriceLayout.setVisibility(View.INVISIBLE);
                                    vipPriceText.setVisibility(View.INVISIBLE);
                                    previewPriceText.setVisibility(View.INVISIBLE);
                                    if (0.0f != price2) {
                                        previewPriceText.setVisibility(View.VISIBLE);
                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    } else {
                                        previewPriceText.setVisibility(View.GONE);
                                    }
                                } else if (AppConfig.selectedIndex == 0 && price2 == 0.0) {
                                    priceText.setText("免费");
                                    isFreeTemplate = true;
                                    vipPriceLayout.setVisibility(View.INVISIBLE);
                                    vipPriceText.setVisibility(View.INVISIBLE);
                                    previewPriceText.setVisibility(View.INVISIBLE);
                                    if (0.0f != price2) {
                                        previewPriceText.setVisibility(View.VISIBLE);
                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    } else {
                                        previewPriceText.setVisibility(View.GONE);
                                    }
                                } else {

                                    // Inside the window lastSyncTime < now < lastUpdateTime, where
                                    // neither end counts, the main price becomes math / 100 and
                                    // the VIP line also multiplies in factor1 or factor. Outside
                                    // the window, the main price is the plain active price and the
                                    // VIP line is ceil(active * factor / 10) / 100.
                                    if (currentDate > AppConfig.lastSyncTime && currentDate < AppConfig.lastUpdateTime) {
                                        if (price < price2 && price > 0.0f) {
                                            priceText.setText("" + decimalFormat.format(math / 100));
                                            vipPriceLayout.setVisibility(View.VISIBLE);
                                            vipPriceText.setVisibility(View.VISIBLE);
                                            previewPriceText.setVisibility(View.GONE);
                                            // Scene 2 scales the VIP price by factor1 and other
                                            // scenes by factor. This same split repeats in every
                                            // paid branch below.
                                            if (scene == 2) {
                                                if (0.0 == factor1) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    // Example: active 5000, selectedIndex 8 and factor1
                                                    // 0.8 give ceil(5.0 * 8 * 0.08) = ceil(3.2) = 4,
                                                    // shown as 0.04.
                                                    math = Math.ceil((detail.getResult().getActive_price() / 1000.00) * AppConfig.selectedIndex * (factor1 / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            } else {
                                                if (0.0 == factor) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    // Same formula with factor. Example: factor 0.5
                                                    // gives ceil(5.0 * 8 * 0.05) = 2, shown as 0.02.
                                                    math = Math.ceil((detail.getResult().getActive_price() / 1000.00) * AppConfig.selectedIndex * (factor / 10));
                                                    Log.d("AAAAA", "onResponse: math=" + math);
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            }
                                        } else if (price < price2 && price == 0.0f) {
                                            priceText.setText("免费");
                                            isFreeTemplate = true;
                                            vipPriceLayout.setVisibility(View.INVISIBLE);
                                            vipPriceText.setVisibility(View.INVISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (0.0f != price2) {
                                                previewPriceText.setVisibility(View.VISIBLE);
                                                previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                previewPriceText.setVisibility(View.GONE);
                                            }
                                        } else if (price == price2 && price > 0.0f) {
                                            priceText.setText("" + decimalFormat.format(math / 100));
                                            vipPriceLayout.setVisibility(View.VISIBLE);
                                            vipPriceText.setVisibility(View.VISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (scene == 2) {
                                                if (0.0 == factor1) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult()
                                                            .getActive_price() / 1000.00) * AppConfig.selectedIndex * (factor1 / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            } else {
                                                if (0.0 == factor) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult().getActive_price() / 1000.00) * AppConfig.selectedIndex * (factor / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            }
                                        } else if (price == price2 && price == 0.0f) {
                                            priceText.setText("免费");
                                            isFreeTemplate = true;
                                            vipPriceLayout.setVisibility(View.INVISIBLE);
                                            vipPriceText.setVisibility(View.INVISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (0.0f != price2) {
                                                previewPriceText.setVisibility(View.VISIBLE);
                                                previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                previewPriceText.setVisibility(View.GONE);
                                            }
                                        } else {
                                            priceText.setText("" + decimalFormat.format(math / 100));
                                            vipPriceLayout.setVisibility(View.VISIBLE);
                                            vipPriceText.setVisibility(View.VISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (scene == 2) {
                                                if (0.0 == factor1) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult()
                                                            .getActive_price() / 1000.00) * AppConfig.selectedIndex * (factor1 / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            } else {
                                                if (0.0 == factor) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult()
                                                            .getActive_price() / 1000.00) * AppConfig.selectedIndex * (factor / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            }
                                        }
                                    } else {
                                        // Outside the package window the main label shows the
                                        // active price, and the VIP line ignores selectedIndex.
                                        if (price < price2 && price > 0.0f) {
                                            priceText.setText("" + decimalFormat.format(price));
                                            vipPriceLayout.setVisibility(View.VISIBLE);
                                            vipPriceText.setVisibility(View.VISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (scene == 2) {
                                                if (0.0 == factor1) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    // Example: active 5000 and factor1 0.8 give
                                                    // ceil(5000 * 0.08) = 400, shown as 4.00.
                                                    math = Math.ceil((detail.getResult().getActive_price()) * (factor1 / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            } else {
                                                if (0.0 == factor) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    // Example: active 5000 and factor 0.5 give ceil(5000
                                                    // * 0.05) = 250, shown as 2.50.
                                                    math = Math.ceil((detail.getResult().getActive_price()) * (factor / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            }
                                        } else if (price < price2 && price == 0.0f) {
                                            priceText.setText("免费");
                                            isFreeTemplate = true;
                                            vipPriceLayout.setVisibility(View.INVISIBLE);
                                            vipPriceText.setVisibility(View.INVISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (0.0f != price2) {
                                                previewPriceText.setVisibility(View.VISIBLE);
                                                previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                previewPriceText.setVisibility(View.GONE);
                                            }
                                        } else if (price == price2 && price > 0.0f) {
                                            priceText.setText("" + decimalFormat.format(price));
                                            vipPriceLayout.setVisibility(View.VISIBLE);
                                            vipPriceText.setVisibility(View.VISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (scene == 2) {
                                                if (0.0 == factor1) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult().getActive_price()) * (factor1 / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            } else {
                                                if (0.0 == factor) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult().getActive_price()) * (factor / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            }
                                        } else if (price == price2 && price == 0.0f) {
                                            priceText.setText("免费");
                                            isFreeTemplate = true;
                                            if (0.0f != price2) {
                                                previewPriceText.setVisibility(View.VISIBLE);
                                                previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                previewPriceText.setVisibility(View.GONE);
                                            }
                                        } else {
                                            priceText.setText("" + decimalFormat.format(price));
                                            vipPriceLayout.setVisibility(View.VISIBLE);
                                            vipPriceText.setVisibility(View.VISIBLE);
                                            previewPriceText.setVisibility(View.INVISIBLE);
                                            if (scene == 2) {
                                                if (0.0 == factor1) {
                                                    vipPriceText.setText("免费");
                                                    isFreeTemplate = true;
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult().getActive_price()) * (factor1 / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            } else {
                                                if (0.0 == factor) {
                                                    vipPriceText.setText("免费");
                                                    if (0.0f != price2) {
                                                        previewPriceText.setVisibility(View.VISIBLE);
                                                        previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                                        previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                    } else {
                                                        previewPriceText.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    math = Math.ceil((detail.getResult().getActive_price()) * (factor / 10.00));
                                                    vipPriceText.setText("" + decimalFormat.format(math / 100));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after every price branch, so for a VIP template it replaces
                            // whatever those branches wrote with the orange VIP-only label. It
                            // keeps the struck-through normal price only when price2 is non-zero.
                            if (vipTemplateFlag == 1) {
                                priceText.setText("VIP专享");
                                priceText.setTextColor(Color.parseColor("#ff9d00"));
                                vipPriceText.setVisibility(View.INVISIBLE);
                                vipPriceLayout.setVisibility(View.INVISIBLE);
                                previewPriceText.setVisibility(View.INVISIBLE);
                                if (0.0f != price2) {
                                    previewPriceText.setVisibility(View.VISIBLE);
                                    previewPriceText.setText("原价:" + decimalFormat.format(price2));
                                    previewPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    previewPriceText.setVisibility(View.GONE);
                                }
                            }

                            // Counts below 10000 are shown as plain numbers. The second label
                            // shows the count plus 100. Larger counts are divided by 10000,
                            // rounded half up to two places, and formatted without trailing zeros.
                            // Example: 25000 shows 2.5 followed by the ten-thousands suffix, and
                            // 25100 shows 2.51.
                            int timesA = detail.getResult().getRender_times();
                            DecimalFormat decimalFormat2 = new DecimalFormat("#######.##");
                            if (timesA < 10000) {
                                makeText.setText(timesA + "次");
                                renderTimesText.setText((timesA + 100) + "次");
                            } else {
                                Log.e(TAG4, "getView: r=" + timesA);
                                float rendertimes = (float)(timesA / 10000.0f);
                                BigDecimal bigDecimal = new BigDecimal(rendertimes);
                                double data = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                String timesB = decimalFormat2.format(data);

                                makeText.setText(timesB + "万次");
                                float rendertimes2 = (float)(detail.getResult().getRender_times() + 100) / 10000.0f;
                                BigDecimal bigDecimal2 = new BigDecimal(rendertimes2);
                                double data2 = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                String timesB2 = decimalFormat2.format(data2);
                                renderTimesText.setText(timesB2 + "万次");
                            }
                            titleText.setText(detail.getResult().getTitle());
                            instructionText.setText(detail.getResult().getDescription());
                            description = detail.getResult().getDescription();
                            tags = detail.getResult().getTags();
                            // In scene 2 the tag text and a tip replace the description view. The
                            // tip is the description plus a tappable copy suffix.
                            // LinkMovementMethod is needed for the clickable span's onClick to
                            // receive taps.
                            if (scene == 2) {
                                copyDescText.setVisibility(View.GONE);
                                numTagText.setText(tags);
                                copyText = description + " 复制文本";
                                tipDescText.setText(createCopySpan());
                                tipDescText.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                            // metaUrl is the source DownloadMetaTask fetches. Until this line it
                            // is null, and both download entry points return early.
                            metaUrl = detail.getResult().getPath();
                            templateName = detail.getResult().getName();

                            Log.d(TAG4, "onClick: " + customizeLevel);
                            // For customizeLevel 1, the dubbing text is written unchanged to a new
                            // file <templateName>dubbing<millis>.txt under AppConfig.filesDir. The
                            // stripped json2 only goes to the log, and parsing uses dubbingJson as
                            // received. The loop leaves dubbingSource holding the last clip's
                            // source. An IOException is printed, and dubbingPath keeps its earlier
                            // value.
                            if (customizeLevel == 1 && dubbingJson != null) {
                                String json = dubbingJson.replace("\\", "");
                                String json1 = json.replace("\"[{", "[{");
                                String json2 = json1.replace("}]\"", "}]");
                                Log.d(TAG4, "json: " + json2);
                                DubbingBean dubbingBean = JsonUtils.fromJson(dubbingJson, DubbingBean.class);
                                if (dubbingBean != null) {
                                    try {
                                        List<DubbingBean.ClipsBean> clips = dubbingBean.getClips();
                                        if (clips != null && clips.size() > 0) {
                                            for (int i = 0; i < clips.size(); i++) {
                                                String s = clips.get(i).getSource();
                                                dubbingSource = s;
                                                Log.d(TAG4, "onResponse: source=" + dubbingSource);
                                            }
                                        }
                                        String s = dubbingJson;
                                        dubbingFile = new File(AppConfig.filesDir + "/" + templateName + "dubbing" + System.currentTimeMillis() + ".txt");
                                        Log.d(TAG4, "dubbing file: " + AppConfig.filesDir + "/" + templateName + "dubbing" + System.currentTimeMillis() + ".txt");
                                        if (!dubbingFile.exists()) {
                                            dubbingFile.createNewFile();
                                        }

                                        // Closing the BufferedWriter flushes the text and also
                                        // closes the FileWriter underneath it.
                                        FileWriter fw = new FileWriter(dubbingFile.getAbsoluteFile());
                                        BufferedWriter bw = new BufferedWriter(fw);
                                        bw.write(s);
                                        bw.close();

                                        dubbingPath = dubbingFile.getAbsolutePath();

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }


                        }
                    }
                }
            });
        }

    }

    /**
     * Wires the two click targets that need login: the make button and the favorite toggle.
     */
    private void setListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a toast is shown. A user who is not logged in gets a paused
                // player and LoginActivity with from=1. A VIP template goes to showVipOnlyDialog
                // when AppConfig.selectedCategoryId is null, and otherwise to loadUserDetail,
                // which downloads only inside a current VIP window. Other templates download right
                // away.
                if (!NetworkUtils.isNetworkAvailable(TemplateDetailActivity.this)) {
                    Toast.makeText(TemplateDetailActivity.this, "网络有问题，请检查", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
                        if (tuPlayerView.isPlaying()) {
                            tuPlayerView.pausePlayback();
                        }
                        Intent intent = new Intent(TemplateDetailActivity.this, LoginActivity.class);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    } else {
                        // 下载模板
                        System.currentTimeMillis();
                        if (vipTemplateFlag == 1) {
                            if (AppConfig.selectedCategoryId == null) {
                                showVipOnlyDialog();
                            } else {
                                loadUserDetail(TemplateDetailActivity.this);
                            }
                        } else {
                            // metaUrl is empty until loadData succeeds, and the downloading flag
                            // ignores taps while a task is running.
                            if (TextUtils.isEmpty(metaUrl)) {
                                return;
                            }
                            if (downloading) {
                                return;
                            }
                            String curId = "";
                            downloadButton.setEnabled(true);
                            // Each download targets a new name, <templateName><millis>.txt under
                            // AppConfig.filesDir. metaFile is kept in the field because
                            // onPostExecute reads it to build the next screen's Intent.
                            curId = templateName + System.currentTimeMillis() + ".txt";
                            if (AppConfig.isShowTips) {
                                Log.d(TAG4, "meta url :" + metaUrl);
                            }
                            metaFile = new File(AppConfig.filesDir, curId);
                            downloadButton.setText("模板下载到0%");
                            new DownloadMetaTask(metaFile).execute(new String[] {
                                    metaUrl
                            });
                        }
                    }
                }

            }
        });
        // A user who is not logged in is sent to LoginActivity and the icon is reset. Otherwise
        // the icon and isCollected flip immediately, and the matching request is sent. Neither
        // response handler changes them afterwards.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
                    Intent intent = new Intent(TemplateDetailActivity.this, LoginActivity.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    collectImage.setImageResource(R.drawable.collect_nocheck);
                } else {
                    if (isCollected) {
                        Log.d(TAG4, "onClick:取消收藏模板 ");
                        collectImage.setImageResource(R.drawable.collect_nocheck);
                        cancelFavorite();
                        isCollected = false;
                    } else {
                        Log.d(TAG4, "onClick:收藏模板了 ");
                        collectImage.setImageResource(R.drawable.collectima);
                        addFavorite();
                        isCollected = true;
                    }
                }
            }
        });
    }

    /**
     * Posts userId and templateId to AppConfig.favoriteAddPath. The response is parsed and its
     * code compared, but no branch alters the screen, so the icon set on tap stays as it is
     * whatever the outcome.
     */
    private void addFavorite() {
        if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            if (tuPlayerView.isPlaying()) {
                tuPlayerView.pausePlayback();
            }
            Intent intent = new Intent(TemplateDetailActivity.this, LoginActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else {
            String url = AppConfig.favoriteAddPath;
            Map<String, String> params = new HashMap<>();
            params.put("userId", AppConfig.selectedTemplateId);
            params.put("templateId", templateId);
            HttpClient.getInstance(TemplateDetailActivity.this).requestWithParams(url, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Call call, String response) {
                    Log.d(TAG4, "onResponse:收藏返回s= " + response);
                    ConfirmBean favoriteAddBean = JsonUtils.fromJson(response, ConfirmBean.class);
                    if (favoriteAddBean != null) {
                        String code = favoriteAddBean.getCode();
                        String desc = favoriteAddBean.getDesc();
                        if ("0000".equals(code) && "成功".equals(desc)) {

                        } else if ("110001".equals(code)) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Works the same way as addFavorite against AppConfig.favoriteDeletePath. The delete request
     * sends the id under the key templateIds rather than templateId.
     */
    private void cancelFavorite() {

        Log.d(TAG4, "cancelCollectTemplate: ");
        if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            if (tuPlayerView.isPlaying()) {
                tuPlayerView.pausePlayback();
            }
            Intent intent = new Intent(TemplateDetailActivity.this, LoginActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else {
            String url = AppConfig.favoriteDeletePath;
            Map<String, String> params = new HashMap<>();
            params.put("userId", AppConfig.selectedTemplateId);
            params.put("templateIds", templateId);
            HttpClient.getInstance(TemplateDetailActivity.this).requestWithParams(url, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Call call, String response) {
                    Log.d(TAG4, "onResponse:取消收藏返回s= " + response);
                    WorkFailedDeleteBean deleteFavoriteBean = JsonUtils.fromJson(response, WorkFailedDeleteBean.class);
                    if (deleteFavoriteBean != null) {
                        String code = deleteFavoriteBean.getCode();
                        String desc = deleteFavoriteBean.getDesc();
                        if ("0000".equals(code) && "成功".equals(desc)) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Builds one dialog lazily and reattaches its texts and listeners on each call. The save
     * button only dismisses. The no-save button dismisses and opens VipActivity. The isShowing
     * check avoids calling show() on a dialog that is already visible.
     */
    private void showVipExpiredDialog() {
        if (vipExpiredDialog == null) {
            vipExpiredDialog = new CustomDialog(this);
        }
        vipExpiredDialog.setImageResId(R.drawable.vipdialog);
        vipExpiredDialog.setTitleText("客官，您的VIP至尊权益已过期，赶快去重新点亮吧~");
        vipExpiredDialog.setSaveText("取消");
        vipExpiredDialog.setNoSaveText("去点亮");
        vipExpiredDialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipExpiredDialog.dismiss();
            }
        });
        vipExpiredDialog.setNoSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipExpiredDialog.dismiss();
                Intent intent = new Intent(TemplateDetailActivity.this, VipActivity.class);
                startActivity(intent);
            }
        });
        if (!vipExpiredDialog.isShowing()) {
            vipExpiredDialog.show();
        }
    }

    /**
     * Same structure as showVipExpiredDialog with the VIP-only text. The make button shows it for
     * VIP templates when AppConfig.selectedCategoryId is null.
     */
    private void showVipOnlyDialog() {
        if (vipOnlyDialog == null) {
            vipOnlyDialog = new CustomDialog(this);
        }
        vipOnlyDialog.setImageResId(R.drawable.vipdialog);
        vipOnlyDialog.setTitleText("客官，这是VIP专享模板噢，快去点亮VIP，享受更多至尊特权吧！");
        vipOnlyDialog.setSaveText("取消");
        vipOnlyDialog.setNoSaveText("去点亮");
        vipOnlyDialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipOnlyDialog.dismiss();
            }
        });
        vipOnlyDialog.setNoSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipOnlyDialog.dismiss();
                Intent intent = new Intent(TemplateDetailActivity.this, VipActivity.class);
                startActivity(intent);
            }
        });
        if (!vipOnlyDialog.isShowing()) {
            vipOnlyDialog.show();
        }
    }

    /**
     * Built once, full width at the bottom of the window. Both the image and like buttons only
     * dismiss it. initView calls it just once, guarded by the "collectshow" preference.
     */
    private void showPromoteDialog() {
        if (promoteDialog == null) {
            Log.d(TAG4, "showServiceDialog: ");
            promoteDialog = new CollectPromptDialog(this);

            Window window = promoteDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
            promoteDialog.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promoteDialog.dismiss();
                }
            });
            promoteDialog.setLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG4, "onClick: 收藏啦");
                    promoteDialog.dismiss();
                }
            });
        }
        promoteDialog.show();
    }

    // 显示客服介绍
    private void showCustomerServiceDialog() {
        // Built once and shown at full width at the bottom. The user's choice arrives in
        // onServiceTypeSelected, because this activity is registered as its ServiceTypeListener.
        if (customerServiceDialog == null) {
            Log.d(TAG4, "showServiceDialog: ");
            customerServiceDialog = new CustomServiceDialog(this);
            customerServiceDialog.setCanceledOnTouchOutside(false);
            customerServiceDialog.setCancelable(true);
            customerServiceDialog.setServiceListener(this);
            Window window = customerServiceDialog.getWindow();
            // 这句设置我们dialog在底部
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            // 将属性设置给窗体
            customerServiceDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(wl);
        }
        customerServiceDialog.show();
    }

    /**
     * The save button only dismisses. The no-save button copies the service account id to the
     * clipboard and then opens WeChat.
     */
    private void showWeChatDialog() {
        if (wechatDialog == null) {
            wechatDialog = new CustomDialog(this);
        }
        wechatDialog.setTitleText("点击确认即可复制客服微信号wx_service_demo,打开微信，在输入框直接添加搜索添加即可");
        wechatDialog.setSaveText("取消");
        wechatDialog.setNoSaveText("确认");
        wechatDialog.setSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatDialog.dismiss();
            }
        });
        wechatDialog.setNoSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatDialog.dismiss();
                copyWeChatId();
                // 打开微信
                PackageManager packageManager = getPackageManager();
                // getLaunchIntentForPackage returns null for an app that is not installed. This
                // dialog is only reached after onServiceTypeSelected has checked isWXAppInstalled.
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                startActivity(intent);

            }
        });
        if (!wechatDialog.isShowing()) {
            wechatDialog.show();
        }
    }

    /**
     * Runs on return from a share target, the login screen or the make screen. It closes the
     * loading and share dialogs, resumes the player and resets the make button. That reset also
     * re-enables the button after a failed download disabled it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissShareProgress();
        dismissServiceDialog();
        tuPlayerView.onResume();
        downloadButton.setEnabled(true);
        downloadButton.setText("我要制作");

    }

    /**
     * Closes shareDialogRef, the share dialog, when it is showing. Both onResume and
     * onShareDismiss call it.
     */
    private void dismissServiceDialog() {
        if (shareDialogRef != null && shareDialogRef.isShowing()) {
            shareDialogRef.dismiss();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.d(TAG4, "onPostResume: ");
    }

    /**
     * ShareDialog reports its dismissal here, and the activity then closes it.
     */
    @Override
    public void onShareDismiss() {
        dismissServiceDialog();
    }

    /**
     * Share types 1 to 4 map to QQ friend, QZone, WeChat chat and WeChat timeline. Other values
     * are ignored. With no network, only a toast is shown.
     */
    @Override
    public void onShare(int type) {
        if (!NetworkUtils.isNetworkAvailable(TemplateDetailActivity.this)) {
            Toast.makeText(TemplateDetailActivity.this, "网络有问题", Toast.LENGTH_SHORT).show();
        } else {
            switch (type) {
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
    }

    // 客服联系方式：1为QQ，2为微信
    @Override
    public void onServiceTypeSelected(int type) {
        // Type 1 opens a QQ chat through the mqqwpa URI scheme once QQ is found installed. Type 2
        // shows the WeChat copy dialog once WeChat is installed. Any other type does nothing.
        if (!NetworkUtils.isNetworkAvailable(TemplateDetailActivity.this)) {
            Toast.makeText(TemplateDetailActivity.this, "网络有问题", Toast.LENGTH_SHORT).show();
        } else if (type == 1) {
            if (!NetworkUtils.isQQInstalled(this)) {
                Toast.makeText(this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000")));
            }
        } else if (type == 2) {
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                showWeChatDialog();
            }
        }
    }

    /**
     * In scene 2, back starts MainActivity with index 1 instead of the default handling, so this
     * activity is not finished here. Other scenes use super.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (scene == 2) {
            intent.setClass(this, MainActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * The player's retry control calls this. It repeats the whole detail request, and because
     * videoUrl is already set, a successful reload goes by the stored autoPlay choice.
     */
    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * Called by the QQ SDK through Tencent.onActivityResultData. All three callbacks close the
     * loading dialog that the share methods opened.
     */
    @Override
    public void onCancel() {
        if (AppConfig.isShowTips) {
            Log.d(TAG4, "qq onCancel:");
        }
        dismissShareProgress();
    }

    /**
     * arg0 is logged with toString() only when AppConfig.isShowTips is on.
     */
    @Override
    public void onComplete(Object arg0) {
        if (AppConfig.isShowTips) {
            Log.d(TAG4, "qq onComplete:" + arg0.toString());
        }
        dismissShareProgress();
    }

    /**
     * A share error is logged and handled the same way as a completion: the loading dialog is
     * closed.
     */
    @Override
    public void onError(UiError arg0) {
        if (AppConfig.isShowTips) {
            Log.d(TAG4, "qq onError:" + arg0.toString());
        }
        dismissShareProgress();
    }

    /**
     * Puts the customer-service account id on the clipboard through ClipboardManager.setText,
     * before showWeChatDialog launches WeChat.
     */
    public void copyWeChatId() {
        ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("wx_service_demo");
    }

    /**
     * Styles the last four characters of copyText, the copy suffix added in loadData. Example: a
     * description "abc" gives "abc " plus the suffix, 8 characters, so the span covers indices 4
     * to 8. copyText must be set first, which loadData does just before calling this in scene 2.
     */
    private SpannableString createCopySpan() {
        SpannableString spanText = new SpannableString(copyText);
        int start = copyText.length() - 4;
        int end = copyText.length();
        // The click copies description, without the suffix, to the primary clip and confirms with
        // a toast.
        spanText.setSpan(new NoUnderlineSpan() {

            @Override
            public void onClick(View widget) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", description);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(TemplateDetailActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();

            }

        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The suffix is drawn at 15 dip in white on a grey background, so it reads as a button
        // inside the text.
        spanText.setSpan(new AbsoluteSizeSpan(15, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getResources().getDrawable(R.drawable.cpoyroundetrect);
        spanText.setSpan(new BackgroundColorSpan(Color.parseColor("#9a9a9a")), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanText;
    }

    /**
     * Inner AsyncTask, so it reads and writes the activity's fields directly. In the background it
     * rewrites the dubbing file, derives dubIndex and downloads the meta text to metaFileRef. It
     * shows progress on the make button, and on success opens ViedoMakeActivity. onPreExecute and
     * onPostExecute set and clear the downloading flag around the task.
     */
    private class DownloadMetaTask extends AsyncTask<String, Integer, Boolean> {

        private File metaFileRef;

        private DownloadMetaTask(File metaFile) {
            metaFileRef = metaFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloading = true;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            InputStream input = null;
            FileOutputStream output = null;
            Log.d(TAG4, "doInBackground: 下载matedate");
            String urlA = params[0];
            // templateDetail is non-null here, because metaUrl, which both entry points need, is
            // only set after templateDetail is.
            String mateSouce = templateDetail.getResult().getMetadata();
            Log.d(TAG4, "doInBackground: metadata   =" + mateSouce);

            // Repeats the dubbing step from loadData. It parses the clips, keeps the last clip's
            // source and writes dubbingJson to a new timestamped file, which replaces dubbingFile
            // and dubbingPath.
            if (customizeLevel == 1 && dubbingJson != null) {
                String json = dubbingJson.replace("\\", "");
                String json1 = json.replace("\"[{", "[{");
                String json2 = json1.replace("}]\"", "}]");
                Log.d(TAG4, "json: " + json2);
                DubbingBean dubbingBean = JsonUtils.fromJson(dubbingJson, DubbingBean.class);
                Log.d(TAG4, "doInBackground: dubbing=" + dubbingJson);

                if (dubbingBean != null) {
                    try {
                        List<DubbingBean.ClipsBean> clips = dubbingBean.getClips();
                        if (clips != null && clips.size() > 0) {
                            for (int i = 0; i < clips.size(); i++) {
                                String s = clips.get(i).getSource();
                                dubbingSource = s;
                                Log.d(TAG4, "doInBackground: source=" + dubbingSource);
                            }
                        }
                        String s = dubbingJson;
                        dubbingFile = new File(AppConfig.filesDir + "/" + templateName + "dubbing" + System.currentTimeMillis() + ".txt");
                        Log.d(TAG4, "dubbing file: " + AppConfig.filesDir + "/" + templateName + "dubbing" + System.currentTimeMillis() + ".txt");
                        if (!dubbingFile.exists()) {
                            dubbingFile.createNewFile();
                        }
                        FileWriter fw = new FileWriter(dubbingFile.getAbsoluteFile());
                        BufferedWriter bw = new BufferedWriter(fw);
                        bw.write(s);
                        bw.close();

                        dubbingPath = dubbingFile.getAbsolutePath();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 按素材顺序找出配音素材的序号
            if (metadata != null) {
                Log.d(TAG4, "doInBackground" + "metadata= " + mateSouce);
                // Records a 1-based position, and the last matching material wins. Example:
                // materials with sources a, b, c and dubbingSource b give dubIndex "2". Without a
                // match, dubIndex keeps any earlier value.
                MetaData mateBean = JsonUtils.fromJson(metadata, MetaData.class);
                if (mateBean != null) {
                    ArrayList<MetaData.Material> materials = mateBean.getMaterials();
                    if (materials != null) {
                        for (int i = 0; i < materials.size(); i++) {
                            String mateSource = materials.get(i).getSource();
                            if (mateSource != null) {
                                if (dubbingSource != null) {
                                    Log.d(TAG4, "doInBackground: source != null s=" + dubbingSource);
                                    if (dubbingSource.equals(mateSource)) {
                                        dubIndex = dubbingSource.substring(dubbingSource.length() - 1);
                                        dubIndex = String.valueOf(i + 1);
                                        Log.d(TAG4, "doInBackground:" + "souce= " + dubbingSource + "," + "dubIndex=" + dubIndex);
                                    }
                                } else {
                                    Log.d(TAG4, "doInBackground: source==null");
                                }
                            } else {
                                Log.d(TAG4, "doInBackground: mateSource == null");
                            }
                        }
                    } else {
                        Log.d(TAG4, "doInBackground: materials == null");
                    }
                }
            } else {
                Log.d(TAG4, "doInBackground:metadata == null ");
            }

            // Removes any file already at this path before the stream writes the new content.
            if (metaFileRef.exists()) {
                metaFileRef.delete();
            }

            try {
                URL url = new URL(urlA);
                URLConnection connection = url.openConnection();
                int fileLengh = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(metaFileRef);
                if (AppConfig.isShowTips) {
                    Log.d(TAG4, "meta txt szie:" + fileLengh);
                }
                // Progress counts reads, not bytes. Each read of up to 256 bytes adds 10, and
                // reaching 100 sets it back to 90. The button therefore shows 10, 20 and so on up
                // to 90, and stays there until onPostExecute shows 100. The content length is only
                // logged.
                byte data[] = new byte[256];
                int total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    if (AppConfig.isShowTips) {
                        Log.d(TAG4, new String(data).trim());
                    }
                    total += 10;
                    if (total >= 100) {
                        total = 90;
                    }
                    // update progress bar
                    publishProgress(total);
                }
                output.flush();

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG4, "error:" + e.getMessage());
                publishProgress(-1);
                return false;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        /**
         * percent works out to p itself. Example: p 50 gives (int)(0.5 * 100) = 50. The value -1
         * is reserved for failure.
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            int p = progress[0];
            Log.d(TAG4, "onProgressUpdate:" + p);
            // After a failure the button is disabled with the retry wording, and it becomes
            // clickable again once onResume re-enables it.
            if (p == -1) {
                downloadButton.setEnabled(false);
                downloadButton.setText("下载失败，点击重试");
            } else {
                int percent = (int)(p / 100.0 * 100);
                downloadButton.setText("模板下载到" + percent + "%");
            }
        }

        /**
         * Clears downloading first so that a later tap can start again. On success it passes the
         * meta file, ids, VIP and free flags, price and preview to ViedoMakeActivity. The dubbing
         * extras are added only when customizeLevel is 1 and a dubbing file exists. After starting
         * the next screen, it replaces the shared AppConfig.templateDetail metadata with the local
         * file path.
         */
        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            downloading = false;
            if (result) {
                downloadButton.setText("模板下载到100%");
                Intent intent = new Intent(TemplateDetailActivity.this, ViedoMakeActivity.class);
                // metaFile is the same file as metaFileRef, because both entry points assign the
                // field right before calling execute.
                intent.putExtra("filepath", metaFile.getAbsolutePath());
                intent.putExtra("cover", templateDetail.getResult().getCover());
                intent.putExtra("id", "" + templateDetail.getResult().getId());
                intent.putExtra("from", 0);
                intent.putExtra("title", templateTitle);
                intent.putExtra("name", templateDetail.getResult().getName());
                intent.putExtra("isVipTemplate", vipTemplateFlag);
                intent.putExtra("istemplatefree", isFreeTemplate);
                if (customizeLevel == 1 && dubbingFile != null) {
                    intent.putExtra("dubbingpath", dubbingFile.getAbsolutePath());
                    intent.putExtra("dubIndex", dubIndex);
                    Log.d(TAG4, "onPostExecute: dubbindex=" + dubIndex);
                    intent.putExtra("dubbing", dubbingJson);
                }
                intent.putExtra("mCustomizeLlevel", customizeLevel);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                long timmtmp = System.currentTimeMillis();
                long currentDate = timmtmp;
                int factor = AppConfig.screenHeight / 100;

                intent.putExtra("price", templateDetail.getResult().getPrice());
                intent.putExtra("is_vip_template", vipTemplateFlag);
                intent.putExtra("preview", templateDetail.getResult().getPreview());
                startActivity(intent);
                AppConfig.templateDetail.getResult().setMetadata(metaFile.getAbsolutePath());

            }
        }
    }

    // 显示分享的组件
    @Override
    public void onMenuClick() {
        // Title-header menu: pauses playback, then shows the ShareDialog, created once at full
        // width at the bottom. Its choices arrive in onShare and its dismissal in onShareDismiss.
        if (tuPlayerView.isPlaying()) {
            tuPlayerView.pausePlayback();
        }
        if (shareDialogRef == null) {
            shareDialogRef = new ShareDialog(this, R.style.TransparentDialog);
            shareDialogRef.setShareListener(this);
            shareDialogRef.setCanceledOnTouchOutside(false);
            shareDialogRef.setCancelable(true);
            Window window = shareDialogRef.getWindow();
            // 这句设置我们dialog在底部
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            // 将属性设置给窗体
            shareDialogRef.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(wl);
        }
        shareDialogRef.show();
    }

    /**
     * Registers the home-key receiver each time the activity becomes visible. onStop unregisters
     * it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AppConfig.isShowTips) {
            Log.d(TAG4, "onStart");
        }
        registerReceiver(closeDialogReceiver, new android.content.IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Releases the player only when fromSource is not 2.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppConfig.isShowTips) {
            Log.d(TAG4, "onDestroy");
        }
        if (fromSource != 2) {
            tuPlayerView.onDestroy();
        }
    }

    /**
     * Stops the player and unregisters the receiver registered in onStart. The two calls keep
     * registrations balanced across start and stop cycles.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (AppConfig.isShowTips) {
            Log.d(TAG4, "onStop");
        }
        tuPlayerView.onStop();
        unregisterReceiver(closeDialogReceiver);
    }

    /**
     * QQ share results arrive here. Passing them on to this IUiListener triggers onComplete,
     * onCancel or onError, each of which closes the loading dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将QQ分享结果交给回调处理
        Tencent.onActivityResultData(requestCode, resultCode, data, this);

    }

    // 刷新用户信息，VIP有效时下载模板
    public void loadUserDetail(final Context context) {
        // Reads the saved login user in a background step, then requests the user's details in
        // onFinish. Nothing happens when there is no network or no saved user. When desc is the
        // success text and an account is present, it refreshes the AppConfig login, package-window
        // and VIP fields. Inside the VIP window it starts the same meta download as the make
        // button; otherwise it shows the expired dialog. A package entry updates
        // AppConfig.selectedIndex, which the price display uses on the next loadData.
        if (NetworkUtils.isNetworkAvailable(context)) {
            AsyncTaskRunner.BackgroundTask task = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {

                private User user = null;

                @Override
                public void onFinish() {
                    if (user != null) {
                        String url = AppConfig.userDetailPath + user.getUserId() + "&account="
                                + user.getUserTypeName() + "&accountType=" + user.getType();
                        HttpClient.getInstance(context).request(url, new StringCallback() {
                            @Override
                            public void onResponse(Call call, String response) {
                                LoginResponse loginResponse = JsonUtils.fromJson(response, LoginResponse.class);
                                if (loginResponse != null) {
                                    String desc = loginResponse.getDesc();
                                    if (desc.equals("成功")) {
                                        LoginResponse.Result result = loginResponse.getResult();
                                        if (result != null) {
                                            if (result.getiUserAccountDto() != null) {
                                                AppConfig.selectedTemplateId = result.getiUserAccountDto().getUserId();
                                                AppConfig.lastUpdateTime = result.getiUserAccountDto().getPackageEndTime();
                                                AppConfig.lastSyncTime = result.getiUserAccountDto().getPackageStartTime();
                                                AppConfig.selectedCategoryId = result.getiUserAccountDto().getVipId();
                                                vipStartTime = result.getiUserAccountDto().getVipStartTime();
                                                vipEndTime = result.getiUserAccountDto().getVipEndTime();
                                                long currentDate = System.currentTimeMillis();
                                                // Both ends of the window count as inside: a VIP
                                                // start equal to the current millisecond still
                                                // allows the download.
                                                if (vipStartTime <= currentDate && vipEndTime >= currentDate) {
                                                    if (!TextUtils.isEmpty(metaUrl)) {
                                                        if (downloading) {
                                                            return;
                                                        }
                                                        String curId = "";
                                                        downloadButton.setEnabled(true);
                                                        curId = templateName + System.currentTimeMillis() + ".txt";
                                                        if (AppConfig.isShowTips) {
                                                            Log.d(TAG4, "meta url :" + metaUrl);
                                                        }
                                                        metaFile = new File(AppConfig.filesDir, curId);
                                                        if (AppConfig.isShowTips) {
                                                            Log.d(TAG4, "file name :" + metaFile.getAbsolutePath());
                                                        }
                                                        downloadButton.setText("模板下载到0%");
                                                        new DownloadMetaTask(metaFile).execute(new String[] {
                                                                metaUrl
                                                        });
                                                    }
                                                    //获取配音字段的id
                                                    if (customizeLevel == 1 && dubbingJson != null) {
                                                        // Here dubIndex is set to the last character of each
                                                        // clip's source, and the last clip wins. Example: a
                                                        // source ending in 3 gives "3". The DownloadMetaTask
                                                        // started just above also assigns dubIndex and
                                                        // dubbingFile in its background step, so both write
                                                        // these fields.
                                                        String json = dubbingJson.replace("\\", "");
                                                        String json1 = json.replace("\"[{", "[{");
                                                        String json2 = json1.replace("}]\"", "}]");
                                                        Log.d(TAG4, "json: " + json2);
                                                        DubbingBean dubbingBean = JsonUtils.fromJson(dubbingJson, DubbingBean.class);
                                                        if (dubbingBean != null) {
                                                            try {
                                                                List<DubbingBean.ClipsBean> clips = dubbingBean.getClips();
                                                                if (clips != null && clips.size() > 0) {
                                                                    for (int i = 0; i < clips.size(); i++) {
                                                                        String s = clips.get(i).getSource();
                                                                        dubIndex = s.substring(s.length() - 1);
                                                                        Log.d(TAG4, "json: " + s + "," + dubIndex);
                                                                    }
                                                                }
                                                                String s = dubbingJson;
                                                                dubbingFile = new File(AppConfig.filesDir + "/" + templateName + "dubbing" + System.currentTimeMillis() + ".txt");
                                                                Log.d(TAG4, "dubbing file: " + AppConfig.filesDir + "/" + templateName + "dubbing" + System.currentTimeMillis() + ".txt");
                                                                if (!dubbingFile.exists()) {
                                                                    dubbingFile.createNewFile();
                                                                }

                                                                FileWriter fw = new FileWriter(dubbingFile.getAbsoluteFile());
                                                                BufferedWriter bw = new BufferedWriter(fw);
                                                                bw.write(s);
                                                                bw.close();
                                                                dubbingPath = dubbingFile.getAbsolutePath();

                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }
                                                } else {
                                                    showVipExpiredDialog();
                                                }
                                            }
                                            // Stores the package discount in
                                            // AppConfig.selectedIndex. loadData multiplies the
                                            // active price by it on the next price display.
                                            if (result.getiBusinessPackageDto() != null) {
                                                AppConfig.selectedIndex = result.getiBusinessPackageDto().getDiscount();

                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                if (AppConfig.isShowTips) {
                                    Log.d("getUserDetail", "onError:" + e.getMessage());
                                }
                            }
                        });
                    }

                }

                @Override
                public String runInBackground(String param) {
                    // Runs off the main thread. The user is kept in the callback's field so that
                    // onFinish can read it.
                    user = UserManager.getInstance(context).getLoginUser();
                    return null;

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStart() {

                }
            });
            task.execute("1");
        }
    }
}
