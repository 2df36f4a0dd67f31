/*
 * Sets up process-wide state when the app starts. onCreate copies the user id, server URL, channel
 * id, channel, OS release and app version name into static fields of AppConfig and the static
 * version field. It then initialises AppManager and NetworkUtils, registers a connectivity
 * receiver and, last of all, creates the app's working folders. Because createDirectories runs
 * after AppConfig.baseUrl has been read from resources, prependBaseUrl is called only once that
 * value is in place.
 */
package com.iflytek.mea.vbgvideo;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.receiver.NetWorkChangeReceiver;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;

import java.io.File;

public class VBGApplication extends Application
{
    private static final String tag = VBGApplication.class.getSimpleName();
    /**
     * Holds the app version name copied in onCreate; it stays null until onCreate has run.
     */
    public static String version = null;
    /**
     * 判断SD卡是否被挂载
     */
    public static boolean isExternalStorageMounted()
    {
        // Compares the storage state string with MEDIA_MOUNTED, so any other state, including
        // read-only mounted or removed, gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //创建相应文件夹
    private void createDirectories()
    {
        AppConfig.prependBaseUrl();
        // The mount check only logs; the folders below are created whether or not storage is
        // mounted.
        if (VBGApplication.isExternalStorageMounted())
        {
            Log.d(tag, "init:sd已挂载 ");
        } else
        {
            Log.d(tag, "init:sd没有挂载 ");
        }
        // Each folder is skipped if its path already exists, and otherwise made with mkdirs, which
        // also creates any missing parent folders.
        File qupianDir = new File(AppConfig.qupianRootDir);
        if (!qupianDir.exists())
        {
            qupianDir.mkdirs();
        }
        File imagesDir = new File(AppConfig.imagesDir);
        if (!imagesDir.exists())
        {
            imagesDir.mkdirs();
        }
        File filesDir = new File(AppConfig.filesDir);
        if (!filesDir.exists())
        {
            filesDir.mkdirs();
        }
        File vdoinfoDir = new File(AppConfig.videosDir);
        if (!vdoinfoDir.exists())
        {
            vdoinfoDir.mkdirs();
        }
        File cachesDir = new File(AppConfig.cacheDir);
        if (!cachesDir.exists())
        {
            cachesDir.mkdirs();
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The user id from UserManager is stored in selectedTemplateId, the field that the later
        // log line prints as USER_ID.
        AppConfig.selectedTemplateId = UserManager.getInstance(this).getUserId();
        if (getResources().getString(R.string.url) != null)
            AppConfig.baseUrl = getResources().getString(R.string.url).trim();
        if (getString(R.string.channelid) != null)
            AppConfig.platformTag = getString(R.string.channelid).trim();
        AppConfig.cachedVersion = ChannelUtils.getChannel(this);
        AppConfig.deviceBrand = Build.VERSION.RELEASE;
        AppConfig.previousPage = NetworkUtils.getVersionName(this);
        // Each of these details is logged only while AppConfig.isShowTips is set, but the two log
        // lines after the version assignment are written unconditionally.
        if (AppConfig.isShowTips)
            Log.d(tag, "current url:" + AppConfig.baseUrl);
        if (AppConfig.isShowTips)
            Log.d(tag, "Constant.CHANNEID:" + AppConfig.cachedVersion);
        if (AppConfig.isShowTips)
            Log.d(tag, "system version:" + AppConfig.deviceBrand);
        if (AppConfig.isShowTips)
            Log.d(tag, "channelid:" + AppConfig.platformTag);
        if (AppConfig.isShowTips)
            Log.d(tag, "version :" + AppConfig.previousPage);

        //版本号
        version = AppConfig.previousPage;
        Log.d(tag, "onCreate: VERSION" + version);
        Log.d(tag, "onCreate:  Constant.USER_ID=" + AppConfig.selectedTemplateId);
        //引入单例初始化
        AppManager.getInstance().init(this);
        NetworkUtils.init(this);
        // Connectivity changes reach only receivers registered at run time (API 24+).
        registerReceiver(new NetWorkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //创建文件夹
        createDirectories();
    }

}
