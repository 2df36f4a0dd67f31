/*
 * Checks the 我的 tab of MainActivity. It covers the counts and badges it loads for a signed-in
 * user, which entries ask for sign-in and which screen each one opens, and how the share sheet
 * reports missing QQ or WeChat clients. Orders and works are set up by posting straight to the
 * backend with OkHttp through post, paid and finishedWork rather than through the screens. Every
 * test starts signed out through SignInTest.signedOut and resets AppConfig afterwards.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.CollectActivity;
import com.iflytek.mea.vbgvideo.activity.ContectServiceActivity;
import com.iflytek.mea.vbgvideo.activity.DraftBoxActvitiy;
import com.iflytek.mea.vbgvideo.activity.FeedBackActivity;
import com.iflytek.mea.vbgvideo.activity.LoginActivity;
import com.iflytek.mea.vbgvideo.activity.MyNewsActivity;
import com.iflytek.mea.vbgvideo.activity.MyOrderActivity;
import com.iflytek.mea.vbgvideo.activity.PersonCenterActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest
{
    /**
     * Base URL of the backend; every path passed to post is appended to it.
     */
    private static final String BASE = "http://127.0.0.1:2000/meav/";

    @Before
    public void setUp() throws Exception
    {
        TestSupport.backend();
        SignInTest.signedOut();
    }

    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    static JSONObject post(String path, RequestBody body) throws Exception
    {
        // The call runs synchronously on the test thread, and the whole body is parsed as one JSON
        // object. A body that is not JSON throws a JSONException and fails the test.
        String text = new OkHttpClient().newCall(new Request.Builder().url(BASE + path).post(body).build()).execute().body().string();
        return new JSONObject(text);
    }

    /** A paid order of the kind given (recharge item or VIP package), as if the user had paid it. */
    static void paid(String path, String key, String id) throws Exception
    {
        // userId and buyerId are both the signed-in id from AppConfig.selectedTemplateId. key is
        // itemId or vipId, and platform is 2. result.payment_id from the answer must then be
        // accepted by markPaid.
        JSONObject r = post(path, new FormBody.Builder().add("userId", AppConfig.selectedTemplateId).add("buyerId", AppConfig.selectedTemplateId)
                .add(key, id).add("platform", "2").build());
        assertTrue(TestSupport.backend().markPaid(r.getJSONObject("result").getString("payment_id")));
    }

    static void finishedWork() throws Exception
    {
        // Submits a production for template 102 with a two-byte zip as byteStr. The answer is not
        // read.
        post("v15/production/submit", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", AppConfig.selectedTemplateId)
                .addFormDataPart("templateId", "102").addFormDataPart("byteStr", "m.zip", RequestBody.create(MediaType.parse("application/zip"), new byte[]{1, 2}))
                .build());
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsNameBalanceVipCountsAndBadges() throws Exception
    {
        TestSupport.signIn("13800008010");
        paid("v13/itemorder/pay", "itemId", "1");
        paid("v14/viporder/pay", "vipId", "2");
        finishedWork();
        finishedWork();
        // The pause comes before the render delay is raised to 600000 ms, and the tab then shows
        // two complete works and one still rendering. The finally block sets the delay back to 200
        // even if the third submit throws.
        Thread.sleep(300);
        TestSupport.backend().setRenderDelayMillis(600000);
        try
        {
            finishedWork();
        }
        finally
        {
            TestSupport.backend().setRenderDelayMillis(200);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View v = SignInTest.mineTab(main).getView();
        // The wait covers every value loaded over the network: a balance of 10.00, two complete
        // works, two news items and the VIP head tag drawn from vip_headlogoselected. The name is
        // then 用户 plus the phone's last four digits, so 13800008010 gives 用户8010.
        TestSupport.waitFor("the counts", () -> "10.00".equals(text(v, R.id.account_status_tv)) && "2".equals(text(v, R.id.complate_tv))
                && "2".equals(text(v, R.id.newscount_tv))
                && shadowOf(((ImageView) v.findViewById(R.id.head_vip_tag)).getDrawable()).getCreatedFromResId() == R.drawable.vip_headlogoselected);
        assertEquals("用户8010", text(v, R.id.aacount_tv));
        assertEquals("1", text(v, R.id.ismaking_tv));
        assertEquals("0", text(v, R.id.dragboxcount_tv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.newworkcount_tv).getVisibility());
        assertEquals("2", text(v, R.id.newworkcount_tv));
    }

    @Test
    public void eachMineEntryOpensItsScreenAndTheGatedOnesSignInFirst() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = null;
        // The home view is taken from the HomeFragment among the support fragments. If there is
        // none, home stays null and the first click throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.iflytek.mea.vbgvideo.recommend.HomeFragment)
                home = f.getView();
        // While signed out, each of these home and mine entries must start LoginActivity instead
        // of its own screen.
        for (int id : new int[]{R.id.vip_img, R.id.open_vip, R.id.drag_tv, R.id.my_orderimge})
        {
            home.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), SignInTest.started(main));
        }
        View v = SignInTest.mineTab(main).getView();
        for (int id : new int[]{R.id.personinfo_layout, R.id.mywork_layout, R.id.accountBalance_layout, R.id.dragbox_layout,
                R.id.complate_layout, R.id.ismaking_layout, R.id.vip_layout, R.id.mynews_layout, R.id.collect_layout})
        {
            v.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), SignInTest.started(main));
        }

        TestSupport.signIn("13800008011");
        // ids and screens are matched by index, so both arrays must keep the same length of 12 and
        // the same order. personinfo_layout and settings_layout both open PersonCenterActivity,
        // and three entries open MyOrderActivity.
        int[] ids = {R.id.personinfo_layout, R.id.mywork_layout, R.id.accountBalance_layout, R.id.dragbox_layout, R.id.complate_layout,
                R.id.ismaking_layout, R.id.vip_layout, R.id.mynews_layout, R.id.feedback_layout, R.id.settings_layout,
                R.id.contact_customservice, R.id.collect_layout};
        Class<?>[] screens = {PersonCenterActivity.class, MyOrderActivity.class, AccountBalanceActivity.class, DraftBoxActvitiy.class,
                MyOrderActivity.class, MyOrderActivity.class, VipActivity.class, MyNewsActivity.class, FeedBackActivity.class,
                PersonCenterActivity.class, ContectServiceActivity.class, CollectActivity.class};
        for (int i = 0; i < ids.length; i++)
        {
            v.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), SignInTest.started(main));
        }
    }

    @Test
    public void recommendToFriendsReportsAnAbsentQqOrWeChat() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = SignInTest.mineTab(main).getView();
        // The share dialog opens even when signed out. Each of its four targets only shows the
        // missing-client toast for QQ or WeChat.
        v.findViewById(R.id.recommendto_friend).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.qqfriend_img).performClick();
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.qqspace_img).performClick();
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.weixin_img).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.friendcircle_img).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
