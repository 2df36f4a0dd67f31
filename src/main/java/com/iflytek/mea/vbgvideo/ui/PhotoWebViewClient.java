package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the photo-fight page (FightWithPhotoView): http and https links stay in the
 * page's WebView; any other scheme is handed to the app that handles it.
 */
public class PhotoWebViewClient extends WebViewClient {
    private static final String TAG = PhotoWebViewClient.class.getSimpleName();
    private WebView webView;
    private Context context;

    public PhotoWebViewClient(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "no app for " + url);
        }
        return true;
    }
}
