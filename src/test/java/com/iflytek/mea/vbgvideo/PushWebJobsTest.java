/*
 * Drives the app's push receiver, its web page screen, the connectivity receiver and the image
 * download screen under Robolectric, against the backend that TestSupport.backend() sets up before
 * each test; TestSupport.resetAppConfig() undoes config changes after it. Push tests build the
 * intent the push service would deliver, broadcast it and drain the main looper so receivers and
 * started activities settle before any assertion. Web tests reach through the WebView shadow to
 * its clients, its long-click listener and its JS interfaces, and play the page's part themselves.
 * Download tests compare the numbered png files in AppConfig.imagesDir before and after a
 * download.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.gzsll.jsbridge.WVJBWebView;
import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.ImageWebActivity;
import com.iflytek.mea.vbgvideo.activity.LoadingActivtiy;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.UserVideoDetailActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.DebugLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, the web page with its JS bridge, network change, the image download screen. */
@RunWith(RobolectricTestRunner.class)
public class PushWebJobsTest
{
    /**
     * Broadcasts sent and activities started through this application are what the shadowOf(app)
     * records read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception
    {
        TestSupport.backend();
    }

    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    private static void idle()
    {
        // Robolectric's main looper is paused, so queued broadcasts and posts run only here;
        // skipping it would let assertions read state before any receiver ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the push service delivers to the app: an intent for the manifest's VBGPushReceiver. */
    private void push(String action, String customContent, Object... extras)
    {
        // setPackage confines the broadcast to this app's own receivers; customContent may be
        // null, as in the bind test, which leaves the extra null.
        Intent intent = new Intent(action).setPackage(app.getPackageName()).putExtra("custom_content", customContent);
        // Extras come as name/value pairs, so an odd count throws at extras[i + 1]; e.g.
        // "error_code", 0 becomes an int extra and "app_id", "a1" a String one.
        for (int i = 0; i < extras.length; i += 2)
        {
            // Any value that is not an Integer is cast to String, so other types throw
            // ClassCastException.
            if (extras[i + 1] instanceof Integer)
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        app.sendBroadcast(intent);
        idle();
    }

    private Intent clickStarts(String customContent)
    {
        // Clearing earlier starts makes getNextStartedActivity return only what this click opened,
        // or null when it opened nothing.
        shadowOf(app).clearNextStartedActivities();
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, customContent);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Collects the app's in-app broadcasts of the given actions. */
    private List<String> listen(String... actions)
    {
        // Filled on the main thread as matching broadcasts are delivered during idle(); the
        // receiver is never unregistered, so it lives for the whole test.
        final List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
            filter.addAction(action);
        app.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }

    private ImageWebActivity openWebPage(String url)
    {
        Intent intent = new Intent(app, ImageWebActivity.class).putExtra("url", url);
        // setup() takes the screen through create, start and resume, so the WebView has loaded the
        // url before the test looks at it.
        return Robolectric.buildActivity(ImageWebActivity.class, intent).setup().get();
    }

    // ---- 1. push ----

    @Test
    public void pushMessageOfAFinishedRenderRefreshesTheNewWorksDotOnTheOpenMainScreen() throws Exception
    {
        // Signs in first, so the main screen has a user whose works can be counted.
        TestSupport.signIn("13911110011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View dot = main.findViewById(R.id.state_view);
        // A simulated second, a real 500 ms for background requests, then another drain, let the
        // main screen's startup loading finish so the dot starts hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        idle();
        assertFalse(dot.getVisibility() == View.VISIBLE);

        // A free template's render, submitted for this user, finishes on the server (200 ms).
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userId", AppConfig.selectedTemplateId).addFormDataPart("templateId", "102")
                .addFormDataPart("byteStr", "m.zip", RequestBody.create(MediaType.parse("application/zip"), new byte[]{1, 2, 3}))
                .build();
        // Submits the render straight to the backend over OkHttp, bypassing the app, so only the
        // later push can tell the app about it.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.baseUrl + "v15/production/submit").post(body).build())
                .execute().body().string();
        // The orderId answered here becomes the push's object_id.
        String workId = new JSONObject(answer).getJSONObject("result").getString("orderId");
        // Waiting 400 ms, past the 200 ms render, shows that a finished render alone does not
        // light the dot.
        Thread.sleep(400);
        idle();
        assertFalse(dot.getVisibility() == View.VISIBLE);

        // A message push of type 1, object 1 names the finished work; waitFor polls because the
        // dot refreshes only after a network round trip.
        push(PushMessageReceiver.ACTION_MESSAGE, "{\"type\":\"1\",\"object\":\"1\",\"object_id\":\"" + workId + "\"}", "message", "作品合成完成");
        TestSupport.waitFor("the new-works dot", () -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBindSavesTheChannelIdOnlyWhenItSucceeds()
    {
        // The first bind succeeds with error_code 0; the second fails with 30607 and must not
        // overwrite it, so the stored channelId stays "channel-ok".
        push(PushMessageReceiver.ACTION_RECEIVE, null, "method", "method_bind", "error_code", 0, "app_id", "a1",
                "user_id", "u1", "channel_id", "channel-ok", "request_id", "r1");
        push(PushMessageReceiver.ACTION_RECEIVE, null, "method", "method_bind", "error_code", 30607, "app_id", "a1",
                "user_id", "u1", "channel_id", "channel-failed", "request_id", "r2");
        assertEquals("channel-ok", app.getSharedPreferences("share", Context.MODE_PRIVATE).getString("channelId", null));
        // Both binds are logged through DebugLog whatever their error code.
        assertTrue(DebugLog.logContent.contains("onBind errorCode=0 appid=a1 userId=u1 channelId=channel-ok requestId=r1"));
        assertTrue(DebugLog.logContent.contains("onBind errorCode=30607"));
    }

    @Test
    public void arrivedNotificationsAndMessagesBroadcastRenderAndVipPaymentToTheOpenScreens()
    {
        // The action strings are spelled exactly as the app broadcasts them, typos included, or
        // the filter would match nothing.
        String render = "com.iflytek.mea.video.ACTION_RENDERING_COMPELETED";
        String payVip = "com.iflytek.mea.video.ACTION_PAYVIP_SUCESS";
        List<String> got = listen(render, payVip);
        // The balance screen is opened so it is registered for the VIP payment broadcast; the log
        // is cleared so only entries written after the pushes count.
        Robolectric.buildActivity(AccountBalanceActivity.class).setup();
        ShadowLog.clear();

        // An arrived notification of type 1, object 1 is a finished render, so exactly one render
        // broadcast is expected.
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":\"1\",\"object\":\"1\",\"object_id\":\"77\"}");
        assertEquals(Arrays.asList(render), got);
        // Type 6, object 5 is a VIP payment and appends the pay broadcast after the render one.
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":\"6\",\"object\":\"5\"}");
        assertEquals(Arrays.asList(render, payVip), got);
        boolean balanceActed = false;
        // The balance screen shows it reacted by logging its success message under its own tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AccountBalanceActivity"))
            balanceActed |= item.msg.contains("充值成功啦");
        assertTrue("the balance screen acts on the VIP payment", balanceActed);

        // A template (object 0), another type, a message with no render, or a payload that is no JSON sends nothing.
        got.clear();
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":\"1\",\"object\":\"0\",\"object_id\":\"1\"}");
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "{\"type\":\"6\",\"object\":\"4\"}");
        push(PushMessageReceiver.ACTION_MESSAGE, "{\"type\":\"6\",\"object\":\"5\"}");
        // A payload that fails to parse must be dropped without throwing, since an exception here
        // would surface in the receiver.
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "not json");
        assertTrue(got.isEmpty());
    }

    @Test
    public void aNotificationClickRoutesByItsType()
    {
        // Scene "manual" maps to scene extra 2; the next line shows that leaving scene out gives
        // 1.
        Intent template = clickStarts("{\"type\":\"1\",\"object\":\"0\",\"object_id\":\"101\",\"scene\":\"manual\"}");
        assertEquals(TemplateDetailActivity.class.getName(), template.getComponent().getClassName());
        assertEquals("101", template.getStringExtra("id"));
        assertEquals(2, template.getIntExtra("scene", 0));
        assertEquals(1, clickStarts("{\"type\":\"1\",\"object\":\"0\",\"object_id\":\"101\"}").getIntExtra("scene", 0));

        // Object 1 opens a user's work, carrying both the work id and the owner's user_id.
        Intent work = clickStarts("{\"type\":\"1\",\"object\":\"1\",\"object_id\":\"55\",\"user_id\":\"u9\"}");
        assertEquals(UserVideoDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("55", work.getStringExtra("id"));
        assertEquals("u9", work.getStringExtra("userId"));

        // The url is passed on unchanged, non-ASCII path included.
        Intent web = clickStarts("{\"type\":\"2\",\"url\":\"http://127.0.0.1:2000/meav/page/活动\"}");
        assertEquals(ImageWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:2000/meav/page/活动", web.getStringExtra("url"));

        // Type 3 opens MainActivity on index 2, while type 5 opens it on index 1.
        Intent spoof = clickStarts("{\"type\":\"3\"}");
        assertEquals(MainActivity.class.getName(), spoof.getComponent().getClassName());
        assertEquals(2, spoof.getIntExtra("index", 0));
        assertEquals(1, clickStarts("{\"type\":\"5\",\"childCategoryName\":\"节日\"}").getIntExtra("index", 0));

        // Scene "enterprise" selects first category 1 and "personal" selects 0; childCategoryName
        // is handed over as the second category.
        Intent scene = clickStarts("{\"type\":\"4\",\"scene\":\"enterprise\",\"childCategoryName\":\"产品\"}");
        assertEquals(ShowBigFragmentActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals(1, scene.getIntExtra("firstcategoryindex", -1));
        assertEquals(2, scene.getIntExtra("IntentFlag", 0));
        assertEquals("产品", scene.getStringExtra("secondcategory"));
        assertEquals(0, clickStarts("{\"type\":\"4\",\"scene\":\"personal\",\"childCategoryName\":\"推荐\"}").getIntExtra("firstcategoryindex", -1));

        // Object 5 wins over scene "vip" and opens the balance screen; without an object, "vip"
        // opens VipActivity and "balance" opens the balance screen.
        assertEquals(AccountBalanceActivity.class.getName(), clickStarts("{\"type\":\"6\",\"object\":\"5\",\"scene\":\"vip\"}").getComponent().getClassName());
        assertEquals(VipActivity.class.getName(), clickStarts("{\"type\":\"6\",\"scene\":\"vip\"}").getComponent().getClassName());
        assertEquals(AccountBalanceActivity.class.getName(), clickStarts("{\"type\":\"6\",\"scene\":\"balance\"}").getComponent().getClassName());

        // An unknown scene or type, or a payload that is no JSON, opens nothing.
        assertNull(clickStarts("{\"type\":\"4\",\"scene\":\"other\"}"));
        // An unknown type, like an unknown scene or a broken payload, starts nothing, so
        // getNextStartedActivity returns null.
        assertNull(clickStarts("{\"type\":\"9\"}"));
        assertNull(clickStarts("{oops"));
    }

    // ---- 2. web page ----

    @Test
    public void aPushedWebPageLoadsInTheBridgeWebViewWithTheAppsUserAgent()
    {
        // The intent the click started is the one used to build the screen, so the real extras are
        // what gets exercised.
        Intent pushed = clickStarts("{\"type\":\"2\",\"url\":\"http://127.0.0.1:2000/meav/page/share\"}");
        ImageWebActivity page = Robolectric.buildActivity(ImageWebActivity.class, pushed).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:2000/meav/page/share", shadowOf(webView).getLastLoadedUrl());
        // The app appends its own fields to the WebView's user agent, ending ";1;" then the
        // channelid string resource then ";prod_vbg;mea_video".
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";1;" + page.getString(R.string.channelid) + ";prod_vbg;mea_video"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void thePagesShareCallOpensTheShareDialog() throws Exception
    {
        ImageWebActivity page = openWebPage("http://127.0.0.1:2000/meav/page/share");
        // The bridge registers this JS interface; calling send plays the page's script asking for
        // a native handler by name.
        WVJBWebView.BridgeInterface bridge = (WVJBWebView.BridgeInterface) shadowOf((WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("WVJBInterface");

        // A page whose data is no share data is told the share failed.
        bridge.send("{\"handlerName\":\"showShareView\",\"data\":\"nothing\"}");
        // The handler's reply is posted to the main thread, so the looper must drain before the
        // toast exists.
        idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // shareTitle is percent-encoded and the slashes JSON-escaped, as a page would send them;
        // valid share data opens the dialog.
        bridge.send("{\"handlerName\":\"showShareView\",\"callbackId\":\"js_cb_1\",\"data\":{\"shareTitle\":\"%E6%96%B0%E6%98%A5\","
                + "\"shareDetail\":\"给家人拜年\",\"shareURL\":\"http:\\/\\/127.0.0.1:2000\\/meav\\/page\\/share\",\"shareImg\":\"http:\\/\\/127.0.0.1:2000\\/meav\\/media\\/a.png\"}}");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No messaging clients are installed under Robolectric, so each share target answers with
        // a toast saying its client is missing.
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_img).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.qqfriend_img).performClick();
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAnImagePageCopyAndSaveRunTheScriptsAndReachTheClipboardAndTheDownloadScreen() throws Exception
    {
        ImageWebActivity page = openWebPage("http://127.0.0.1:2000/meav/page/poster");
        WebView webView = (WebView) page.findViewById(R.id.webview);
        ViewGroup menu = (ViewGroup) page.findViewById(R.id.selectpic_layout);
        // The shadow WebView loads no real page, so this subclass supplies the title that
        // onPageFinished reads; with this title the menu offers copy and save, while the upload
        // test's plain WebView gets a gallery entry instead.
        WebView titled = new WebView(page)
        {
            @Override
            public String getTitle()
            {
                return "长按保存图片";
            }
        };
        shadowOf(webView).getWebViewClient().onPageFinished(titled, "http://127.0.0.1:2000/meav/page/poster");
        assertEquals("拷贝", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("保存图片", ((TextView) menu.getChildAt(1)).getText().toString());

        // A long click on the page opens the bottom menu.
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        // Copy loads the copy.js asset as a javascript: url; the script itself is what would call
        // back into the app.
        assertEquals(ChannelUtils.readAssetFile(page, "copy.js"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
        // copyImage is what copy.js would call with the image src; here the test calls it
        // directly.
        ImageWebActivity.ImageJsInterface js = (ImageWebActivity.ImageJsInterface) shadowOf(webView).getJavascriptInterface("JavascriptInterface");
        String src = "http://127.0.0.1:2000/meav/media/poster.png";
        js.copyImage(src);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(src, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The menu is opened again before save, since the copy click was made from the earlier
        // opening.
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        menu.getChildAt(1).performClick();
        assertEquals(ChannelUtils.readAssetFile(page, "imageload.js"), shadowOf(webView).getLastLoadedUrl());
        js.saveImage(src);
        // saveImage hands the src to the download screen as its "path" extra.
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(LoadingActivtiy.class.getName(), download.getComponent().getClassName());
        assertEquals(src, download.getStringExtra("path"));
    }

    @Test
    public void theUploadChooserAnswersThePagesFileRequest()
    {
        ImageWebActivity page = openWebPage("http://127.0.0.1:2000/meav/page/upload");
        WebView webView = (WebView) page.findViewById(R.id.webview);
        ViewGroup menu = (ViewGroup) page.findViewById(R.id.selectpic_layout);
        // Finishing a page with no special title makes the menu a file-chooser menu.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:2000/meav/page/upload");
        final List<Uri[]> answers = new ArrayList<>();
        // The callback records every answer, null included, so the list length counts how many
        // requests were answered.
        ValueCallback<Uri[]> callback = answers::add;

        // Returning true tells the WebView the app has taken the request and will answer the
        // callback.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("相册", ((TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK result with data answers the page with an array holding that one Uri.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);

        // Cancelling the menu, or the gallery, answers the page with nothing.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        // Each of the four requests gets exactly one answer, so the list grows by one per chooser
        // opened; child 2 cancels and answers null.
        menu.getChildAt(2).performClick();
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        menu.getChildAt(1).performClick();
        // A cancelled gallery pick also answers null rather than leaving the request pending.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
        // So does backing out of the menu.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        // Back while the menu is open answers null and closes the menu without finishing the
        // screen.
        page.onBackPressed();
        assertEquals(4, answers.size());
        assertNull(answers.get(3));
        assertFalse(page.isFinishing());
    }

    // ---- 3. network change ----

    @Test
    public void aConnectivityBroadcastRefreshesTheNetworkState()
    {
        // AppConfig.isNetworkReady is a static Boolean shared across tests, so it is restored in
        // finally even if the assertion fails.
        Boolean before = AppConfig.isNetworkReady;
        try
        {
            // Forcing false first ensures that true can only come from the receiver reacting to
            // the broadcast.
            AppConfig.isNetworkReady = false;
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            assertTrue(AppConfig.isNetworkReady);
        } finally
        {
            AppConfig.isNetworkReady = before;
        }
    }

    // ---- 4. image download screen ----

    private static List<File> pngs()
    {
        // Only files named digits.png are counted; listFiles returns null when the folder is
        // missing, which gives an empty list.
        File[] files = new File(AppConfig.imagesDir).listFiles((dir, name) -> name.matches("\\d+\\.png"));
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    @Test
    public void theImageDownloadScreenSavesThePictureToTheImagesFolder() throws Exception
    {
        Intent intent = new Intent(app, LoadingActivtiy.class).putExtra("path", AppConfig.baseUrl + "media/poster.png");
        // The folder may already hold files from earlier tests, so the set before the download is
        // kept to diff against.
        List<File> before = pngs();
        final LoadingActivtiy screen = Robolectric.buildActivity(LoadingActivtiy.class, intent).setup().get();
        assertEquals("取消下载", ((TextView) screen.findViewById(R.id.cancelup_tv)).getText().toString());
        // The screen finishes itself once the picture is saved; waitFor polls because the download
        // runs off the main thread.
        TestSupport.waitFor("the saved picture", screen::isFinishing);
        List<File> saved = pngs();
        // Removing the earlier files leaves just what this download wrote, which must be exactly
        // one non-empty file.
        saved.removeAll(before);
        assertEquals(1, saved.size());
        assertEquals("已保存在:" + saved.get(0).getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.get(0).length() > 0);
    }

    @Test
    public void cancelStopsTheDownloadAndRetryStartsItAgain() throws Exception
    {
        final List<Runnable> queued = new ArrayList<>();
        // AsyncTask runnables are collected instead of run, so the test decides when the download
        // actually executes.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Intent intent = new Intent(app, LoadingActivtiy.class).putExtra("path", AppConfig.baseUrl + "media/retry.png");
        List<File> before = pngs();
        final LoadingActivtiy screen = Robolectric.buildActivity(LoadingActivtiy.class, intent).setup().get();
        TextView cancel = (TextView) screen.findViewById(R.id.cancelup_tv);
        // Building the screen queues exactly one download task.
        assertEquals(1, queued.size());

        // Cancelling before the task runs turns the button into retry.
        cancel.performClick();
        idle();
        assertEquals("重新下载", cancel.getText().toString());
        // Running the cancelled task afterwards writes no file and leaves the screen open.
        queued.remove(0).run();
        idle();
        assertEquals(before.size(), pngs().size());
        assertFalse(screen.isFinishing());

        // Retry queues a fresh task; running it saves one file and finishes the screen.
        cancel.performClick();
        assertEquals(1, queued.size());
        queued.remove(0).run();
        TestSupport.waitFor("the saved picture", screen::isFinishing);
        assertEquals(before.size() + 1, pngs().size());
    }
}
