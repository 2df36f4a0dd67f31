/*
 * Robolectric tests of the VIP screen, the account balance and recharge screens, and their payment
 * flows against the local backend. Each test signs in with its own phone number, so its
 * server-side account starts fresh. account() reads that account straight from the backend over a
 * separate OkHttp client, so assertions check server state rather than the screen. tap waits out
 * the buttons' 800 ms repeat guard, and payThrough picks a method in PayDialog and waits for the
 * toast it ends with. WeChat payments go through TestSupport.weChatInstalled and
 * weChatAnswersPayment.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.RechargeProtocoActivity;
import com.iflytek.mea.vbgvideo.activity.RechargeRecordActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.AutoPayTipsDialog;
import com.iflytek.mea.vbgvideo.dialog.MonthVipDialog;
import com.iflytek.mea.vbgvideo.dialog.PayDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipBalanceTest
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

    private static String text(android.app.Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The account as the backend holds it. */
    private static JSONObject account() throws Exception
    {
        // A client of its own, called synchronously on the test thread, independent of the app's
        // HttpClient singleton that tearDown cancels. The userId is the id sign-in left in
        // AppConfig.selectedTemplateId.
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:2000/meav/v13/uhome/userDetail?userId=" + AppConfig.selectedTemplateId).build()).execute().body().string();
        // The account sits at result.iUserAccountDto in the userDetail body.
        return new JSONObject(body).getJSONObject("result").getJSONObject("iUserAccountDto");
    }

    /** A tap after a pause, as the screen's buttons ignore a tap within 800 ms of the last one (NetworkUtils.isFastClick). */
    private static void tap(View view) throws Exception
    {
        // 850 ms clears the 800 ms window with 50 ms to spare. Waiting through waitFor keeps
        // idling the looper, so answers still arrive meanwhile.
        final long calm = System.currentTimeMillis() + 850;
        TestSupport.waitFor("a pause", () -> System.currentTimeMillis() > calm);
        view.performClick();
    }

    private static void payThrough(Dialog pay, int payView, String message) throws Exception
    {
        assertTrue(pay instanceof PayDialog && pay.isShowing());
        // Reset first so the wait matches only a toast from this click; an identical earlier toast
        // would otherwise end it at once.
        ShadowToast.reset();
        pay.findViewById(payView).performClick();
        TestSupport.waitFor(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void vipShowsThePackageAndAnUnpaidPurchaseLeavesTheUserAsBefore() throws Exception
    {
        TestSupport.signIn("13800008020");
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The package name arrives from the backend, so the test polls for it.
        TestSupport.waitFor("the package", () -> "年度VIP".equals(text(vip, R.id.vip_name)));
        assertEquals("用户8020", text(vip, R.id.user_name));
        assertEquals("99.0元/年", text(vip, R.id.vip_price));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.open_vip).getVisibility());
        // For this user the operator plan layout stays hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.billpoitvip_layout).getVisibility());

        tap(vip.findViewById(R.id.open_vip));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("99.0元", ((TextView) pay.findViewById(R.id.payinfo_tv)).getText().toString());
        payThrough(pay, R.id.pay_ali_tv, "支付失败");
        payThrough(pay, R.id.pay_wx_tv, "您还未安装微信客户端");
        // Neither payment changed the account. opt gives JSONObject.NULL for a null value and null
        // for a missing key, and String.valueOf turns both into "null".
        assertEquals("null", String.valueOf(account().opt("vipId")));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.open_vip).getVisibility());

        vip.findViewById(R.id.monthtip).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        // The monthtip control opens the auto-renewal tips dialog.
        assertTrue(tips instanceof AutoPayTipsDialog && tips.isShowing());
        assertEquals("自动续费服务声明", ((TextView) tips.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void vipShowsAPaidMembershipWithItsDates() throws Exception
    {
        TestSupport.signIn("13800008021");
        // MineTabTest.paid is called with the VIP order endpoint and vipId 1 before the screen
        // opens, so the screen loads an existing membership.
        MineTabTest.paid("v14/viporder/pay", "vipId", "1");
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestSupport.waitFor("the membership", () -> text(vip, R.id.openvip_txt).startsWith("您的会员权益有效期为"));
        assertEquals("包年会员", text(vip, R.id.vip_category));
        assertEquals(View.GONE, vip.findViewById(R.id.open_vip).getVisibility());
    }

    @Test
    public void operatorMonthlyPlanIsOfferedToItsUsersAndAnOrderAwaitsTheOperator() throws Exception
    {
        TestSupport.signIn("15300000001");
        // the first visit learns the user's operator; the plan's price arrives in a race with it there, so a second visit shows it
        final VipActivity first = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestSupport.waitFor("the operator", () -> first.findViewById(R.id.billpoitvip_layout).getVisibility() == View.VISIBLE);
        first.finish();
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The second screen shows the layout at setup, without waiting, so the operator learned on
        // the first visit carries over.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.billpoitvip_layout).getVisibility());
        TestSupport.waitFor("the monthly plan", () -> "连续包月￥10.0".equals(text(vip, R.id.monthtv)));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.billpoitvip_layout).getVisibility());
        tap(vip.findViewById(R.id.monthmoney));
        final Dialog month = ShadowDialog.getLatestDialog();
        assertTrue(month instanceof MonthVipDialog && month.isShowing());
        // The dialog repeats the 10.0 monthly price shown on monthtv.
        assertEquals("趣片VIP 10.0元/月", ((TextView) month.findViewById(R.id.price_tv)).getText().toString());
        ((TextView) month.findViewById(R.id.phone_et)).setText("15300000001");
        month.findViewById(R.id.getcode_tv).performClick();
        // The code comes from the backend's record of codes sent to this phone, not from the
        // screen.
        TestSupport.waitFor("the code", () -> TestSupport.backend().lastCode("15300000001") != null);
        ((TextView) month.findViewById(R.id.code_et)).setText(TestSupport.backend().lastCode("15300000001"));
        month.findViewById(R.id.save_tv).performClick();
        TestSupport.waitFor("the order", () -> "订购已提交，等待运营商确认".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting closes the dialog.
        assertTrue(!month.isShowing());
        // The order waits on the operator, so no VIP is on the account yet.
        assertEquals("null", String.valueOf(account().opt("vipId")));
    }

    @Test
    public void balanceShowsPackagesAndBalanceAndAnUnpaidRechargeIsRecordedUnpaid() throws Exception
    {
        TestSupport.signIn("13800008022");
        MineTabTest.paid("v13/itemorder/pay", "itemId", "3");
        final AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        final GridView grid = (GridView) balance.findViewById(R.id.recharge_gv);
        // The screen shows 110.00 while the backend's moneyAmount below is "11000", a factor of
        // 100 between them.
        TestSupport.waitFor("packages and balance", () -> grid.getAdapter().getCount() == 3 && "110.00".equals(text(balance, R.id.account_tv)));
        // The first package is preselected. Clicking position 1 switches the button to 32, which
        // is 30 plus the 2 shown in the pay info.
        assertEquals("立即充值 (实际到账10元)", text(balance, R.id.recharge_tv));
        shadowOf(grid).performItemClick(1);
        assertEquals("立即充值 (实际到账32元)", text(balance, R.id.recharge_tv));

        tap(balance.findViewById(R.id.recharge_tv));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("充30元送2元", ((TextView) pay.findViewById(R.id.payinfo_tv)).getText().toString());
        payThrough(pay, R.id.pay_ali_tv, "支付失败");
        payThrough(pay, R.id.pay_wx_tv, "您还未安装微信客户端");
        // Both failed payments leave the balance at 11000.
        assertEquals("11000", account().getString("moneyAmount"));

        balance.findViewById(R.id.share_tv).performClick();
        Intent records = shadowOf(balance).getNextStartedActivity();
        assertEquals(RechargeRecordActivity.class.getName(), records.getComponent().getClassName());
        final RechargeRecordActivity list = Robolectric.buildActivity(RechargeRecordActivity.class, records).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.record_listview);
        // Two records: the unpaid 30 recharge just made comes first, and the earlier paid item
        // comes second.
        TestSupport.waitFor("the records", () -> lv.getAdapter().getCount() == 2);
        // With a null convertView the adapter builds a fresh row, so rows can be read without
        // laying out the list.
        View newest = lv.getAdapter().getView(0, null, lv);
        assertEquals("充值30元", ((TextView) newest.findViewById(R.id.record_name_tv)).getText().toString());
        assertEquals("未支付", ((TextView) newest.findViewById(R.id.record_status_tv)).getText().toString());
        assertEquals("充值成功", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.record_status_tv)).getText().toString());

        balance.findViewById(R.id.rechargeptotovo_tv).performClick();
        Intent protocol = shadowOf(balance).getNextStartedActivity();
        assertEquals(RechargeProtocoActivity.class.getName(), protocol.getComponent().getClassName());
        // The protocol screen only has to build from the intent without throwing.
        Robolectric.buildActivity(RechargeProtocoActivity.class, protocol).setup();
    }

    @Test
    public void rechargeRecordsShowAnEmptyViewWhenThereAreNone() throws Exception
    {
        TestSupport.signIn("13800008023");
        final RechargeRecordActivity list = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        TestSupport.waitFor("the empty view", () -> list.findViewById(R.id.record_empty_tv).getVisibility() == View.VISIBLE);
        // With no records the list is hidden and only the empty view shows.
        assertEquals(View.GONE, list.findViewById(R.id.record_listview).getVisibility());
    }

    /**
     * Both screens stay open while WeChat answers two payments: a recharge from the balance
     * screen, then a VIP purchase from the VIP screen. Each answer must change only the screen
     * that started the payment.
     */
    @Test
    public void weChatPaymentAnswersReachOnlyTheScreenThatPaid() throws Exception
    {
        TestSupport.signIn("13800008024");
        TestSupport.weChatInstalled();
        final VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        TestSupport.waitFor("the package", () -> "年度VIP".equals(text(vip, R.id.vip_name)));
        final AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        final GridView grid = (GridView) balance.findViewById(R.id.recharge_gv);
        // A fresh user shows a balance of "0".
        TestSupport.waitFor("packages and balance", () -> grid.getAdapter().getCount() == 3 && "0".equals(text(balance, R.id.account_tv)));
        tap(balance.findViewById(R.id.recharge_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_wx_tv).performClick();
        // Reset after the tap so the assertNull below proves the successful recharge produced no
        // toast.
        ShadowToast.reset();
        TestSupport.weChatAnswersPayment(true, 0);
        TestSupport.waitFor("the recharged balance", () -> "10.00".equals(text(balance, R.id.account_tv)));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The VIP screen ignored the recharge's answer and still shows no membership.
        assertTrue(!text(vip, R.id.openvip_txt).startsWith("您的会员权益有效期为"));

        tap(vip.findViewById(R.id.open_vip));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_wx_tv).performClick();
        // An unpaid answer with errCode -2 ends on the VIP screen with the failure toast.
        TestSupport.weChatAnswersPayment(false, -2);
        TestSupport.waitFor("the unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap after the failure must again wait out the repeat guard.
        tap(vip.findViewById(R.id.open_vip));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_wx_tv).performClick();
        TestSupport.weChatAnswersPayment(true, 0);
        TestSupport.waitFor("the membership", () -> text(vip, R.id.openvip_txt).startsWith("您的会员权益有效期为"));
        assertTrue(vip.findViewById(R.id.openvip_txt).isShown());
        // "1000" is the 10.00 recharge alone. Paying for the VIP through WeChat left the balance
        // untouched.
        assertEquals("1000", account().getString("moneyAmount"));
    }
}
