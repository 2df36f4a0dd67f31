/*
 * Shows one of several screens, chosen by the "index" extra: 0 is user info with logout, 4 is
 * settings with a version check, 1 is about, and 5 is a debug layout. Any other value, or a
 * missing extra, sets no layout. The settings screen asks the server for the config for this
 * product and version. The reply updates the share URL and update flag held in AppConfig, and the
 * status label then reads either up to date or "update now". Tapping "update now" opens a confirm
 * dialog that starts the update through NetworkUtils.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.VersionBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.VersionDialog;
import com.iflytek.mea.vbgvideo.listener.LogoutListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.ui.UserInfoView;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PersonCenterActivity extends VBGBaseActivity implements LogoutListener {
    private int index = -1;
    private static final String logTag = PersonCenterActivity.class.getSimpleName();
    private VersionDialog updateDialog;



    private TextView updateStatusText;

    @Override
    public void onLogout() {
        AppConfig.selectedTemplateId = null;
        AppConfig.selectedIndex = 0;
        Intent intent = new Intent("com.iflytek.mea.video.ACTION_LOGOUT_SUCESS");
        sendBroadcast(intent);
        finish();
    }

    /**
     * The version is added as a parameter on the shared HttpClient instance before the GET. The
     * URL is the config path followed by the product name.
     */
    public void checkUpdate(Context context) {
        String productname = ChannelUtils.getProductName(context);
        String versionCode = NetworkUtils.getVersionName(context);
        String getUrl = AppConfig.configPath + productname;
        HttpClient.getInstance(context).addParam("version", versionCode);
        Log.d("updateVersion", "confvel, version:" + productname + "," + versionCode);
        HttpClient.getInstance(context).get(getUrl, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Log.d("updateVersion", "updateVersion onFailure:" + e.getMessage());
                // With no fresh reply, the label falls back on the update flag stored from an
                // earlier check.
                if ("0".equals(AppConfig.previousPage)) {
                    updateStatusText.setText("已经是最新版本");
                } else {
                    updateStatusText.setText("立即更新");
                    updateStatusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUpdateDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, String response) {
                Log.d("updateVersion", "updateVersion onSuccess:" + response);
                VersionBean indexBean = (VersionBean) JsonUtils.fromJson(response, VersionBean.class);

                if (null != indexBean) {
                    if (null != indexBean.getBody()) {
                        if (null != indexBean.getBody().getConfig()) {
                            // The stored share URL always ends with "?". It is left unchanged when
                            // the config is missing.
                            AppConfig.sharePageUrl = indexBean.getBody().getConfig().getShareUrl() + "?";
                        }
                        Log.d("updateVersion", "shareurl:" + AppConfig.sharePageUrl);
                        Log.d("updateVersion", "confvel:" + indexBean.getBody().getConfVer());
                        // The flag is replaced only when the body is present; otherwise the
                        // earlier value decides the label below. Only "0" means up to date, and
                        // null or any other value offers the update.
                        AppConfig.previousPage = indexBean.getBody().getUpdate();

                    }
                }


                if ("0".equals(AppConfig.previousPage)) {
                    updateStatusText.setText("已经是最新版本");
                } else {
                    updateStatusText.setText("立即更新");
                    updateStatusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUpdateDialog();
                        }
                    });
                }

            }
        });
    }

    /**
     * The dialog is built once and reused. It cannot be dismissed by Back or by touching outside,
     * so only its two buttons close it.
     */
    public void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new VersionDialog(this);
            updateDialog.setTitleText("提示");
            updateDialog.setMessageText("检测到有新版本，是否更新");
            updateDialog.setConfirmText("确定");
            updateDialog.setCancelText("取消");
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            updateDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            updateDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    NetworkUtils.startUpdate(PersonCenterActivity.this);
                }
            });
        }

        updateDialog.show();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("index", -1);
        }
        if (index != -1) {
            switch (index) {
                case 0:
                    // 个人设置
                    setContentView(R.layout.userinfo_layout);
                    UserInfoView userInfoView = (UserInfoView) findViewById(R.id.userinof_layout);
                    userInfoView.setOnLogOutListener(this);
                    break;
                case 4:
                    setContentView(R.layout.setting_layout);
                    TextView versionName = (TextView) findViewById(R.id.verion_tv);
                    // The callback writes to updateStatusText, which is assigned two lines below,
                    // so that lookup must stay ahead of any point where the callback could run.
                    checkUpdate(this);
                    String version = NetworkUtils.getVersionName(this);
                    updateStatusText = (TextView) findViewById(R.id.verioncheck_tv);
                    if (AppConfig.isShowTips) {
                        Log.d(logTag, "update:" + AppConfig.previousPage);
                    }


                    versionName.setText("版本号：V" + version);
                    break;
                case 1:
                    setContentView(R.layout.about_us_layout);
                    ImageView aboutimage = (ImageView) findViewById(R.id.about_image);
                    // The product string resource picks the about image. The last check is a
                    // separate if, but the values are distinct, so at most one branch applies; an
                    // unmatched value keeps the layout's default.
                    if ("prod_wsag".equals(getString(R.string.productvalue))) {
                        aboutimage.setBackgroundResource(R.mipmap.ic_launcher);
                    } else if ("prod_vbg".equals(getString(R.string.productvalue))) {
                        aboutimage.setBackgroundResource(R.mipmap.ic_launcher);

                    } else if ("prod_wsxsp".equals(getString(R.string.productvalue))) {
                        aboutimage.setBackgroundResource(R.drawable.friendvideo);

                    }
                    if ("prod_zbsq".equals(getString(R.string.productvalue))) {
                        aboutimage.setBackgroundResource(R.drawable.egsq);
                    }

                    TextView verionTv = (TextView) findViewById(R.id.verion_tv);
                    verionTv.setText("版本号：V" + NetworkUtils.getVersionName(this));
                    break;
                case 5:
                    setContentView(R.layout.debug_layout);
                    break;
                default:
                    break;
            }

        }
    }

}
