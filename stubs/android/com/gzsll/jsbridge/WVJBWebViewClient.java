/*
 * Stand-in for the gzsll WebViewJavascriptBridge library's com.gzsll.jsbridge.WVJBWebViewClient
 * (published only on the defunct JCenter): the WebViewClient that puts the bridge of its
 * WVJBWebView into each page when it finishes loading, or at once when the page asks for it by
 * loading wvjbscheme://__BRIDGE_LOADED__ (or https://__bridge_loaded__).
 */
package com.gzsll.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("wvjbscheme://") || url.startsWith("https://__bridge_loaded__"))) {
            webView.injectBridge();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
