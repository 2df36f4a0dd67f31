package com.iflytek.mea.vbgvideo;

import com.iflytek.mea.vbgvideo.bean.TemplateData;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.http.HttpCallback;
import com.iflytek.mea.vbgvideo.network.ApiRequest;
import com.iflytek.mea.vbgvideo.network.DownloadListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's network layer (network.HttpClient, ApiRequest) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest
{
    /** Records what a StringCallback is told, in order. */
    private static class Recorder extends StringCallback
    {
        /**
         * Step names in the order the callbacks arrive; body and error keep the last response and
         * the last exception.
         */
        final List<String> steps = new ArrayList<>();
        String body;
        Exception error;

        @Override
        public void onBefore(Request request)
        {
            steps.add("before");
        }

        @Override
        public void onResponse(Call call, String response)
        {
            steps.add("response");
            body = response;
        }

        @Override
        public void onError(Call call, Exception e)
        {
            steps.add("error");
            error = e;
        }

        @Override
        public void onAfter()
        {
            steps.add("after");
        }
    }

    private HttpClient http;

    @Before
    public void setUp() throws Exception
    {
        TestSupport.backend();
        // The HttpClient instance for the application is taken once before each test.
        http = HttpClient.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    private TemplateData templatePage(int pageIndex) throws Exception
    {
        final Recorder page = new Recorder();
        // Requests category 311 three templates at a time. after is waited for because it ends
        // both the success and the error path, and the exact step list then rules out an error.
        http.get(AppConfig.templatesByPagePath + "categoryId=311&pageIndex=" + pageIndex + "&pageSize=3", page);
        TestSupport.waitFor("template page " + pageIndex, () -> page.steps.contains("after"));
        assertEquals("[before, response, after]", page.steps.toString());
        return JsonUtils.fromJson(page.body, TemplateData.class);
    }

    @Test
    public void getBringsTemplatePagesThatTemplateDataParsesUpToTheLastPage() throws Exception
    {
        TemplateData first = templatePage(1);
        assertEquals("0000", first.getCode());
        assertEquals("成功", first.getDesc());
        assertEquals(3, first.getResult().getTemplateDTOs().size());
        assertEquals("生日快乐", first.getResult().getTemplateDTOs().get(0).getTitle());
        // Page 1 holds 3 templates with hasNextPage 1, and page 2 holds only "105" with
        // hasNextPage 0. With a page size of 3, the category therefore has 4 templates.
        assertEquals(1, first.getResult().getHasNextPage());

        TemplateData last = templatePage(2);
        assertEquals(1, last.getResult().getTemplateDTOs().size());
        assertEquals("105", last.getResult().getTemplateDTOs().get(0).getId());
        assertEquals(0, last.getResult().getHasNextPage());
    }

    @Test
    public void aRefusedConnectionReachesTheErrorCallbacks() throws Exception
    {
        // Nothing listens on loopback port 1, so the connection is refused and the error path runs
        // without any server.
        String nowhere = "http://127.0.0.1:1/meav/v13/common/config";
        final Recorder get = new Recorder();
        http.get(nowhere, get);
        TestSupport.waitFor("the failure", () -> get.steps.contains("after"));
        assertEquals("[before, error, after]", get.steps.toString());
        assertNotNull(get.error);

        final List<String> steps = new ArrayList<>();
        // HttpCallback has no start callback, so a refused request gives exactly failure followed
        // by finish.
        http.request(nowhere, new HttpCallback()
        {
            @Override
            public void onSuccess(int statusCode, String response)
            {
                steps.add("success");
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable)
            {
                steps.add("failure");
            }

            @Override
            public void onFinish()
            {
                steps.add("finish");
            }
        });
        TestSupport.waitFor("the HttpCallback failure", () -> steps.contains("finish"));
        assertEquals("[failure, finish]", steps.toString());
    }

    /** The feedback call as FeedBackActivity makes it; a refused one reaches onFailure (which it overrides). */
    @Test
    public void postJsonHandsTheAnswerOrTheFailureToItsListener() throws Exception
    {
        final List<String> steps = new ArrayList<>();
        final String[] answer = new String[1];
        DownloadListener listener = new DownloadListener()
        {
            @Override
            public void onStart()
            {
                steps.add("start");
            }

            @Override
            public void onSuccess(int statusCode, String message)
            {
                steps.add("success");
                answer[0] = message;
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable)
            {
                steps.add("failure");
            }

            @Override
            public void onFinish()
            {
                steps.add("finish");
            }
        };
        // The feedback JSON is posted to AppConfig.feedbackPath. On success the listener receives
        // the raw reply body, whose baseResult.code must be 0000.
        ApiRequest.postJson(AppConfig.feedbackPath, "{\"contact\":\"13900000301\",\"msg\":\"画面很好\"}", listener);
        TestSupport.waitFor("the feedback answer", () -> steps.contains("finish"));
        assertEquals("[start, success, finish]", steps.toString());
        assertEquals("0000", new JSONObject(answer[0]).getJSONObject("baseResult").getString("code"));

        // The same listener is reused after the list is cleared, so the second sequence is checked
        // on its own.
        steps.clear();
        ApiRequest.postJson("http://127.0.0.1:1/meav/v13/common/feedback", "{}", listener);
        TestSupport.waitFor("the refused feedback", () -> steps.contains("finish"));
        assertEquals("[start, failure, finish]", steps.toString());
    }
}
