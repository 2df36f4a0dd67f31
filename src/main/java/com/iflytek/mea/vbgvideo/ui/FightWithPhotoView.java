/*
 * Shows a web page whose URL comes from a remote JSON config. After inflation, initViews looks up
 * the child views and extends the WebView's user agent. A LoadTask is started by attaching to a
 * window, by the retry button, by a pull-down and by loadData. Each task reads
 * AppConfig.dtgcBannerPath on a background thread, sending device headers with the request. Back
 * on the UI thread it hides the loading layout, ends the pull refresh, shows the error layout on
 * failure, and loads the first result's paramValue into the WebView.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.ZBSQBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshWebView;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class FightWithPhotoView extends RelativeLayout {
    private static final String TAG = FightWithPhotoView.class.getSimpleName();

    public FightWithPhotoView(Context context) {
        super(context);
    }

    public FightWithPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FightWithPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout netErrorLayout;
    private TextView retryView;
    private WebView webView;
    private PullToRefreshWebView refreshView;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    /**
     * Set true in a LoadTask's onPreExecute and false in its onPostExecute, both on the UI thread.
     * Only the pull-down listener checks it, so retry, loadData and attaching can start a task
     * while another runs.
     */
    private boolean loading;


    /**
     * Runs from onFinishInflate, once the child views exist. Every view field that LoadTask uses
     * later is assigned here.
     */
    private void initViews() {
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);
        retryView = (TextView) findViewById(R.id.net_err_try_tv);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingImage = (ImageView) findViewById(R.id.load_img);
        TextView loadText = (TextView) findViewById(R.id.laod_tv);
        loadText.setTextColor(getResources().getColor(android.R.color.black));
        refreshView = (PullToRefreshWebView) findViewById(R.id.fx_pullRefreshView);
        webView = refreshView.getRefreshableView();
        // Only a pull from the top triggers a refresh, so onPullUpToRefresh below stays empty.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            hideLoading();
        }
        // Hides the error layout and shows the GIF before starting a new task, without checking
        // loading.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetError();
                showLoading();
                loadData();
            }
        });
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        if (AppConfig.isShowTips)
            Log.d(TAG, "user agent:" + userAgent);
        // For example, a stock agent X becomes X;1;<channelid>;prod_vbg;mea_video, where channelid
        // comes from the string resources.
        settings.setUserAgentString(userAgent + ";1;" + getResources().getString(R.string.channelid) + ";" + "prod_vbg;mea_video");
        // the original user agent, without the app suffix, is sent as the "ua" header
        AppConfig.deviceBrand = userAgent;
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                // A skipped pull is not completed here. The refresh indicator waits until the
                // running task's onPostExecute calls onRefreshComplete.
                if (!loading) {
                    new LoadTask().execute(AppConfig.dtgcBannerPath);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

            }
        });
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        // Plays the loading drawable as an animated GIF. Glide is given the application context,
        // not this view's context.
        Glide.with(NetworkUtils.getAppContext()).load(R.drawable.home_loading).asGif().into(loadingImage);
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        // INVISIBLE keeps the layout's space, unlike the GONE used when a task finishes.
        loadingLayout.setVisibility(INVISIBLE);
    }

    private void hideNetError() {
        netErrorLayout.setVisibility(GONE);
    }

    public void loadData() {
        new LoadTask().execute(AppConfig.dtgcBannerPath);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a fetch every time the view is attached, so detaching and reattaching loads the
        // page again.
        new LoadTask().execute(AppConfig.dtgcBannerPath);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (AppConfig.isShowTips)
            Log.d(TAG, "onFinishInflate");
        initViews();

    }

    /**
     * Fetches the config JSON off the UI thread. The URL argument is ignored and
     * AppConfig.dtgcBannerPath is always read. Any exception is caught, the result is partial or
     * empty content, and the error layout is shown.
     */
    private class LoadTask extends AsyncTask<String, String, String> {
        /**
         * Each task has its own flag, written in doInBackground and read in onPostExecute.
         * AsyncTask makes the background write visible on the UI thread.
         */
        private boolean failed;
        @Override
        protected String doInBackground(String... params) {
            StringBuilder content = new StringBuilder();
            InputStream inputStream = null;
            BufferedReader reader = null;
            String strUrl = AppConfig.dtgcBannerPath;
            Log.d(TAG, "doInBackground: " + strUrl);
            try {
                URL url = new URL(strUrl);
                URLConnection connection = url.openConnection();
                connection.setAllowUserInteraction(true);
                // The headers take their values from AppConfig at the moment the task runs. ua
                // carries the agent that initViews stored in AppConfig.deviceBrand.
                connection.addRequestProperty("channelid", AppConfig.platformTag);
                connection.addRequestProperty("productId", AppConfig.buildEnvironment);
                connection.addRequestProperty("osid", "1");
                connection.addRequestProperty("imei", AppConfig.imei);
                connection.addRequestProperty("imsi", AppConfig.macAddress);
                connection.addRequestProperty("mac", AppConfig.macAddress);
                connection.addRequestProperty("apn", AppConfig.apn);
                connection.addRequestProperty("adid", "");
                connection.addRequestProperty("ua", AppConfig.deviceBrand);
                connection.addRequestProperty("version", AppConfig.previousPage);
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine drops line breaks, so a multi-line response is joined into one string
                // before it is parsed as JSON.
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                if (AppConfig.isShowTips)
                    Log.d(TAG, "content:" + content.toString());
            } catch (Exception e) {
                // Any exception marks the task failed, including a malformed URL or an IOException
                // from getInputStream on an HTTP error. Lines already read stay in content.
                failed = true;
                if (AppConfig.isShowTips)
                    Log.d(TAG, "LoadTask e:" + e.getMessage());
            } finally {
                // Each stream is closed in its own try, so an IOException from one close does not
                // skip the other.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return content.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work. Unlike showLoading, it loads the
            // drawable without asGif.
            loading = true;
            loadingLayout.setVisibility(VISIBLE);
            Glide.with(NetworkUtils.getAppContext()).load(R.drawable.home_loading).into(loadingImage);
        }

        @Override
        protected void onPostExecute(String content) {
            loading = false;
            // The loading layout is hidden and onRefreshComplete is called on every outcome. A
            // pull or the loading view therefore never outlasts the task.
            loadingLayout.setVisibility(GONE);
            refreshView.onRefreshComplete();
            if (failed) {
                // Showing the error layout does not stop the parse below. Nothing in this class
                // hides the error layout again except the retry button.
                netErrorLayout.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(content)) {
                ZBSQBean bean = JsonUtils.fromJson(content, ZBSQBean.class);
                // Only the first entry's paramValue is used as the page URL. A null bean, a null
                // result or an empty list leaves the WebView unchanged.
                if (bean != null && bean.getResult() != null && !bean.getResult().isEmpty()) {
                    String curl = bean.getResult().get(0).getParamValue();
                    Log.d(TAG, "onPostExecute:dtgcurl= " + curl);
                    if (AppConfig.isShowTips)
                        Log.e(TAG, "===dtgc url :" + curl);
                    webView.loadUrl(curl);
                    // The client and settings are applied on every successful response, after
                    // loadUrl has been called.
                    webView.setWebViewClient(new PhotoWebViewClient(webView, getContext()));
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setUseWideViewPort(true);
                    settings.setSupportZoom(false);
                    settings.setBuiltInZoomControls(false);
                    settings.setLoadWithOverviewMode(true);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }
}
