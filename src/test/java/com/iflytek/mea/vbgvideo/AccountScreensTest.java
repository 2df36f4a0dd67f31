/*
 * Robolectric tests of the signed-in user's own screens: the favourites list, the feedback form,
 * the customer-service contacts, the settings and about pages, and the message list. Each test
 * builds the activity it needs, acts on it through clicks, touches and text, and waits for the
 * asynchronous answers with TestSupport.waitFor. Where a change should reach the backend, it also
 * reads the backend directly through get() and checks that answer. setUp calls
 * TestSupport.backend() and SignInTest.signedOut(), so a test that needs a user signs one in
 * itself. tearDown resets AppConfig so settings made in one test do not carry into the next.
 */
package com.iflytek.mea.vbgvideo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.CollectActivity;
import com.iflytek.mea.vbgvideo.activity.ContectServiceActivity;
import com.iflytek.mea.vbgvideo.activity.FeedBackActivity;
import com.iflytek.mea.vbgvideo.activity.MyNewsActivity;
import com.iflytek.mea.vbgvideo.activity.PersonCenterActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest
{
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

    /**
     * Makes a blocking GET to the backend under /meav/ with a new OkHttpClient and parses the
     * whole body as one JSON object, so a body that is not a JSON object makes the test fail with
     * an exception.
     */
    private static JSONObject get(String pathAndQuery) throws Exception
    {
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:2000/meav/" + pathAndQuery).build())
                .execute().body().string());
    }

    /** The favourite cell at a list index, laid out as on screen. */
    private static View cell(RecyclerView list, int index)
    {
        // The exact 1080 by 4000 measure and layout make the RecyclerView create view holders, and
        // without them findViewHolderForAdapterPosition finds nothing. The list holds two adapter
        // items that are not favourites, one of them before the first favourite, so favourite
        // index 0 is adapter position 1. Calling this again after the data changes lays the list
        // out anew.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void favouritesListOpenAndDeleteOneSeveralOrAll() throws Exception
    {
        TestSupport.signIn("13800008030");
        // The same AppConfig.selectedTemplateId value is sent as userId here and in the later
        // reads, so those reads see exactly these rows.
        for (String id : new String[]{"101", "102", "104", "105"})
            MineTabTest.post("v15/favorite/add", new FormBody.Builder().add("userId", AppConfig.selectedTemplateId).add("templateId", id).build());
        final CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) collect.findViewById(R.id.pulltorecycleview_collect);
        // Four favourites plus the list's two extra adapter items.
        TestSupport.waitFor("the favourites", () -> list.getAdapter().getItemCount() == 4 + 2);
        // Template 106 is added after the list has loaded, so only the pull-to-refresh below can
        // bring it onto the screen.
        MineTabTest.post("v15/favorite/add", new FormBody.Builder().add("userId", AppConfig.selectedTemplateId).add("templateId", "106").build());
        cell(list, 0);
        // A drag synthesised on the list itself: down at y 0, move to y 1500, up at y 1500, all at
        // x 100, which reads as pulling the list down.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}})
            list.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        // One more favourite after the refresh, 5 + 2; the favourite added last is shown first, so
        // cell 0 is now 106.
        TestSupport.waitFor("the pulled refresh", () -> list.getAdapter().getItemCount() == 5 + 2);
        cell(list, 0).performClick();
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("106", detail.getStringExtra("id"));
        // The extra key is spelled "reoslutionIndex" as the receiving screen reads it.
        assertEquals(1, detail.getIntExtra("reoslutionIndex", 0));

        // share_tv is clicked first, so the cell clicks that follow select favourites instead of
        // opening a template, and the delete label counts the selection.
        collect.findViewById(R.id.share_tv).performClick();
        // The list now reads 106, 105, 104, 102, 101, so cells 1 and 3 select 105 and 102, which
        // leaves 106, 104 and 101, the order the backend returns below.
        cell(list, 1).performClick();
        cell(list, 3).performClick();
        assertEquals("删除(2)", ((TextView) collect.findViewById(R.id.textView2)).getText().toString());
        collect.findViewById(R.id.delete_view).performClick();
        // In the confirmation dialog, nosave_tv is the button that goes ahead with the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        TestSupport.waitFor("the deletion", () -> list.getAdapter().getItemCount() == 3 + 2);
        JSONArray left = get("v15/favorite/get?userId=" + AppConfig.selectedTemplateId).getJSONObject("result").getJSONArray("videoTemplateList");
        assertEquals(3, left.length());
        assertEquals("106", left.getJSONObject(0).getString("id"));
        assertEquals("104", left.getJSONObject(1).getString("id"));
        assertEquals("101", left.getJSONObject(2).getString("id"));

        // delete_all selects all three favourites that are left, which shows as 删除(3).
        collect.findViewById(R.id.delete_all).performClick();
        assertEquals("删除(3)", ((TextView) collect.findViewById(R.id.textView2)).getText().toString());
        collect.findViewById(R.id.delete_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        // Once the last favourite is gone the list gives way to empty_layout, and the backend's
        // list is empty as well.
        TestSupport.waitFor("the empty view", () -> collect.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, get("v15/favorite/get?userId=" + AppConfig.selectedTemplateId).getJSONObject("result").getJSONArray("videoTemplateList").length());
    }

    @Test
    public void favouritesShowTheEmptyViewWhenThereAreNone() throws Exception
    {
        // This number has no favourites added, so the first load already comes back empty.
        TestSupport.signIn("13800008031");
        final CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestSupport.waitFor("the empty view", () -> collect.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedbackGoesToTheBackendAndRefusesAnEmptyContentOrABadContact() throws Exception
    {
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText content = (EditText) feedback.findViewById(R.id.feedback_et);
        EditText contact = (EditText) feedback.findViewById(R.id.number_et);
        View submit = feedback.findViewById(R.id.submit_tv);
        // Submit is enabled only when both the content and the contact hold text. A contact alone
        // or content alone keeps it off, and the contact's form is checked only on click, so "abc"
        // enables it.
        contact.setText("13800008032");
        assertFalse(submit.isEnabled());
        contact.setText("");
        content.setText("模板再多一些");
        assertFalse(submit.isEnabled());
        contact.setText("abc");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // "abc" is neither a phone number nor a QQ number, so the click stops at a toast and
        // nothing is sent.
        assertEquals("请输入正确的手机号或QQ号", ShadowToast.getTextOfLatestToast());
        // Eight digits pass the contact check, so the feedback is sent, and the screen shows
        // "反馈成功" and finishes.
        contact.setText("12345678");
        submit.performClick();
        TestSupport.waitFor("反馈成功", feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceReportsAbsentWeChatAndHandsTheQqChatOn() throws Exception
    {
        ContectServiceActivity service = Robolectric.buildActivity(ContectServiceActivity.class).setup().get();
        // With no WeChat package installed, the contact view answers with a toast and starts
        // nothing.
        service.findViewById(R.id.contactview).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateDetailActivity.class).putExtra("id", "106").putExtra("scene", 2);
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
        // The detail screen's service button opens a dialog offering WeChat and QQ.
        detail.findViewById(R.id.contact_service_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.weixin_img).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.qqfriend_img).performClick();
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // Registering the QQ package name with the shadow package manager is what makes the app
        // treat QQ as installed. The same button then starts a chat intent with the mqqwpa scheme
        // instead of showing the toast.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        dialog.findViewById(R.id.qqfriend_img).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("mqqwpa", chat.getData().getScheme());
    }

    @Test
    public void settingsShowTheVersionAndTheUpdateCheckAndAboutTheVersion() throws Exception
    {
        // The "index" extra chooses the page: 4 opens the settings page and 1 opens the about
        // page, and both show the version line.
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class).putExtra("index", 4);
        final PersonCenterActivity page = Robolectric.buildActivity(PersonCenterActivity.class, settings).setup().get();
        assertEquals("版本号：V1.0", ((TextView) page.findViewById(R.id.verion_tv)).getText().toString());
        // The update check answers asynchronously, so the test waits for the up-to-date text
        // instead of reading it at once.
        TestSupport.waitFor("the update check", () -> "已经是最新版本".equals(((TextView) page.findViewById(R.id.verioncheck_tv)).getText().toString()));

        Intent about = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class).putExtra("index", 1);
        PersonCenterActivity aboutPage = Robolectric.buildActivity(PersonCenterActivity.class, about).setup().get();
        assertEquals("版本号：V1.0", ((TextView) aboutPage.findViewById(R.id.verion_tv)).getText().toString());
    }

    @Test
    public void messagesAreListedMarkedReadAndDeleted() throws Exception
    {
        TestSupport.signIn("13800008033");
        // After MineTabTest.finishedWork() and a short pause, the message list holds a single
        // message titled 作品合成完成.
        MineTabTest.finishedWork();
        Thread.sleep(300);
        final MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        final ListView list = (ListView) news.findViewById(R.id.news_listview);
        TestSupport.waitFor("the message", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("作品合成完成", ((TextView) row.findViewById(R.id.news_title_tv)).getText().toString());
        // The unread marker shows until the message is opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_unread_tv).getVisibility());

        // Opening the message marks it read on the backend, where the new-message count becomes
        // the string "0".
        shadowOf(list).performItemClick(0);
        TestSupport.waitFor("read", () -> "0".equals(get("v13/uhome/newmsgcount?userId=" + AppConfig.selectedTemplateId).getString("result")));
        // The row is fetched again through getView so that the check sees the adapter's current
        // data, not the row made before the click.
        TestSupport.waitFor("read on screen", () -> list.getAdapter().getView(0, null, list).findViewById(R.id.news_unread_tv).getVisibility() == View.GONE);

        // The long-click listener is called directly; the positive button of the AlertDialog it
        // shows confirms the deletion.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no message left the empty text shows, and the backend's message list is empty as
        // well.
        TestSupport.waitFor("the empty view", () -> news.findViewById(R.id.news_empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, get("v13/uhome/usermsg?userId=" + AppConfig.selectedTemplateId).getJSONObject("result").getJSONArray("userMsgDTOList").length());
    }
}
