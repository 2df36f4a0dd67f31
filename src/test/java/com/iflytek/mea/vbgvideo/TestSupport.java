package com.iflytek.mea.vbgvideo;

import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.ProductManager;

import android.os.Looper;
import android.widget.EditText;

import com.iflytek.mea.vbgvideo.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: the backend replacement on the port R.string.url names, and AppConfig's
 * endpoint paths made relative again after a test, since every test's application runs prependBaseUrl once
 * while the static fields live on in Robolectric's sandbox; the singletons that hold the last test's
 * application are dropped for the same reason.
 */
public final class TestSupport
{
    private static BackendServer backend;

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
        for (Field field : AppConfig.class.getFields())
        {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && !"baseUrl".equals(field.getName()))
            {
                String value = (String) field.get(null);
                if (value != null && value.startsWith(base))
                    field.set(null, value.substring(base.length()));
            }
        }
        for (Class<?> singleton : new Class<?>[]{UserManager.class, ProductManager.class, HttpClient.class})
        {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper, where the app's HTTP answers arrive, until the condition holds (10 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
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
}
