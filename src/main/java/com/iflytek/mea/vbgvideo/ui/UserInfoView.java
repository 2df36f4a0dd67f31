/*
 * Inflates view_user_info into itself at construction and fills it from UserManager's current user
 * then; showUser runs only from init, so the page shows the user as of that moment. The logout
 * text opens a confirm dialog, and confirming calls logout. logout clears the stored user and
 * notifies the listener only after a "0000" reply; a network error or any other reply shows a
 * toast and keeps the user.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.dialog.LogoutDialog;
import com.iflytek.mea.vbgvideo.listener.LogoutListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.view.CircleImageView;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The user info page: avatar, name and account of the signed-in user from UserManager, and a
 * logout button, which asks first in a LogoutDialog. Logout posts userId to AppConfig.logoutPath;
 * when the server answers code "0000" the stored user is cleared and the LogoutListener is told.
 */
public class UserInfoView extends LinearLayout {

    private static final String TAG = UserInfoView.class.getSimpleName();

    private CircleImageView headImage;
    private TextView nameText;
    private TextView accountText;
    private LogoutListener logoutListener;

    public UserInfoView(Context context) {
        super(context);
        init(context);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this as the root puts the layout's views inside this LinearLayout, so the
        // findViewById calls below work.
        inflate(context, R.layout.view_user_info, this);
        headImage = (CircleImageView) findViewById(R.id.userinfo_head_img);
        nameText = (TextView) findViewById(R.id.userinfo_name_tv);
        accountText = (TextView) findViewById(R.id.userinfo_account_tv);
        findViewById(R.id.userinfo_logout_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final LogoutDialog logoutDialog = new LogoutDialog(getContext());
                logoutDialog.setTitleText("确定要退出登录吗？");
                logoutDialog.setSaveText("确定");
                logoutDialog.setNoSaveText("取消");
                logoutDialog.setSaveClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is closed before the request starts, so it does not wait for
                        // the network.
                        logoutDialog.dismiss();
                        logout();
                    }
                });
                logoutDialog.setNoSaveClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logoutDialog.dismiss();
                    }
                });
                logoutDialog.show();
            }
        });
        // Must come after the views are found, since it writes to them.
        showUser();
    }

    public void setOnLogOutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }

    private void showUser() {
        User user = UserManager.getInstance(getContext()).getCurrentUser();
        // With no user the head image keeps whatever the layout set.
        if (user == null) {
            nameText.setText("未登录");
            accountText.setText("");
            return;
        }
        // An empty nickname falls back to getUserTypeName().
        nameText.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUserTypeName() : user.getNickName());
        // Example: type "2" gives the QQ label, a full-width colon, then getUserTypeName().
        accountText.setText(accountTypeName(user.getType()) + "：" + user.getUserTypeName());
        // Glide loads the image asynchronously, showing defaultpic until it arrives; an empty URL
        // skips the load.
        if (!TextUtils.isEmpty(user.getUserheadImgUrl())) {
            Glide.with(getContext()).load(user.getUserheadImgUrl()).asBitmap()
                    .placeholder(R.drawable.defaultpic).into(headImage);
        }
    }

    /**
     * Account types: 1 WeChat, 2 QQ, 4 phone.
     */
    private String accountTypeName(String type) {
        // Comparing from the literal side means a null type falls through to the default label.
        if ("1".equals(type)) {
            return "微信账号";
        } else if ("2".equals(type)) {
            return "QQ账号";
        } else if ("4".equals(type)) {
            return "手机号";
        }
        return "账号";
    }

    private void logout() {
        final UserManager userManager = UserManager.getInstance(getContext());
        Map<String, String> params = new HashMap<String, String>();
        // A null user id is sent as an empty string.
        params.put("userId", userManager.getUserId() == null ? "" : userManager.getUserId());
        HttpClient.getInstance(getContext()).post(AppConfig.logoutPath, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "logout onError:" + e);
                Toast.makeText(getContext(), "退出失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, String response) {
                String code = null;
                try {
                    // optString gives "" when "code" is missing; that, or JSON that fails to parse
                    // and leaves code null, both lead to the failure toast.
                    code = new JSONObject(response).optString("code");
                } catch (Exception e) {
                    Log.d(TAG, "logout response:" + response);
                }
                if ("0000".equals(code)) {
                    // The user is cleared before the listener runs, so the listener already sees
                    // no signed-in user.
                    userManager.clearUser();
                    if (logoutListener != null) {
                        logoutListener.onLogout();
                    }
                } else {
                    Toast.makeText(getContext(), "退出失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
