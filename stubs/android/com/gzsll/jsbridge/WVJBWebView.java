/*
 * Stand-in for the gzsll WebViewJavascriptBridge library's com.gzsll.jsbridge.WVJBWebView (published
 * only on the defunct JCenter). A working bridge between Java and the page's JavaScript:
 * - WVJBWebViewClient injects BRIDGE_JS when a page finishes loading. It gives the page
 *   window.WebViewJavascriptBridge with registerHandler(name, handler(data, responseCallback)) and
 *   callHandler(name[, data][, responseCallback]), runs the functions a page queued in
 *   window.WVJBCallbacks and fires the document event 'WebViewJavascriptBridgeReady'.
 * - Page messages come in through the JavaScript interface object "WVJBInterface"; a handler
 *   registered here with registerHandler gets the message data (as org.json gives it: JSONObject,
 *   JSONArray, String, Number, Boolean or null); no answer goes back to the page (the callback is null).
 */
package com.gzsll.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    private static final String TAG = "WVJBWebView";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={};var callbacks={};var uid=1;"
            + "function send(m){window.WVJBInterface.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,cb){"
            + "if(typeof data=='function'){cb=data;data=null;}"
            + "var m={handlerName:name,data:(data===undefined?null:data)};"
            + "if(cb){var id='js_cb_'+(uid++);callbacks[id]=cb;m.callbackId=id;}"
            + "send(m);},"
            + "_handleMessageFromJava:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];"
            + "if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var respond=function(){};"
            + "if(m.callbackId){var cid=m.callbackId;"
            + "respond=function(d){send({responseId:cid,responseData:(d===undefined?null:d)});};}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,respond);}}"
            + "};"
            + "var q=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(q){for(var i=0;i<q.length;i++){q[i](window.WebViewJavascriptBridge);}}"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    public interface WVJBResponseCallback {
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addJavascriptInterface(new BridgeInterface(), "WVJBInterface");
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Puts the bridge into the current page. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void handleMessage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message: " + json, e);
            return;
        }
        WVJBHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            Log.w(TAG, "no handler for " + message.optString("handlerName"));
            return;
        }
        handler.request(valueOf(message.opt("data")), null);
    }

    private static Object valueOf(Object jsonValue) {
        return jsonValue == JSONObject.NULL ? null : jsonValue;
    }

    public final class BridgeInterface {
        @JavascriptInterface
        public void send(final String json) {
            // JavaScript calls come in on a WebView thread; handlers run on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(json);
                }
            });
        }
    }
}
