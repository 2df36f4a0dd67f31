/*
 * Hosts the app's four main tabs as fragments inside one container and switches between them when
 * the bottom indicator reports a tab change. onCreate sets up analytics, push, device identifiers
 * and the update check, then starts loadPop; the fragments and the broadcast receiver are
 * registered before the launch intent's extras choose a tab. loadPop fetches a pop-up campaign,
 * shows it as a full-screen dialog, and wires a click that opens a URL, an activity or a tab. Tab
 * state lives in lastIndex and currentIndex, and childCategoryName holds a pending category that
 * redirects the next tab change. The receiver reloads the personal tab after render, login and
 * logout broadcasts.
 */
package com.iflytek.mea.vbgvideo;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.LoginActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.PopActivityBean;
import com.iflytek.mea.vbgvideo.bean.PopContentBean;
import com.iflytek.mea.vbgvideo.bean.PopContentRouteBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.CenterServiceDialog;
import com.iflytek.mea.vbgvideo.dialog.CollectDialog;
import com.iflytek.mea.vbgvideo.listener.IndicatorChangeListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.recommend.CategoryFragment2;
import com.iflytek.mea.vbgvideo.recommend.CategoryListFragment;
import com.iflytek.mea.vbgvideo.recommend.HomeFragment;
import com.iflytek.mea.vbgvideo.recommend.MineFragment;
import com.iflytek.mea.vbgvideo.util.ActivityTracker;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.util.ProductManager;
import com.iflytek.mea.vbgvideo.view.FragmentIndicator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MainActivity extends FragmentActivity implements IndicatorChangeListener {
    /**
     * Log tag for every Log.d in this activity, including those inside the receiver and the
     * anonymous listeners.
     */
    private final static String TAG = MainActivity.class.getSimpleName();

    private HomeFragment homeFragment;
    private MineFragment personalFragment;
    private CategoryFragment2 categoryFragment;
    private CategoryListFragment spoofFragment;
    private FragmentIndicator fragmentIndicator;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press, so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    private int defaultIndex = 3;
    /**
     * Tab index most recently asked for, by the indicator, by an intent extra or by openLogin; 0
     * to 3 map to home, category, spoof list and personal.
     */
    private int currentIndex = 0;
    /**
     * Tab that switchFragment last showed; onIndicatorChange compares against it to skip
     * reselecting the visible tab, and switchFragment uses it to pick slide directions.
     */
    private int lastIndex = 0;
    /**
     * Read from the "upGrade" preference, which defaults to true, so it is true only until the
     * first launch has run an update check.
     */
    private boolean upgradeChecked;
    private SharedPreferences.Editor prefsEditor;
    private CenterServiceDialog shareDialog;
    private CollectDialog collectDialog;
    private RenderCompeleteRecevicer renderReceiver;
    /**
     * URL opened by the type 1 pop-up click; set in loadPop just before the dialog is shown and
     * read later inside the click listener.
     */
    private String targetUrl;
    private String coverUrl;
    /**
     * Image view inside the current splash dialog; showSplash replaces it on each call, so it is
     * only valid after showSplash has run.
     */
    private ImageView splashImage;
    private Dialog splashDialog;
    /**
     * Holds the launch intent from onCreate, then the latest intent delivered to onNewIntent.
     */
    private Intent intent;
    /**
     * Pending child category from the launch intent; consumed and cleared by the first tab change
     * in onIndicatorChange.
     */
    private String childCategoryName;
    /**
     * Orientation choice sent to the template detail screen: 1 for landscape or square resolutions
     * and for every fallback, 2 for portrait.
     */
    private int resolutionIndex;

    /**
     * Broadcast receiver registered in initFragments for the rendering-completed, login and logout
     * actions; each of them reloads the personal tab when it exists, and rendering-completed also
     * notifies ProductManager and refreshes the counts.
     */
    public class RenderCompeleteRecevicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "RenderCompeleteRecevicer:" + intent.getAction());
            if ("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED".equals(intent.getAction())) {
                // The null check lets a broadcast that arrives before the fragments exist be
                // ignored without failing.
                if (personalFragment != null) {
                    personalFragment.reloadData();
                    personalFragment.refreshCounts();
                }
                // ProductManager is told about a finished render whether or not the personal
                // fragment exists.
                ProductManager.getInstance(MainActivity.this).onRenderCompleted();
                Log.d(TAG, "onReceive: 合成作品成功通知");
            } else if ("com.iflytek.mea.video.ACTION_LOGIN_SUCESS".equals(intent.getAction())) {
                if (personalFragment != null) {
                    personalFragment.reloadData();
                    Log.d(TAG, "onReceive: 登陆成功广播通知");
                }
            } else if ("com.iflytek.mea.video.ACTION_LOGOUT_SUCESS".equals(intent.getAction())) {
                if (personalFragment != null) {
                    personalFragment.reloadData();
                    Log.d(TAG, "onReceive: 退出成功广播通知");
                }
            }
            if ("com.iflytek.mea.video.ACTION_PAYVIP_SUCESS".equals(intent.getAction())) {
            }
        }
    }

    /**
     * Shows the fragment for index 0 to 3 and hides the other three in a single transaction. The
     * slide animation depends on the direction from lastIndex. Precondition: initFragments has
     * run, because all four fields are passed to hide. An index outside 0 to 3 commits nothing but
     * still overwrites lastIndex and currentIndex.
     */
    private void switchFragment(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = homeFragment;
                break;
            case 1:
                fragment = categoryFragment;
                break;
            case 2:
                fragment = spoofFragment;
                break;
            case 3:
                fragment = personalFragment;
                break;
        }
        FragmentManager manager = getSupportFragmentManager();
        // Pops every back stack entry, so any fragment pushed over a tab is removed before the tab
        // changes.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        // Category tab (1): coming from home (0) it slides in from the right; coming from personal
        // (3) or spoof (2) it slides in from the left. Coming from 1 itself it gets no animation.
        if (index == 1) {
            switch (lastIndex) {
                case 0:
                    transaction.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
                    break;
                case 3:
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    break;
                case 2:
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    break;
            }
        }
        // Spoof tab (2) follows the same rule as the category tab: from 0 it slides right-in, from
        // 3 or 1 it slides left-in.
        if (index == 2) {
            switch (lastIndex) {
                case 0:
                    transaction.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);
                    break;
                case 3:
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    break;
                case 1:
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
                    break;
            }
        }
        // Home and personal always get a fixed direction whatever lastIndex is, since they sit at
        // the two ends of the indicator.
        if (index == 0) {
            // The home fragment is refreshed before the transaction commits, so its data reload
            // begins while it is still hidden.
            homeFragment.refresh(this);
            transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
        } else if (index == 3) {
            personalFragment.refresh(this);
            personalFragment.updateViews();
            // The "collect" flag defaults to true and is written false on the first visit, so the
            // collect dialog appears on the first time the personal tab is opened and never again
            // while the preference is kept.
            SharedPreferences sharedPreferences3 = getSharedPreferences("share", MODE_PRIVATE);
            boolean collect = sharedPreferences3.getBoolean("collect", true);
            SharedPreferences.Editor editor = sharedPreferences3.edit();
            Log.d(TAG, "onCreate:collect= " + collect);
            if (collect) {
                editor.putBoolean("collect", false);
                // commit writes synchronously, so the flag is stored before the dialog shows and a
                // crash during the dialog still won't show it twice.
                editor.commit();
                showCollectDialog();
            }
            transaction.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out);

        }
        if (fragment != null) {
            // Hiding all four and then showing one keeps exactly one tab visible, whatever state
            // an earlier transaction left behind.
            transaction.hide(homeFragment).hide(categoryFragment).hide(personalFragment).hide(spoofFragment).show(fragment).commit();
        }
        // Both indices are updated even when fragment is null, so the next call takes its
        // animation direction from this index.
        lastIndex = index;
        currentIndex = index;
    }

    /**
     * Builds the push notification layout from app resources and registers it with PushManager
     * under builder id 1; onCreate calls it after PushManager.startWork.
     */
    private void initPush() {
        // 设置自定义的通知样式
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                R.layout.notification, R.mipmap.ic_launcher, R.string.mainntilte, R.string.notifilydescrition);
        // 设置自定义状态栏icon
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        // 设置自定义通知的icon
        cBuilder.setLayoutDrawable(R.mipmap.ic_launcher);

        // Registers the custom builder under builder id 1, so push messages that ask for that id
        // use this layout and icon.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }


    /**
     * Adds all four tab fragments to the same container in one transaction with only home visible,
     * and registers the broadcast receiver. onCreate calls it once; the receiver is unregistered
     * in onDestroy.
     */
    private void initFragments() {
        spoofFragment = new CategoryListFragment();
        homeFragment = new HomeFragment();
        personalFragment = new MineFragment();
        categoryFragment = new CategoryFragment2();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment stays added for the activity's lifetime and switching only toggles
        // visibility, so each tab keeps its view and state between switches.
        transaction.add(R.id.framgment_containter, spoofFragment);
        transaction.add(R.id.framgment_containter, homeFragment);
        transaction.add(R.id.framgment_containter, personalFragment);
        transaction.add(R.id.framgment_containter, categoryFragment);
        transaction
                .hide(spoofFragment)
                .hide(categoryFragment)
                .hide(personalFragment)
                .show(homeFragment)
                .commit();
        // The receiver is created lazily, so a repeated call registers the existing instance again
        // instead of building a second object.
        if (renderReceiver == null) {
            renderReceiver = new RenderCompeleteRecevicer();
        }
        // Only these three actions reach onReceive, so the pay-VIP check inside the receiver is
        // never matched by this registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED");
        filter.addAction("com.iflytek.mea.video.ACTION_LOGIN_SUCESS");
        filter.addAction("com.iflytek.mea.video.ACTION_LOGOUT_SUCESS");
        registerReceiver(renderReceiver, filter);
    }

    /**
     * Lazily builds the collect dialog, centred at full width, and reuses it later; both its close
     * and confirm buttons dismiss it and then open the share dialog, so the share dialog always
     * follows.
     */
    private void showCollectDialog() {
        if (collectDialog == null) {
            collectDialog = new CollectDialog(this);
            // Window attributes are set once at creation; a reused dialog keeps them.
            Window window = collectDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            collectDialog.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collectDialog.dismiss();
                    showShareDialog();
                }
            });
            collectDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: 收藏啦");
                    collectDialog.dismiss();
                    showShareDialog();

                }
            });
        }
        collectDialog.show();
    }

    /**
     * Lazily builds the share dialog anchored to the bottom at full width; close and confirm both
     * only dismiss it.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new CenterServiceDialog(this);
            Window window = shareDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            shareDialog.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismiss();
                }
            });
            shareDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: 收藏啦");
                    shareDialog.dismiss();
                }
            });
        }

        shareDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registers with ActivityTracker; onDestroy removes it again, so the tracker holds this
        // activity only while it is alive.
        ActivityTracker.getInstance().addActivity(MainActivity.this);
        //友盟
        com.umeng.analytics.game.UMGameAgent.setDebugMode(true);
        UMGameAgent.init(this);
        UMGameAgent.setPlayerLevel(1);
        //设置相关友盟流量 控制
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);


        // Starts the pop-up request early. Its response only builds the dialog; tab changes happen
        // later, inside click listeners.
        loadPop();


        // From API 23 READ_PHONE_STATE is granted at runtime, so identifiers are read only if
        // already granted; otherwise requests 5 and 6 are made and onRequestPermissionsResult
        // fills the same AppConfig fields on grant.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                NetworkUtils.requestPermission(this, 5);
                NetworkUtils.requestPermission(this, 6);
            } else {
                final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                AppConfig.imei = tm.getDeviceId();//手机唯一标识
                AppConfig.macAddress = tm.getSubscriberId();
                AppConfig.osVersion = NetworkUtils.getOsVersion(this);
                AppConfig.deviceId = NetworkUtils.getDeviceId(this);
            }
        } else {
            // Below API 23 the permission is granted at install, so the identifiers are read
            // directly.
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            AppConfig.imei = tm.getDeviceId();
            AppConfig.macAddress = tm.getSubscriberId();
            AppConfig.osVersion = NetworkUtils.getOsVersion(this);
            AppConfig.deviceId = NetworkUtils.getDeviceId(this);
        }

        NetworkUtils.init(this);

        Log.d(TAG, "onCreate");
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");
        // initPush runs after startWork so the custom notification builder is registered once the
        // push service has been started.
        initPush();
        // The listener is attached before initFragments, and initFragments runs before the intent
        // extras pick a tab, so any tab switch that follows finds all four fragments added.
        fragmentIndicator = (FragmentIndicator) findViewById(R.id.fragmentindicator_view);
        fragmentIndicator.setIndicatorChangerListener(this);
        initFragments();
        intent = getIntent();
        // The "tempindex" extra is applied first; when the "index" extra is also present it is
        // applied next, so the second selection wins.
        if (intent != null) {
            int index2 = intent.getIntExtra("tempindex", 0);
            Log.d(TAG, "onCreate: tempindex="+index2);
            fragmentIndicator.setCurrentFragmentIndex(index2);
        }

        if (intent != null) {
            int index = intent.getIntExtra("index", 0);
            childCategoryName = intent.getStringExtra("childCategoryName");
            // currentIndex comes from the extra while lastIndex is still 0, so the indicator sees
            // a change from home to the requested tab.
            currentIndex = index;
            Log.d(TAG, "\n cur Index:" + currentIndex);
            fragmentIndicator.setCurrentFragmentIndex(currentIndex);
            fragmentIndicator.setLastFragmentIndex(lastIndex);
        } else {
            fragmentIndicator.setCurrentFragmentIndex(0);
        }
        // Writes the launcher icon to default.png in the images directory on a background task,
        // only when the file is missing; later launches skip it.
        String dir = AppConfig.imagesDir;
        final String fileName = dir + "default.png";
        File file = new File(fileName);
        if (!file.exists()) {
            AsyncTaskRunner.BitmapSaveTask saveTask = new AsyncTaskRunner.BitmapSaveTask(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            saveTask.execute(fileName);
        }
        long timemillis = System.currentTimeMillis();
        SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        // First launch: "upGrade" defaults to true, so the update check runs and the flag is
        // written false, but no "upGradetime" is stored.
        upgradeChecked = sharedPreferences.getBoolean("upGrade", true);
        // The default of 600000 ms (10 minutes after the epoch) makes the elapsed time on the
        // second launch far larger than a week, so that launch checks again and stores the real
        // time.
        long upgradetime = sharedPreferences.getLong("upGradetime", 10 * 60 * 1000);
        prefsEditor = sharedPreferences.edit();
        Log.d(TAG, "onCreate:upGrade " + upgradetime);
        if (upgradeChecked) {
            prefsEditor.putBoolean("upGrade", false);
            prefsEditor.commit();
            NetworkUtils.checkUpdate(this);

        } else {
            // Check for updates again at most once a week
            if (timemillis - upgradetime > 7 * 24 * 60 * 60 * 1000 || timemillis - upgradetime == 7 * 24 * 60 * 60 * 1000) {
                prefsEditor.putLong("upGradetime", timemillis);
                prefsEditor.commit();
                NetworkUtils.checkUpdate(this);
            }

        }
        NetworkUtils.runStartupTasks(this);
        NetworkUtils.runDeferredStartupTasks(this);
        // Both Glide caches are cleared on every create; the disk clear runs on a new thread
        // because onCreate is on the main thread.
        clearImageDiskCache(this);
        clearMemoryCache(this);
    }

    /**
     * Opens the login screen with from=0 and the tab index, and records that index as
     * currentIndex; the tab visible here is not switched.
     */
    public void openLogin(int index) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("index", index);
        startActivity(intent);
        currentIndex = index;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    public void onIndicatorChange(int index) {
        Log.d(TAG, "onIndicatorChange: " + index);

        if (lastIndex != index) {
            // While the launch intent's childCategoryName is held, the next tab change goes to
            // selectChildCategory instead of switchFragment. This field is set only in onCreate
            // and is cleared here once it has been used. The final locals of the same name in
            // loadPop shadow it and do not change it.
            if (childCategoryName != null) {
                Log.d(TAG, "onIndicatorChange: childname=" + childCategoryName);
                String category = childCategoryName;
                childCategoryName = null;
                selectChildCategory(category);
            } else {
                switchFragment(index);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if initFragments created it; Glide requests are paused
        // through the application context.
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (renderReceiver != null) {
            unregisterReceiver(renderReceiver);
        }
        ActivityTracker.getInstance().removeActivity(MainActivity.this);
        Glide.with(getApplicationContext()).pauseRequests();
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so on the main looper the work moves
     * to a new thread that uses this activity as its context; from any other thread it runs inline
     * with the given context.
     */
    public void clearImageDiskCache(Context context) {
        Log.d(TAG, "clearImageDiskCache:清理磁盘缓存 ");
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MainActivity.this).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs heap figures in megabytes, then clears Glide's memory cache, which has to run on the
     * main thread. Called from another thread it does nothing except log.
     */
    public void clearMemoryCache(Context context) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager.getMemoryClass();
        // Bytes are divided by 1048576. Example: a maxMemory of 268435456 bytes logs 256.0.
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));
        Log.d(TAG, "maxMemory: " + maxMemory);
        Log.d(TAG, "totalMemory: " + totalMemory);
        Log.d(TAG, "freeMemory: " + freeMemory);
        Log.d(TAG, "clearImageMemoryCache:清理图片内存 ");
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        if (intent != null) {
            Log.d(TAG, "mIntent != null");
            Log.d(TAG, "last index:" + lastIndex + "\n cur Index:" + currentIndex);
            currentIndex = intent.getIntExtra("index", 0);
            Log.d(TAG, "\n cur Index:" + currentIndex);
            // The last index is set before the current one, so the indicator knows the direction
            // of the change when it moves.
            fragmentIndicator.setLastFragmentIndex(lastIndex);
            fragmentIndicator.setCurrentFragmentIndex(currentIndex);

        }
        Log.d(TAG, "onNewIntent:");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 5 and 6 match the two requests from onCreate; either grant fills the same
        // identifiers, so a second grant just rewrites the same values.
        switch (requestCode) {
            case 5:
            case 6:
                // An empty grantResults, which happens when the request is cancelled, is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onRequestPermissionsResult");
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    AppConfig.imei = tm.getDeviceId();//手机唯一标识
                    AppConfig.macAddress = tm.getSubscriberId();
                    AppConfig.osVersion = NetworkUtils.getOsVersion(this);
                    AppConfig.deviceId = NetworkUtils.getDeviceId(this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets the category as the static childCategory and as AppConfig.accessToken, refreshes the
     * category fragment, then switches to tab 1. Because childCategoryName is cleared before this
     * is called from onIndicatorChange, the inner onIndicatorChange(1) reaches switchFragment(1)
     * unless tab 1 is already showing.
     */
    public void selectChildCategory(String category) {
        AppConfig.accessToken = category;
        CategoryFragment2.childCategory = category;
        categoryFragment.refreshCategory();
        Log.d(TAG, "onClick: childCategoryName" + category);
        onIndicatorChange(1);
        // The indicator is moved after the fragment switch, so its highlight matches the tab
        // already shown.
        fragmentIndicator.setCurrentFragmentIndex(1);
    }

    /**
     * Creates a new dialog on every call, showing the bundled splash image until the caller's
     * Glide load replaces it; the close button cancels it. The last dialog and image view are kept
     * in fields for dismissSplash and the click listeners.
     */
    public void showSplash() {
        splashDialog = new Dialog(this, R.style.edit_AlertDialog_style);
        splashDialog.setContentView(R.layout.dialog_app_start);
        Button btnClose = (Button) splashDialog.findViewById(R.id.btn_close);
        splashImage = (ImageView) splashDialog.findViewById(R.id.start_img);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vbgsplash);
        splashImage.setImageBitmap(bitmap);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashDialog.cancel();
            }
        });
        splashDialog.show();
        // Outside touches do not close the dialog, so only the close button or a handled image
        // click dismisses it.
        splashDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Safe to call before any splash exists; it only dismisses the most recent dialog.
     */
    public void dismissSplash() {
        if (splashDialog != null) {
            splashDialog.dismiss();
        }
    }

    /**
     * Requests the pop-up campaign and acts only on the first list entry. Type 1 shows a cover
     * that opens a web URL, type 2 routes inside the app by its "route", and any other type shows
     * the cover with no click action. A bad code, an empty result or an empty list dismisses any
     * splash, and a network error only logs.
     */
    public void loadPop() {
        String channelId = ChannelUtils.getChannel(this);
        String URL = null;
        // The userId parameter is appended only when AppConfig.selectedTemplateId is set;
        // otherwise the query stops at the channel id.
        if (AppConfig.selectedTemplateId != null) {
            URL = AppConfig.popActivityPath + "osId=1&channel=" + AppConfig.platformTag + "&productId=" + AppConfig.buildEnvironment + "&androidChanneid=" + channelId + "&userId=" + AppConfig.selectedTemplateId;
        } else {
            URL = AppConfig.popActivityPath + "osId=1&channel=" + AppConfig.platformTag + "&productId=" + AppConfig.buildEnvironment + "&androidChanneid=" + channelId;
        }
        Log.d(TAG, "loadPop:url= " + URL);
        HttpClient.getInstance(this).get(URL, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "loadPop onError: ");
            }

            @Override
            public void onResponse(Call call, String s) {
                Log.d(TAG, "loadPop onResponse: s=" + s);
                PopActivityBean popActivityBean = JsonUtils.fromJson(s, PopActivityBean.class);
                // A response counts as success only when it parses, its code is "0000" and result
                // is present.
                if (popActivityBean != null && "0000".equals(popActivityBean.getCode()) && popActivityBean.getResult() != null) {
                    List<PopActivityBean.ResultBean.PopActivityListBean> popActivityList = popActivityBean.getResult().getPopActivityList();
                    if (popActivityList != null && popActivityList.size() != 0) {
                        int type = popActivityList.get(0).getType();
                        Log.d(TAG, "loadPop onResponse: starttype = " + type);
                        String content = popActivityList.get(0).getContent();
                        Log.d(TAG, "loadPop onResponse: s=" + s);
                        if (type == 1) {
                            // Unwraps a JSON array sent as a quoted string. Example:
                            // {"list":"[{\"a\":1}]"} becomes {"list":[{"a":1}]} once backslashes
                            // are removed and the quotes around [{ and }] are dropped.
                            String content1 = content.replace("\\", "").replace("\"[{", "[{").replace("}]\"", "}]");
                            Log.d(TAG, "loadPop onResponse: " + content1);
                            PopContentBean popContentBean = JsonUtils.fromJson(content1, PopContentBean.class);
                            targetUrl = popContentBean.getUrl();
                            coverUrl = popContentBean.getCover();
                            // showSplash must run before the Glide load and the listener, because
                            // it creates the splashImage they target.
                            showSplash();
                            Glide.with(NetworkUtils.getContext()).load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(splashImage);
                            splashImage.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        // An implicit VIEW intent opens the URL in whatever app
                                        // handles it; with no handler the toast shows and the
                                        // dialog stays open.
                                        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl));
                                        startActivity(i);
                                        splashDialog.dismiss();
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainActivity.this, "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                        e.getMessage();
                                    }

                                }
                            });
                        } else if (type == 2) {
                            String route;
                            final PopContentRouteBean popContentRouteBean = JsonUtils.fromJson(content, PopContentRouteBean.class);
                            route = popContentRouteBean.getRoute();
                            Log.d(TAG, "loadPop onResponse: route=" + route);
                            // templateDetail: the click opens the template detail screen with id,
                            // title and cover from the route params, plus a scene code and a
                            // resolution index.
                            if ("templateDetail".equals(route)) {
                                showSplash();
                                Log.d(TAG, "loadPop onResponse: cover=" + popContentRouteBean.getCover());
                                Glide.with(NetworkUtils.getContext()).load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(splashImage);
                                splashImage.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MainActivity.this, TemplateDetailActivity.class);
                                        intent.putExtra("id", popContentRouteBean.getParams().getTemplateId());
                                        intent.putExtra("title", popContentRouteBean.getParams().getTemplateTitle());
                                        intent.putExtra("cover", popContentRouteBean.getCover());
                                        String scene = popContentRouteBean.getParams().getScene();
                                        String metadata = popContentRouteBean.getParams().getMetadata();
                                        if (metadata != null) {
                                            Log.d(TAG, "loadPop onClick: metadata=" + metadata);
                                            // Only metadata containing "*" is parsed; any parse,
                                            // null or format miss leaves resolutionIndex at 1.
                                            if (metadata.contains("*")) {
                                                MetaData metadataResolution = JsonUtils.fromJson(metadata, MetaData.class);
                                                if (metadataResolution != null) {
                                                    String resolution = metadataResolution.getResolution();
                                                    if (resolution != null) {
                                                        // Portrait resolutions ("width*height" with width < height) use index 2
                                                        int resolutionWidth = Integer.parseInt(resolution.substring(0, resolution.indexOf("*")));
                                                        // Example: "720*1280" gives width 720 and height
                                                        // 1280, which is portrait, so index 2; "1280*720" or
                                                        // "1080*1080" give 1.
                                                        int resolutionHeight = Integer.parseInt(resolution.substring(resolution.indexOf("*") + 1, resolution.length()));
                                                        if (resolutionWidth > resolutionHeight || resolutionWidth == resolutionHeight) {
                                                            resolutionIndex = 1;
                                                        } else {
                                                            resolutionIndex = 2;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }
                                                } else {
                                                    resolutionIndex = 1;
                                                }
                                            } else {
                                                resolutionIndex = 1;
                                            }
                                        } else {
                                            resolutionIndex = 1;
                                        }
                                        // movieProduction maps to scene 1 and manual to scene 2.
                                        // Any other scene dismisses the splash, forces index 1 and
                                        // still starts the activity, only without a scene extra.
                                        if ("movieProduction".equals(scene)) {
                                            intent.putExtra("scene", 1);
                                        } else if ("manual".equals(scene)) {
                                            intent.putExtra("scene", 2);
                                        } else {
                                            dismissSplash();
                                            resolutionIndex = 1;
                                        }
                                        Log.d(TAG, "loadPop onClick: scene=" + scene);
                                        intent.putExtra("reoslutionIndex", resolutionIndex);
                                        Log.d(TAG, "loadPop onClick: reoslutionIndex=" + resolutionIndex);
                                        startActivity(intent);
                                        splashDialog.dismiss();
                                    }
                                });
                            } else if ("movieProduction".equals(route)) {
                                showSplash();
                                Glide.with(NetworkUtils.getContext()).load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(splashImage);
                                String scene = popContentRouteBean.getParams().getScene();
                                // This final local shadows the field of the same name, so the
                                // inner listeners capture the route's category and the field stays
                                // untouched.
                                final String childCategoryName = popContentRouteBean.getParams().getChildCategoryName();
                                Log.d(TAG, "onResponse:childCategoryName= " + childCategoryName);
                                if ("personal".equals(scene)) {
                                    if ("推荐".equals(childCategoryName)) {
                                        splashImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // With no network the click only shows a toast and
                                                // the dialog stays open, so the user can retry.
                                                if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                    Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 0);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "个人场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    splashDialog.dismiss();
                                                }

                                            }
                                        });
                                    } else {
                                        Log.d(TAG, "onResponse: 弹框到其他二级栏目");
                                        splashImage.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                    Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 0);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "个人场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    splashDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                } else if ("enterprise".equals(scene)) {
                                    if ("推荐".equals(childCategoryName)) {
                                        splashImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                    Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 1);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "企业场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    splashDialog.dismiss();
                                                }
                                            }
                                        });
                                    } else {
                                        splashImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                    Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("firstcategoryindex", 1);
                                                    intent.putExtra("IntentFlag", 2);
                                                    intent.putExtra("tvname", "企业场景");
                                                    intent.putExtra("categoryflag", 1);
                                                    intent.putExtra("secondcategory", childCategoryName);
                                                    intent.setClass(MainActivity.this, ShowBigFragmentActivity.class);
                                                    startActivity(intent);
                                                    splashDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    dismissSplash();
                                    Log.d(TAG, "loadPop onResponse: scene错误匹配异常 ");
                                }
                            } else if ("manual".equals(route)) {
                                showSplash();
                                Glide.with(NetworkUtils.getContext()).load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(splashImage);
                                String scene = popContentRouteBean.getParams().getScene();
                                final String childCategoryName = popContentRouteBean.getParams().getChildCategoryName();
                                CategoryFragment2 categoryFragment2 = new CategoryFragment2();
                                CategoryFragment2.childCategory = childCategoryName;
                                AppConfig.accessToken = childCategoryName;
                                if ("推荐".equals(childCategoryName)) {
                                    splashImage.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                            } else {
                                                fragmentIndicator.setCurrentFragmentIndex(1);
                                                splashDialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    Log.d(TAG, "onResponse: 弹框到其他二级栏目");
                                    splashImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                                Toast.makeText(MainActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                                            } else {
                                                selectChildCategory(childCategoryName);
                                                splashDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            } else if ("spoof".equals(route)) {
                                showSplash();
                                Glide.with(NetworkUtils.getContext()).load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(splashImage);
                                splashImage.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        fragmentIndicator.setCurrentFragmentIndex(2);
                                        splashDialog.dismiss();
                                    }
                                });
                            } else if ("personalCenter".equals(route)) {
                                showSplash();
                                Glide.with(NetworkUtils.getContext()).load(popContentRouteBean.getCover()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(splashImage);
                                String scene = popContentRouteBean.getParams().getScene();
                                if (AppConfig.selectedCategoryId != null) {

                                } else {
                                }
                                if ("vip".equals(scene)) {
                                    splashImage.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MainActivity.this, VipActivity.class);
                                            startActivity(intent);
                                            splashDialog.dismiss();
                                        }
                                    });
                                } else if ("balance".equals(scene)) {
                                    splashImage.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MainActivity.this, AccountBalanceActivity.class);
                                            startActivity(intent);
                                            splashDialog.dismiss();
                                        }
                                    });
                                } else {
                                    dismissSplash();
                                    Log.d(TAG, "loadPop onResponse: scene错误匹配异常 ");
                                }
                            } else {
                                dismissSplash();
                                Log.d(TAG, "loadPop onResponse: route错误匹配异常 ");
                            }
                        } else {
                            // Unknown types parse the cover the same way as type 1 but set no
                            // click listener, so the dialog can only be closed with its button.
                            String content1 = content.replace("\\", "").replace("\"[{", "[{").replace("}]\"", "}]");
                            Log.d(TAG, "loadPop onResponse: " + content1);
                            PopContentBean popContentBean = JsonUtils.fromJson(content1, PopContentBean.class);
                            targetUrl = popContentBean.getUrl();
                            coverUrl = popContentBean.getCover();
                            showSplash();
                            Glide.with(NetworkUtils.getContext()).load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(splashImage);
                        }

                    } else {
                        dismissSplash();
                        Log.d(TAG, "loadPop onResponse: popActivityList=null ");
                    }
                } else {
                    dismissSplash();
                    Log.d(TAG, "loadPop onResponse: 接口请求失败 ");
                }
            }
        });
    }

    /**
     * Re-runs the home fragment's refresh without switching tabs; requires initFragments to have
     * run.
     */
    public void refreshHome() {
        homeFragment.refresh(this);
    }

    /**
     * Switches to the spoof tab directly, then syncs the indicator highlight.
     */
    public void showSpoofTab() {
        onIndicatorChange(2);
        fragmentIndicator.setCurrentFragmentIndex(2);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            finish();
            // After finishing, the whole process is ended with System.exit, so no other activity
            // or background work of the app survives the exit.
            System.exit(0);
        }
    }

}
