/*
 * Stand-in for the gzsll WebViewJavascriptBridge library's com.gzsll.jsbridge.WVJBWebView (published
 * only on the defunct JCenter). A working bridge between Java and the page's JavaScript:
 * - WVJBWebViewClient injects BRIDGE_JS when a page finishes loading. It gives the page
 *   window.WebViewJavascriptBridge with registerHandler(name, handler(data, responseCallback)) and
 *   callHandler(name[, data][, responseCallback]), runs the functions a page queued in
 *   window.WVJBCallbacks and fires the document event 'WebViewJavascriptBridgeReady'.
 * - Page messages come in through the JavaScript interface object "WVJBInterface"; a handler
 *   registered here with registerHandler gets the message data (as org.json gives it: JSONObject,
 *   JSONArray, String, Number, Boolean or null) and a callback whose answer goes back to the page.
 * - callHandler evaluates JavaScript in the page that calls the page's handler of that name;
 *   messages sent before the bridge is in the page wait for it.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<String, WVJBResponseCallback>();
    private final List<JSONObject> waitingMessages = new ArrayList<JSONObject>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean bridgeLoaded;
    private long uniqueId;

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

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? JSONObject.NULL : JSONObject.wrap(data));
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "callHandler", e);
            return;
        }
        dispatch(message);
    }

    /** A new page is loading: the bridge is gone until it is injected again. */
    void onBridgePageStarted() {
        bridgeLoaded = false;
    }

    /** Puts the bridge into the current page and sends the messages that waited for it. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        bridgeLoaded = true;
        List<JSONObject> messages = new ArrayList<JSONObject>(waitingMessages);
        waitingMessages.clear();
        for (JSONObject message : messages) {
            dispatch(message);
        }
    }

    private void dispatch(JSONObject message) {
        if (!bridgeLoaded) {
            waitingMessages.add(message);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message.toString() + ");", null);
    }

    private void handleMessage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message: " + json, e);
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(valueOf(message.opt("responseData")));
            }
            return;
        }
        WVJBResponseCallback responder;
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null) {
            responder = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data == null ? JSONObject.NULL : JSONObject.wrap(data));
                    } catch (JSONException e) {
                        Log.e(TAG, "response", e);
                        return;
                    }
                    dispatch(response);
                }
            };
        } else {
            responder = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                }
            };
        }
        WVJBHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            Log.w(TAG, "no handler for " + message.optString("handlerName"));
            return;
        }
        handler.request(valueOf(message.opt("data")), responder);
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
