package com.iflytek.mea.vbgvideo.util;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.mea.vbgvideo.bean.CountBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.event.MessageEvent;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Follows the user's works: when a render completes it asks the server for the count of new works
 * and posts a MessageEvent (unread when the count is not "0").
 */
public class ProductManager {

    private static ProductManager instance;
    private final Context context;

    private ProductManager(Context context) {
        this.context = context;
    }

    public static synchronized ProductManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProductManager(context.getApplicationContext());
        }
        return instance;
    }

    public void onRenderCompleted() {
        refresh();
    }

    public void refresh() {
        if (TextUtils.isEmpty(AppConfig.selectedTemplateId) || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        String url = AppConfig.newVideoCountPath + AppConfig.selectedTemplateId + "&payFirst=1";
        HttpClient.getInstance(context).get(url, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                CountBean countBean = JsonUtils.fromJson(response, CountBean.class);
                if (countBean != null && "0000".equals(countBean.getCode()) && countBean.getResult() != null) {
                    EventBus.getDefault().post(new MessageEvent(!"0".equals(countBean.getResult())));
                }
            }
        });
    }
}
