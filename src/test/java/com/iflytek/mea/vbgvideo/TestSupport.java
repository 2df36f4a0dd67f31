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
}
