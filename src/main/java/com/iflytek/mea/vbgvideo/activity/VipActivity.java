/*
 * Shows the VIP membership screen. It reads the stored user, fetches that user's membership detail
 * and the list of VIP packages from the server, and switches layouts and texts for non-members,
 * active members, expired members and the case of province 江苏 with operator "3". Tapping a price
 * opens a pay dialog, and the chosen platform comes back through onPayTypeSelected to requestPay,
 * which places an order and hands it to WeChat or Alipay. WeChat results return as a broadcast
 * that PayCheckReceiver passes to checkPayStatus, while Alipay results are read directly, and both
 * success paths end in loadVipUserDetail to refresh the view. State is shared through instance
 * fields (paymentId, vipId, prices, VIP times) and through static AppConfig fields that several
 * requests write and read, so the order in which requests complete decides what the screen shows.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.bean.VipBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.AutoPayTipsDialog;
import com.iflytek.mea.vbgvideo.dialog.MonthVipDialog;
import com.iflytek.mea.vbgvideo.dialog.PayDialog;
import com.iflytek.mea.vbgvideo.event.OrderSuccessEvent;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.listener.PayListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.mea.vbgvideo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PayListener so that the PayDialog it creates can report the chosen payment platform
 * back to it; the activity also subscribes itself to EventBus from onCreate until onDestroy.
 */
public class VipActivity extends Activity implements PayListener {
    private static final String TAG = VipActivity.class.getSimpleName();
    private TitleHeaderView titleHeader;
    /**
     * Read once in initView from UserManager; only its nickname and head image URL are used, for
     * the header.
     */
    private User user = null;
    /**
     * Package id sent as vipId when ordering; after each package list response it ends up as the
     * first package's id, even when the debug loop walks the whole list.
     */
    private String vipId;
    private TextView openVipButton;
    /**
     * Replaced by a new dialog on every showPayDialog call; both payment success paths dismiss
     * whichever dialog is current, so they expect showPayDialog to have run first.
     */
    private PayDialog payDialog;
    /**
     * Created at the end of onCreate; the WeChat branch of requestPay calls it, and that branch is
     * only reached after the user picks a platform in the pay dialog.
     */
    private IWXAPI wxApi;
    /**
     * Set to true together with AppConfig.enableDebug when the user detail reports province 江苏
     * with operator "3".
     */
    private boolean isJiangsuBill = false;
    private PayCheckReceiver payCheckReceiver;
    private ImageView vipHeaderImage,vipHeadLogo;
    private TextView userNameText, vipNameText, vipPriceText, openVipText,vipOutText, vipTimeText,
            payTemplateDiscountText, manualTemplateDiscountText, yearPriceText, vipCategoryText,monthPriceText;
    /**
     * Payment id returned by the WeChat order request and sent back by checkPayStatus; it is null
     * until the first WeChat order, and becomes "0" after a check that was sent with status "4".
     */
    private String paymentId = null;
    private String nickName, userType, province, operator;
    private RelativeLayout openVipLayout,vipHeadLayout,monthMoneyLayout,yearMoneyLayout;
    private LinearLayout billPointVipLayout;
    private LinearLayout normalLayout,monthPackageTimeLayout,continueMonthTipLayout;
    private ImageView openImage,monthTipImage;
    /**
     * vipStartTime and vipEndTime are epoch milliseconds copied from the account record; nowTime
     * is read once in bindListeners and is the clock value that every membership comparison in
     * loadUserDetail uses.
     */
    private long vipStartTime, vipEndTime, nowTime;
    private AutoPayTipsDialog autoRenewDialog;
    private MonthVipDialog monthVipDialog;
    /**
     * Monthly price in yuan, taken from the package flagged as bill-point; it stays null until
     * such a package appears in a package list handled in debug mode.
     */
    private Double monthPrice;
    /**
     * Id of that monthly package; showMonthVipDialog copies it into AppConfig.selectedCategoryId.
     */
    private String monthVipId;
    /**
     * Local copy of AppConfig.vipType from the last account record; it is compared against "0",
     * "1" and "2" to pick the membership label.
     */
    private String vipType;
    /**
     * Price of the first package in yuan, shown in the pay dialog; it is 0.0 until a package list
     * has arrived.
     */
    private double vipPrice;
    /**
     * Flag of the last package inspected by the debug loop; only the value "1" marks the monthly
     * package.
     */
    private String isBillPointVip;

    //根据手机的分辨率从 dp 的单位 转成为 px
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Density is pixels per dp, and adding 0.5 before the int cast rounds to the nearest
        // pixel: 4dp at density 2.0 gives 8.5 and then 8, and 120dp at density 3.0 gives 360.5 and
        // then 360.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Asks the server to confirm a WeChat payment once the WeChat result broadcast arrives. It
     * sends the stored paymentId with the status the broadcast reported. Only a response whose
     * desc is 成功 and whose result.pay_status is "1" counts as paid; that closes the pay dialog and
     * reloads membership through loadVipUserDetail. Every other answer, and a network error, shows
     * a failure toast, while a JSON parse error only prints the stack trace and shows no toast.
     */
    private void checkPayStatus(final String payStatus) {
        Map<String, String> payCheckParams = new HashMap<String, String>();
        // The user id value comes from AppConfig.selectedTemplateId, which loadUserDetail and
        // loadVipUserDetail fill from the account record's user id.
        payCheckParams.put("userId", AppConfig.selectedTemplateId);
        payCheckParams.put("payFirst", "1");
        payCheckParams.put("payType", "1");
        // This must be the payment id of the order just placed; a second WeChat order placed
        // before the broadcast arrives would already have overwritten it.
        payCheckParams.put("paymentId", paymentId);
        payCheckParams.put("payStatus", payStatus);
        Log.d(TAG, "viponSuccess:check= " + AppConfig.payCheckPath);
        HttpClient.getInstance(VipActivity.this).post(AppConfig.payCheckPath, payCheckParams, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {

                if (AppConfig.isShowTips) {
                    Log.d(TAG, "viponSuccess onSuccess:" + response);
                }
                try {

                    JSONObject responseObject = new JSONObject(response);
                    // getString throws JSONException when the key is missing, which lands in the
                    // catch below without any toast.
                    String desc = responseObject.getString("desc");

                    if ("成功".equals(desc)) {
                        String result = responseObject.getString("result");

                        // result arrives as a JSON string nested inside the response, so it has to
                        // be parsed a second time.
                        JSONObject resultObject = new JSONObject(result);

                        String paystatus = resultObject.getString("pay_status");

                        Log.d(TAG, "WeiXinPayCheck onResponse: paystatus =" + paystatus);
                        if ("1".equals(paystatus)) {
                            Log.d(TAG, "onPostExecute: 微信支付成功");
                            payDialog.dismiss();
                            loadVipUserDetail(VipActivity.this);

                        } else {
                            Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                // onAfter runs after either the response or the error callback. A check sent with
                // status "4" resets paymentId to "0", and later checks send "0" until a new WeChat
                // order stores a fresh id.
                if ("4".equals(payStatus)) {
                    paymentId = "0";
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    //发送支付请求 此处调用微信 支付宝
    private void requestPay(String payType) {
        // Places an order for vipId on the given platform ("1" is WeChat, "2" is Alipay, any other
        // value sends nothing) and then starts that platform's payment. It returns before any
        // request when the network is down or when no user id is known yet, and only the network
        // case shows a toast.
        if (!NetworkUtils.isNetworkAvailable(VipActivity.this)) {
            Toast.makeText(this, "网络有问题，请检查后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // selectedTemplateId is set by the user-detail responses in this class; while it is empty,
        // choosing a platform does nothing.
        if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            return;
        }

        String orderUrl = AppConfig.vipOrderPayPath;
        Map<String, String> params = new HashMap<>();
        params.put("buyerId", AppConfig.selectedTemplateId);
        params.put("vipId", vipId);
        params.put("platform", payType);
        params.put("tradeTypeName", "APP");
        // openId is sent as an empty string for both platforms.
        params.put("openId", "");

        // The WeChat client check comes before the order request, so without the client no order
        // is placed.
        if ("1".equals(payType)) {
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                HttpClient.getInstance(this).post(orderUrl, params, new StringCallback() {
                    @Override
                    public void onResponse(Call call, String str) {
                        try {
                            JSONObject responseObject = new JSONObject(str);
                            String desc = responseObject.getString("desc");
                            if (AppConfig.isShowTips) {
                                Log.d(TAG, "desc:" + desc);
                            }
                            if ("成功".equals(desc)) {
                                String result = responseObject.getString("result");
                                // Each nested field has to be present and non-empty; a missing key
                                // throws into the catch, which shows the same failure toast as the
                                // other failure branches.
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject resultObject = new JSONObject(result);
                                    // Stored before WeChat is opened so that checkPayStatus can
                                    // send it when the result broadcast comes back.
                                    paymentId = resultObject.getString("payment_id");
                                    // realPayInfo is another nested JSON string that holds the
                                    // signed WeChat request fields.
                                    String realPayInfo = resultObject.getString("realPayInfo");
                                    if (!TextUtils.isEmpty(realPayInfo)) {
                                        JSONObject realPayInfoObject = new JSONObject(realPayInfo);
                                        String packageStr = realPayInfoObject.getString("package");
                                        String appid = realPayInfoObject.getString("appid");
                                        String signstr = realPayInfoObject.getString("sign");
                                        String partnerid = realPayInfoObject.getString("partnerid");
                                        String prepayid = realPayInfoObject.getString("prepayid");
                                        String noncestr = realPayInfoObject.getString("noncestr");
                                        String timestamp = realPayInfoObject.getString("timestamp");
                                        if (AppConfig.isShowTips) {
                                            Log.d(TAG, "signstr:" + signstr);
                                        }
                                        // Each PayReq field is filled from the matching
                                        // realPayInfo key without any change.
                                        PayReq req = new PayReq();
                                        req.appId = appid;
                                        req.partnerId = partnerid;
                                        req.prepayId = prepayid;
                                        req.nonceStr = noncestr;
                                        req.timeStamp = timestamp;
                                        req.packageValue = packageStr;
                                        req.sign = signstr;
                                        // extData carries the app's package name string resource
                                        // along with the request.
                                        req.extData = getString(R.string.package_name);
                                        // Stored in WXPayEntryActivity's static payCheckAction
                                        // before sending; the string matches the only action
                                        // registered for PayCheckReceiver in initView, which is
                                        // how the result reaches checkPayStatus.
                                        WXPayEntryActivity.payCheckAction = "com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK_VIP";
                                        // sendReq only hands the request to WeChat; the outcome
                                        // arrives later through the broadcast path, not in this
                                        // callback.
                                        wxApi.sendReq(req);
                                    } else {
                                        Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                                if (AppConfig.isShowTips) {
                                    Log.d(TAG, "result:" + result);
                                }
                            } else {
                                Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }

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

                        Toast.makeText(VipActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }

                });
            }

        } else if ("2".equals(payType)) {

            // In the Alipay branch the order response goes to a background task, because
            // PayTask.payV2 blocks while the Alipay screen is open.
            HttpClient.getInstance(this).post(orderUrl, params, new StringCallback() {
                @Override
                public void onResponse(Call call, final String str) {

                    // resultStatus is shared by doInBackground and onPostExecute of this one task;
                    // it stays null if any parsing step fails or if realPayInfo is empty.
                    AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
                        private String resultStatus;

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public String doInBackground(String param) {
                            try {
                                JSONObject responseObject = new JSONObject(str);
                                String desc = responseObject.getString("desc");
                                if (AppConfig.isShowTips) {
                                    Log.d(TAG, "desc:" + desc);
                                }
                                // Unlike the WeChat branch, a non-success desc does not toast
                                // here; it leaves resultStatus null and onPostExecute shows the
                                // failure toast.
                                if ("成功".equals(desc)) {
                                    String result = responseObject.getString("result");
                                    if (AppConfig.isShowTips) {
                                        Log.d(TAG, "result:" + result);
                                    }
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject resultObject = new JSONObject(result);
                                        String realPayInfo = resultObject.getString("realPayInfo");
                                        if (AppConfig.isShowTips) {
                                            Log.d(TAG, "realPayInfo:" + realPayInfo);
                                        }
                                        if (!TextUtils.isEmpty(realPayInfo)) {
                                            PayTask payTask = new PayTask(VipActivity.this);
                                            // realPayInfo is passed as the Alipay order string,
                                            // and true asks the SDK to show its loading indicator.
                                            Map<String, String> payResult = payTask.payV2(realPayInfo, true);
                                            Log.i("msp", payResult.toString());
                                            // Only resultStatus is read from the returned map; no
                                            // paymentId is stored on this path and checkPayStatus
                                            // is not called for Alipay.
                                            resultStatus = payResult.get("resultStatus");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The return value is not read; the outcome travels through
                            // resultStatus instead.
                            return null;
                        }

                        @Override
                        public void onProgressUpdate(int percent) {

                        }

                        @Override
                        public void onPostExecute() {
                            // Only "9000" counts as success here. TextUtils.equals accepts null,
                            // so a status left null by a failed parse simply falls to the failure
                            // toast.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                Log.d(TAG, "onPostExecute: 支付宝支付成功");

                                // Success closes the dialog and reloads membership detail, the
                                // same final step as the WeChat check.
                                payDialog.dismiss();
                                loadVipUserDetail(VipActivity.this);
                                Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // The "1" argument is only passed through to doInBackground, which ignores it.
                    backgroundTask.execute("1");


                }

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
                    Toast.makeText(VipActivity.this, "支付失败",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Looks up every view, fills the nickname and avatar from the locally stored user, and
     * registers PayCheckReceiver. It runs first in onCreate because the later setup steps
     * dereference these view fields directly.
     */
    private void initView() {

        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("");
        titleHeader.setTitle("VIP会员");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));

        vipHeaderImage = (ImageView) findViewById(R.id.vipheader_img);
        vipHeadLogo = (ImageView) findViewById(R.id.vip_headlogo);
        userNameText = (TextView) findViewById(R.id.user_name);
        vipNameText = (TextView) findViewById(R.id.vip_name);
        vipPriceText = (TextView) findViewById(R.id.vip_price);
        payTemplateDiscountText = (TextView) findViewById(R.id.pay_template_discount);
        manualTemplateDiscountText = (TextView) findViewById(R.id.manual_template_discount);
        openVipLayout = (RelativeLayout) findViewById(R.id.openvip_layout);
        openVipText = (TextView) findViewById(R.id.openvip_txt);
        vipOutText = (TextView) findViewById(R.id.vip_out_txt);
        openImage = (ImageView) findViewById(R.id.image_open);
        vipHeadLayout = (RelativeLayout) findViewById(R.id.viphead_layout);
        billPointVipLayout = (LinearLayout) findViewById(R.id.billpoitvip_layout);
        monthTipImage = (ImageView) findViewById(R.id.monthtip);
        monthMoneyLayout = (RelativeLayout) findViewById(R.id.monthmoney);
        yearMoneyLayout = (RelativeLayout) findViewById(R.id.yearmoney);
        yearPriceText = (TextView) findViewById(R.id.yeartv);
        monthPriceText = (TextView) findViewById(R.id.monthtv);
        vipCategoryText = (TextView) findViewById(R.id.vip_category);
        vipTimeText = (TextView) findViewById(R.id.vip_time);
        normalLayout = (LinearLayout) findViewById(R.id.linlayout);
        monthPackageTimeLayout = (LinearLayout) findViewById(R.id.monthpackagetime);
        continueMonthTipLayout = (LinearLayout) findViewById(R.id.continuemonth_tiplayout);

        // The result of getUser is dereferenced right away, so this screen expects a stored user
        // to exist when it opens.
        user = UserManager.getInstance(this).getUser();

        nickName = user.getNickName();
        userNameText.setText(nickName);
        Log.d(TAG, "initView: "+nickName);
        String userheadImgUrl = user.getUserheadImgUrl();
        Log.d(TAG, "initView: userheadImgUrl="+userheadImgUrl);
        // The avatar is only loaded when a URL is stored; Glide is given the application context,
        // so the load is not bound to this activity's lifecycle.
        if (userheadImgUrl != null) {
            Glide.with(NetworkUtils.getAppContext()).load(user.getUserheadImgUrl()).into(vipHeaderImage);
        }

        openVipButton = (TextView) findViewById(R.id.open_vip);

        //下单微信支付返回监听到  检查支付状态广播
        payCheckReceiver = new PayCheckReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK_VIP");
        // Registered here and unregistered in onDestroy; onDestroy checks payCheckReceiver for
        // null before unregistering.
        registerReceiver(payCheckReceiver, intentFilter);
    }


    /**
     * Attaches click handlers to the open button, the monthly tip icon and the monthly and yearly
     * price rows, and records nowTime. The three pay entry points skip taps that
     * NetworkUtils.isFastClick flags and stop with a toast when the network is unavailable.
     */
    private void bindListeners() {
        //立即开通点击
        openVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isFastClick()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(VipActivity.this)) {
                    Toast.makeText(VipActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the pay dialog priced with vipPrice; the platform choice comes back
                // through onPayTypeSelected.
                showPayDialog();
            }
        });
        Log.d(TAG, "initView:vipid= " + AppConfig.selectedCategoryId);
        // Captured once here; the response handler of loadUserDetail compares VIP start and end
        // times against this value, so a screen left open keeps comparing against the time it
        // opened.
        nowTime = System.currentTimeMillis();
        // With no VIP id known yet, the normal price layout is shown instead of the monthly
        // package time layout.
        if (AppConfig.selectedCategoryId == null) {
            normalLayout.setVisibility(View.VISIBLE);
            monthPackageTimeLayout.setVisibility(View.GONE);
        }
        monthTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip icon only shows the auto-renew statement; it starts no payment.
                showAutoRenewDialog();
            }
        });
        monthMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isFastClick()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(VipActivity.this)) {
                    Toast.makeText(VipActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The monthly row opens the monthly dialog rather than the pay dialog.
                showMonthVipDialog();
            }
        });

        yearMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isFastClick()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(VipActivity.this)) {
                    Toast.makeText(VipActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The yearly row opens the same pay dialog as the open button, priced with
                // vipPrice from the first package.
                showPayDialog();
            }
        });
    }


    /**
     * Shows the monthly package dialog, which is built once and reused. Before showing it copies
     * monthVipId into the global AppConfig.selectedCategoryId, which this class also reads to
     * choose between the non-member and member layouts.
     */
    private void showMonthVipDialog() {
        if (monthVipDialog == null) {
            monthVipDialog = new MonthVipDialog(VipActivity.this);
        }
        // This write happens on every call, even when the dialog is then cancelled.
        AppConfig.selectedCategoryId = monthVipId;
        Log.d(TAG, "showmonthVipDialog: monthvipid=" + monthVipId);
        Log.d(TAG, "showmonthVipDialog: Constant.VIP_ID=" + AppConfig.selectedCategoryId);

        monthVipDialog.setBackgroundRes(R.drawable.monthdialog);
        // monthPrice is a Double in yuan, so a stored price of 1500 fen reads as 趣片VIP 15.0元/月.
        monthVipDialog.setPriceText("趣片VIP " + monthPrice + "元/月");
        monthVipDialog.setTitleText("填入验证码");
        monthVipDialog.setConfirmText("确定 ");
        monthVipDialog.setCancelText("取消");

        monthVipDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the selectedCategoryId written above is left
                // as it is.
                monthVipDialog.dismiss();
            }
        });
        // show is only called when the dialog is not already on screen.
        if (!monthVipDialog.isShowing()) {
            monthVipDialog.show();
        }
    }

    /**
     * Shows the auto-renew statement dialog. It is created and configured on first use, and later
     * calls show the same instance again; both buttons only dismiss it, and its dismiss listener
     * does nothing.
     */
    private void showAutoRenewDialog() {
        if (autoRenewDialog == null) {
            autoRenewDialog = new AutoPayTipsDialog(VipActivity.this);
            autoRenewDialog.setTitleText("自动续费服务声明");
            autoRenewDialog.setSaveText("朕知道了");
            autoRenewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            autoRenewDialog.setNoSaveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoRenewDialog.dismiss();
                }
            });

            autoRenewDialog.setSaveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoRenewDialog.dismiss();
                }
            });
        }
        autoRenewDialog.show();
    }

    /**
     * Builds a fresh PayDialog on each call and stores it in payDialog, replacing the earlier one,
     * with this activity as its PayListener. A tap outside does not close it but the back key
     * does, and its window is placed at the bottom at full screen width and content height.
     */
    private void showPayDialog() {
        payDialog = new PayDialog(VipActivity.this);
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setCancelable(true);
        payDialog.setPayListener(this);
        // vipPrice plus 元 gives 18.0元 for an active price of 1800 fen; before any package list
        // arrives the text reads 0.0元.
        payDialog.setPayInfo(vipPrice + "元");
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        payDialog.getWindow().setLayout(width, height);
        window.setAttributes(lp);
        payDialog.show();
    }


    /**
     * The #.## pattern keeps at most two decimals and drops trailing zeros, so 8.5 stays 8.5, 8.0
     * becomes 8 and 8.456 becomes 8.46 under DecimalFormat's default HALF_EVEN rounding.
     */
    public String formatPrice(double price) {
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(price);
    }

    /**
     * Formats epoch milliseconds as year.month.day in the device's default time zone;
     * DateFormat.format accepts the boxed long as a Number and treats it as milliseconds, and a
     * new formatter is built for each call.
     */
    public String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(time);
    }


    /**
     * Loads the VIP package list and fills the price rows, package name, price text and discount
     * text. It sends two requests: one fetches the user detail first and then asks for packages
     * with queryAll chosen from that response's user type, and the other asks for packages
     * straight away using the user type already held in AppConfig.phoneNumber. Both package
     * responses run the same rendering code, so whichever arrives last decides what the fields and
     * views end up holding.
     */
    public void loadVipData() {
        User userTmp = UserManager.getInstance(this).getUser();
        // The same user-detail URL shape, built from user id, account type name and type, is used
        // by loadUserDetail and loadVipUserDetail.
        String userTypeUrl = AppConfig.userDetailPath + userTmp.getUserId()
            + "&account=" + userTmp.getUserTypeName() + "&accountType=" + userTmp.getType();
        HttpClient.getInstance(this).get(userTypeUrl, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                String vipUrl;
                LoginResponse loginResponse = JsonUtils.fromJson(response, LoginResponse.class);
                if (loginResponse != null) {
                    String desc = loginResponse.getDesc();
                    if (desc.equals("成功") && loginResponse.getResult() != null) {
                        LoginResponse.Result result = loginResponse.getResult();
                        if (result != null) {
                            if (result.getIUserThirdDto() != null) {
                                province = result
                                    .getIUserThirdDto().getProvince();
                                operator = result.getIUserThirdDto()
                                    .getOperator();
                                userType = result.getIUserThirdDto()
                                    .getType();
                                // The user type goes into AppConfig.phoneNumber, the province into
                                // AppConfig.userId and the operator into AppConfig.nickname; this
                                // class reads them back from those fields when choosing queryAll
                                // and when testing for province 江苏 with operator "3".
                                AppConfig.phoneNumber = userType;
                                AppConfig.userId = province;
                                AppConfig.nickname = operator;
                                Log.d(TAG, "onResponse:temptype " + userType);

                                // User type "4" requests queryAll=1; every other value, null
                                // included, requests queryAll=0.
                                if ("4".equals(userType)) {
                                    vipUrl = AppConfig.vipsPath + AppConfig.selectedTemplateId + "&queryAll=1";
                                } else {
                                    vipUrl = AppConfig.vipsPath + AppConfig.selectedTemplateId + "&queryAll=0";
                                }
                                Log.d(TAG, "initVipData: " + vipUrl);
                                HttpClient.getInstance(VipActivity.this).get(vipUrl, new StringCallback() {
                                    @Override
                                    public void onResponse(Call call, String response) {
                                        VipBean vipBean = JsonUtils.fromJson(response, VipBean.class);
                                        if (vipBean == null) {
                                            return;
                                        }
                                        String code = vipBean.getCode();
                                        // Only code "0000" with a non-null result list is
                                        // rendered; any other code leaves the views as they were.
                                        if ("0000".equals(code) && vipBean.getResult() != null) {
                                            List<VipBean.ResultBean> resultBean = vipBean.getResult();
                                            if (resultBean != null) {
                                                //VIP套餐列表
                                                if (AppConfig.enableDebug) {
                                                    // This loop only runs when AppConfig.enableDebug is
                                                    // on. It scans every package, and the last one
                                                    // flagged "1" sets monthVipId, monthPrice and the
                                                    // monthly price text.
                                                    for (int i = 0; i < resultBean.size(); i++) {
                                                        vipId = resultBean.get(i).getId();
                                                        isBillPointVip = resultBean.get(i).getIsBillPointVip();
                                                        if (isBillPointVip != null && ("1".equals(isBillPointVip))) {
                                                            monthVipId = resultBean.get(i).getId();
                                                            String monthprice = resultBean.get(i).getActive_price();
                                                            // active_price is in fen, so "1500" becomes 15.0; a
                                                            // value that is not a number throws
                                                            // NumberFormatException inside this callback.
                                                            monthPrice = Double.parseDouble(monthprice) / 100;
                                                            String s = "￥" + String.valueOf(monthPrice);
                                                            String s1 = "￥" + String.valueOf(monthPrice);
                                                            String s2 = "连续包月" + s;
                                                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s2);
                                                            // Index 4 is the length of 连续包月, so only the ￥ sign
                                                            // and the price are coloured; in 连续包月￥15.0 the
                                                            // coloured part is ￥15.0.
                                                            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), 4, s2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                                            monthPriceText.setText(stringBuilder);

                                                        }
                                                    }
                                                }
                                                // After the loop vipId is reset to the first
                                                // package, so orders use the first entry; the list
                                                // needs at least one package, or get(0) throws.
                                                vipId = resultBean.get(0).getId();
                                                String name = resultBean.get(0).getName();
                                                vipNameText.setText(name);
                                                int duration = resultBean.get(0).getDuration();
                                                String activePrice = resultBean.get(0).getActive_price();
                                                // Worked example: active_price 1800 gives 18.0,
                                                // shown as 包年￥18.0 and used later as the pay dialog
                                                // price.
                                                vipPrice = Double.parseDouble(activePrice) / 100;

                                                String vipprice = vipPrice + "";
                                                String textstr = vipPrice + "";
                                                String s4 = "包年￥" + vipprice;
                                                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s4);
                                                // Index 2 skips 包年, so the colour covers the ￥ sign
                                                // and the price.
                                                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), 2, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                yearPriceText.setText(stringBuilder);

                                                Log.d(TAG, "onResponse: " + vipType);
                                                // The first branch tests the global
                                                // AppConfig.vipType while the second tests the
                                                // vipType field; type "2" gets the monthly label and
                                                // tip row, "1" the yearly label without the tip row,
                                                // and any other value only shows the tip row.
                                                if ("2".equals(AppConfig.vipType)) {
                                                    vipCategoryText.setText("包月会员");
                                                    final Drawable d1 = getResources().getDrawable(R.drawable.daylogo);
                                                    d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight()); //开始画
                                                    vipCategoryText.setCompoundDrawables(d1, null, null, null);
                                                    vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));

                                                    continueMonthTipLayout.setVisibility(View.VISIBLE);
                                                } else if ("1".equals(vipType)) {
                                                    vipCategoryText.setText("包年会员");
                                                    final Drawable d2 = getResources().getDrawable(R.drawable.yearlogo);
                                                    d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());//开始画
                                                    vipCategoryText.setCompoundDrawables(d2, null, null, null);
                                                    vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));
                                                    continueMonthTipLayout.setVisibility(View.GONE);


                                                } else {
                                                    continueMonthTipLayout.setVisibility(View.VISIBLE);
                                                }
                                                if (AppConfig.enableDebug) {

                                                    // Only in debug mode, the validity text is built
                                                    // from the global VIP start and end times, and the
                                                    // part after the fixed prefix is coloured.
                                                    String time = formatDate(AppConfig.downloadStartTime) + "-" + formatDate(AppConfig.downloadEndTime);
                                                    String str = "您的会员权益有效期为" + time;
                                                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                                                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), "您的会员权益有效期为".length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    openVipText.setText(builder);
                                                }
                                                //售价单位是分 实际改为元
                                                if (duration < 366) {
                                                    // A duration of 366 is the only value that gets the
                                                    // per-year suffix; shorter and longer durations both
                                                    // get the per-day suffix, so 30 with a price of 18.0
                                                    // reads 18.0元/天.
                                                    vipPriceText.setText(vipprice + "元/天");
                                                } else if (duration == 366) {
                                                    vipPriceText.setText(vipprice + "元/年");
                                                } else {
                                                    vipPriceText.setText(vipprice + "元/天");
                                                }
                                                //单位为百分比  需要转换

                                                int vipprice_discount = resultBean.get(0).getVip_template_discount() / 100;
                                                // Discounts arrive as integers scaled by 100 and are
                                                // divided by 100.0, then passed through a string
                                                // back to double, so 850 becomes 8.5.
                                                double pay_discount = Double.parseDouble(resultBean.get(0).getManual_template_discount() / 100.0 + "");
                                                double commonDiscount = Double.parseDouble(resultBean.get(0).getCommon_template_discount() / 100.0 + "");

                                                // Only the common template discount is shown;
                                                // formatPrice turns 8.5 into 8.5 and 8.0 into 8.
                                                payTemplateDiscountText.setText("付费模板低至" + formatPrice(commonDiscount) + "折");

                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        // Errors from the package request are only logged; the
                                        // views keep their earlier content.
                                        Log.d(TAG, "onError: ");
                                    }
                                });
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (AppConfig.isShowTips) {
                    Log.d("getUserDetail", "onError:" + e.getMessage());
                }
            }
        });

        // Second package request, sent without waiting for the user-detail request above; its
        // queryAll value depends on whatever AppConfig.phoneNumber held when loadVipData was
        // called.
        String vipUrl;
        if ("4".equals(AppConfig.phoneNumber)) {
            vipUrl = AppConfig.vipsPath + AppConfig.selectedTemplateId + "&queryAll=1";
        } else {
            vipUrl = AppConfig.vipsPath + AppConfig.selectedTemplateId + "&queryAll=0";
        }
        Log.d(TAG, "initVipData: " + userTypeUrl);
        HttpClient.getInstance(VipActivity.this).get(vipUrl, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                VipBean vipBean = JsonUtils.fromJson(response, VipBean.class);
                if (vipBean == null) {
                    return;
                }
                String code = vipBean.getCode();
                if ("0000".equals(code) && vipBean.getResult() != null) {
                    List<VipBean.ResultBean> resultBean = vipBean.getResult();
                    // Same rendering as the nested handler above, so the last package response to
                    // arrive sets vipId, vipPrice and the texts.
                    if (resultBean != null) {
                        //VIP套餐列表
                        if (AppConfig.enableDebug) {
                            // As above, this scan only runs in debug mode, and the last package
                            // flagged "1" becomes the monthly package.
                            for (int i = 0; i < resultBean.size(); i++) {
                                vipId = resultBean.get(i).getId();
                                isBillPointVip = resultBean.get(i).getIsBillPointVip();
                                if (isBillPointVip != null && ("1".equals(isBillPointVip))) {
                                    monthVipId = resultBean.get(i).getId();
                                    String monthprice = resultBean.get(i).getActive_price();
                                    monthPrice = Double.parseDouble(monthprice) / 100;
                                    String s = "￥" + String.valueOf(monthPrice);
                                    String s1 = "￥" + String.valueOf(monthPrice);
                                    String s2 = "连续包月" + s;
                                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s2);
                                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), 4, s2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    monthPriceText.setText(stringBuilder);

                                }
                            }


                        }
                        // vipId ends as the first package's id here too, whatever the loop set
                        // along the way.
                        vipId = resultBean.get(0).getId();
                        String name = resultBean.get(0).getName();
                        vipNameText.setText(name);
                        int duration = resultBean.get(0).getDuration();
                        String activePrice = resultBean.get(0).getActive_price();
                        vipPrice = Double.parseDouble(activePrice) / 100;

                        String vipprice = vipPrice + "";
                        String textstr = vipPrice + "";
                        String s4 = "包年￥" + vipprice;
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s4);
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), 2, s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        yearPriceText.setText(stringBuilder);

                        Log.d(TAG, "onResponse: " + vipType);
                        // Same label choice as above: the global AppConfig.vipType for the monthly
                        // case and the vipType field for the yearly case.
                        if ("2".equals(AppConfig.vipType)) {
                            vipCategoryText.setText("包月会员");
                            final Drawable d1 = getResources().getDrawable(R.drawable.daylogo);
                            d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight()); //开始画
                            vipCategoryText.setCompoundDrawables(d1, null, null, null);
                            vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));

                            continueMonthTipLayout.setVisibility(View.VISIBLE);
                        } else if ("1".equals(vipType)) {
                            vipCategoryText.setText("包年会员");
                            final Drawable d2 = getResources().getDrawable(R.drawable.yearlogo);
                            d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());//开始画
                            vipCategoryText.setCompoundDrawables(d2, null, null, null);
                            vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));
                            continueMonthTipLayout.setVisibility(View.GONE);


                        } else {
                            continueMonthTipLayout.setVisibility(View.VISIBLE);
                        }
                        if (AppConfig.enableDebug) {

                            String time = formatDate(AppConfig.downloadStartTime) + "-" + formatDate(AppConfig.downloadEndTime);
                            String str = "您的会员权益有效期为" + time;
                            SpannableStringBuilder builder = new SpannableStringBuilder(str);
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), "您的会员权益有效期为".length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            openVipText.setText(builder);
                        }
                        //售价单位是分 实际改为元
                        if (duration < 366) {
                            vipPriceText.setText(vipprice + "元/天");
                        } else if (duration == 366) {
                            vipPriceText.setText(vipprice + "元/年");
                        } else {
                            vipPriceText.setText(vipprice + "元/天");
                        }
                        //单位为百分比  需要转换

                        int vipprice_discount = resultBean.get(0).getVip_template_discount() / 100;
                        double pay_discount = Double.parseDouble(resultBean.get(0).getManual_template_discount() / 100.0 + "");
                        double commonDiscount = Double.parseDouble(resultBean.get(0).getCommon_template_discount() / 100.0 + "");

                        payTemplateDiscountText.setText("付费模板低至" + formatPrice(commonDiscount) + "折");

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onError: ");
            }
        });
    }

    /**
     * Closing the pay dialog needs no action on this screen.
     */
    @Override
    public void onPayClosed() {

    }

    /**
     * Platform 1 maps to the WeChat order and 2 to the Alipay order; any other value is ignored.
     */
    @Override
    public void onPayTypeSelected(int platform) {
        if (platform == 1) {
            requestPay("1");
        } else if (platform == 2) {
            requestPay("2");
        }
    }


    /**
     * Setup order: views and the pay receiver first, then EventBus registration, the layout choice
     * from AppConfig.enableDebug, the user-detail load, the click handlers, the package list load,
     * and last the WeChat API handle. The two loads only start requests, so their layout changes
     * arrive after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initView();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Debug mode shows the bill-point row and sets the header to 120dp; otherwise the header
        // is 170dp and the row is hidden. loadUserDetail makes this choice again once the province
        // and operator are known.
        if (AppConfig.enableDebug) {
            billPointVipLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vipHeadLayoutLayoutParams = vipHeadLayout.getLayoutParams();
            vipHeadLayoutLayoutParams.height = (int) dpToPx(VipActivity.this, 120);
            vipHeadLayout.setLayoutParams(vipHeadLayoutLayoutParams);
            if (AppConfig.selectedCategoryId == null) {
                normalLayout.setVisibility(View.VISIBLE);
                monthPackageTimeLayout.setVisibility(View.GONE);
                continueMonthTipLayout.setVisibility(View.VISIBLE);
            } else {
                continueMonthTipLayout.setVisibility(View.VISIBLE);
            }

        } else {
            ViewGroup.LayoutParams vipHeadLayoutLayoutParams = vipHeadLayout.getLayoutParams();
            vipHeadLayoutLayoutParams.height = (int) dpToPx(VipActivity.this, 170);
            vipHeadLayout.setLayoutParams(vipHeadLayoutLayoutParams);
            billPointVipLayout.setVisibility(View.GONE);
        }
        // Its response handler reads nowTime, which bindListeners sets on the next line.
        loadUserDetail(this);
        bindListeners();
        loadVipData();

        // Created without signature checking and then registered under the same app id; it has to
        // exist before a WeChat payment is chosen in the pay dialog.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate and initView: the pay receiver and the
        // EventBus subscription.
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (payCheckReceiver != null) {
            unregisterReceiver(payCheckReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any OrderSuccessEvent posted while this screen is registered reloads membership detail; with
     * the default thread mode the method runs on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(OrderSuccessEvent event) {
        Log.d(TAG, "onMoonEvent:订购成功 刷新界面");
        loadVipUserDetail(VipActivity.this);
    }


    //实现接口
    @Override
    public void onUserChanged(boolean loggedIn) {
    }

    //获取会员
    public void loadUserDetail(final Context context) {
        // Reads the stored user in a background task, then fetches that user's detail and lays out
        // the screen for non-members, active members or expired members. Along the way it copies
        // the third-party record into AppConfig and, for province 江苏 with operator "3", turns on
        // AppConfig.enableDebug and the bill-point layout. It also copies the account record's
        // ids, times and VIP type into AppConfig and into the instance fields that payment and
        // loadVipData read.
        Log.d(TAG, "getUserDetail:获取vip会员信息 ");

        AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
            private User currentUser = null;

            @Override
            public void onPreExecute() {

            }

            @Override
            public String doInBackground(String param) {
                // Only the user lookup runs in doInBackground; the URL and the request are built
                // in onPostExecute.
                currentUser = UserManager.getInstance(context).getUser();

                return null;
            }

            @Override
            public void onProgressUpdate(int percent) {

            }

            @Override
            public void onPostExecute() {
                // A null user ends the load without a request or a message.
                if (currentUser != null) {
                    String url = AppConfig.userDetailPath + currentUser.getUserId() + "&account=" + currentUser.getUserTypeName()
                        + "&accountType=" + currentUser.getType();
                    Log.d(TAG, "onPostExecute:url= " + url);
                    HttpClient.getInstance(context).get(url, new StringCallback() {
                        @Override
                        public void onResponse(Call call, String response) {

                            LoginResponse loginResponse = JsonUtils.fromJson(response, LoginResponse.class);
                            // A body that cannot be parsed gives null and ends the handler without
                            // changing any view.
                            if (loginResponse == null) {
                                return;
                            }
                            String desc = loginResponse.getDesc();
                            if (desc.equals("成功") && loginResponse.getResult() != null) {
                                LoginResponse.Result result = loginResponse.getResult();
                                if (result != null) {
                                    //获取会员信息

                                    if (AppConfig.selectedCategoryId == null) {// vipid为空  不是会员  需要设置为普通布局
                                        // This test uses the VIP id from before this response; the
                                        // account record read further down may replace it and redo
                                        // the layout.
                                        normalLayout.setVisibility(View.VISIBLE);
                                        monthPackageTimeLayout.setVisibility(View.GONE);
                                        continueMonthTipLayout.setVisibility(View.VISIBLE);
                                    }


                                    if (result.getIUserThirdDto() != null) {
                                        province = result
                                            .getIUserThirdDto().getProvince();
                                        operator = result.getIUserThirdDto()
                                            .getOperator();
                                        userType = result.getIUserThirdDto()
                                            .getType();
                                        // Same mapping as in loadVipData: type into phoneNumber,
                                        // province into userId, operator into nickname.
                                        AppConfig.phoneNumber = userType;
                                        AppConfig.userId = province;
                                        AppConfig.nickname = operator;


                                    }
                                    // Reads back the values just stored; if the third-party record
                                    // was absent, it compares whatever AppConfig held before.
                                    if ("江苏".equals(AppConfig.userId) &&
                                        "3".equals(AppConfig.nickname)) {
                                        // enableDebug is a static flag, so once set here it stays
                                        // on for the rest of this screen, including the debug loop
                                        // and validity text in loadVipData.
                                        AppConfig.enableDebug = true;
                                        isJiangsuBill = true;
                                        billPointVipLayout.setVisibility(View.VISIBLE);
                                        ViewGroup.LayoutParams vipHeadLayoutLayoutParams = vipHeadLayout.getLayoutParams();
                                        vipHeadLayoutLayoutParams.height = (int) dpToPx(VipActivity.this, 120);
                                        vipHeadLayout.setLayoutParams(vipHeadLayoutLayoutParams);
                                        // In this layout branch a null VIP id shows the normal
                                        // price layout, while a known id shows the monthly package
                                        // time layout instead.
                                        if (AppConfig.selectedCategoryId == null) {
                                            normalLayout.setVisibility(View.VISIBLE);
                                            monthPackageTimeLayout.setVisibility(View.GONE);
                                            continueMonthTipLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            continueMonthTipLayout.setVisibility(View.VISIBLE);
                                            normalLayout.setVisibility(View.GONE);
                                            monthPackageTimeLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Any other province or operator gets the taller 170dp
                                        // header without the bill-point row.
                                        ViewGroup.LayoutParams vipHeadLayoutLayoutParams = vipHeadLayout.getLayoutParams();
                                        vipHeadLayoutLayoutParams.height = (int) dpToPx(VipActivity.this, 170);
                                        vipHeadLayout.setLayoutParams(vipHeadLayoutLayoutParams);
                                        billPointVipLayout.setVisibility(View.GONE);
                                    }


                                    if (result.getiUserAccountDto() != null) {

                                        // These AppConfig fields are global: selectedTemplateId
                                        // becomes the user id used when ordering and checking
                                        // payment, selectedCategoryId holds the VIP id, and
                                        // downloadStartTime and downloadEndTime hold the VIP start
                                        // and end times.
                                        AppConfig.selectedTemplateId = result.getiUserAccountDto().getUserId();
                                        AppConfig.lastUpdateTime = result.getiUserAccountDto().getPackageEndTime();
                                        AppConfig.lastSyncTime = result.getiUserAccountDto().getPackageStartTime();
                                        AppConfig.selectedCategoryId = result.getiUserAccountDto().getVipId();
                                        AppConfig.downloadStartTime = result.getiUserAccountDto().getVipStartTime();
                                        AppConfig.downloadEndTime = result.getiUserAccountDto().getVipEndTime();
                                        vipStartTime = AppConfig.downloadStartTime;
                                        vipEndTime = AppConfig.downloadEndTime;
                                        AppConfig.vipType = result.getiUserAccountDto().getVipType();
                                        vipType = AppConfig.vipType;
                                        long l = System.currentTimeMillis();
                                        // currentDay and startDay are month.day strings for
                                        // nowTime and vipEndTime, and parsing the part before the
                                        // dot gives a month number, so 03.15 gives 3.
                                        String currentDay = formatMonthDay(nowTime);
                                        String startDay = formatMonthDay(vipEndTime);
                                        // split takes a regular expression, so the dot is escaped;
                                        // an unescaped dot would match every character and leave
                                        // an empty array, making s[0] throw.
                                        String[] s = currentDay.split("\\.");
                                        String currentD = s[0];//当前时间月份
                                        String[] e = startDay.split("\\.");
                                        String startD = e[0];
                                        int month = Integer.parseInt(currentD);
                                        int month2 = Integer.parseInt(startD);


                                        // Three cases follow. No VIP id shows the open button and
                                        // the normal layout. An id with nowTime strictly between
                                        // start and end shows the active-member view. nowTime
                                        // after the end or before the start shows the expired
                                        // view. With start 1000 and end 2000, a nowTime of 1500 is
                                        // active and 2500 is expired, while exactly 1000 or 2000
                                        // matches no branch and leaves the layout unchanged.
                                        if (AppConfig.selectedCategoryId == null) {
                                            Log.d(TAG, "VIP_ID: null");
                                            openVipLayout.setVisibility(View.VISIBLE);
                                            openVipButton.setVisibility(View.VISIBLE);
                                            continueMonthTipLayout.setVisibility(View.VISIBLE);
                                            normalLayout.setVisibility(View.VISIBLE);
                                            monthPackageTimeLayout.setVisibility(View.GONE);

                                        } else if (AppConfig.selectedCategoryId != null && nowTime > vipStartTime && nowTime < vipEndTime) {
                                            openVipText.setGravity(Gravity.CENTER);
                                            openVipLayout.setVisibility(View.GONE);
                                            vipOutText.setVisibility(View.GONE);
                                            openVipText.setVisibility(View.VISIBLE);
                                            openVipButton.setVisibility(View.GONE);


                                            // Plain validity text for active members; in debug
                                            // mode a coloured copy is also written to vipTimeText
                                            // below.
                                            openVipText.setText("您的会员权益有效期为" + formatDate(vipStartTime) + "-" + formatDate(vipEndTime));
                                            Drawable leftDrawable = getResources().getDrawable(R.drawable.vipmember);
                                            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                                            openVipText.setCompoundDrawables(leftDrawable, null, null, null);
                                            openVipText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 3));
                                            vipHeadLogo.setImageResource(R.drawable.vip_headlogoselected);

                                            // Type "2" gets the monthly label with the tip row,
                                            // "1" the yearly label without it, and "0" falls back
                                            // to the normal layout; any other value leaves these
                                            // views unchanged.
                                            if ("2".equals(vipType)) {
                                                vipCategoryText.setText("包月会员");
                                                final Drawable d1 = getResources().getDrawable(R.drawable.daylogo);
                                                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight()); //开始画
                                                vipCategoryText.setCompoundDrawables(d1, null, null, null);
                                                vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));
                                                continueMonthTipLayout.setVisibility(View.VISIBLE);
                                            } else if ("1".equals(vipType)) {
                                                vipCategoryText.setText("包年会员");
                                                final Drawable d2 = getResources().getDrawable(R.drawable.yearlogo);
                                                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());//开始画
                                                vipCategoryText.setCompoundDrawables(d2, null, null, null);
                                                vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));
                                                continueMonthTipLayout.setVisibility(View.GONE);

                                            } else if ("0".equals(vipType)) {
                                                normalLayout.setVisibility(View.VISIBLE);
                                                monthPackageTimeLayout.setVisibility(View.GONE);
                                                continueMonthTipLayout.setVisibility(View.VISIBLE);
                                            }
                                            // In debug mode the validity period is also written to
                                            // vipTimeText, with the dates coloured after the fixed
                                            // prefix.
                                            if (AppConfig.enableDebug) {
                                                String time = formatDate(vipStartTime) + "-" + formatDate(vipEndTime);
                                                Log.d(TAG, "onResponse:uu= " + time);
                                                String str = "您的会员权益有效期为" + time;
                                                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), "您的会员权益有效期为".length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                vipTimeText.setText(builder);
                                            }
                                        } else if (nowTime > vipEndTime || vipStartTime > nowTime) {
                                            // The expired view hides the package name, price,
                                            // arrow and validity text, shows the expiry notice,
                                            // and turns the open button into a renewal button with
                                            // its own background.
                                            openVipLayout.setVisibility(View.VISIBLE);
                                            openImage.setVisibility(View.GONE);
                                            vipNameText.setVisibility(View.GONE);
                                            vipPriceText.setVisibility(View.GONE);
                                            openVipText.setVisibility(View.GONE);

                                            vipOutText.setVisibility(View.VISIBLE);
                                            vipOutText.setText("客官，您的会员权益已过期");

                                            Drawable drawableLeft = getResources().getDrawable(R.drawable.vipmember);
                                            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                                            vipOutText.setCompoundDrawables(drawableLeft, null, null, null);
                                            vipOutText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 3));


                                            openVipButton.setVisibility(View.VISIBLE);
                                            openVipButton.setText("续费");
                                            openVipButton.setBackgroundResource(R.drawable.vipoutback);


                                            normalLayout.setVisibility(View.VISIBLE);
                                            monthPackageTimeLayout.setVisibility(View.GONE);
                                            continueMonthTipLayout.setVisibility(View.VISIBLE);
                                        }

                                    }

                                    // The business package discount is stored globally whenever
                                    // present, whichever membership case applied above.
                                    if (result.getiBusinessPackageDto() != null) {

                                        AppConfig.selectedIndex = result.getiBusinessPackageDto().getDiscount();
                                    }

                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            if (AppConfig.isShowTips) {
                                Log.d("getUserDetail", "onError:" + e.getMessage());
                            }
                        }
                    });

                }
            }

        });

        // The argument is only handed to doInBackground, which ignores it.
        backgroundTask.execute("1");
    }

    public String formatMonthDay(long time) {
        // Two-digit month and day joined by a dot, so March 5 prints 03.05; loadUserDetail splits
        // this on the dot to read the month.
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        return format.format(time);
    }

    /**
     * Refreshes membership after a payment succeeds or an OrderSuccessEvent arrives. It loads the
     * same user detail as loadUserDetail, but whenever an account record is present it shows the
     * active-member view without comparing times against nowTime. It updates only province and
     * operator from the third-party record, not the user type held in AppConfig.phoneNumber.
     */
    public void loadVipUserDetail(final Context context) {
        Log.d(TAG, "getVipUserDetail: ");
        AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
            private User currentUser = null;

            @Override
            public void onPreExecute() {

            }

            @Override
            public String doInBackground(String param) {
                currentUser = UserManager.getInstance(context).getUser();
                return null;
            }

            @Override
            public void onProgressUpdate(int percent) {

            }

            @Override
            public void onPostExecute() {
                if (currentUser != null) {
                    String url = AppConfig.userDetailPath + currentUser.getUserId() + "&account=" + currentUser.getUserTypeName()
                        + "&accountType=" + currentUser.getType();
                    Log.d(TAG, "onPostExecute: vipurl=" + url);
                    HttpClient.getInstance(context).get(url, new StringCallback() {
                        @Override
                        public void onResponse(Call call, String response) {

                            LoginResponse loginResponse = JsonUtils.fromJson(response, LoginResponse.class);
                            if (loginResponse == null) {
                                return;
                            }
                            String desc = loginResponse.getDesc();
                            if (desc.equals("成功") && loginResponse.getResult() != null) {
                                LoginResponse.Result result = loginResponse.getResult();
                                if (result != null) {
                                    //获取会员信息
                                    if (result.getiUserAccountDto() != null) {
                                        Log.d(TAG, "onResponse: dto.getiUserAccountDto() != null");
                                        // Same global copies as in loadUserDetail, so later
                                        // payment requests and checks read the user id set here.
                                        AppConfig.selectedTemplateId = result.getiUserAccountDto().getUserId();
                                        AppConfig.lastUpdateTime = result.getiUserAccountDto().getPackageEndTime();
                                        AppConfig.lastSyncTime = result.getiUserAccountDto().getPackageStartTime();
                                        AppConfig.selectedCategoryId = result.getiUserAccountDto().getVipId();
                                        AppConfig.downloadStartTime = result.getiUserAccountDto().getVipStartTime();
                                        AppConfig.downloadEndTime = result.getiUserAccountDto().getVipEndTime();
                                        AppConfig.vipType = result.getiUserAccountDto().getVipType();
                                        vipType = AppConfig.vipType;
                                        vipStartTime = AppConfig.downloadStartTime;
                                        vipEndTime = AppConfig.downloadEndTime;


                                        // The active view is shown here without conditions; unlike
                                        // loadUserDetail there is no open-button or expired
                                        // branch.
                                        openVipLayout.setVisibility(View.GONE);
                                        vipOutText.setVisibility(View.GONE);
                                        openVipText.setVisibility(View.VISIBLE);
                                        openVipText.setText("您的会员权益有效期为" + formatDate(vipStartTime) + "-" + formatDate(vipEndTime));
                                        Log.d(TAG, "onResponse:普通账号 的会员权益有效期为");
                                        Drawable leftDrawable = getResources().getDrawable(R.drawable.vipmember);
                                        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                                        openVipText.setCompoundDrawables(leftDrawable, null, null, null);
                                        openVipText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 3));
                                        vipHeadLogo.setImageResource(R.drawable.vip_headlogoselected);

                                    }

                                    if (result.getIUserThirdDto() != null) {
                                        Log.d(TAG, "onResponse:dto.getIUserThirdDto() != null ");
                                        province = result
                                            .getIUserThirdDto().getProvince();
                                        operator = result.getIUserThirdDto()
                                            .getOperator();


                                        AppConfig.userId = province;
                                        AppConfig.nickname = operator;
                                        Log.d(TAG, "onResponse:province " + province);
                                        Log.d(TAG, "onResponse:operator " + operator);
                                        // The 江苏 test runs after the account block, so vipType
                                        // already holds this response's value when the label is
                                        // chosen.
                                        if ("江苏".equals(AppConfig.userId) &&
                                            "3".equals(AppConfig.nickname)) {
                                            AppConfig.enableDebug = true;
                                            Log.d(TAG, "onResponse:constent.isbill= " + AppConfig.enableDebug);
                                            isJiangsuBill = true;
                                            // This branch first switches to the monthly package
                                            // time layout; type "0" then switches back to the
                                            // normal layout.
                                            monthPackageTimeLayout.setVisibility(View.VISIBLE);
                                            normalLayout.setVisibility(View.GONE);


                                            Log.d(TAG, "onResponse: videoType=" + vipType);
                                            if ("2".equals(vipType)) {
                                                Log.d(TAG, "onResponse: 包月会员");
                                                vipCategoryText.setText("包月会员");
                                                final Drawable d1 = getResources().getDrawable(R.drawable.daylogo);
                                                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight()); //开始画
                                                vipCategoryText.setCompoundDrawables(d1, null, null, null);
                                                vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));
                                                continueMonthTipLayout.setVisibility(View.VISIBLE);
                                            } else if ("1".equals(vipType)) {
                                                Log.d(TAG, "onResponse: 包年会员");
                                                vipCategoryText.setText("包年会员");
                                                final Drawable d2 = getResources().getDrawable(R.drawable.yearlogo);
                                                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());//开始画
                                                vipCategoryText.setCompoundDrawables(d2, null, null, null);
                                                vipCategoryText.setCompoundDrawablePadding(dpToPx(VipActivity.this, 4));
                                                continueMonthTipLayout.setVisibility(View.GONE);
                                            } else if ("0".equals(vipType)) {
                                                monthPackageTimeLayout.setVisibility(View.GONE);
                                                normalLayout.setVisibility(View.VISIBLE);
                                                continueMonthTipLayout.setVisibility(View.VISIBLE);
                                            }

                                            Log.d(TAG, "onResponse: 江苏电信的会员有效期");
                                            // enableDebug was set to true a few lines above, so
                                            // this branch writes the coloured validity text
                                            // without testing the flag.
                                            String time = formatDate(vipStartTime) + "-" + formatDate(vipEndTime);
                                            Log.d(TAG, "onResponse:uu= " + time);
                                            String str = "您的会员权益有效期为" + time;
                                            SpannableStringBuilder builder = new SpannableStringBuilder(str);
                                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5666")), "您的会员权益有效期为".length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            vipTimeText.setText(builder);
                                        }
                                    }


                                    if (result.getiBusinessPackageDto() != null) {

                                        // As in loadUserDetail, the discount is stored globally
                                        // whenever the business package record is present.
                                        AppConfig.selectedIndex = result.getiBusinessPackageDto().getDiscount();
                                    }

                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            if (AppConfig.isShowTips) {
                                Log.d("getUserDetail", "onError:" + e.getMessage());
                            }
                        }
                    });

                }
            }
        });

        backgroundTask.execute("1");
    }


    /**
     * The lifecycle overrides from here on only log; none of them reloads data, so returning to
     * this screen keeps the last loaded state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    /**
     * Receives the WeChat payment result broadcast registered in initView and forwards its
     * payStatus extra to checkPayStatus.
     */
    private class PayCheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "WeiXinPayCheck:action=" + action);
            // The action is checked again here even though the filter registers only this action.
            if ("com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK_VIP".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("payStatus");
                Log.d(TAG, "WeiXinPayCheck paystatus:" + stringExtra);
                // A missing or empty payStatus extra ends here, so no server check is made.
                if (!TextUtils.isEmpty(stringExtra)) {
                    Log.d(TAG, "WeiXinPayCheck textutils: ");

                    // Statuses "-1" and "0" are both sent to the server as an empty string; any
                    // other value is sent unchanged, and "4" also makes checkPayStatus reset
                    // paymentId to "0" afterwards.
                    if (stringExtra.equals("-1")) {
                        stringExtra = "";
                    }
                    if (stringExtra.equals("0")) {
                        stringExtra = "";
                    }
                    Log.d(TAG, "WeiXinPayCheck onReceive: paystatus=" + stringExtra);
                    checkPayStatus(stringExtra);
                }
            }
        }
    }
}
