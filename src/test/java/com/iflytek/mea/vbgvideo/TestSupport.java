package com.iflytek.mea.vbgvideo;

import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.ProductManager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.iflytek.mea.vbgvideo.activity.LoginActivity;
import com.iflytek.mea.vbgvideo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: the backend replacement on the port R.string.url names, and AppConfig put
 * back after a test as the first test's application left it, with the endpoint paths relative again, since
 * every test's application runs prependBaseUrl once while the static fields live on in Robolectric's
 * sandbox; the singletons that hold the last test's application are dropped for the same reason.
 */
public final class TestSupport
{
    private static BackendServer backend;
    private static final Map<Field, Object> appConfig = new HashMap<>();

    static
    {
        for (Field field : AppConfig.class.getFields())
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
                try
                {
                    appConfig.put(field, field.get(null));
                } catch (IllegalAccessException e)
                {
                    throw new AssertionError(e);
                }
    }

    public static synchronized BackendServer backend() throws Exception
    {
        if (backend == null)
        {
            backend = BackendServer.start(2000);
            backend.setRenderDelayMillis(200);
        }
        return backend;
    }

    public static void resetAppConfig() throws Exception
    {
        String base = AppConfig.baseUrl;
        for (Map.Entry<Field, Object> field : appConfig.entrySet())
        {
            Object value = field.getValue();
            if (value instanceof String && ((String) value).startsWith(base) && !"baseUrl".equals(field.getKey().getName()))
                value = ((String) value).substring(base.length());
            field.getKey().set(null, value);
        }
        for (Class<?> singleton : new Class<?>[]{UserManager.class, ProductManager.class, HttpClient.class})
        {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            if (singleton == HttpClient.class && instance.get(null) != null)
            {
                // answers still on their way would land in the next test
                Field client = HttpClient.class.getDeclaredField("client");
                client.setAccessible(true);
                ((OkHttpClient) client.get(instance.get(null))).dispatcher().cancelAll();
            }
            instance.set(null, null);
        }
    }

    /** Runs the main looper, where the app's HTTP answers arrive, until the condition holds (30 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Signs in as a user does on LoginActivity: phone, the code the backend sent, login. Returns the screen. */
    public static LoginActivity signIn(String phone) throws Exception
    {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        login.findViewById(R.id.getcode_tv).performClick();
        waitFor("the verification code", () -> backend().lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.code_et)).setText(backend().lastCode(phone));
        login.findViewById(R.id.login_tv).performClick();
        waitFor("the sign-in", login::isFinishing);
        return login;
    }

    /**
     * The phone has the WeChat app, with its launcher and the pay entry the SDK hands orders to (the app's SDK skips
     * WeChat's signature check).
     */
    public static void weChatInstalled() throws Exception
    {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ComponentName launcher = new ComponentName(weChat.packageName, "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    /**
     * Plays the WeChat app: takes the payment order the app handed to WeChat, lets the test mark it paid, then answers
     * with errCode as WeChat does, by starting the app's WXPayEntryActivity with its signed message.
     */
    public static void weChatAnswersPayment(boolean paid, int errCode) throws Exception
    {
        waitFor("the order handed to WeChat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (paid)
            assertTrue(backend().markPaid(order.getStringExtra("_wxapi_payreq_prepayid")));
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }
}
