package com.iflytek.mea.vbgvideo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.bean.VersionBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.VersionDialog;
import com.iflytek.mea.vbgvideo.network.DownloadListener;
import com.iflytek.mea.vbgvideo.network.FileDownloader;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

/**
 * Holds the application context and answers network, device, permission, status bar and app
 * update questions.
 */
public class NetworkUtils {

    private static final String TAG = NetworkUtils.class.getSimpleName();
    private static final long FAST_CLICK_INTERVAL = 800;

    private static Context appContext;
    private static long lastClickTime;
    private static String updateUrl;
    private static PowerManager.WakeLock wakeLock;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    // ---- network ----

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * URL-encodes a query parameter value as UTF-8.
     */
    public static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public static boolean isWifiConnected(Context context) {
        return checkNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileNetwork(Context context) {
        return checkNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /** Whether the connected network is of the given ConnectivityManager type (0 mobile, 1 wifi). */
    public static boolean checkNetworkType(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == type;
    }

    /** Whether a network is up; tells the user when none is. */
    public static boolean checkNetwork(Context context) {
        boolean available = isNetworkAvailable(context);
        if (!available) {
            Toast.makeText(context, "网络异常~", Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    /** Called when connectivity comes back: records the state in AppConfig.isNetworkReady. */
    public static void refreshNetwork(Context context) {
        AppConfig.isNetworkReady = isNetworkAvailable(context);
        Log.d(TAG, "refreshNetwork: " + AppConfig.isNetworkReady);
    }

    // ---- device and app ----

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when called again within a short interval of the last call (a repeated tap). */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** Keeps the CPU awake for a long upload (released by the system after ten minutes). */
    public static synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire(10 * 60 * 1000L);
    }

    // ---- permissions ----

    /** Asks for READ_PHONE_STATE; the answer arrives in onRequestPermissionsResult with requestCode. */
    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }

    public static void requestCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 7);
        }
    }

    // ---- status bar ----

    /** Lets the window draw the status bar background. */
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public static void initWindowStyle(Activity activity) {
        initStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        initStatusBar(activity);
    }

    /**
     * Mode 0: a white status bar with dark icons; any other mode: the status bar stays as the
     * theme has it.
     */
    public static void setStatusBarMode(Activity activity, int mode) {
        if (mode == 0 && Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarStyle(Activity activity, int mode) {
        setStatusBarMode(activity, mode);
    }

    public static void setMode(Activity activity, int mode) {
        setStatusBarMode(activity, mode);
    }

    // ---- start-up ----

    /** Start-up work on the main screen: records the network state and loads the config (share pages). */
    public static void runStartupTasks(Context context) {
        refreshNetwork(context);
        if (AppConfig.isNetworkReady) {
            requestConfig(context, new ConfigListener() {
                @Override
                public void onConfig(VersionBean.Body body) {
                }
            });
        }
    }

    /** Start-up work that may wait: creates the app's storage directories when missing. */
    public static void runDeferredStartupTasks(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] dirs = {AppConfig.qupianRootDir, AppConfig.imagesDir, AppConfig.filesDir,
                        AppConfig.videosDir, AppConfig.cacheDir};
                for (String dir : dirs) {
                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            }
        }).start();
    }

    // ---- update ----

    private interface ConfigListener {
        void onConfig(VersionBean.Body body);
    }

    /** Reads the config (configPath + product name, with the app version) and keeps its share pages and update URL. */
    private static void requestConfig(Context context, final ConfigListener listener) {
        String url = AppConfig.configPath + ChannelUtils.getProductName(context);
        HttpClient.getInstance(context).addParam("version", getVersionName(context));
        HttpClient.getInstance(context).get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "config onError:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, String response) {
                VersionBean bean = JsonUtils.fromJson(response, VersionBean.class);
                if (bean == null || bean.getBody() == null) {
                    return;
                }
                VersionBean.Body body = bean.getBody();
                if (body.getConfig() != null) {
                    if (!TextUtils.isEmpty(body.getConfig().getShareUrl())) {
                        AppConfig.sharePageUrl = body.getConfig().getShareUrl() + "?";
                    }
                    if (!TextUtils.isEmpty(body.getConfig().getRecommendUrl())) {
                        AppConfig.RecommadToFriendUrl = body.getConfig().getRecommendUrl();
                    }
                }
                if (!TextUtils.isEmpty(body.getUrl())) {
                    updateUrl = body.getUrl();
                }
                listener.onConfig(body);
            }
        });
    }

    /** Checks for a new version; when there is one, offers to download it. */
    public static void checkUpdate(final Activity activity) {
        requestConfig(activity, new ConfigListener() {
            @Override
            public void onConfig(VersionBean.Body body) {
                if ("0".equals(body.getUpdate()) || TextUtils.isEmpty(updateUrl) || activity.isFinishing()) {
                    return;
                }
                final VersionDialog dialog = new VersionDialog(activity);
                dialog.setTitleText("提示");
                dialog.setMessageText(TextUtils.isEmpty(body.getVersionTip()) ? "检测到有新版本，是否更新" : body.getVersionTip());
                dialog.setConfirmText("确定");
                dialog.setCancelText("取消");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startUpdate(activity);
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /** Downloads the new version's file into the app's files dir. */
    public static void startUpdate(final Activity activity) {
        if (TextUtils.isEmpty(updateUrl)) {
            requestConfig(activity, new ConfigListener() {
                @Override
                public void onConfig(VersionBean.Body body) {
                    if (!TextUtils.isEmpty(updateUrl)) {
                        download(activity);
                    }
                }
            });
        } else {
            download(activity);
        }
    }

    private static void download(final Activity activity) {
        final Context context = activity.getApplicationContext();
        String name = updateUrl.substring(updateUrl.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name) || name.contains("?")) {
            name = "update.apk";
        }
        final File target = new File(context.getFilesDir(), name);
        Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
        new FileDownloader.FileDownloadTask(target.getAbsolutePath(), new DownloadListener() {
            @Override
            public void onSuccess(int statusCode, String message) {
                Toast.makeText(context, "新版本已下载:" + target.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }).execute(updateUrl);
    }
}
