/*
 * Shows the user's account balance and a grid of recharge packages, and runs a recharge through
 * WeChat Pay or Alipay. initViews registers two broadcast receivers and then fetches both the
 * packages and the balance. Tapping a package moves the selection, and tapping the button opens a
 * PayDialog whose callback calls startRecharge. A WeChat order comes back as a broadcast that
 * triggers a server status check, while an Alipay result is read straight from PayTask. Both
 * success paths reload the balance and broadcast balanceIntent. loadBalance fills
 * AppConfig.selectedTemplateId, and startRecharge needs it to be non-empty.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.RechargeAdapter;
import com.iflytek.mea.vbgvideo.bean.EffectBean;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.ReChargeBean;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.dialog.LoadingDialog;
import com.iflytek.mea.vbgvideo.dialog.PayDialog;
import com.iflytek.mea.vbgvideo.listener.HeaderClickListener;
import com.iflytek.mea.vbgvideo.listener.PayListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.BitmapUtil;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.view.NoGridView;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.mea.vbgvideo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The title header and the pay dialog call back into this activity through the two implemented
 * interfaces. initViews hands `this` to the header, and initRechargeClick hands it to each new
 * PayDialog.
 */
public class AccountBalanceActivity extends VBGBaseActivity implements HeaderClickListener, PayListener{
    private static final String TAG2 = AccountBalanceActivity.class.getSimpleName();
    /**
     * Raw balance string from the user-detail response, in cents (loadBalance divides it by 100
     * before display). It is attached to balanceIntent when a payment succeeds.
     */
    String balance;
    /**
     * Created at the end of onCreate, after initViews, and only read by the payment success paths.
     */
    Intent balanceIntent;
    private WeiXinPayCheckReceiver payResultReceiver;
    /**
     * Package face value in cents, parsed from the package's effect data when the recharge button
     * is tapped.
     */
    private double rechargeAmount;
    private String payType;
    private NoGridView rechargeGrid;
    private RechargeAdapter rechargeAdapter;
    private TextView balanceText;   //账户余额
    private TextView rechargeButton;  //充值按钮
    private TextView protocolText;   //充值协议
    private TitleHeaderView titleHeader;
    private ImageView loadingImage;
    private LinearLayout loadingLayout;
    private PayDialog payDialog;
    private LoadingDialog loadingDialog;
    /**
     * Guards startRecharge against starting a second order while one request is in flight. It is
     * reset in the HTTP onAfter callbacks and on every early exit.
     */
    private boolean paying = false;
    private PayPackageReceiver payPackageReceiver;
    private List<ReChargeBean.ResultBean> rechargePackages = new ArrayList<>();
    /**
     * Package id sent as itemId in the order request, copied from the selected package in
     * initRechargeClick.
     */
    private int rechargeId;     //充值id
    /**
     * Holds the payment_id of the latest WeChat order and is sent to the pay-check endpoint. It
     * stays null until a WeChat order succeeds, and is set to "0" after a check made with status
     * "4".
     */
    private String paymentId = null;
    private IWXAPI wxApi;
    /**
     * Price actually charged for the selected package, in cents. The gap between rechargeAmount
     * and this value is shown as a bonus.
     */
    private double activePrice;
    /**
     * Index into rechargePackages. It starts at 0, so the first package counts as chosen and
     * matches the button text set right after loading.
     */
    private int selectedIndex = 0 ;
    /**
     * Groups thousands and always prints two decimals, rounding half-even. For example, 1234.5
     * becomes "1,234.50". An integer part of zero is dropped, so 0.5 becomes ".50", which is why
     * loadBalance uses this only for amounts of 1000 and above.
     */
    public static String formatAmount(double value) {  // 金额格式化
        DecimalFormat format = new DecimalFormat("#,###.00");
        String result = format.format(value);
        return result;
    }
    /**
     * Always prints at least one integer digit and exactly two decimals, with no grouping. For
     * example, 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
     */
    public static String formatAmountFixed(double value) {  // 金额格式化
        DecimalFormat format = new DecimalFormat("#0.00");
        String result = format.format(value);
        return result;
    }

    /**
     * 启动支付
     */
    private void startRecharge(String platform) {
        // Checking connectivity first means no order is created offline. The flag is cleared so a
        // later tap can retry.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络有问题，请检查后重试", Toast.LENGTH_SHORT).show();
            paying = false;
            return;
        }
        // Proceeds only once a balance load has filled selectedTemplateId and no other payment is
        // running. Otherwise the call silently does nothing.
        if (!TextUtils.isEmpty(AppConfig.selectedTemplateId) && !paying) {
                paying = true;
                // An empty resource version aborts the payment without any message, after
                // releasing the paying flag.
                String resourceVersion = BitmapUtil.getResourceVersion();
                if (TextUtils.isEmpty(resourceVersion)) {
                    paying = false;
                } else {
                    String targetUrl = AppConfig.payPath;
                    // Order request for one unit of the selected package. The server's user id is
                    // taken from selectedTemplateId, and platform is "1" for WeChat or "2" for
                    // Alipay, as mapped in onPayTypeSelected.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", AppConfig.selectedTemplateId);
                    params.put("phoneNo", "");
                    params.put("itemId", "" + rechargeId);
                    params.put("itemNum", "1");
                    params.put("platform", platform);
                    params.put("tradeTypeName", "APP");
                    params.put("openId", "");
                    // 微信支付
                    if ("1".equals(platform)) {
                        // Checked before any request is sent, so no order is created when the
                        // WeChat client is missing.
                        if (!wxApi.isWXAppInstalled()) {
                            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                            paying = false;
                            return;
                        }
                        // showProgressDialog runs in onBefore, and the response and error handlers
                        // run afterwards. onAfter then clears the paying flag and hides the dialog
                        // on both outcomes.
                        HttpClient.getInstance(this).post(targetUrl, params, new StringCallback() {

                            @Override
                            public void onResponse(Call call, String response) {
                                    if (AppConfig.isShowTips) {
                                        Log.d(TAG2, "payRender onSuccess:" + response);
                                    }
                                    String desc = "";
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // The desc text must equal the exact success string, or
                                        // the order is treated as failed. A missing key throws a
                                        // JSONException, which is caught below and also reported
                                        // as a failure.
                                        desc = jsonObject.getString("desc");
                                        if (AppConfig.isShowTips) {
                                            Log.d(TAG2, "desc:" + desc);
                                        }
                                        if ("成功".equals(desc)) {

                                            // The result field is itself a JSON string, so it is
                                            // parsed a second time. Its realPayInfo field is
                                            // parsed a third time to get the WeChat payment
                                            // parameters.
                                            String result = jsonObject.getString("result");
                                            if (!TextUtils.isEmpty(result)) {
                                                JSONObject resultJS = new JSONObject(result);
                                                // Stored before the WeChat app is opened, because
                                                // checkWeiXinPay later sends this id to the server
                                                // to look up the order.
                                                paymentId = resultJS.getString("payment_id");
                                                String realPayInfo = resultJS.getString("realPayInfo");
                                                if (!TextUtils.isEmpty(realPayInfo)) {
                                                    JSONObject realPayInfoJS = new JSONObject(realPayInfo);
                                                    String packageValue = realPayInfoJS.getString("package");
                                                    String appid = realPayInfoJS.getString("appid");
                                                    String signStr = realPayInfoJS.getString("sign");
                                                    String partnerid = realPayInfoJS.getString("partnerid");
                                                    String prepayid = realPayInfoJS.getString("prepayid");
                                                    String nonceStr = realPayInfoJS.getString("noncestr");
                                                    String timestamp = realPayInfoJS.getString("timestamp");
                                                    if(AppConfig.isShowTips){
                                                        Log.d(TAG2, "signstr:" +signStr);
                                                    }
                                                    // Fills a WeChat PayReq field by field from
                                                    // realPayInfo. The server supplies the signature,
                                                    // and the client does not compute it.
                                                    PayReq request = new PayReq();
                                                    request.appId = appid;
                                                    request.partnerId = partnerid;
                                                    request.prepayId = prepayid;
                                                    request.nonceStr = nonceStr;
                                                    request.timeStamp = timestamp;
                                                    request.packageValue = packageValue;
                                                    request.sign = signStr;
                                                    // extData carries the app's package name through the
                                                    // WeChat round trip.
                                                    request.extData = getString(R.string.package_name);
                                                    // Sets the static action name to the same action
                                                    // WeiXinPayCheckReceiver filters for, so the WeChat
                                                    // result broadcast reaches this activity.
                                                    WXPayEntryActivity.payCheckAction = "com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK_RECHARGE";
                                                    // Hands the request to the WeChat app. The outcome
                                                    // arrives later, as a broadcast handled by
                                                    // WeiXinPayCheckReceiver.
                                                    wxApi.sendReq(request);
                                                } else {
                                                    Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                            }
                                            if(AppConfig.isShowTips){
                                                Log.d(TAG2, "result:" +result);
                                            }
                                        } else {
                                            Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        // Any parse error, including a missing key in any of the
                                        // three nested JSON levels, ends here with the same
                                        // failure toast.
                                        Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                showProgressDialog();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                paying = false;
                                dismissProgressDialog();
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // 支付宝支付
                    } else if ("2".equals(platform)) {
                            // Uses the same order endpoint and parameters as the WeChat branch.
                            // The response is processed on a background task because PayTask.payV2
                            // blocks until the Alipay flow returns.
                            HttpClient.getInstance(this).post(targetUrl, params, new StringCallback() {
                                @Override
                                public void onResponse(Call call, String response) {
                                    // The callback keeps resultStatus as a field, so that
                                    // doInBackground can hand it to onPostExecute.
                                    new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
                                        String resultStatus;
                                        String desc = "";
                                        @Override
                                        public String doInBackground(String arg) {
                                            try {
                                                // Parses the same desc/result/realPayInfo layers as
                                                // the WeChat branch. Here realPayInfo is passed to
                                                // Alipay as an order string, not parsed further.
                                                JSONObject jsonObject = new JSONObject(response);
                                                desc = jsonObject.getString("desc");
                                                if (AppConfig.isShowTips) {
                                                    Log.d(TAG2, "desc:" + desc);
                                                }
                                                if ("成功".equals(desc)) {
                                                    String result = jsonObject.getString("result");
                                                    if (AppConfig.isShowTips) {
                                                        Log.d(TAG2, "result:" + result);
                                                    }
                                                    if (!TextUtils.isEmpty(result)) {
                                                        JSONObject resultJS = new JSONObject(result);
                                                        String realPayInfo2 = resultJS.getString("realPayInfo");
                                                        if(AppConfig.isShowTips){
                                                            Log.d(TAG2, "realPayInfo:" +realPayInfo2);
                                                        }
                                                        if (!TextUtils.isEmpty(realPayInfo2)) {
                                                            // PayTask needs the activity to show the Alipay UI.
                                                            // The true flag asks the SDK to show its loading
                                                            // indicator.
                                                            PayTask payTask = new PayTask(AccountBalanceActivity.this);
                                                            Map<String, String> stringStringMap = payTask.payV2(realPayInfo2, true);
                                                            Log.i("msp", stringStringMap.toString());
                                                            // Only resultStatus is read from the returned map.
                                                            // If any step above fails or is skipped, it stays
                                                            // null and onPostExecute reports failure.
                                                            resultStatus = stringStringMap.get("resultStatus");
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The return value is unused, because results pass
                                            // through the resultStatus field.
                                            return null;
                                        }

                                        @Override
                                        public void onPreExecute() {

                                        }

                                        @Override
                                        public void onProgressUpdate(int progress) {

                                        }

                                        // On success the dialog is closed, a fresh balance load is
                                        // started, and balanceIntent is broadcast with the balance
                                        // field as it stands when this line runs.
                                        @Override
                                        public void onPostExecute() {
                                            // 比较字符串时，一定要注意使用equals()方法，而不是“==”
                                            if (TextUtils.equals(resultStatus, "9000")) {
                                                payDialog.dismiss();
                                                loadBalance(AccountBalanceActivity.this);
                                                Toast.makeText(AccountBalanceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                balanceIntent.putExtra("balance", balance);
                                                sendBroadcast(balanceIntent);
                                            } else {
                                                Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).execute("1");
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    showProgressDialog();
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    paying = false;
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
            }
    }
    /**
     * Receives the WeChat payment result broadcast and forwards it to checkWeiXinPay. It is
     * registered in initViews and unregistered in onDestroy.
     */
    private class WeiXinPayCheckReceiver extends BroadcastReceiver {
        //实现广播处理方法
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG2, "WeiXinPayCheck:action=" + action);
            // Rechecks the action even though the filter has only this one action.
            if ("com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK_RECHARGE".equals(intent.getAction())) {
                String paystatus = intent.getStringExtra("payStatus");
                Log.d(TAG2, "WeiXinPayCheck paystatus:" + paystatus);
                // A missing or empty payStatus extra skips the server check entirely.
                if (!TextUtils.isEmpty(paystatus)) {
                    Log.d(TAG2, "WeiXinPayCheck textutils: ");
                    // Both "-1" and "0" are replaced by an empty string before the check. Any
                    // other non-empty value passes through unchanged.
                    if(paystatus.equals("-1")){
                        paystatus = "";
                    }
                    if(paystatus.equals("0")){
                        paystatus = "";
                    }
                    final String finalPayStatus = paystatus;
                    Log.d(TAG2, "WeiXinPayCheck onReceive: paystatus=" + finalPayStatus);
                    checkWeiXinPay(finalPayStatus);
                }
            }
        }
    }

    /**
     * 支付状态查询
     * @param payStatus
     */
    private void checkWeiXinPay(final String payStatus) {
        // Asks the pay-check endpoint for the state of the WeChat order in paymentId. The
        // client-side status is sent with it as payStatus.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppConfig.selectedTemplateId);
        params.put("payFirst", "1");
        params.put("payType", "1");
        params.put("paymentId", paymentId);
        params.put("payStatus", payStatus);
        // The server's pay_status decides the outcome, not the broadcast status.
        HttpClient.getInstance(this).post(AppConfig.payCheckPath, params, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG2, "WeiXinPayCheck onSuccess:" + response);
                    }
                    JSONObject jsonObject = null;
                    try {
                        // Parses the same desc/result nesting as the order response. A parse
                        // failure is only printed, so no toast is shown in that case.
                        jsonObject = new JSONObject(response);
                        String desc = jsonObject.getString("desc");
                        if ("成功".equals(desc)) {
                            String result = jsonObject.getString("result");
                            JSONObject resultJS = new JSONObject(result);
                            String pay_status = resultJS.getString("pay_status");
                            Log.d(TAG2, "WeiXinPayCheck onResponse: paystatus =" + pay_status);
                            // Only "1" counts as paid. On that path the dialog closes, the balance
                            // reloads and balanceIntent is broadcast, with no success toast,
                            // unlike the Alipay path.
                            if ("1".equals(pay_status)) {
                                payDialog.dismiss();
                                loadBalance(AccountBalanceActivity.this);
                                balanceIntent.putExtra("balance", balance);
                                sendBroadcast(balanceIntent);
                            } else {
                                Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(AccountBalanceActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                Log.d(TAG2, "onError:V13PAYCHECK ");
            }

            // Runs after success and after error. paymentId is reset to "0" only when the caller
            // passed status "4".
            @Override
            public void onAfter() {
                if ("4".equals(payStatus)) {
                    paymentId = "0";
                }
            }
        });
    }

    /**
     * Registered for the VIP-success action. It only logs that action and changes no state in this
     * activity.
     */
    public class PayPackageReceiver extends BroadcastReceiver {

        //实现广播处理方法
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG2, "PayVipReceiver:" + intent.getAction());
            if ("com.iflytek.mea.video.ACTION_PAYVIP_SUCESS".equals(intent.getAction()))
            {
                Log.d(TAG2, "onReceive: 充值成功啦");
            }
        }
    }


    /**
     * 金额格式化，最多保留两位小数
     */
    private String formatPrice(double price) {
        // Drops trailing zeros and keeps at most two decimals, with no grouping. For example, 50.0
        // becomes "50", 40.5 becomes "40.5" and 12.345 becomes "12.34".
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(price);
    }
    
    /**
     * Called once from onCreate. It binds views, registers both receivers, starts the package and
     * balance requests, and only then attaches the item and button click handlers.
     */
    private void initViews() {
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("充值记录");
        titleHeader.setTitle("账户余额");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        titleHeader.setViewClickListener(this);


        balanceText = (TextView) findViewById(R.id.account_tv);

        rechargeButton = (TextView) findViewById(R.id.recharge_tv);
        // The button has no click handler until initRechargeClick runs at the end of this method.
        rechargeButton.setOnClickListener(null);

        protocolText = (TextView) findViewById(R.id.rechargeptotovo_tv);
        // Underlines the protocol link by replacing the paint flags outright, so any earlier flags
        // are cleared.
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线


        rechargeGrid = (NoGridView) findViewById(R.id.recharge_gv);
        // The adapter wraps the same rechargePackages list. Later addAll or clear calls on that
        // list, followed by notifyDataSetChanged, update the grid.
        rechargeAdapter = new RechargeAdapter(rechargePackages, this, rechargeGrid);
        rechargeGrid.setAdapter(rechargeAdapter);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_work_layout);
        loadingImage = (ImageView) findViewById(R.id.propt_img);

        // 微信支付结果广播
        payResultReceiver = new WeiXinPayCheckReceiver();
        IntentFilter payResultIntentFilter = new IntentFilter();
        payResultIntentFilter.addAction("com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK_RECHARGE");
        // The receivers are registered before the network requests start, so no result broadcast
        // can arrive before they are in place.
        registerAppReceiver(payResultReceiver, payResultIntentFilter);

        // This receiver is created only if none exists yet. Registration still runs on every call.
        if (payPackageReceiver == null) {
            payPackageReceiver = new PayPackageReceiver();
        }
        IntentFilter payPackageIntentFilter = new IntentFilter();
        payPackageIntentFilter.addAction("com.iflytek.mea.video.ACTION_PAYVIP_SUCESS");
        registerAppReceiver(payPackageReceiver, payPackageIntentFilter);

        // The packages and the balance load in parallel, and either response may arrive first.
        loadRechargePackages();  //下载充值包
        loadBalance(this);   //加载账户余额

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AccountBalanceActivity.this,RechargeProtocoActivity.class);
                startActivity(intent);
            }
        });
        initItemClick();
        initRechargeClick();
    }

    /**
     * From Android 13 (TIRAMISU) on, it registers with RECEIVER_NOT_EXPORTED, so broadcasts from
     * other apps are not delivered. Older versions use the plain overload, which takes no such
     * flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Uses the application context, so the GIF load is not tied to this activity's lifecycle.
        // The resource id is boxed so Glide treats it as a resource to decode as a GIF.
        Glide.with(NetworkUtils.getAppContext())
                .load(Integer.valueOf(R.drawable.home_loading))
                .asGif()
                .into(loadingImage);
    }

    private void hideLoading() {
        // INVISIBLE keeps the layout's space, so the screen does not shift when loading ends.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载充值包套餐
     */
    private void loadRechargePackages() {
        // Fetches the package list with a GET request. The button is disabled in onBefore and
        // re-enabled only once a response has been filtered.
        String url = AppConfig.itemsPath;   //充值包
        Log.d(TAG2, "load: "+url);
        {
            HttpClient.getInstance(this).get(url, new StringCallback() {
                @Override
                public void onResponse(Call call, String response) {
                        Log.d(TAG2, "onResponse: ");
                        rechargeButton.setClickable(false);
                        // The packages are used only when the response parses, has code "0000" and
                        // has a non-null result list. Otherwise the button stays disabled from
                        // onBefore.
                        ReChargeBean balanceResponse = (ReChargeBean) JsonUtils.fromJson(response, ReChargeBean.class);
                        if (balanceResponse != null && "0000".equals(balanceResponse.getCode())
                                && balanceResponse.getResult() != null) {
                            List<ReChargeBean.ResultBean> tempList = balanceResponse.getResult();
                            List<ReChargeBean.ResultBean> tempList1 = new ArrayList<>();
                            if (balanceResponse != null) {
                                // Keeps a package only if its effect type is "1", both amounts are
                                // positive and the face value is at least the price paid. For
                                // example, data 5000 with active_price 4000 is kept, and data 3000
                                // with active_price 4000 is dropped.
                                for (int i = 0; i < tempList.size(); i++) {
                                    String res1 = tempList.get(i).getEffect();
                                    // The effect field holds JSON whose inner array arrives as an
                                    // escaped string. Removing backslashes and the quotes around
                                    // "[{" and "}]" lets JsonUtils parse it as an array. The same
                                    // three steps recur wherever effect is read.
                                    String rr1 = res1.replace("\\", "");
                                    String rr2 = rr1.replace("\"[{", "[{");
                                    String res = rr2.replace("}]\"", "}]");
                                    EffectBean result1 = (EffectBean) JsonUtils.fromJson(res, EffectBean.class);
                                    String type = result1.getType();
                                    // Double.valueOf throws on a non-numeric data value. That
                                    // happens in the callback, and this method does not catch it.
                                    double orgAmount = Double.valueOf(result1.getData());  //获取充值包充值金额
                                    double activeprice= tempList.get(i).getActive_price();  //获取充值包活动实付金额
                                    double sendMoney = orgAmount - activeprice;
                                    // bs is the discounted case, where the face value exceeds the
                                    // price. bt is the equal case. Together they mean face value
                                    // greater than or equal to the price.
                                    boolean bs = type.equals("1") && orgAmount > 0 && activeprice > 0 && orgAmount - activeprice > 0;
                                    boolean bt = type.equals("1") && orgAmount > 0 && activeprice > 0 && orgAmount - activeprice == 0;
                                    if ( bs || bt) {
                                        tempList1.add(tempList.get(i));
                                    }
                                }
                                // With no valid packages, the button is greyed and disabled and a
                                // toast is shown.
                                if (tempList1.size() == 0) {
                                    Toast.makeText(AccountBalanceActivity.this,
                                            "暂时没有充值包哦~", Toast.LENGTH_SHORT).show();
                                    rechargeButton.setBackgroundResource(R.drawable.greyroudrect);
                                    rechargeButton.setEnabled(false);
                                    rechargeButton.setText("立即充值");
                                } else if (tempList1 != null && tempList1.size() > 0) {
                                    // The button text uses the first kept package, because
                                    // selectedIndex starts at 0. For example, data 5000 gives a
                                    // credited amount of formatPrice(50.0), which is "50" yuan.
                                    String res = tempList1.get(0).getEffect();
                                    String rr = res.replace("\\", "");
                                    String rr1 = rr.replace("\"[{", "[{");
                                    String effect = rr1.replace("}]\"", "}]");
                                    EffectBean result = (EffectBean) JsonUtils.fromJson(effect, EffectBean.class);
                                    String type = result.getType();
                                    double orgAmount = Double.valueOf(result.getData());
                                    rechargeButton.setText("立即充值" + " (实际到账" + formatPrice(orgAmount / 100) + "元)");
                                }
                                // Appends to the existing list rather than replacing it.
                                rechargePackages.addAll(tempList1);    // 刷新充值包
                                rechargeAdapter.notifyDataSetChanged();
                                // These lines always re-enable the button, so the check below
                                // re-applies the disabled state when the list is still empty.
                                rechargeButton.setEnabled(true);
                                rechargeButton.setClickable(true);
                                rechargeButton.setBackgroundResource(R.drawable.roundrect);
                                if (rechargePackages.size() == 0) {
                                    Toast.makeText(AccountBalanceActivity.this, "暂时没有充值包哦~~", Toast.LENGTH_SHORT).show();
                                    rechargeButton.setBackgroundResource(R.drawable.greyroudrect);
                                    rechargeButton.setEnabled(false);
                                    rechargeButton.setText("立即充值");
                                }
                            }
                        }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Disabled until a response is processed, so the button cannot act on a
                    // half-loaded list.
                    rechargeButton.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.d(TAG2, "onError: ");
                    // On a network error the grid is emptied and the button left unclickable.
                    rechargeButton.setClickable(false);
                    rechargePackages.clear();
                    rechargeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Sets up the layout and status bar, registers the WeChat API object, reads the "type" extra,
     * and builds the views. The offline toast here does not stop the setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        Log.d(TAG2, "onCreate: ");
        NetworkUtils.initStatusBar(this);
        NetworkUtils.setStatusBarMode(this, 0);
        // wxApi must exist before initViews, because startRecharge calls wxApi.isWXAppInstalled on
        // the WeChat path.
        wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常~", Toast.LENGTH_SHORT).show();
        }
        Intent intent2 = getIntent();
        payType = intent2.getStringExtra("type");
        // balanceIntent is created after this call. initViews itself only sends requests, and
        // balanceIntent is read only in later payment callbacks.
        initViews();
        balanceIntent = new Intent("com.iflytek.mea.video.ACTION_MONEYCOUNT_SUCESS");
    }

    /**
     * Unregisters both receivers registered in initViews. The null checks cover a teardown before
     * initViews has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }

        if (payPackageReceiver != null) {
            unregisterReceiver(payPackageReceiver);
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG2, "onPause");
        super.onPause();
    }

    /**
     * Reloads the balance whenever the activity comes back from the background, for example after
     * returning from the WeChat or Alipay app or from the records screen.
     */
    @Override
    protected void onRestart() {
        Log.i(TAG2, "onRestart");
        super.onRestart();
        loadBalance(this);
    }

    @Override
    protected void onResume() {
        Log.i(TAG2, "onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.i(TAG2, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i(TAG2, "onStop");
        super.onStop();
    }
    /**
     * Creates the dialog the first time it is needed and reuses it afterwards. Both payment
     * requests show it in onBefore.
     */
    private void showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.startLoading();
    }

    /**
     * Stops the animation and dismisses only while the dialog is showing, so a second call, or a
     * call before any show, does nothing.
     */
    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }
    /**
     * Records the tapped position, tells the adapter, recolours the tapped item's label, and
     * recomputes the button's credited-amount text from that package.
     */
    public void initItemClick(){
        rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                rechargeAdapter.setSelectedPosition(selectedIndex);
                Log.d(TAG2, "onItemClick: ");
                // Only the tapped cell's label is recoloured here. Any other styling comes from
                // the adapter's selected position.
                TextView package1 = (TextView) view.findViewById(R.id.packagetv);
                package1.setTextColor(getResources().getColor(R.color.white));
                String res = rechargePackages.get(selectedIndex).getEffect();
                String rr = res.replace("\\", "");
                String rr1 = rr.replace("\"[{", "[{");
                String effect1 = rr1.replace("}]\"", "}]");
                EffectBean result2 = (EffectBean) JsonUtils.fromJson(effect1, EffectBean.class);
                String type1 = result2.getType();
                // The amount is in cents, so it is divided by 100. For example, data 10000 gives
                // "立即充值 (实际到账100元)".
                double orgAmount1 = Double.valueOf(result2.getData());
                rechargeButton.setText("立即充值" + " (实际到账" + formatPrice(orgAmount1 / 100) + "元)");
            }
        });
    }
    /**
     * Builds a PayDialog for the package at selectedIndex. The actual order starts later, when the
     * dialog calls onPayTypeSelected.
     */
    public void initRechargeClick(){
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when NetworkUtils.isFastClick returns false, so rapid repeat taps are
                // dropped.
                if (!NetworkUtils.isFastClick()) // 防止重复点击
                {
                    if (!NetworkUtils.isNetworkAvailable(AccountBalanceActivity.this))
                    {
                        Toast.makeText(AccountBalanceActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                    } else {
                        // Re-parses the selected package's effect in the same way as
                        // loadRechargePackages, to get its face value in cents.
                        String res = rechargePackages.get(selectedIndex).getEffect();
                        String rr = res.replace("\\", "");
                        String rr1 = rr.replace("\"[{", "[{");
                        String effect = rr1.replace("}]\"", "}]");
                        EffectBean result = (EffectBean) JsonUtils.fromJson(effect, EffectBean.class);
                        String type = result.getType();
                        String orgAmount = result.getData();
                        rechargeAmount = Double.valueOf(orgAmount);

                        // The adapter's price is an int in cents and is widened to the double
                        // activePrice.
                        int active_price= rechargePackages.get(selectedIndex).getActive_price();
                        activePrice = active_price;
                        double sendMoney1 = rechargeAmount - activePrice;
                        // Saved here so that startRecharge sends this package's id as itemId.
                        rechargeId = rechargePackages.get(selectedIndex).getId();
                        Log.d(TAG2, "onItemClick: rechargeId=" + rechargeId);
                        Log.d(TAG2, "onItemClick: activity_price=" + rechargePackages.get(selectedIndex).getActive_price());
                        // A new dialog is created on every tap and stored in payDialog. The
                        // payment success paths dismiss whichever instance is stored there.
                        payDialog = new PayDialog(AccountBalanceActivity.this);
                        payDialog.setCanceledOnTouchOutside(false);
                        payDialog.setCancelable(true);
                        payDialog.setPayListener(AccountBalanceActivity.this);
                        // With no positive price, no pay info text is set. Loaded packages always
                        // have a positive price, because loadRechargePackages filters on it.
                        if (activePrice > 0) {
                            if (rechargeAmount - activePrice > 0 ) {
                                // Shows the price and the bonus. For example, data 5000 and price
                                // 4000 give "充40元送10元".
                                payDialog.setPayInfo("充"+ formatPrice(activePrice / 100)+"元"+"送"+formatPrice(sendMoney1 / 100)+"元");
                            } else {
                                // With equal amounts, only the price is shown. For example, 3000
                                // cents gives "充值30元".
                                payDialog.setPayInfo("充值" + formatPrice(activePrice  / 100) + "元");
                            }
                        }
                        // Anchors the dialog to the bottom edge at full width and content height.
                        Window win = payDialog.getWindow();
                        win.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams lp = win.getAttributes();
                        payDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        win.setAttributes(lp);
                        // The dialog calls onPayTypeSelected with 1 or 2 when the user picks a
                        // method.
                        payDialog.show();
                    }
                }
            }
        });
    }

    /**
     * 查询余额
     * @param context
     */

    public void loadBalance(Context context) {
        // Does nothing offline, so the balance text keeps its previous value. When online, it
        // reads the current user in the background and then requests the account details on the
        // main thread.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // 查询账户余额
            new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
                User user = null;
                @Override
                public String doInBackground(String arg) {
                    // The user lookup goes through UserManager off the main thread.
                    user = UserManager.getInstance(context).getCurrentUser();
                    return null;
                }

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onProgressUpdate(int progress) {

                }

                @Override
                public void onPostExecute() {
                    // With no current user, no request is made and the balance shows "0".
                    if (user != null) {
                        // The user id, the user type name and the type are appended straight onto
                        // userDetailPath as query values.
                        String url  = AppConfig.userDetailPath+user.getUserId()+"&account="+user.getUserTypeName()+"&accountType="+user.getType();
                        Log.d("getUserDetail", "getUserDetail:" + url);
                        HttpClient.getInstance(context).get(url, new StringCallback() {
                            @Override
                            public void onResponse(Call call, String response) {
                                    if (AppConfig.isShowTips) {
                                        Log.d("getUserDetail", "onResponse:" + response);
                                    }
                                    LoginResponse balanceResponse = (LoginResponse) JsonUtils.fromJson(response, LoginResponse.class);
                                    // The loading layout is hidden on any response, but not in
                                    // onError, so it stays visible after a failed request.
                                    hideLoading();
                                    // desc is compared directly, so a response that parses without
                                    // desc would throw a NullPointerException here.
                                    if (balanceResponse != null && balanceResponse.getDesc().equals("成功")
                                            && balanceResponse.getResult() != null) {
                                        LoginResponse.Result result = balanceResponse.getResult();
                                        if (result != null) {
                                            if (result.getiUserAccountDto() != null) {
                                                // Stores the account's userId globally.
                                                // startRecharge and checkWeiXinPay send this value,
                                                // so no payment can start until one balance load has
                                                // succeeded.
                                                AppConfig.selectedTemplateId = result.getiUserAccountDto().getUserId();
                                                balance = result.getiUserAccountDto().getMoneyAmount();
                                                AppConfig.sessionId = result.getiUserAccountDto().getMoneyAmount();
                                                Log.d(TAG2, "initBalance: " + balance);
                                                // Converts cents to yuan. For example, "123456"
                                                // becomes 1234.56, and a non-numeric value throws
                                                // NumberFormatException.
                                                double balanceNumber = Double.parseDouble(balance) / 100;
                                                String balanceResultshow = formatAmountFixed(balanceNumber);
                                                Log.d(TAG2, "initBalance: " + balanceNumber);
                                                // Zero shows as "0". Values below 1000 use the
                                                // ungrouped fixed format, so "5000" shows "50.00".
                                                // Larger values are grouped, so "123456" shows
                                                // "1,234.56".
                                                if (balanceNumber == 0) {
                                                    balanceText.setText("0");
                                                } else if (balanceNumber < 1000) {
                                                    balanceText.setText(balanceResultshow);
                                                } else {
                                                    balanceText.setText(formatAmount(balanceNumber));
                                                }
                                            }
                                        }
                                    }

                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                showLoading();
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                if (AppConfig.isShowTips) {
                                    Log.d("getUserDetail", "onError:" + e.getMessage());
                                }
                                // On a request error the balance text is cleared rather than left
                                // stale.
                                balanceText.setText("");
                            }
                        });
                    } else {
                        balanceText.setText("0");
                    }
                }
            }).execute("1");
        }
    }

    /**
     * Empty, so the header's back action does nothing extra in this activity.
     */
    @Override
    public void onBackClick() {

    }

    /**
     * Opens the recharge records screen from the header's menu text set in initViews.
     */
    @Override
    public void onMenuClick() {
        Log.d(TAG2, "onClick: OnViewClickListener");
        Intent intent = new Intent(AccountBalanceActivity.this, RechargeRecordActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the dialog's choice to the platform code startRecharge sends: 1 to "1" (WeChat) and 2
     * to "2" (Alipay). Any other value is ignored.
     */
    @Override
    public void onPayTypeSelected(int payType) {
        if(payType == 1){
            startRecharge("1");
        }else if(payType == 2){
            startRecharge("2");
        }
    }

    /**
     * Empty, so loading-state changes reported by the pay dialog have no effect here.
     */
    @Override
    public void onLoadingChanged(boolean dataIsLoading) {

    }
}
