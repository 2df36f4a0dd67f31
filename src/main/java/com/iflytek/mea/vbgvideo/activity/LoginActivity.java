/*
 * Signs a user in with a phone number and a text-message code, using two server calls. requestCode
 * and login both validate the phone through checkedPhone and check the network before sending.
 * Each disables its own button while its request is pending and enables it again in both
 * callbacks. A response counts as success only when its code is "0000"; otherwise the server's
 * desc, or a fixed message, is shown. After a successful login a User is built from the result and
 * saved, and its id is placed in AppConfig.selectedTemplateId, which the message, recharge and
 * draft screens pass as the user id.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.bean.VerifyCodeResponse;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.FileSizeFormatter;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 手机号 + 验证码登录。成功后保存用户、记下 userId（AppConfig.selectedTemplateId）、
 * 发送登录成功广播，并以 RESULT_OK 返回调用方。
 */
public class LoginActivity extends VBGBaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView getCodeText;
    private TextView loginText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        TitleHeaderView titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setTitle("登录");
        titleHeader.setMenuText("");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));

        phoneEditText = (EditText) findViewById(R.id.phone_et);
        codeEditText = (EditText) findViewById(R.id.code_et);
        getCodeText = (TextView) findViewById(R.id.getcode_tv);
        loginText = (TextView) findViewById(R.id.login_tv);
        TextView protocolText = (TextView) findViewById(R.id.protocol_tv);
        // Underlines the protocol text so it reads as a link.
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ProtocolActivity.class));
            }
        });
    }

    /** The trimmed phone number, or null (with a message) when it is empty or malformed. */
    private String checkedPhone() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The number was trimmed above, so leading or trailing spaces never reach the format
        // check.
        if (!FileSizeFormatter.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return null;
        }
        return phone;
    }

    private void requestCode() {
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops repeated taps from requesting several codes while one request is pending; both
        // callbacks enable the button again.
        getCodeText.setEnabled(false);
        // The phone goes straight after validateCodePath as the phoneNo query value.
        HttpClient.getInstance(this).get(AppConfig.validateCodePath + "phoneNo=" + phone, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                getCodeText.setEnabled(true);
                Toast.makeText(LoginActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, String response) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "getvalidatecode:" + response);
                }
                getCodeText.setEnabled(true);
                // When JsonUtils gives null, the else branch shows the fixed failure message.
                VerifyCodeResponse bean = JsonUtils.fromJson(response, VerifyCodeResponse.class);
                if (bean != null && "0000".equals(bean.getCode())) {
                    Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, bean != null && !TextUtils.isEmpty(bean.getDesc())
                            ? bean.getDesc() : "验证码发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void login() {
        final String phone = checkedPhone();
        if (phone == null) {
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常~", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNo", phone);
        params.put("validateCode", code);
        // Disabled until a callback enables it again, so only one login request is pending at a
        // time.
        loginText.setEnabled(false);
        HttpClient.getInstance(this).post(AppConfig.loginPath, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loginText.setEnabled(true);
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, String response) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "login:" + response);
                }
                loginText.setEnabled(true);
                LoginResponse bean = JsonUtils.fromJson(response, LoginResponse.class);
                // Three failures share this path: no parsed body, a code other than "0000", or a
                // success with no result object.
                if (bean == null || !"0000".equals(bean.getCode()) || bean.getResult() == null) {
                    Toast.makeText(LoginActivity.this, bean != null && !TextUtils.isEmpty(bean.getDesc())
                            ? bean.getDesc() : "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginResponse.Result result = bean.getResult();
                String userId = result.getId();
                // Falls back to the account DTO's user id when the result's own id is empty. If
                // both are missing, userId stays empty or null.
                if (TextUtils.isEmpty(userId) && result.getiUserAccountDto() != null) {
                    userId = result.getiUserAccountDto().getUserId();
                }
                User user = new User();
                user.setUserId(userId);
                // Type is fixed at "4" and userTypeName holds the phone. An empty server nickname
                // is replaced by the phone number.
                user.setType("4");
                user.setUserTypeName(phone);
                user.setNickName(TextUtils.isEmpty(result.getNickName()) ? phone : result.getNickName());
                user.setUserheadImgUrl(result.getAvatar());
                // The message, draft and recharge screens read the user id from here and send it
                // as userId.
                AppConfig.selectedTemplateId = userId;
                UserManager.getInstance(LoginActivity.this).saveUser(user);

                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Announces the sign-in to registered receivers; their filters must name this
                // exact action string.
                sendBroadcast(new Intent("com.iflytek.mea.video.ACTION_LOGIN_SUCESS"));
                // RESULT_OK tells a caller that started this screen for a result that sign-in
                // succeeded. Leaving by back returns the default cancelled result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
