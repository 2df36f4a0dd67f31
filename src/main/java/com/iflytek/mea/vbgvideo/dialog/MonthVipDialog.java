/*
 * Wires two server calls to the dialog's buttons. The code button sends the phone number with two
 * AppConfig ids to billPointValidateCodePath, and the confirm button sends the same values plus
 * the typed code to billPointCheckCodePath. Both calls go through HttpClient with a StringCallback
 * and parse the reply with JsonUtils into CheckvalidatecodeBean, treating code "0000" as accepted.
 * The dialog does not track whether a code was requested, so confirm can be pressed at any time,
 * and it closes only on an accepted check.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.CheckvalidatecodeBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.event.OrderSuccessEvent;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * The monthly (bill-point) VIP order: the user enters the phone number to bill, asks for a
 * verification code, types it in and confirms. The server checks the code and places the order
 * for the user (AppConfig selectedTemplateId) and package (AppConfig selectedCategoryId); only an
 * order the server reports as paid (status 1) posts OrderSuccessEvent.
 */
public class MonthVipDialog extends Dialog {
    private View rootView;
    private TextView titleView;
    private TextView priceView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private TextView confirmView;
    private TextView cancelView;

    public MonthVipDialog(Context context) {
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews() {
        // rootView is kept so that setBackgroundRes can change the whole dialog's background
        // later.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_month_vip, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        priceView = (TextView) rootView.findViewById(R.id.price_tv);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_et);
        codeEdit = (EditText) rootView.findViewById(R.id.code_et);
        getCodeView = (TextView) rootView.findViewById(R.id.getcode_tv);
        confirmView = (TextView) rootView.findViewById(R.id.save_tv);
        cancelView = (TextView) rootView.findViewById(R.id.nosave_tv);

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });

        // Must come before setContentView, as for any Dialog window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(rootView);
    }

    private void requestCode() {
        // Spaces around the number are trimmed; only an empty field is refused, and its format is
        // not checked.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getContext(), "请填入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ids are read from the static AppConfig fields at click time, so whatever those
        // fields hold at that moment is sent.
        String url = AppConfig.billPointValidateCodePath + "userId=" + AppConfig.selectedTemplateId
                + "&vipId=" + AppConfig.selectedCategoryId + "&phoneNo=" + phone;
        HttpClient.getInstance(getContext()).get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure and a refused request show the same message, so the user
                // simply retries.
                Toast.makeText(getContext(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, String response) {
                CheckvalidatecodeBean bean = JsonUtils.fromJson(response, CheckvalidatecodeBean.class);
                // A null parse result or any code other than "0000" counts as failure.
                if (bean != null && "0000".equals(bean.getCode())) {
                    Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void checkCode() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Both fields must be non-empty after trimming before any request is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), "请填入手机号码和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = AppConfig.billPointCheckCodePath + "userId=" + AppConfig.selectedTemplateId
                + "&vipId=" + AppConfig.selectedCategoryId + "&phoneNo=" + phone + "&validateCode=" + code;
        HttpClient.getInstance(getContext()).get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(getContext(), "网络有问题，请检查后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, String response) {
                CheckvalidatecodeBean bean = JsonUtils.fromJson(response, CheckvalidatecodeBean.class);
                // A "0000" reply without a result is treated as a wrong code, the same as any
                // other failure.
                if (bean != null && "0000".equals(bean.getCode()) && bean.getResult() != null) {
                    // The typed code is cleared so that a reopened dialog starts with an empty
                    // code field; the phone number is kept.
                    codeEdit.setText("");
                    dismiss();
                    // Any status other than 1 only shows the waiting message and posts no event.
                    if (bean.getResult().getStatus() == 1) {
                        Toast.makeText(getContext(), "订购成功", Toast.LENGTH_SHORT).show();
                        // Posted on the default EventBus after dismiss, so subscribers hear of the
                        // order once the dialog is closed.
                        EventBus.getDefault().post(new OrderSuccessEvent());
                    } else {
                        Toast.makeText(getContext(), "订购已提交，等待运营商确认", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The dialog stays open on failure so the code can be typed again.
                    Toast.makeText(getContext(), "验证码错误，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setPriceText(String text) {
        priceView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        // Cancel has no built-in dismiss; the listener decides whether to close the dialog.
        cancelView.setOnClickListener(listener);
    }
}
