/*
 * Hosts a JavaScript-bridged WebView for the page in the intent's "url" extra and connects it to
 * native features: sharing to QQ, Qzone and WeChat, supplying a camera or gallery photo to an HTML
 * file input, and copying or saving images on an image page. When a page finishes loading, its
 * title sets isImagePage. That flag changes the bottom sheet's two buttons between copy/save and
 * camera/gallery, and the same select callbacks branch on it. The "showShareView" bridge handler
 * parses the page's JSON into shareData and opens the share dialog, and the chosen item runs one
 * share method, which clears shareData once the share starts. A pending file-chooser callback is
 * held until onActivityResult or onSelectCancel sends it a Uri or null.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.ShareData;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.LoadingDialog;
import com.iflytek.mea.vbgvideo.dialog.ShareDialog;
import com.iflytek.mea.vbgvideo.listener.ShareDialogListener;
import com.iflytek.mea.vbgvideo.listener.ShareListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.BitmapUtil;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.util.ScreenUtil;
import com.iflytek.mea.vbgvideo.util.ViewAnimator;
import com.iflytek.mea.vbgvideo.view.BottomSelectView;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * This instance is passed as the listener to the share dialog, to the bottom select view and to
 * the Tencent share calls, so all three report back through the overrides below.
 */
public class ImageWebActivity extends VBGBaseActivity implements ShareDialogListener, ShareListener, IUiListener {
    private static final String tag = ImageWebActivity.class.getSimpleName();
    private TitleHeaderView titleHeader;
    private WVJBWebView webView;
    private BottomSelectView bottomSelect;
    /**
     * Reset on every page finish. It decides what the two sheet buttons do, whether a long press
     * opens the sheet and whether cancelling must answer a file chooser.
     */
    private boolean isImagePage = false;
    private ShareData shareData;
    /**
     * Callback for the single-Uri openFileChooser path. Whenever filePathCallback is also set,
     * filePathCallback wins.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Callback for onShowFileChooser. It receives a one-element Uri array, or null on cancel.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private File cropFile;
    private Handler handler = new Handler();
    private File tempFile;
    /**
     * Both positions are measured in onResume. The sheet slides between screenHeight (off screen)
     * and selectShownY - 70.
     */
    private int screenHeight;
    private int selectShownY;
    private IWXAPI wxApi;
    private ShareDialog shareDialog;
    private Tencent tencent;
    private LoadingDialog loadingDialog;

    /**
     * Builds a WeChat web-page message from shareData on a background task, because the thumbnail
     * is fetched over the network. toSession true targets a chat session and false targets the
     * timeline.
     */
    private void shareToWeChat(final boolean toSession) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
                @Override
                public void onPreExecute() {
                    showLoadingDialog();
                }

                @Override
                public String doInBackground(String param) {
                    try {
                        //初始化一个WXWebpageObject对象
                        AppConfig.isAutoPlay = false;
                        WXWebpageObject webpage = new WXWebpageObject();
                        //填写网页的url
                        webpage.webpageUrl = shareData.getShareURL();
                        //用WXWebpageObject对象初始化一个WXMediaMessage对象
                        final WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = shareData.getShareTitle();
                        msg.description = shareData.getShareDetail();
                        Bitmap thumb;
                        if (AppConfig.isShowTips) {
                            Log.d(tag, "weixin shareurl:" + shareData.getShareURL());
                        }
                        // Any failure here, such as a bad URL or a network error, leaves thumb
                        // null so that the launcher icon is used instead.
                        try {
                            thumb = BitmapFactory.decodeStream(new URL(shareData.getShareImg()).openStream());
                        } catch (Exception e) {
                            thumb = null;
                        }
                        if (thumb == null) {
                            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        }
                        // The thumbnail is scaled to 100x100 and the full-size bitmap is recycled
                        // at once, because only the scaled copy is used from here on.
                        Bitmap thumBit = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                        thumb.recycle();
                        msg.thumbData = BitmapUtil.toByteArray(thumBit, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the transaction id of this
                        // request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(tag, "weixin error :" + e.getMessage());
                    }
                    return null;
                }

                @Override
                public void onProgressUpdate(int index) {

                }

                @Override
                public void onPostExecute() {
                    // Clearing shareData makes further taps in the share dialog do nothing until
                    // the page sends new share data.
                    shareData = null;

                }
            }).execute("1");
        }
    }

    private void initViews() {
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        bottomSelect = (BottomSelectView) findViewById(R.id.selectpic_layout);
        bottomSelect.setSelectListener(this);
        webView = (WVJBWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WVJBWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                titleHeader.setTitle(view.getTitle());
                // A page whose title equals this fixed prompt string is treated as an image page,
                // and its sheet offers copy and save instead of camera and gallery.
                if ("长按保存图片".equals(view.getTitle())) {
                    isImagePage = true;
                    bottomSelect.setTopText("拷贝");
                    bottomSelect.setBottomText("保存图片");
                } else {
                    isImagePage = false;
                    bottomSelect.setTopText("拍照");
                    bottomSelect.setBottomText("相册");
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (AppConfig.isShowTips) {
                    Log.d(tag, "url:" + url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Returning true means the app takes over the chooser. The stored callback must later
            // receive a result or null, which onActivityResult and onSelectCancel provide.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d(tag, "onShowFileChooser");
                showBottomSelect();
                ImageWebActivity.this.filePathCallback = filePathCallback;
                return true;
            }

            // This single-Uri overload and the two below store uploadCallback. onActivityResult
            // uses it only when filePathCallback is null.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.d(tag, "openFileChooser: ");
                uploadCallback = valueCallback;
                showBottomSelect();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.d(tag, "openFileChooser: ");
                uploadCallback = valueCallback;
                showBottomSelect();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.d(tag, "openFileChooser: ");
                uploadCallback = valueCallback;
                showBottomSelect();
            }
        });
        String userAgent = webView.getSettings().getUserAgentString();
        if (AppConfig.isShowTips) {
            Log.d(tag, "user agent:" + userAgent);
        }
        // The user agent gains a suffix. For example, with user agent "UA" and channel id "c1" the
        // result is "UA;1;c1;prod_vbg;mea_video".
        String channelId = getResources().getString(R.string.channelid) + ";";
        String updateAgent = userAgent + ";1;" + channelId + "prod_vbg;mea_video";
        webView.getSettings().setUserAgentString(updateAgent);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setSupportZoom(false); // 支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Scripts in the page can reach copyImage and saveImage through the global object named
        // "JavascriptInterface".
        webView.addJavascriptInterface(new ImageJsInterface(), "JavascriptInterface");
        // The long press opens the sheet only on image pages, but it returns true on every page,
        // so the WebView never receives the long-click event.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (isImagePage) {
                    showBottomSelect();
                }
                return true;
            }
        });

        cropFile = new File(Environment.getExternalStorageDirectory(), "/crop.png");
        tempFile = new File(AppConfig.imagesDir + "tmp.png");
    }

    /**
     * When the extra is missing or empty, nothing loads and no bridge handler is registered.
     */
    private void loadPageFromIntent() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.registerHandler("showShareView", new WVJBWebView.WVJBHandler() {
                @Override
                public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                    if (AppConfig.isShowTips) {
                        Log.d(tag, "data:" + data.toString());
                    }
                    // Every backslash is removed before parsing, so an escaped payload such as
                    // {\"a\":1} becomes {"a":1}.
                    String jsonString = data.toString().replace("\\", "");
                    if (AppConfig.isShowTips) {
                        Log.d(tag, "json:" + jsonString);
                    }
                    // When parsing yields null, shareData keeps its previous value and the user
                    // only sees a failure toast.
                    ShareData parsed = JsonUtils.fromJson(jsonString, ShareData.class);
                    if (parsed != null) {
                        if (AppConfig.isShowTips) {
                            Log.d(tag, "sharedata != null:" + parsed.getShareDetail());
                        }
                        shareData = parsed;
                        try {
                            // The title is URL-decoded as UTF-8, so "a%20b" or "a+b" becomes "a
                            // b". If decoding throws, the raw title is kept.
                            shareData.setShareTitle(URLDecoder.decode(shareData.getShareTitle(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        showShareDialog();
                    } else {
                        Toast.makeText(ImageWebActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }


    /**
     * The dialog is created once and then reused. It sits at the bottom at full width, and back
     * closes it but a touch outside does not.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, R.style.TransparentDialog);
            shareDialog.setShareDialogListener(this);
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.setCancelable(true);
            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            shareDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(lp);
        }
        shareDialog.show();
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    /**
     * No animation runs when the sheet is already visible, so repeated chooser requests do not
     * restart it. For example, with screenHeight 1920 and a 300 px sheet, selectShownY is 1620 and
     * the sheet animates to 1550.
     */
    private void showBottomSelect() {
        if (bottomSelect.getVisibility() != View.VISIBLE) {
            ViewAnimator.createShowAnimator(bottomSelect, screenHeight, selectShownY - 70).start();
        }
    }

    /**
     * Mirrors showBottomSelect: it slides from selectShownY - 70 back to screenHeight, and only
     * when the sheet is visible.
     */
    private void hideBottomSelect() {
        if (bottomSelect.getVisibility() == View.VISIBLE) {
            ViewAnimator.createHideAnimator(bottomSelect, selectShownY - 70, screenHeight).start();
        }
    }

    /**
     * The QQ share result comes back through onActivityResult and Tencent.onActivityResultData to
     * the IUiListener methods, which close the loading dialog.
     */
    private void shareToQQ() {
        if (!NetworkUtils.isQQInstalled(this)) {
            Toast.makeText(ImageWebActivity.this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", shareData.getShareTitle());
            bundle.putString("summary", shareData.getShareDetail());
            bundle.putString("targetUrl", shareData.getShareURL());
            bundle.putString("imageUrl", shareData.getShareImg());

            tencent.shareToQQ(ImageWebActivity.this, bundle, ImageWebActivity.this);
            shareData = null;
            showLoadingDialog();
        }
    }

    /**
     * Qzone takes the image as a list under "imageUrl", while the QQ share above passes a single
     * string under the same key.
     */
    private void shareToQzone() {
        //判断是否安装了QQ
        if (!NetworkUtils.isQQInstalled(this)) {
            Toast.makeText(ImageWebActivity.this, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
        } else {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareData.getShareTitle());
            params.putString("summary", shareData.getShareDetail());
            params.putString("targetUrl", shareData.getShareURL());
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(shareData.getShareImg());
            params.putStringArrayList("imageUrl", imageUrls);

            tencent.shareToQzone(ImageWebActivity.this, params, ImageWebActivity.this);
            shareData = null;
            showLoadingDialog();
        }
    }

    /**
     * The dialog is created once and reused, and each call restarts its loading animation.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.startLoading();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onShareDialogDismiss() {
        dismissShareDialog();
    }


    /**
     * Indices 1 to 4 select QQ, Qzone, WeChat session and WeChat timeline. Any other index does
     * nothing, and so does any tap while shareData is null.
     */
    @Override
    public void onShareItemSelected(int index) {
        if (shareData != null) {
            switch (index) {
                case 1:
                    shareToQQ();
                    break;
                case 2:
                    shareToQzone();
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


    /**
     * On non-image pages, a pending file chooser is answered with null so that the page's file
     * input can open again.
     */
    @Override
    public void onSelectCancel() {
        hideBottomSelect();
        if (!isImagePage) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
        }
    }

    /**
     * On an image page this runs the copy.js asset in the WebView. Otherwise it launches the
     * camera with request code 1, which onActivityResult matches.
     */
    @Override
    public void onTopSelected() {
        if (isImagePage) {
            String script = ChannelUtils.readAssetFile(this, "copy.js");
            webView.loadUrl(script);
        } else {
            //拍照
            NetworkUtils.requestCameraPermission(this);
            Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intentCapture, 1);
        }
        hideBottomSelect();
    }

    /**
     * On an image page this runs the imageload.js asset. Otherwise it opens the gallery with
     * request code 2, which onActivityResult matches.
     */
    @Override
    public void onBottomSelected() {
        if (isImagePage) {
            String script = ChannelUtils.readAssetFile(this, "imageload.js");
            webView.loadUrl(script);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 2);
        }
        hideBottomSelect();
    }


    /**
     * Every result goes to the Tencent SDK first, so QQ share outcomes reach onComplete, onError
     * or onCancel whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (AppConfig.isShowTips) {
            Log.d(tag, "resultCode:" + resultCode);
        }
        if (resultCode == RESULT_OK) {
            Uri[] results = null;
            Uri resultUri = null;
            if (requestCode == 2) {
                resultUri = data.getData();
            } else if (requestCode == 1) {
                if (AppConfig.isShowTips) {
                    Log.d(tag, "REQUEST_CAMERA ");
                }
                // For the camera, the "data" extra holds the captured bitmap. It is inserted into
                // MediaStore to get a Uri string the page can use.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    String imgPath = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, null, null);
                    // insertImage returns null on failure. That gives a null resultUri, which
                    // falls through to onSelectCancel below.
                    resultUri = imgPath == null ? null : Uri.parse(imgPath);
                }

            }
            if (resultUri != null) {
                if (filePathCallback != null) {
                    if (AppConfig.isShowTips) {
                        Log.d(tag, "mFilepathCallback.onReceiveValue");
                    }
                    results = new Uri[]{resultUri};
                    filePathCallback.onReceiveValue(results);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(resultUri);
                }
            } else {
                onSelectCancel();
            }
            return;
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 2 || requestCode == 1) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
            }
            return;
        }
    }


    /**
     * While the sheet is open, back closes it and cancels any pending chooser instead of leaving
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (bottomSelect.getVisibility() == View.VISIBLE) {
            onSelectCancel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This and the two callbacks below are the QQ SDK results. Each one only closes the loading
     * dialog opened by the share call.
     */
    @Override
    public void onCancel() {
        dismissLoadingDialog();
    }

    @Override
    public void onComplete(Object o) {
        dismissLoadingDialog();
    }

    @Override
    public void onError(UiError uiError) {
        dismissLoadingDialog();
    }

    /**
     * Methods exposed to page scripts. WebView calls them on one of its own threads, not the UI
     * thread.
     */
    public final class ImageJsInterface {
        @JavascriptInterface
        public void copyImage(String src) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("imageUrl", src);
            cm.setPrimaryClip(cd);
        }

        /**
         * The URL is passed as the "path" extra to LoadingActivtiy, which downloads it into the
         * images directory.
         */
        @JavascriptInterface
        public void saveImage(String src) {
            if (AppConfig.isShowTips) {
                Log.d(tag, "saveImdage image url:" + src);
            }

            Intent intent = new Intent(ImageWebActivity.this, LoadingActivtiy.class);
            intent.putExtra("path", src);

            Log.d(tag, "saveImage:LoadingActivtiy ");

            ImageWebActivity.this.startActivity(intent);
        }
    }

    /**
     * The SDK handles are created before initViews, and initViews runs before loadPageFromIntent
     * because that method needs webView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageweb);
        NetworkUtils.setupStatusBar(this);
        NetworkUtils.setStatusBarMode(this, 0);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        initViews();
        loadPageFromIntent();
    }

    /**
     * This closes any dialog or sheet left open when returning, for example from a share app. It
     * then measures the screen and sheet for the slide animations.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissShareDialog();
        hideBottomSelect();
        dismissLoadingDialog();
        screenHeight = ScreenUtil.getScreenSize(this).y;
        selectShownY = screenHeight - ScreenUtil.getViewHeight(bottomSelect);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
