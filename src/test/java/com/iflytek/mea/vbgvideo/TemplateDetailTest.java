/*
 * Robolectric tests of the template detail screen against the local backend. They cover the fields
 * it shows, the preview prompt on mobile data, favourites, sharing and customer service, and the
 * make button's gate of sign-in, then VIP, then material download. open only builds the screen
 * from the id and scene extras. loaded also waits until the title is filled, and text reads any
 * TextView by id. Favourites are checked on the server through collected, and signIn leaves the
 * user's id in AppConfig.selectedTemplateId, which the tests pass on as userId or buyerId.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.LoginActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.activity.ViedoMakeActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.view.TXPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateDetailTest
{
    @Before
    public void setUp() throws Exception
    {
        TestSupport.backend();
        AppConfig.selectedCategoryId = null; // no VIP on record, as at a fresh start of the app
    }

    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    /**
     * Returns right after setup, before the backend has answered, so every detail field is still
     * blank.
     */
    static TemplateDetailActivity open(String id, int scene)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateDetailActivity.class).putExtra("id", id).putExtra("scene", scene);
        return Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
    }

    /** Opens the detail and waits for the backend's answer. */
    static TemplateDetailActivity loaded(String id, int scene) throws Exception
    {
        final TemplateDetailActivity detail = open(id, scene);
        // A non-empty title is the signal that the answer was applied. An unknown id never fills
        // it, which is why that case uses open.
        TestSupport.waitFor("the detail", () -> text(detail, R.id.title_tv).length() > 0);
        return detail;
    }

    static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the favourite state straight from the backend. Only a body containing the literal
     * "result":true counts as collected, so an error body reads as not collected.
     */
    private static boolean collected(String userId, String templateId) throws Exception
    {
        return MakeJobsTest.get("v15/favorite/isCollected?userId=" + userId + "&templateId=" + templateId).contains("\"result\":true");
    }

    @Test
    public void showsTheTemplateItsPreviewAndCollectsIt() throws Exception
    {
        TemplateDetailActivity detail = loaded("101", 1);
        assertEquals("生日快乐", text(detail, R.id.title_tv));
        assertEquals("为亲友送上生日祝福", text(detail, R.id.instuction_tv));
        assertEquals("限时特价", text(detail, R.id.tags_tv));
        assertEquals("2.00", text(detail, R.id.price_tv));
        assertEquals("原价:3.00", text(detail, R.id.preview_price_tv));
        assertEquals("120次", text(detail, R.id.make_tv));
        assertEquals("220次", text(detail, R.id.rendertime_tv));
        // on mobile data the preview asks first; 是 plays it through the player stand-in
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前是非WiFi网络，是否继续播放", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.save_tv).performClick();
        // After confirming the prompt, the player view reports that it is playing.
        assertTrue(((TXPlayerView) detail.findViewById(R.id.tx_player_view)).isPlaying());
        detail.findViewById(R.id.collectView).performClick();
        // While signed out, tapping collect sends the user to LoginActivity instead of saving
        // anything.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("13900000901");
        // Captured once and kept final so the lambdas below can query the backend for this user.
        final String user = AppConfig.selectedTemplateId;
        detail = loaded("103", 1);
        // Template 103 is VIP-only: the price text is replaced and the VIP tag image is shown.
        assertEquals("VIP专享", text(detail, R.id.price_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viptags__image).getVisibility());
        detail.findViewById(R.id.collectView).performClick();
        // The toggle is checked on the server, because the screen gives no other sign of it.
        TestSupport.waitFor("the favourite", () -> collected(user, "103"));
        final TemplateDetailActivity again = loaded("103", 1);
        // A freshly loaded screen must take the collected state from the backend. The icon is
        // matched by the resource id its drawable was created from, and the next tap on it removes
        // the favourite.
        TestSupport.waitFor("the collected icon", () -> shadowOf(((android.widget.ImageView) again.findViewById(R.id.collect_tv)).getDrawable()).getCreatedFromResId() == R.drawable.collectima);
        again.findViewById(R.id.collectView).performClick();
        TestSupport.waitFor("the favourite gone", () -> !collected(user, "103"));
    }

    @Test
    public void sharesAndReachesCustomerService() throws Exception
    {
        // Scene 2 is the variant that shows the customer-service control and the description with
        // its copy link.
        final TemplateDetailActivity detail = loaded("102", 2);
        detail.findViewById(R.id.share_tv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.qqfriend_img).performClick();
        // With no QQ or WeChat package installed, each share target shows a toast and stops there.
        assertEquals("您还未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.weixin_img).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once a package under QQ's name is in the shadow package manager, the QQ Zone target
        // proceeds and shows a progress dialog until its answer arrives.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        share.findViewById(R.id.qqspace_img).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.waitFor("the QQ stand-in's answer", () -> !progress.isShowing());

        // scene 2: customer service by QQ, and the description's copy link
        detail.findViewById(R.id.contact_service_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qqfriend_img).performClick();
        // The customer-service QQ entry starts a view intent carrying this chat URI as its data.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", shadowOf(detail).getNextStartedActivity().getDataString());
        TextView tip = (TextView) detail.findViewById(R.id.tip_destv);
        assertEquals("给家人拜年 复制文本", tip.getText().toString());
        // The description ends in a clickable span. Clicking it puts the text before the link on
        // the clipboard.
        ClickableSpan[] copy = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        copy[0].onClick(tip);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("给家人拜年", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void makeNeedsSignInThenVipThenDownloadsTheMaterials() throws Exception
    {
        TemplateDetailActivity detail = loaded("101", 1);
        detail.findViewById(R.id.load_View).performClick();
        // Make also requires sign-in first.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("13900000902");
        ViedoMakeActivity make = MakeJobsTest.make("101");
        // The make screen's filepath extra names a file that is read back as UTF-8. It is passed
        // as the assertion message, so a failure prints its content.
        String meta = new String(java.nio.file.Files.readAllBytes(new File(make.getIntent().getStringExtra("filepath")).toPath()), "UTF-8");
        assertTrue(meta, meta.contains("\"image_1\"") && meta.contains("\"text_1\""));

        // a VIP-only template: no VIP on record → the VIP dialog → VipActivity
        detail = loaded("103", 1);
        // Cleared after loading, so the tap sees no VIP on record whatever the earlier steps
        // stored.
        AppConfig.selectedCategoryId = null;
        detail.findViewById(R.id.load_View).performClick();
        // In the VIP dialog, nosave_tv is the button that leads on to VipActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.nosave_tv).performClick();
        Intent vip = shadowOf(detail).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        // the VIP is bought (paid by the test), and the VIP screen refreshes the user
        MakeJobsTest.pay("v14/viporder/pay?buyerId=" + AppConfig.selectedTemplateId + "&vipId=1&platform=1");
        Robolectric.buildActivity(VipActivity.class, vip).setup();
        // Building VipActivity reloads the user, and the bought VIP's id "1" lands in
        // selectedCategoryId once that answer arrives.
        TestSupport.waitFor("the VIP id", () -> "1".equals(AppConfig.selectedCategoryId));
        final TemplateDetailActivity vipDetail = detail;
        vipDetail.findViewById(R.id.load_View).performClick();
        // The tap can wait on the server before starting anything, so the test polls with peek,
        // which leaves the intent in place, then takes it with get.
        TestSupport.waitFor("the make screen", () -> shadowOf(vipDetail).peekNextStartedActivity() != null);
        Intent next = shadowOf(vipDetail).getNextStartedActivity();
        assertEquals(ViedoMakeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("id"));
    }

    @Test
    public void aVipThatRanOutGetsTheExpiredDialogAndAnUnknownTemplateNothing() throws Exception
    {
        TestSupport.signIn("13900000903");
        final TemplateDetailActivity detail = loaded("103", 1);
        AppConfig.selectedCategoryId = "2"; // a VIP id from earlier, but the server has no VIP for this user
        detail.findViewById(R.id.load_View).performClick();
        // The expired dialog appears only after the server's answer, so the test polls for a
        // showing dialog whose title contains the expired text.
        TestSupport.waitFor("the expired dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().contains("已过期"));
        // The expired case starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());

        final TemplateDetailActivity unknown = open("999", 1);
        // The sleep gives the HTTP call time to complete. Then waitFor with an always-true
        // condition idles the main looper once, delivering whatever answer arrived.
        Thread.sleep(300);
        TestSupport.waitFor("the answer", () -> true);
        // For id 999 the title stays empty, and the make tap that follows starts nothing.
        assertEquals("", text(unknown, R.id.title_tv));
        unknown.findViewById(R.id.load_View).performClick();
        Thread.sleep(300);
        TestSupport.waitFor("nothing", () -> true);
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
