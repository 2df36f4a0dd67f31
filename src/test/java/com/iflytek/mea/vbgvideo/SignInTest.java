/*
 * Drives sign-in, the screens that send a signed-out user to login, and sign-out under Robolectric
 * against the test backend. Before each test signedOut() rebuilds the UserManager singleton
 * through reflection for this test's application and clears its user, so every test starts with
 * nobody signed in. The tests check that gated entries open LoginActivity, that
 * AppConfig.selectedTemplateId follows the signed-in user's id, that the mine and home tabs
 * refresh without being rebuilt, and that a kept user survives a rebuilt UserManager.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.activity.LoginActivity;
import com.iflytek.mea.vbgvideo.activity.PersonCenterActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.dialog.LogoutDialog;
import com.iflytek.mea.vbgvideo.recommend.HomeFragment;
import com.iflytek.mea.vbgvideo.recommend.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    @Before
    public void setUp() throws Exception
    {
        TestSupport.backend();
        signedOut();
    }

    @After
    public void tearDown() throws Exception
    {
        TestSupport.resetAppConfig();
    }

    /** UserManager is a process singleton: bind it to this test's application, with nobody signed in. */
    static void signedOut() throws Exception
    {
        // selectedTemplateId is cleared as well, because while someone is signed in it holds their
        // user id, as the first test asserts.
        restartedUserManager().clearUser();
        AppConfig.selectedTemplateId = null;
    }

    /** UserManager as a new process makes it, from what the app keeps on the device. */
    private static UserManager restartedUserManager() throws Exception
    {
        // Nulling the private static "instance" makes the next getInstance build a fresh manager
        // that reads what is kept on the device; renaming that field would make every test fail
        // with NoSuchFieldException.
        Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return UserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** MainActivity on its 我的 tab, tapped as a user does. */
    static MineFragment mineTab(MainActivity main)
    {
        ((ViewGroup) main.findViewById(R.id.fragmentindicator_view)).getChildAt(3).performClick();
        // The fourth child of the tab bar is the mine tab; after the tap its fragment is found
        // among the attached ones, or the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment)
                return (MineFragment) f;
        throw new AssertionError("no mine tab");
    }

    static String started(Activity a)
    {
        // Each call consumes one started activity, so a second call without a new start returns
        // null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void gatedEntryOpensLoginAndSignInKeepsTheUserReloadsMineAndLetsTheActionGoOn() throws Exception
    {
        // a member who signed out earlier
        TestSupport.signIn("13800008001");
        // Buying a VIP on the server makes this user a member; signedOut then clears only the
        // app's local state.
        MineTabTest.paid("v14/viporder/pay", "vipId", "2");
        signedOut();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment)
                home = f.getView();
        // Home shows its open-VIP entry only to non-members, so it is visible while signed out.
        final View homeVip = home.findViewById(R.id.open_vip);
        final MineFragment mine = mineTab(main);
        final View mineView = mine.getView();
        TestSupport.waitFor("signed-out mine", () -> "未登录".equals(((TextView) mineView.findViewById(R.id.account_status_tv2)).getText().toString()));
        assertEquals(View.VISIBLE, homeVip.getVisibility());
        // The VIP entry is gated and sends a signed-out user to login.
        mineView.findViewById(R.id.vip_layout).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        // Signing in while the main screen is open checks that both tabs refresh in place.
        TestSupport.signIn("13800008001");
        String userId = UserManager.getInstance(main).getUserId();
        assertEquals(userId, AppConfig.selectedTemplateId);
        // The display name is "用户" plus the last four digits of the phone, so 13800008001 shows as
        // 用户8001; the VIP head tag switches to its selected drawable.
        TestSupport.waitFor("mine and home show the member", () -> "用户8001".equals(((TextView) mineView.findViewById(R.id.aacount_tv)).getText().toString())
                && homeVip.getVisibility() == View.GONE
                && shadowOf(((ImageView) mineView.findViewById(R.id.head_vip_tag)).getDrawable()).getCreatedFromResId() == R.drawable.vip_headlogoselected);

        mineView.findViewById(R.id.vip_layout).performClick();
        assertEquals(VipActivity.class.getName(), started(main));

        // a restart reads the kept user again
        assertEquals(userId, restartedUserManager().getUserId());
        assertEquals("13800008001", UserManager.getInstance(main).getCurrentUser().getUserTypeName());
    }

    @Test
    public void loginRefusesAnEmptyOrMalformedPhoneAndAMissingOrWrongCode() throws Exception
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.phone_et);
        EditText code = (EditText) login.findViewById(R.id.code_et);
        // An empty phone, a seven-digit number and a missing code are each refused locally with
        // their own toast.
        login.findViewById(R.id.getcode_tv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        login.findViewById(R.id.getcode_tv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800008002");
        login.findViewById(R.id.login_tv).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.getcode_tv).performClick();
        // The test waits until the backend has recorded a code for this number before trying a
        // wrong one.
        TestSupport.waitFor("the code", () -> TestSupport.backend().lastCode("13800008002") != null);
        // Picks a code guaranteed to differ from the one sent: "111111" if it was "000000",
        // otherwise "000000".
        code.setText("000000".equals(TestSupport.backend().lastCode("13800008002")) ? "111111" : "000000");
        login.findViewById(R.id.login_tv).performClick();
        TestSupport.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserManager.getInstance(login).getCurrentUser());
        assertNull(AppConfig.selectedTemplateId);
    }

    @Test
    public void signOutFromUserInfoForgetsTheUserAndReloadsMine() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View mineView = mineTab(main).getView();
        TestSupport.signIn("13800008003");
        TestSupport.waitFor("mine shows the user", () -> mineView.findViewById(R.id.aacount_tv).getVisibility() == View.VISIBLE);
        // the user reads the tab a moment: its account requests, which set AppConfig.selectedTemplateId again, have answered
        final long read = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("a moment", () -> System.currentTimeMillis() > read);

        mineView.findViewById(R.id.personinfo_layout).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(0, info.getIntExtra("index", -1));
        final PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class, info).setup().get();
        assertEquals("用户8003", ((TextView) center.findViewById(R.id.userinfo_name_tv)).getText().toString());
        center.findViewById(R.id.userinfo_logout_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof LogoutDialog && ask.isShowing());
        // The first button dismisses the dialog and keeps the user; the second confirms the
        // sign-out.
        ask.findViewById(R.id.nosave_tv).performClick();
        assertFalse(ask.isShowing());
        assertNotNull(UserManager.getInstance(main).getCurrentUser());
        center.findViewById(R.id.userinfo_logout_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_tv).performClick();
        TestSupport.waitFor("the sign-out", center::isFinishing);
        assertNull(UserManager.getInstance(main).getCurrentUser());
        assertNull(AppConfig.selectedTemplateId);
        TestSupport.waitFor("mine signed out", () -> mineView.findViewById(R.id.account_status_tv2).getVisibility() == View.VISIBLE);
        boolean quit = false;
        // The sign-out broadcasts ACTION_OUT_MESSAGE with quit true to the open screens.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            quit |= "com.iflytek.mea.video.ACTION_OUT_MESSAGE".equals(i.getAction()) && i.getBooleanExtra("quit", false);
        assertTrue(quit);
        // After sign-out the collect entry is gated again and opens login.
        mineView.findViewById(R.id.collect_layout).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}
