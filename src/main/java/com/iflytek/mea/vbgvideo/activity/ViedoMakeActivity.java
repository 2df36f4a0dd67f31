/*
 * Drives the screen where a user fills a video template's materials (texts and images), submits
 * them for rendering and then pays for the render. onCreate builds the views and calls loadData,
 * which reads the launch extras and starts a background read of the metadata file at filePath.
 * That read merges any saved draft rows or an earlier upload.txt into mMaterialList, the one list
 * ComposeAdapter shows and edits. Composing zips the added materials, plus an optional dubbing
 * file, and posts the zip; the server reply either leads straight to the order page or opens
 * PayDialog. Payment runs through payRender by server-side settlement, WeChat or Alipay, with
 * WeChat results returning as a broadcast; pressing back can save the edits to the draft box
 * database.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.ComposeAdapter;
import com.iflytek.mea.vbgvideo.bean.DraftBoxItem;
import com.iflytek.mea.vbgvideo.bean.DubbingBean;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.bean.TemplateTextBean;
import com.iflytek.mea.vbgvideo.bean.TextYellow;
import com.iflytek.mea.vbgvideo.bean.UpLoad;
import com.iflytek.mea.vbgvideo.bean.UpLoad;
import com.iflytek.mea.vbgvideo.bean.UpLoadSuccess;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.bean.VipBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.dialog.ComposeProgressDialog;
import com.iflytek.mea.vbgvideo.dialog.CustomDialog;
import com.iflytek.mea.vbgvideo.dialog.FirstStartPopup;
import com.iflytek.mea.vbgvideo.dialog.LoadingDialog;
import com.iflytek.mea.vbgvideo.dialog.PayDialog;
import com.iflytek.mea.vbgvideo.listener.ActivityResultListener;
import com.iflytek.mea.vbgvideo.listener.OnPopHintListener;
import com.iflytek.mea.vbgvideo.listener.PayListener;
import com.iflytek.mea.vbgvideo.listener.ReplaceListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.BitmapUtil;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;
import com.iflytek.mea.vbgvideo.util.DateUtil;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.util.ScreenUtil;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.iflytek.mea.vbgvideo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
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
 * The overrides onPayTypeSelected, onVipToggle, onPopHint, onScale and onDialogClosed come from
 * the three listener interfaces implemented here. They are registered through
 * payDialog.setPayListener(this) and the adapter's setPopHintListener and setReplaceListener, so
 * PayDialog and ComposeAdapter call back into this activity.
 */
public class ViedoMakeActivity extends VBGBaseActivity implements PayListener, OnPopHintListener, ReplaceListener {

	private static final String TAG = ViedoMakeActivity.class.getSimpleName();
	private RelativeLayout scaleLayout;
	private ImageView scaleImage;
	/**
	 * Main-thread handler that re-enables the compose button 500 ms after a task starts, and
	 * closes the progress dialog 2000 ms after a failure is shown.
	 */
	private Handler handler = new Handler();
	/**
	 * Launch source from the intent, -1 when absent. 1 takes the existing-draft path (draftboxId
	 * is read only then); 0 takes the new-draft path in saveToDraft and the plain image naming in
	 * the loaders.
	 */
	private int from = -1;
	private ListView listView;
	private TextView composeButton;
	/**
	 * Path of the template metadata JSON on disk. The loader tasks read it; deleteDraft,
	 * gotoOrderPage and a back press with nothing added delete it.
	 */
	private String filePath;
	private TitleHeaderView titleHeader;
	/**
	 * Template cover location. Everything up to and including its last slash is used as the base
	 * for edit_ref URLs, and loadData stops before loading any materials when it is empty.
	 */
	private String cover;
	private WeiXinPayReceiver payReceiver;
	private IntentFilter weixinFilter;
	/**
	 * List most recently parsed by a loader task. mMaterialList is refilled with these same
	 * Material objects, so edits made through either reference are shared.
	 */
	ArrayList<MetaData.Material> materials;
	private String baseUrl;
	/**
	 * The list handed to ComposeAdapter in initViews. Loaders clear and refill it rather than
	 * assign a new list, so the adapter keeps seeing the same instance.
	 */
	private ArrayList<MetaData.Material> mMaterialList = new ArrayList<>();
	private String templateId;
	/**
	 * Draft box row id; stays -1 unless from is 1 and the intent carries draftboxId. With -1,
	 * deleteDraft removes no rows and the loaders use the non-draft image naming.
	 */
	private long mDraftboxId = -1;
	private String resourceUrl;
	private ComposeAdapter adapter;
	private ActivityResultListener adapterListener;
	private UploadTask uploadTask;
	private RedoUploadTask redoTask;
	private ComposeProgressDialog progressDialog;
	/**
	 * Set to true right before a successful upload dismisses the progress dialog, so the dismiss
	 * listener only drops the task reference instead of cancelling it. Reset to false at each task
	 * start and in onResume.
	 */
	private boolean progressCancelled = false;
	private boolean templateFree;
	private int isVipTemplate;
	/**
	 * From the is_vip_template extra. A value of 1 makes UploadTask go to the order page after any
	 * successful reply.
	 */
	private int vipTemplate;
	private String price;
	private String coverPath;
	/**
	 * Recomputed for each upload: set true in onBefore, false when the reply carries a result, and
	 * true again when the price parses to 0.
	 */
	private boolean isFree = true;
	private String dubbingFilePath;
	private String title;
	private String preview;
	/**
	 * From the mCustomizeLlevel extra. Only 1 enables dubbing editing and the dubbing fields of a
	 * saved draft; requests instead send a customizeLevel derived from the two anchors.
	 */
	private int customizeLevel;
	private String dubbingPath;
	private String templateDubbing;
	private int clickPos = -1;
	/**
	 * Dubbing text position as a numeric string. onActivityResult treats it as 1-based
	 * (mMaterialList.get(dubIndex - 1)), while TetryReadThread compares it with the 0-based item
	 * index of upload.txt.
	 */
	private String dubIndex;
	private String editText;
	private boolean isFirst;
	/**
	 * 1 means redoing an earlier work: RedoUploadTask, TetryReadThread and the stored upload.txt
	 * are used. Other values take the normal upload path. onActivityResult and onRestart can
	 * overwrite it.
	 */
	private int flag;
	/**
	 * Template metadata JSON passed directly as an extra. loadData parses it for a first material
	 * pass and writes it to a file for redoFilePath.
	 */
	private String metadata;
	private String uploadJsonText;
	private Intent intent;
	private String name;
	private String orderId;
	/**
	 * Numeric price parsed by UploadTask. PayDialog shows it as the origin price when VIP is off.
	 */
	private double priceValue;
	private PayDialog payDialog;
	private MoneyCountReceiver moneyReceiver;
	int totalClick;
	private String originPrice;
	private String vipDiscount;
	private String totalPrice;
	/**
	 * Set by onVipToggle; payRender sends openVip "1" when it is true and "2" otherwise.
	 */
	private boolean openVip;
	/**
	 * Prices from the upload reply, kept as strings for PayDialog. onVipToggle switches between
	 * these VIP values and totalPrice with priceValue.
	 */
	private String priceAfterVip;
	private String totalPriceAfterVip;
	private CustomDialog confirmDialog;	//保存草稿或退出确认对话框
	private CustomDialog accountDialog;		//余额不足的对话框
	private String userVideoName;
	private LoadingDialog loadingDialog;
	private String uploadTxtPath;
	/**
	 * Raw content of the previous upload.txt for a redo, read in loadData and overlaid onto
	 * materials by TetryReadThread.
	 */
	private String uploadJson;
	/**
	 * Directory of uploadTxtPath, without a trailing slash. Image resource names from upload.txt
	 * are resolved against it.
	 */
	private String subPath;
	private IWXAPI wxApi;
	/**
	 * Payment id from the WeChat order reply, sent back by checkWeixinPay. After a check with
	 * status "4" it becomes "0".
	 */
	private String paymentId = null;
	private Handler popHandler = new Handler();
	/**
	 * Admits one payRender request at a time. Each request's onAfter clears it, and so does every
	 * early exit that happens after the network test.
	 */
	private boolean payInProgress = false;
	private FirstStartPopup popHint;
	/**
	 * First-clip anchor of the edited dubbing; defaultAnchor holds the template's. Requests send
	 * customizeLevel "1" only when both are set and differ.
	 */
	private String newAnchor;
	private int pendingCount = 0;
	private String videoName;
	private String defaultAnchor;
	/**
	 * File holding a copy of the metadata extra, written by loadData. RedoUploadTask is started
	 * with it.
	 */
	private String redoFilePath;
	/**
	 * Length limits from the last dubbing-row tap, passed to DubbingActivity and stored with a
	 * draft.
	 */
	private String maxText;
	private String minText;
	/**
	 * Edited dubbing JSON. For a redo it starts as the dubbing extra, and DubbingActivity results
	 * replace it. Upload tasks write it into dubbing.txt inside the zip.
	 */
	private String newDubbing;
	UpLoad.Item uploadItem = null;

	/**
	 * Registered in onCreate for the money-count broadcast and unregistered in onDestroy. It
	 * refetches the current user's detail and writes the server's money amount into the pay
	 * dialog. The balance extra of the broadcast is only logged.
	 */
	public class MoneyCountReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"onReceive:moneycount= "+AppConfig.sessionId);
			final String balance;
			balance = intent.getStringExtra("balance");
			Log.d(TAG,"onReceive: balance="+balance);

			// The user lookup runs in runInBackground, and the HTTP request starts from
			// onComplete. Without a current user nothing is requested.
			AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
				private User user = null;

				@Override
				public void onStart() {

				}

				@Override
				public String runInBackground(String param) {
					user = UserManager.getInstance(ViedoMakeActivity.this).getCurrentUser();
					return null;
				}

				@Override
				public void onProgress(int percent) {

				}

				@Override
				public void onComplete() {
					if (user != null) {
						// The user id is appended directly after userDetailPath, followed by the
						// account and accountType parameters.
						String url = AppConfig.userDetailPath + user.getUserId() + "&account=" + user.getUserTypeName()+"&accountType="+user.getType();
						Log.d("getUserDetail", "getUserDetail:" + url);
						HttpClient.getInstance(ViedoMakeActivity.this).get(url, new StringCallback() {

							@Override
							public void onError(Call call, Exception e) {
								Log.d("getUserDetail", "onError:" + e.getMessage());
							}

							@Override
							public void onResponse(Call call, String response) {
								LoginResponse response1 = JsonUtils.fromJson(response, LoginResponse.class);
								// Each level is null-checked. Only the success desc 成功 with an
								// account object updates the dialog, and payDialog must already
								// exist by then because it is used without a check.
								if (response1 != null) {
									if (response1.getDesc().equals("成功")) {
										if (response1.getResult() != null) {
											LoginResponse.Result result = response1.getResult();
												if (result != null) {
													if (result.getiUserAccountDto() != null) {
														String moneyAmount = result.getiUserAccountDto().getMoneyAmount();
														Log.d(TAG,"onReceive: money ="+moneyAmount);
														payDialog.setMoneyCount(moneyAmount);
													}
												}
										}
									}
								}
							}
						});
					}
				}

			});

			backgroundTask.execute("1");
		}

	}


	/**
	 * Registered in onStart and unregistered in onStop, so WeChat results reach this screen only
	 * while it is visible. It reacts only to the WEIXINPAY_CHECK action, the same action payRender
	 * stores in WXPayEntryActivity.payCheckAction before sending a request.
	 */
	private class WeiXinPayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"WeiXinPayCheckReceiver:action="+intent.getAction());
			if("com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK".equals(intent.getAction())){
				String paystatus = intent.getStringExtra("payStatus");
				Log.d(TAG,"paystatus:"+paystatus);
				// An empty or missing status is ignored. "-1" and "0" are posted as an empty
				// payStatus; "4" and any other value pass through unchanged. For example, an
				// intent status "0" reaches checkWeixinPay as "".
				if(!TextUtils.isEmpty(paystatus)){
					if(paystatus.equals("4")){
						paystatus = "4";
					}
					if(paystatus.equals("-1")){
						paystatus ="";
					}
					if(paystatus.equals("0")){
						paystatus = "";
					}

					Log.d(TAG,"WeiXinPayCheckReceiver onReceive:paystatus= "+paystatus);
					checkWeixinPay(paystatus);
				}
			}
		}
	}

	private void showPopHint(View v) {
		// The popup is built once and reused. Each call shows it under the given row and schedules
		// dismissPopHint 3000 ms later on popHandler.
		if(popHint==null){
			popHint = new FirstStartPopup(this);
			popHint.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗口外边窗口不消失
			popHint.setOutsideTouchable(false);
		}
		Log.d(TAG,"showPopHint");
		popHint.showAsDropDown(v);
		popHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissPopHint();
			}
		},3000);
	}

	/**
	 * Confirms a WeChat payment with the server, using the paymentId saved by payRender. Only desc
	 * 成功 with result.pay_status "1" closes the pay dialog and goes to the order page. Any other
	 * reply or a network error toasts a failure, and a JSON error only prints its stack trace.
	 */
	private void checkWeixinPay(final String paystatus) {
		Map<String,String> map = new HashMap<>();
		map.put("userId", AppConfig.selectedTemplateId);
		map.put("payType","1");
		map.put("paymentId",paymentId);
		map.put("payStatus",paystatus);
		map.put("payFirst","1");
		Log.d(TAG,"WeiXinPayCheck:()payStatus= "+paystatus);
		HttpClient.getInstance(this).post(AppConfig.payCheckPath, map, new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAfter() {
				// onAfter runs after both success and error, so a status of "4" resets paymentId
				// to "0" regardless of the reply.
				if ("4".equals(paystatus)) {
					paymentId = "0";
				}
			}

			@Override
			public void onResponse(Call call, String response) {//0失败 1 成功
				Log.d(TAG,"WeiXinPayCheck onSuccess:"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String desc = jsonObject.getString("desc");
					if("成功".equals(desc)){
						String result_check = jsonObject.getString("result");
						JSONObject jsonObject1 = new JSONObject(result_check);
						String paystatus_result = jsonObject1.getString("pay_status");
						Log.d(TAG,"WeiXinPayCheck:paystatus= "+paystatus_result);
						if("1".equals(paystatus_result)){
							payDialog.dismiss();
							gotoOrderPage();
						}else { //支付失败
							Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Reuses one CustomDialog for two layouts: type 1 asks whether to save to the draft box when
	 * leaving, and type 2 warns that some materials are missing before composing. Each call
	 * replaces both button listeners, so only the latest type's actions are active. For every
	 * type, the dialog is shown at the end if it is not already showing.
	 */
	private void showConfirmDialog(int type) {
		if (confirmDialog == null) {
			confirmDialog = new CustomDialog(this);
		}
		switch (type) {
			case 1://对话框1

				confirmDialog.setImageResId(R.drawable.dragboxdialog);
				confirmDialog.setTitleText("是否需要保存到草稿箱中");
				TextView title = confirmDialog.findViewById(R.id.title);
				title.setGravity(Gravity.CENTER);
				confirmDialog.setSaveText("保存");
				confirmDialog.setNoSaveText("不保存");
				confirmDialog.setSaveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						// saveToDraft(0) stores the draft with done flag 0 and finishes the
						// activity once the write completes.
						saveToDraft(0);
					}
				});
				confirmDialog.setNoSaveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// deleteDraft(1) removes the draft rows and files and then finishes. For a
						// fresh template (mDraftboxId -1) only the metadata file is deleted.
						deleteDraft(1);
						confirmDialog.dismiss();
					}
				});
				break;
			case 2://对话框2
				confirmDialog.setTitleText("未添加的素材，会影响视频效果喔,\n您确认现在合成吗");
				confirmDialog.setSaveText("回去添加");
				confirmDialog.setNoSaveText(" 继续合成");
				confirmDialog.setSaveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setNoSaveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG,"setOnNegativeListener");
						// Continuing picks the task by flag: a redo re-submits from redoFilePath,
						// and anything else starts a fresh upload from filePath.
						if (flag == 1) {//作品重做
							Log.d(TAG,"作品重做:重命名 ");
							redoTask = new RedoUploadTask();
							redoTask.execute(redoFilePath);
						} else {//作品上传
							Log.d(TAG,"作品上传: ");
							uploadTask = new UploadTask();
							uploadTask.execute(filePath);
						}
						confirmDialog.dismiss();
					}
				});
				break;
			case 3:
				Toast.makeText(this,"您还未编辑视频",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}

		if(!confirmDialog.isShowing()){
			confirmDialog.show();
		}

	}

	@Override
	public void onScale(float scValue, String imgurl) {
		// Shows the overlay and loads imgurl into scaleImage through Glide with the application
		// context, caching the source on disk. A tap on the overlay or a back press hides it and
		// clears the bitmap.
		scaleLayout.setVisibility(View.VISIBLE);
		int width = ScreenUtil.getScreenSize(this).y;
		Log.d(TAG,"onScale");
		int height = (int) (width * scValue);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
		Glide.with(NetworkUtils.getAppContext()).load(imgurl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(scaleImage);
	}


	//弹出购买对话框，支付
	private void payRender(final String payway){
		// Creates a render order and starts the chosen payment. Way "3" is settled by the server
		// reply alone; "1" opens WeChat and waits for the result broadcast; "2" runs Alipay's
		// PayTask inside a background task. Each path shows the loading dialog around its request
		// and clears payInProgress when the request ends.
		boolean isAvaliable = NetworkUtils.isNetworkAvailable(this);
		if(!isAvaliable){
			Toast.makeText(this,"网络有问题，请检查后重试",Toast.LENGTH_SHORT).show();
			payInProgress = false;
		}else{
			// With no user id (AppConfig.selectedTemplateId is sent as userId throughout) or while
			// another request is pending, the call returns silently and leaves payInProgress
			// unchanged.
			if(!TextUtils.isEmpty(AppConfig.selectedTemplateId) && !payInProgress){
				payInProgress = true;
			}else{
				return;
			}
			// A local IP is required as resIp. When none is found the flag is reset and nothing is
			// sent.
			String s = BitmapUtil.getLocalIp();
			if (TextUtils.isEmpty(s)) {
				payInProgress = false;
				return;
			} else {
				String url =AppConfig.renderPayPath;
				Map<String,String> map = new HashMap<>();
				map.put("resIp",s);
				map.put("userId",AppConfig.selectedTemplateId);
				map.put("templateId",templateId);
				map.put("orderId","");
				map.put("payFirst","1");
				map.put("resource",resourceUrl);
				map.put("platform",payway);
				Log.d(TAG,"payRender:platform= "+payway);
				// platform always carries the raw way, while payType is "3" for way 3 and "1" for
				// both WeChat "1" and Alipay "2".
				if (payway.equals("3")) {
					map.put("payType",payway);
					Log.d(TAG,"payRender: payType="+payway);
				} else if (payway.equals("1")||payway.equals("2")) {
					map.put("payType","1");
					Log.d(TAG,"payRender: payType=1  o");
				}

				map.put("openId","");
				map.put("tradeTypeName","APP");
				// Either branch sends constantVipId, which stays null until initVipData's reply
				// sets it.
				if(AppConfig.selectedCategoryId == null){
					map.put("vipId", constantVipId);
					Log.d(TAG,"payRender:constantvipid= "+constantVipId);
				}else {
					map.put("vipId", constantVipId);
					Log.d(TAG,"payRender:else constantvipid= "+constantVipId);
				}
				Log.d(TAG,"payRender:openvip "+openVip);
				if (openVip) {
						map.put("openVip", "1");
				} else {
						map.put("openVip", "2");
				}
				// videoName is read from the pay dialog's name field at the time of payment.
				map.put("videoName", payDialog.getVideoName());


				long currentTab = System.currentTimeMillis();

				// customizeLevel is "1" only when both anchors are known and differ. For example,
				// defaultAnchor "a" with newAnchor "b" sends "1", while a null newAnchor sends
				// "0". UploadTask and RedoUploadTask use the same rule.
				if (defaultAnchor != null && newAnchor != null) {
					if (!defaultAnchor.equals(newAnchor)) {
						map.put("customizeLevel", "1");
					} else {
						map.put("customizeLevel", "0");
					}
				} else {
					map.put("customizeLevel", "0");
				}
				Log.d(TAG,"payRender: "+customizeLevel);
				if("3".equals(payway)){
					HttpClient.getInstance(this).post(url, map, new StringCallback() {
								@Override
								public void onError(Call call, Exception e) {
									Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onBefore(Request request) {//显示loading
									super.onBefore(request);
									showLoading();
								}

								@Override
								public void onAfter() {//隐藏loading
									super.onAfter();
									payInProgress = false;
									hideLoading();
								}

								@Override
								public void onResponse(Call call, String response) {
									Log.d(TAG,"payRender onSuccess:"+response);
									try {
										JSONObject jsonObject = new JSONObject(response);
										String desc = jsonObject.getString("desc");
										String code = jsonObject.getString("code");
										Log.d(TAG,"desc:"+desc);
										// Success needs both desc 成功 and code "0000". Code
										// "070006" opens the low-balance dialog, and any other
										// reply or a parse error toasts a failure.
										if("成功".equals(desc) && "0000".equals(code)){
											Toast.makeText(ViedoMakeActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
											gotoOrderPage();
										} else{
											if("070006".equals(code)){
												showBalanceLowDialog();
											}else{
												Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
											}
										}
									} catch (Exception e) {
										Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}
								}

							});
				}else if ("1".equals(payway)) { //微信支付
					// Without the WeChat app installed nothing is sent, so the in-progress flag is
					// cleared here.
					if (!wxApi.isWXAppInstalled()) {
						Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
						payInProgress = false;
						return;
					}else {
						HttpClient.getInstance(this).post(url, map, new StringCallback() {
									@Override
									public void onError(Call call, Exception e) {
										Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onBefore(Request request) {//显示loading
										super.onBefore(request);
										showLoading();
									}

									@Override
									public void onAfter() {//隐藏loading
										super.onAfter();
										payInProgress = false;
										hideLoading();
									}
									@Override
									public void onResponse(Call call, String response) {
										Log.d(TAG,"payRender onSuccess 微信=:"+response);
										try {
											JSONObject jsonObject = new JSONObject(response);
											String desc = jsonObject.getString("desc");
											Log.d(TAG,"desc:"+desc);
											if("成功".equals(desc)){

												// The reply nests JSON as strings: result holds
												// payment_id and realPayInfo, and realPayInfo holds
												// the fields copied into the PayReq. paymentId is
												// kept for checkWeixinPay. An empty result or an
												// empty realPayInfo toasts a cancel message instead.
												String result = jsonObject.getString("result");
												if (!TextUtils.isEmpty(result)) {
													JSONObject jsonObject1 = new JSONObject(result);
													paymentId = jsonObject1.getString("payment_id");
													String realPayInfo = jsonObject1.getString("realPayInfo");
													Log.d(TAG,"realPayInfo:"+realPayInfo);
													if (!TextUtils.isEmpty(realPayInfo)) {
														JSONObject jsonObject2 = new JSONObject(realPayInfo);
														String packageValueWeixin= jsonObject2.getString("package");
														String appidWeixin = jsonObject2.getString("appid");
														String signWeixin = jsonObject2.getString("sign");
														String partneridWeixin = jsonObject2.getString("partnerid");
														String prepayidWeixin = jsonObject2.getString("prepayid");
														String noncestrWeixin = jsonObject2.getString("noncestr");
														String timestampWeixin = jsonObject2.getString("timestamp");
														Log.d(TAG,"signstr:"+signWeixin);
														PayReq request = new PayReq();
														request.appId = appidWeixin;
														request.partnerId = partneridWeixin;
														request.prepayId = prepayidWeixin;
														request.nonceStr = noncestrWeixin;
														request.timeStamp = timestampWeixin;
														request.packageValue = packageValueWeixin;
														request.sign = signWeixin;
														request.extData	= getString(R.string.package_name);
														// payCheckAction is set to the action
														// WeiXinPayReceiver filters on before the request is
														// sent.
														WXPayEntryActivity.payCheckAction = "com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK";
														wxApi.sendReq(request);//发起支付请求
													} else {
														Toast.makeText(ViedoMakeActivity.this,"取消支付",Toast.LENGTH_SHORT).show();
													}
												} else {
													Toast.makeText(ViedoMakeActivity.this,"取消支付",Toast.LENGTH_SHORT).show();
												}
												Log.d(TAG,"result:"+result);

											}else {
												Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
											e.printStackTrace();
										}
									}

								});

					}
				}else if("2".equals(payway)){		//支付宝
					HttpClient.getInstance(this).post(url, map, new StringCallback() {
								@Override
								public void onError(Call call, Exception e) {
									Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onBefore(Request request) {//显示loading
									super.onBefore(request);
									showLoading();
								}

								@Override
								public void onAfter() {//隐藏loading
									super.onAfter();
									payInProgress = false;
									hideLoading();
								}
								@Override
								public void onResponse(Call call, String response) {
									// The JSON parsing and payTask.payV2 run in runInBackground,
									// and only resultStatus is carried over to onComplete.
									AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
										private String resultStatus;

										@Override
										public void onStart() {

										}

										@Override
										public String runInBackground(String param) {
											try {
												JSONObject jsonObject = new JSONObject(response);
												String desc = jsonObject.getString("desc");
												Log.d(TAG,"desc:"+desc);
												if("成功".equals(desc)){

													String result = jsonObject.getString("result");
													Log.d(TAG,"result:"+result);
													if (!TextUtils.isEmpty(result)) {
														JSONObject jsonObject1 = new JSONObject(result);
														String realPayInfo = jsonObject1.getString("realPayInfo");
														Log.d(TAG,"realPayInfo:"+realPayInfo);
														if (!TextUtils.isEmpty(realPayInfo)) {//进行支付宝支付
															PayTask payTask = new PayTask(ViedoMakeActivity.this);
															Map<String, String> map = payTask.payV2(realPayInfo,true);
															Log.i("msp", map.toString());
															// onComplete treats exactly "9000" as paid. A null
															// status, left by any earlier failure or a
															// non-success desc, counts as failed.
															resultStatus = map.get("resultStatus");
														}
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											return null;
										}

										@Override
										public void onProgress(int percent) {

										}

										@Override
										public void onComplete() {
											if(TextUtils.equals(resultStatus, "9000")){
												payDialog.dismiss();
												gotoOrderPage();
											}else {
												Toast.makeText(ViedoMakeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
											}
										}
									});
									backgroundTask.execute("1");
								}

							});

				}
			}
		}
	}


	//保存草稿箱
	private void saveToDraft(final int isDob){
		// Saves the current edits to the draft box database, showing loading meanwhile, then
		// toasts the outcome and finishes the activity in every case. isDob is stored as the
		// item's done flag. from 0 inserts a new draft item and its materials; from 1 updates or
		// inserts material rows under mDraftboxId; any other from saves nothing and toasts
		// failure.
		AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
			boolean isSaved = false;

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public String runInBackground(String param) {

				// The new draft takes preview, price, duration, tags and title from the global
				// AppConfig.templateDetail, so that object must be loaded for this template.
				if(from == 0){
					UserManager manager = UserManager.getInstance(getApplication());
					DraftBoxItem item = new DraftBoxItem();
					TemplateDetail detail = AppConfig.templateDetail;
					item.setIsDone(isDob);
					item.setVideoUrl(detail.getResult().getPreview());//设置预览地址
					item.setTmPath(filePath);//设置模板路径
					item.setUserId(AppConfig.selectedTemplateId);//设置用户id
					item.setPrice("" + detail.getResult().getActive_price());//设置价格
					item.setTemplateId(templateId);//设置模板id
					item.setComposeTime(DateUtil.format("yyyy-MM-dd"));//编辑日期
					item.setCover(cover);//设置模板的封面路径
					Log.d(TAG,"doOnBack:mCover= "+cover);
					item.setDuration("" + detail.getResult().getDuration());//设置模板时长
					item.setTags(detail.getResult().getTags());//设置标签
					item.setMCustomizeLlevel(customizeLevel);
					// Dubbing fields and text limits are stored only when customizeLevel is 1.
					if(customizeLevel == 1){//当可以修改配音文本时
						item.setDubbingpath(dubbingPath);
						item.setDubIndex(dubIndex);
						item.setDubbing(templateDubbing);
						item.setMax(maxText);
						item.setMin(minText);
						Log.d(TAG,"doOnBack: max= "+maxText+",min="+minText);
					}
					item.setTilte(detail.getResult().getTitle());
					manager.insertDraftBox(item);//保存到数据库
					long insertId = item.getId();
					Log.d(TAG,"insert drafbox id:"+insertId);
					// The id read back from the item after insertDraftBox decides the outcome: -1
					// writes no materials and the save reports failure.
					if(insertId != -1){
						for(MetaData.Material material : mMaterialList){//遍历素材
							if(material.isAdded()){
								TemplateTextBean textBean = new TemplateTextBean();
								textBean.setSource(material.getSource());
								textBean.setType(material.getType());

								if(material.getType().equals("text")){
									textBean.setResource(material.getText());
								}else if(material.getType().equals("image")){
									// The image is copied to a name built from templateId, the
									// draft id and the source. For example, templateId "t9", id 12
									// and source "img_1" give imagesDir + "t912img_1.jpg", the
									// same path the loaders rebuild when the draft is reopened.
									// After a successful copy the working file is deleted; on a
									// failed copy the draft keeps the working path.
									String imgPath = AppConfig.imagesDir + templateId  + insertId + material.getSource() + ".jpg";
									boolean copyFileRet = ChannelUtils.copyFile(material.getLocalImgPath(), imgPath);
									if(copyFileRet){
										Log.d(TAG,"copy ok:"+imgPath);
										textBean.setResource(imgPath);
										File file = new File(material.getLocalImgPath());
										file.delete();
									}else{
										Log.d(TAG,"src image path:"+material.getLocalImgPath());
										textBean.setResource(material.getLocalImgPath());
									}
								}
								textBean.setDraftBoxId(insertId);
								manager.insertMaterial(textBean);
							}
						}
						isSaved = true;
					}
					Log.d(TAG,"item id:"+item.getId());
				}else if(from == 1){
					UserManager manager = UserManager.getInstance(getApplication());
					for(MetaData.Material material:mMaterialList){
						if(material.isAdded()){
							TemplateTextBean templateTextBean = new TemplateTextBean();
							templateTextBean.setType(material.getType());
							templateTextBean.setSource(material.getSource());
							if(material.getType().equals("text")){
								templateTextBean.setResource(material.getText());
							}else{
								templateTextBean.setResource(material.getLocalImgPath());
							}
							templateTextBean.setDraftBoxId(mDraftboxId);
							// A material restored from the draft carries its row id, so it is
							// updated in place. An id of -1 means no row exists yet, and the
							// material is inserted.
							if(material.getId() != -1){
								templateTextBean.setId(material.getId());
								manager.updateMaterial(templateTextBean);
							}else{
								manager.insertMaterial(templateTextBean);
							}
						}
					}
					isSaved = true;
				}
				return null;
			}

			@Override
			public void onProgress(int percent) {

			}

			@Override
			public void onComplete() {
				if(isSaved){
					Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
				}
				hideLoading();
				finish();
			}
		});
		backgroundTask.execute("1");
	}


	//删除草稿
	private void deleteDraft(final int finish){

		// Removes the draft's added image files and its draftbox and material rows when a draft id
		// exists, then always deletes the metadata file at filePath. finish 0 keeps the activity
		// open (gotoOrderPage finishes later on its own); any other value finishes it when the
		// work ends.
		AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public String runInBackground(String param) {
				if(mDraftboxId != -1){
					Log.d(TAG,"dradtid:"+ mDraftboxId);
					for(MetaData.Material item:mMaterialList){
						if(item.isAdded() && item.getType().equals("image")){
							File file1 = new File(item.getLocalImgPath());
							if (file1.exists()) {
								file1.delete();
							}
						}
					}
					UserManager manager = UserManager.getInstance(getApplication());
					manager.deleteRows("draftbox",mDraftboxId);//删除草稿箱
					manager.deleteRows("material",mDraftboxId);
				}
				File file = new File(filePath);
				if(file.exists()){
					file.delete();
				}
				return null;
			}

			@Override
			public void onProgress(int percent) {

			}

			@Override
			public void onComplete() {
				if(finish != 0){
					finish();
				}
			}
		});
		backgroundTask.execute("1");
	}


	private void initViews(){
		// Finds the views and builds ComposeAdapter over mMaterialList. The adapter also serves as
		// the ActivityResultListener that onActivityResult forwards to. This must run before
		// loadData, which sets the title and the adapter's handlers.
		titleHeader = findViewById(R.id.title_layout);
		titleHeader.setMenuText("");
		String mTitle = getResources().getString(R.string.videomake);
		titleHeader.setTitle(mTitle);
		titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
		scaleLayout = findViewById(R.id.scale_layout);//放大的
		scaleImage = findViewById(R.id.scale_img);
		listView = findViewById(R.id.vm_listview);
		composeButton = findViewById(R.id.compose_tv);//合成
		adapter = new ComposeAdapter(this,1,mMaterialList,listView);
		adapterListener = adapter;
		SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		// The first-run flag is cleared in preferences straight away, so the pop hint listener is
		// attached only on the very first launch.
		isFirst = sharedPreferences.getBoolean("isFirst", true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (isFirst) {
			editor.putBoolean("isFirst", false);
			editor.commit();
			adapter.setPopHintListener(this);
		}
		listView.setAdapter(adapter);
		adapter.setReplaceListener(this);

		composeButton.setOnClickListener(new View.OnClickListener() {//合成按钮
			@Override
			public void onClick(View view) {
				// 防止用户多次点击
				composeButton.setEnabled(false);
				// compose re-enables the button on every path, after 500 ms when a task is
				// started.
				compose();
			}
		});
		scaleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scaleImage.setImageBitmap(null);
				scaleLayout.setVisibility(View.GONE);
			}
		});
		//当滑动EditText时候 输入法键盘消失
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so focus is dropped when a
				// finger starts dragging the list, not during a fling.
				if (1 == i){
					View v =getCurrentFocus();
					if(null != v){
						v.clearFocus(); //没有焦点
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});
	}

	//得到列表
	private void loadData(){
		// Reads the launch extras into fields and sets up the dubbing-edit handlers for
		// customizable templates. It then makes a first material pass from the metadata extra and
		// starts the background read of filePath: TetryReadThread when flag is 1, MetaLoadTask
		// otherwise. A null intent or an empty cover stops it before any materials load.
		intent = getIntent();
		if (intent != null) {
			filePath = intent.getStringExtra("filepath");
			Log.d(TAG,"redo filepath: "+ filePath);
			cover = intent.getStringExtra("cover");
			Log.d(TAG,"loadData:mCover= "+cover);
			templateId = intent.getStringExtra("id");
			from = intent.getIntExtra("from",-1);
			title = intent.getStringExtra("title");
			name = intent.getStringExtra("name");
			flag = intent.getIntExtra("flag",-1);
			isVipTemplate = intent.getIntExtra("isVipTemplate", -1);
			templateFree =intent.getBooleanExtra("istemplatefree",false);
			Log.d(TAG,"loadData: flag="+flag);
			orderId = intent.getStringExtra("orderId");
			customizeLevel = intent.getIntExtra("mCustomizeLlevel",-1);
			preview = intent.getStringExtra("preview");

			if(TextUtils.isEmpty(title)){
				title = "模板详情";
			}
			titleHeader.setTitle(title);
			if(from==1){
				mDraftboxId = intent.getLongExtra("draftboxId",-1);
			}
			Log.d(TAG,"DraftId:"+ mDraftboxId +"\ncover:"+cover);
			// cover is required: its directory prefix becomes baseUrl for edit_ref images, so
			// without it no materials are loaded.
			if(TextUtils.isEmpty(cover)){
				return;
			}

			userVideoName = intent.getStringExtra("uservideoname");
			Log.d(TAG,"loadData: uservideoname="+userVideoName);
			metadata = intent.getStringExtra("metadata");
			if (flag == 1) {
				uploadTxtPath =intent.getStringExtra("uploadtxtpath");
				Log.d(TAG,"loadData: "+uploadTxtPath);

				// uploadTxtPath must contain a slash. For example, "/data/w1/upload.txt" gives
				// subPath "/data/w1".
				subPath = uploadTxtPath.substring(0, uploadTxtPath.lastIndexOf("/"));
				Log.d(TAG,"loadData: subpath="+subPath);

				byte[] byteArrayFromSD = ChannelUtils.readFile(uploadTxtPath);
				if (byteArrayFromSD != null) {
					uploadJson = new String(byteArrayFromSD);
					Log.d(TAG,"loadData:upload= "+uploadJson);
				} else {
					Log.d(TAG,"loadData: byteArrayFromSD is null");
				}

			}
			// Only customizeLevel 1 templates get dubbing state. For a redo, the dubbing extra is
			// the user's edited dubbing and defaultdubbing is the template's. Each anchor is taken
			// from the first clip, so every dubbing JSON parsed here needs at least one clip.
			if(customizeLevel == 1){
				dubbingPath = intent.getStringExtra("dubbingpath");
				dubIndex = intent.getStringExtra("dubIndex");
				Log.d(TAG,"loadData: dubbbindex="+dubIndex);
				templateDubbing = intent.getStringExtra("dubbing");
				if (flag==1) {
					newDubbing = intent.getStringExtra("dubbing");
					templateDubbing = intent.getStringExtra("defaultdubbing");
					Log.d(TAG,"loadData:flag==1newdubbing= "+newDubbing);
					if (newDubbing != null) {
						DubbingBean dubbingBean1 = JsonUtils.fromJson(newDubbing, DubbingBean.class);
						newAnchor = dubbingBean1.getClips().get(0).getAnchor();
						Log.d(TAG,"loadData: newanchor="+newAnchor);
					}
					if (templateDubbing != null) {
						DubbingBean dubbingBean2 = JsonUtils.fromJson(templateDubbing, DubbingBean.class);
						defaultAnchor = dubbingBean2.getClips().get(0).getAnchor();
						Log.d(TAG,"loadData: defaultanchor="+defaultAnchor);
					}

				} else {
					if (from == 0) {
						templateDubbing = intent.getStringExtra("dubbing");
						Log.d(TAG,"loadData:from=0dubbing= "+templateDubbing);

						if (templateDubbing != null) {
							DubbingBean dubbingBean = JsonUtils.fromJson(templateDubbing, DubbingBean.class);
							defaultAnchor = dubbingBean.getClips().get(0).getAnchor();
							Log.d(TAG,"loadData: defaultanchor="+defaultAnchor);
						}
					} else {
						templateDubbing = intent.getStringExtra("dubbing");
						Log.d(TAG,"loadData:from!=0dubbing= "+templateDubbing);
					}
				}

				if(dubIndex != null){
					adapter.setReplacePosition(dubIndex);
					Log.d(TAG,"loadData: dubbindex="+dubIndex);
				}

				// Handler the adapter posts to when a dubbing text row is tapped. msg.obj must be
				// a Bundle with edit, max and min. It stores max and min in fields for saveToDraft
				// and opens DubbingActivity with request code 668443.
				Handler handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Log.d(TAG,"mCustomizeLlevel: handler接收点击事件");
						msg.what = 10087;
						Bundle obj = (Bundle) msg.obj;
						String editText = obj.getString("edit");
						maxText = obj.getString("max");
						minText = obj.getString("min");
						Intent intent1 = new Intent(ViedoMakeActivity.this, DubbingActivity.class);
						intent1.putExtra("edittext", editText);
						// A redo edits the user's earlier dubbing, and other cases start from the
						// template dubbing. The template dubbing is always passed as well.
						if (flag == 1) {
							intent1.putExtra("dubbing", newDubbing);
						} else {
							intent1.putExtra("dubbing", templateDubbing);
						}
						intent1.putExtra("templatedubbing", templateDubbing);
						intent1.putExtra("dubbingpath", dubbingPath);
						intent1.putExtra("mtilte", title);
						intent1.putExtra("name", name);
						intent1.putExtra("max", maxText);
						intent1.putExtra("min", minText);
						intent1.putExtra("preview", preview);
						intent1.putExtra("mClickPos", clickPos);
						intent1.putExtra("flag",flag);
						Log.d(TAG,"mCustomizeLlevel: edittext" + editText + "," +dubbingPath);
						startActivityForResult(intent1, 668443);
					}
				};

				adapter.setSendHandler(handler);

				// Second handler, for the text-editing entry. It keeps max and min local instead
				// of storing them, and it also passes edit_ref, midindex and the image size, using
				// request code 668449.
				Handler handler2 = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Log.d(TAG,"handleMessage:进入修改配音文本界面 ");
						msg.what = 10088;
						Bundle obj = (Bundle) msg.obj;
						String editText = obj.getString("edit");
						String maxText = obj.getString("max");
						String minText = obj.getString("min");
						String edit_ref = obj.getString("edit_ref");
						int midIndex = obj.getInt("midindex");
						int imageW = obj.getInt("imageW");
						int imageH= obj.getInt("imageH");

						Intent intent1 = new Intent(ViedoMakeActivity.this, DubbingActivity.class);
						intent1.putExtra("mtilte", title);
						intent1.putExtra("name", name);
						Log.d(TAG,"handleMessage:DubbingActivity dubbing= "+templateDubbing);

						if (flag == 1) {
							intent1.putExtra("dubbing", newDubbing);
						} else {
							intent1.putExtra("dubbing", templateDubbing);
						}

						intent1.putExtra("templatedubbing", templateDubbing);
						intent1.putExtra("dubbingpath", dubbingPath);
						intent1.putExtra("preview", preview);
						intent1.putExtra("edittext", editText);
						intent1.putExtra("max", maxText);
						intent1.putExtra("min", minText);
						intent1.putExtra("edit_ref", edit_ref);
						intent1.putExtra("midindex",midIndex);
						intent1.putExtra("imageW",imageW);
						intent1.putExtra("imageH",imageH);
						intent1.putExtra("mClickPos", clickPos);
						intent1.putExtra("flag",flag);
						startActivityForResult(intent1,668449);
					}
				};
				adapter.setEditHandler(handler2);
			}else{
				adapter.setReplacePosition("-1");
			}

			// substring keeps cover's directory with its trailing slash. For example,
			// ".../tpl/cover.jpg" gives ".../tpl/", which prefixes each edit_ref below.
			int i = cover.lastIndexOf("/");
			String substring = cover.substring(0,i+1);
			vipTemplate = intent.getIntExtra("is_vip_template",-1);
			//加载素材
			if(metadata != null){
				MetaData metaData = JsonUtils.fromJson(metadata,MetaData.class);
				if (metaData != null) {
					String name = metaData.getName();
					try {
						// The metadata extra is written to a timestamped file so RedoUploadTask
						// has a path to start from. An IOException only logs and leaves
						// redoFilePath as it was.
						File f = new File(AppConfig.filesDir + "/" + name + System.currentTimeMillis() + ".txt");
						Log.d(TAG,"redo file: "+AppConfig.filesDir + "/" + name + System.currentTimeMillis() + ".txt");
						if (!f.exists()) {
							f.createNewFile();
						}
						FileWriter fw = new FileWriter(f.getAbsoluteFile());
						BufferedWriter bw = new BufferedWriter(fw);
						bw.write(metadata);
						bw.close();
						redoFilePath = f.getAbsolutePath();
						Log.d(TAG,"redo getAbsolutePath: "+ redoFilePath);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.d(TAG,"data is not null ");
					ArrayList<MetaData.Material> mMaterials = metaData.getMaterials();//json中获得数据
					if (mMaterials != null) {
						UserManager manager = UserManager.getInstance(getApplication());
						ArrayList<TemplateTextBean> beans = null;
						File file = null;
						for(MetaData.Material material:mMaterials){
							// Image paths use the draft naming from saveToDraft when reopening a
							// draft, and imagesDir + metadata name + source otherwise. Only draft
							// images whose file exists are marked added.
							if(from == 1 && mDraftboxId != -1){
								file = new File(AppConfig.imagesDir + templateId + mDraftboxId + material.getSource() + ".jpg");
							}else{
								file = new File(AppConfig.imagesDir + metaData.getName() + material.getSource() + ".jpg");
							}
							if(from == 1 && material.getType().equals("image") && file.exists()){
								material.setAdded(true);
							}
							if(material.getType().equals("text")){
								if(beans != null){
									for(TemplateTextBean bean:beans){
										if(bean.getSource().equals(material.getSource())){
											material.setText(bean.getResource());
											material.setAdded(true);
											material.setId(bean.getId());
										}
									}
								}
							}
							material.setLocalImgPath(file.getAbsolutePath());

							material.setEditImageName(material.getEdit_ref());
							material.setEdit_ref(substring+material.getEdit_ref());
							Log.d(TAG,"重做：ref:"+material.getEdit_ref());
						}
						// Refills the shared list in place. The file loader started below refills
						// it again with objects parsed from filePath.
						mMaterialList.clear();
						mMaterialList.addAll(mMaterials);
						Log.d(TAG,"mMaterials is not null");
					}
				}
			}

			int i1 = cover.lastIndexOf("/");
			// Same directory prefix as above; the loader tasks use it to build each edit_ref URL.
			baseUrl = cover.substring(0, i1+1);
			Log.d(TAG,"baseUrl:"+baseUrl+"\n filepath:"+filePath+"\n mTemplateId:"+templateId);
			if(flag == 1){
				TetryReadThread task = new TetryReadThread();
				// executeOnExecutor runs the read on AsyncTask's thread pool rather than the
				// default serial executor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,filePath);
			}else{
				new MetaLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,filePath);
			}
		}
	}

	private ArrayList<File> zipFiles = new ArrayList<>();

	//合成按钮点击
	private void compose(){
		// Counts the added materials. None: toast and re-enable the button. All: start the redo or
		// upload task directly. Some but not all: re-enable the button, check the network, then
		// run the server text check, which leads to the type 2 confirmation. For example, 5 of 5
		// added starts a task, while 3 of 5 goes through checkTextContent.
		int total = mMaterialList.size();
		int count = 0;
		for(MetaData.Material item : mMaterialList){
			if(item.isAdded()){
				count++;
				Log.d(TAG,"coutMaterail:item.isAdded() "+item.isAdded());
			}
		}
		if(count == 0 ||count == total){
			if(count == 0 ){
				composeButton.setEnabled(true);
				Toast.makeText(this,"您还未编辑视频",Toast.LENGTH_SHORT).show();
			}else if(total <= count){
				if(flag == 1){
					Log.d(TAG,"作品重做: ");
					redoTask = new RedoUploadTask();
					redoTask.execute(redoFilePath);
				}else{
					Log.d(TAG,"作品上传: ");
					uploadTask = new UploadTask();
					uploadTask.execute(filePath);
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						composeButton.setEnabled(true);
					}
				},500);
			}
		}else{
			composeButton.setEnabled(true);
			if (!NetworkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this,"检查网络后重试哦`",Toast.LENGTH_SHORT).show();
			} else {
				checkTextContent();
			}
		}
	}


	private void checkTextContent() {
		// Builds the upload JSON (which also copies and compresses images into the cache and
		// resets zipFiles) and collects the non-empty resources of the added items: texts and
		// image file names. It sends them URL-encoded as a JSON array to the text check. A "0000"
		// code or the desc 参错校验失败 opens the confirm dialog, "080015" toasts the reported sensitive
		// word, and network errors are only logged.
		buildUploadJson();
		UpLoad txtkamy = JsonUtils.fromJson(uploadJsonText, UpLoad.class);
		Log.d(TAG,"txtkamyellow:mUpLoadJson="+uploadJsonText);
		List<String> list = new ArrayList<>();

		if (txtkamy != null) {
			List<UpLoad.Item> items = txtkamy.getItems();
			if (items != null) {
				for (int i=0;i<items.size();i++) {
					String resource = items.get(i).getResource();
					if (!"".equals(resource) && resource != null) {
						list.add(resource);
					}
					Log.d(TAG,"txtkamyellow: resource="+resource);
				}
			}
		}

		Log.d(TAG,"txtkamyellow:list.size()= "+ list.size());
		for (int j=0;j<list.size();j++) {
			Log.d(TAG,"txtkamyellow:list.get(i)="+list.get(j));
		}
		String txtList = JsonUtils.toJson(list);
		txtList = NetworkUtils.encodeParam(txtList);
		String kampath = AppConfig.kamYellowTxtPath+AppConfig.selectedTemplateId+"&texts="+txtList;
		Log.d(TAG,"txtkamyellow: "+ kampath);
		HttpClient.getInstance(this).get(kampath, new StringCallback() {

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
						Log.d(TAG,"onError: "+e.getMessage());
					}

					@Override
					public void onResponse(Call call, String response) {
						Log.d(TAG,"txtkamyellow:content "+response);
						TextYellow textYellow = JsonUtils.fromJson(response, TextYellow.class);
						if (textYellow.getCode().equals("0000")) {
							Log.d(TAG,"txtkamyellow:"+textYellow.getDesc());
							showConfirmDialog(2);
						} else if (textYellow.getCode().equals("080015")) {//有敏感词汇
							TextYellow.ResultBean result = textYellow.getResult();
							if (result != null) {
								String sensitiveWord = result.getSensitiveWord();
								Toast.makeText(ViedoMakeActivity.this,"涉及"+sensitiveWord+"等敏感词汇，请删除后重新输入",Toast.LENGTH_SHORT).show();
							}
						} else if ("参错校验失败".equals(textYellow.getDesc())) {
							Log.d(TAG,"txtkamyellow:"+textYellow.getDesc());
							showConfirmDialog(2);
						}
					}
				});
	}


	/**
	 * Linear search by source using TextUtils.equals, so two null sources match. Returns the first
	 * index, or -1 when the source is absent.
	 */
	private int indexOfSource(List<MetaData.Material> list, String source) {
		for (int k = 0; k < list.size(); k++) {
			if (TextUtils.equals(list.get(k).getSource(), source)) {
				return k;
			}
		}
		return -1;
	}

	private void buildUploadJson(){
		// Turns each added material into an UpLoad item: a text item carries its text, and an
		// image item carries only its file name. Each image is also copied into cacheDir,
		// compressed to the material's width and height with 20 as the last argument, and queued
		// in zipFiles. A failed copy, a failed compression or a non-numeric size is swallowed, and
		// the file is still queued.
		UpLoad upload = new UpLoad();
		ArrayList<UpLoad.Item> items = new ArrayList<>();
		zipFiles.clear();
		for(MetaData.Material item : mMaterialList){
			if(item.isAdded()){
				uploadItem = new UpLoad.Item();
				uploadItem.setSource(item.getSource());
				uploadItem.setType(item.getType());
				if(item.getType().equals("text")){
					Log.d(TAG,"composeMaterial:item.getText() "+item.getText());
					uploadItem.setResource(item.getText());
				}else{
					File file1 = new File(item.getLocalImgPath() );
					File file = new File(AppConfig.cacheDir + file1.getName());
					Log.d(TAG,"tmp file name :"+file.getAbsolutePath());
					try {
						ChannelUtils.copyFile(item.getLocalImgPath(), file.getAbsolutePath());
						Log.d(TAG,"pre item file size:"+file.length());
						BitmapUtil.compressImage(file.getAbsolutePath(),Integer.parseInt(item.getWidth()),Integer.parseInt(item.getHeight()),20);
					}catch (Exception e){

					}

					Log.d(TAG,"compressed item file size:"+file.length());
					zipFiles.add(file);

					// The resource is the name after the last slash. For example,
					// ".../t912img_1.jpg" gives "t912img_1.jpg", which matches the name of the
					// zipped copy.
					int index = item.getLocalImgPath().lastIndexOf("/");
					uploadItem.setResource(item.getLocalImgPath().substring(index+1));
				}
				items.add(uploadItem);
			}
		}
		upload.setItems(items);
		uploadJsonText = JsonUtils.toJson(upload);
		if (!TextUtils.isEmpty(uploadJsonText)) {

		}
	}

	/**
	 * Builds the upload zip in the background, then on the main thread posts it to
	 * submitProductionPath; the reply sets the prices and chooses between paying and the order
	 * page. Progress goes to the shared progressDialog, whose dismiss and cancel listeners from
	 * showProgressDialog cancel this task.
	 */
	private class UploadTask extends AsyncTask<String, Integer, String>{
		/**
		 * Set through setCancelled by the dialog listeners together with cancel(true). It is
		 * checked before staging starts, after zipping and in onProgressUpdate.
		 */
		private boolean cancelled = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG,"onPreExecute:UpLoadTask ");
			progressCancelled = false;
			showProgressDialog();
			progressDialog.showProgress();
			progressDialog.setCurrentProgress(0);
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// An empty path means the build failed or was cancelled. After a cancel the dialog is
			// already gone, so it is only dismissed for a failure.
			if(TextUtils.isEmpty(s)){
				if (!cancelled) {
					progressDialog.dismiss();
				}
			}else{
				Log.d(TAG,"onPostExecute content:"+s);
				File file1 = new File(s);
				long total = file1.length();
				Log.d(TAG,"total size:"+total);
				String url = AppConfig.submitProductionPath;
				Log.d(TAG,"SubmitReq url:"+url);

				Map<String,String> map = new HashMap<>();
				map.put("userId",AppConfig.selectedTemplateId);
				map.put("templateId",templateId);
				map.put("payFirst","1");
				map.put("videoName",title);
				if (defaultAnchor != null && newAnchor != null) {
					if (!defaultAnchor.equals(newAnchor)) {
						map.put("customizeLevel", "1");
						Log.d(TAG,"doInBackground:customizeLevel 传1 ");
					} else {
						map.put("customizeLevel", "0");
						Log.d(TAG,"doInBackground:customizeLevel 传0 ");
					}
				} else {
					map.put("customizeLevel", "0");
					Log.d(TAG,"doInBackground:customizeLevel 传0 ");
				}

				// The zip is sent as the multipart part byteStr together with the form fields.
				HttpClient.getInstance(ViedoMakeActivity.this).postFile(url, map, "byteStr", file1, new StringCallback() {
							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								isFree = true;
							}

							@Override
							public void onAfter() {
								super.onAfter();
								// onAfter deletes every staged file, whatever the outcome of the
								// request.
								if (zipFiles != null && zipFiles.size() > 0) {
									for (File file : zipFiles) {
										if (file.exists()) {
											file.delete();
										}
									}
								}
							}

							@Override
							public void onError(Call call, Exception e) {
								Log.d(TAG,"composeFail error:"+e.getMessage());
								progressDialog.showFailure();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										progressDialog.dismiss();
									}
								}, 2000);
							}

							@Override
							public void onResponse(Call call, String response) {
								Log.d(TAG,"onSuccess:上传素材="+response);
								UpLoadSuccess mTemplateDetail = JsonUtils.fromJson(response, UpLoadSuccess.class);
								if(mTemplateDetail != null && mTemplateDetail.getDesc() != null){
									if("成功".equals(mTemplateDetail.getDesc())){
										// A reply with a result means the work costs money: the
										// prices are stored and isFree becomes false.
										// progressCancelled is set before dismiss so the dismiss
										// listener does not cancel this finished task.
										if (mTemplateDetail.getResult() != null) {
											resourceUrl = mTemplateDetail.getResult().getResource_url();
											originPrice = mTemplateDetail.getResult().getOriginPrice();
											vipDiscount = mTemplateDetail.getResult().getVipDiscount();
											price = mTemplateDetail.getResult().getPrice();
											priceAfterVip = mTemplateDetail.getResult().getPriceAfterVip();
											if (priceAfterVip != null) {
												Log.d(TAG,"onResponse: priceaftervip"+priceAfterVip);
											} else {
												Log.d(TAG,"onResponse: priceaftervip=null");
											}
											totalPrice = mTemplateDetail.getResult().getTotalPrice();
											totalPriceAfterVip = mTemplateDetail.getResult().getTotalPriceAfterVip();//模板价格

											isFree = false;
										}
										progressDialog.setCurrentProgress(100);
										progressCancelled = true;
										progressDialog.dismiss();
										System.currentTimeMillis();
										// price must parse as a float: "0" or "0.00" makes the
										// work free, and any other value opens the pay dialog.
										priceValue = 0;
										if(!isFree){
											int discount = AppConfig.selectedIndex;

											new DecimalFormat("0.00");
											priceValue = Float.parseFloat(price);
											Log.d(TAG,"Math.ceil:prive= "+priceValue);
											if(priceValue == 0){
												isFree = true;
											}else{
												isFree = false;
												showPayDialog();
											}
										}
										// vipTemplate 1 always leads to the order page; otherwise
										// only a free result does.
										if (vipTemplate == 1) {
											gotoOrderPage();
										}
										else {
											if(isFree){
												gotoOrderPage();
											}
										}
									}else {
										Log.d(TAG,"composeFail error:!0000");
										progressDialog.showFailure();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												progressDialog.dismiss();
											}
										}, 2000);
									}
								}
							}
						});
			}

		}
		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (!cancelled) {
				progressDialog.setCurrentProgress(values[0]);
			}

		}
		/**
		 * Staging steps report progress 5, 30, 40, 70 and 93. The steps are: build the upload
		 * JSON, write upload.txt, add dubbing.txt when newDubbing exists, sleep one second, and
		 * zip everything to cacheDir/tmp.zip. The return is the zip path, or null when the JSON is
		 * empty, the write fails, zipping throws or the task was cancelled. In the last two cases
		 * the staged files are deleted first.
		 */
		@Override
		protected String doInBackground(String... strings) {

			Log.d(TAG,"doInBackground: ");
			NetworkUtils.acquireWakeLock(ViedoMakeActivity.this);
			publishProgress(5);
			buildUploadJson();
			String toPath = null;
			boolean success = false;
			if (cancelled) {
				return null;
			}
			publishProgress(30);
			if (!TextUtils.isEmpty(uploadJsonText)) {
				String uploadFile = AppConfig.cacheDir + "upload.txt";
				success = ChannelUtils.writeFile(uploadFile, uploadJsonText.getBytes(),true);
				if (success) {
					File file = new File(uploadFile);
					if (file.exists()) {
						toPath = AppConfig.cacheDir+"tmp.zip";

						zipFiles.add(file);

						Log.d(TAG,"doInBackground: defaultanchor="+defaultAnchor);
						Log.d(TAG,"doInBackground: newanchor="+newAnchor);
						// Any edited dubbing is included here, even when its anchor matches the
						// template's.
						if (newDubbing != null) {
							Log.d(TAG,"doInBackground:newdubbing= "+newDubbing);
							dubbingFilePath = AppConfig.cacheDir +"dubbing.txt";
							File f = new File(dubbingFilePath);
							String content  = newDubbing;
							try {
								// if file doesnt exists, then create it
								if (!f.exists()) {
									f.createNewFile();
								}
								FileWriter fw = new FileWriter(f.getAbsoluteFile());
								BufferedWriter bw = new BufferedWriter(fw);
								bw.write(content);
								bw.close();
								Log.d(TAG,"doInBackground:dubdingpath= "+dubbingFilePath);
								if (!f.exists()) {
									return null;
								}
								zipFiles.add(f);

							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						try {
							Thread.sleep(1000);
							publishProgress(40);
							ChannelUtils.zipFiles(zipFiles, new File(toPath));
							publishProgress(70);
						} catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG,"zipListFile:"+e.getMessage());
							success = false;
						}finally{
							Log.d(TAG,"doInBackground finally");
						}
						Log.d(TAG,"doInBackground end");
						publishProgress(93);

						if(success && !cancelled){
							Log.d(TAG,"doInBackground:zipPath= "+toPath);

						}else{
							if(zipFiles != null && zipFiles.size() > 0){
								for(File file1:zipFiles){//删除
									Log.d(TAG,"delte tmp file:"+file1.getName());
									if(file1.exists()){
										file1.delete();
									}
								}
							}
							toPath = null;
						}
					}
				}
			}

			return toPath;
		}
	}

	private void showProgressDialog() {
		// Creates the shared ComposeProgressDialog on first use, with listeners tied to
		// uploadTask. A dismiss while progressCancelled is false cancels the running upload; after
		// a success the flag is true and only the reference is cleared. The listeners are
		// installed only when the dialog is first built, and showRedoProgressDialog shares the
		// same field.
		if (progressDialog == null) {
			progressDialog = new ComposeProgressDialog(this);
			progressDialog.setMaxProgress(100);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.d(TAG,"progressDialog onDismiss");
					if (uploadTask != null && !progressCancelled) {
						uploadTask.setCancelled(true);
						uploadTask.cancel(true);
						uploadTask = null;
					} else if (progressCancelled) {
						uploadTask = null;
					}
				}
			});

			progressDialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(uploadTask != null){
						uploadTask.setCancelled(true);
						uploadTask.cancel(true);
						uploadTask = null;
					}

					progressDialog.dismiss();
				}
			});
		}
		progressDialog.show();
	}

	/**
	 * Redo counterpart of UploadTask. It posts to redoPath with the existing orderId and the
	 * user's video name (or the title when none exists), and takes only resourceUrl and price from
	 * the reply.
	 */
	private class RedoUploadTask extends AsyncTask<String, Integer, String> {
		private boolean cancelled = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressCancelled = false;
			showRedoProgressDialog();
			progressDialog.showProgress();
			progressDialog.setCurrentProgress(0);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if(TextUtils.isEmpty(s)){
				if (!cancelled) {
					progressDialog.dismiss();
				}
			}else{
				Log.d(TAG,"redo onPostExecute s:"+s);
				File file1 = new File(s);
				long total = file1.length();

				if (total != 0) {
					Log.d(TAG,"onPostExecute: total="+total);
				} else {
					Log.d(TAG,"onPostExecute: total  length is null");
				}

				String url = AppConfig.redoPath;

				Map<String,String> map = new HashMap<>();
				map.put("userId",AppConfig.selectedTemplateId);
				map.put("orderId",orderId);

				Log.d(TAG,"onPostExecute:uservideoname= "+userVideoName);
				if (userVideoName != null) {
					map.put("videoName", userVideoName);
				} else {
					map.put("videoName", title);
					Log.d(TAG,"onPostExecute: mtitle="+title);
				}

				if (videoName != null) {
					Log.d(TAG,"onPostExecute: redo提交的videoname="+title);
				}

				Log.d(TAG,"onPostExecute上传customlevel: "+customizeLevel);
				if (defaultAnchor != null && newAnchor != null) {
					if (!defaultAnchor.equals(newAnchor)) {
						map.put("customizeLevel", "1");
					} else {
						map.put("customizeLevel", "0");
					}
				} else {
					map.put("customizeLevel", "0");
				}
				HttpClient.getInstance(ViedoMakeActivity.this).postFile(url, map, "byteStr", file1, new StringCallback() {

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								isFree = true;
							}

							@Override
							public void onAfter() {
								super.onAfter();
								if (zipFiles != null && zipFiles.size() > 0) {
									for (File file : zipFiles) {
										if (file.exists()) {
											file.delete();
										}
									}
								}
							}

							@Override
							public void onError(Call call, Exception e) {
								Log.d(TAG,"redo composeFail error:"+e.getMessage());
								progressDialog.showFailure();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										progressDialog.dismiss();
									}
								}, 2000);
							}

							@Override
							public void onResponse(Call call, String response) {
								Log.d(TAG,"redo onSuccess:重做"+response);
								UpLoadSuccess mTemplateDetail = JsonUtils.fromJson(response, UpLoadSuccess.class);
								if(mTemplateDetail != null && mTemplateDetail.getDesc() != null){
									if("成功".equals(mTemplateDetail.getDesc())){
										if (mTemplateDetail.getResult() != null) {
											resourceUrl = mTemplateDetail.getResult().getResource_url();
											price = mTemplateDetail.getResult().getPrice();
											isFree = false;
										}
										progressDialog.setCurrentProgress(100);
										progressCancelled = true;
										progressDialog.dismiss();
										System.currentTimeMillis();
										if(!isFree){
											int discount = AppConfig.selectedIndex;
											new DecimalFormat("0.00");
											// The price must be numeric: 0 makes the redo free and
											// leads to the order page, and any other value opens
											// the pay dialog.
											if (Float.parseFloat(price) == 0) {
												isFree = true;
											} else {
												isFree = false;
												showPayDialog();
											}
										}
										if(isFree){
											gotoOrderPage();
										}
									}else {
										Log.d(TAG,"redo composeFail error:!0000");
										progressDialog.showFailure();
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												progressDialog.dismiss();
											}
										}, 2000);
									}
								}
							}
						});
			}
		}
		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (!cancelled) {
				progressDialog.setCurrentProgress(values[0]);
			}
		}

		@Override
		protected String doInBackground(String... strings) {

			Log.d(TAG,"doInBackground: 重做");
			NetworkUtils.acquireWakeLock(ViedoMakeActivity.this);
			String toPath = null;
			boolean success = false;
			publishProgress(5);

			buildUploadJson();

			if (cancelled) {
				return null;
			}
			publishProgress(30);
			if (!TextUtils.isEmpty(uploadJsonText)) {

				String uploadFile = AppConfig.cacheDir + "upload.txt";
				success = ChannelUtils.writeFile(uploadFile, uploadJsonText.getBytes(),true);
				if (success) {
					File file = new File(uploadFile);
					if (file.exists()) {
						toPath = AppConfig.cacheDir+"tmp.zip";

						zipFiles.add(file);

						// dubbing.txt is zipped only when both anchors are known and differ and an
						// edited dubbing exists.
						if (defaultAnchor != null && newAnchor != null) {
							Log.d(TAG,"doInBackground: defaultanchor"+defaultAnchor);
							if (!defaultAnchor.equals(newAnchor) && newDubbing != null) {
								Log.d(TAG,"doInBackground:dubbbing= "+newDubbing);
								dubbingFilePath = AppConfig.cacheDir +"dubbing.txt";
								File f = new File(dubbingFilePath);
								String content  = newDubbing;
								try {
									// if file doesnt exists, then create it
									if (!f.exists()) {
										f.createNewFile();
									}
									FileWriter fw = new FileWriter(f.getAbsoluteFile());
									BufferedWriter bw = new BufferedWriter(fw);
									bw.write(content);
									bw.close();
									Log.d(TAG,"doInBackground:dubdingpath= "+dubbingFilePath);
									if (!f.exists()) {
										return null;
									}
									zipFiles.add(f);

								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						} else {
							Log.d(TAG,"doInBackground: defaultanchor is null");
						}

						try {
							Thread.sleep(1000);
							publishProgress(40);
							ChannelUtils.zipFiles(zipFiles, new File(toPath));
							publishProgress(70);
						} catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG,"zipListFile:"+e.getMessage());
							success = false;
						}finally{
							Log.d(TAG,"doInBackground \u91cd\u505a finally");
						}
						Log.d(TAG,"doInBackground end");
						publishProgress(93);

						// A failed zip or a cancel deletes the staged files and returns null,
						// which onPostExecute treats as nothing to upload.
						if(!success || cancelled){
							if(zipFiles != null && zipFiles.size() > 0){
								for(File file1:zipFiles){//删除
									Log.d(TAG,"delte tmp file:"+file1.getName());
									if(file1.exists()){
										file1.delete();
									}
								}
							}
							toPath = null;
						}
					}
				}
			}

			return toPath;
		}
	}

	private void showRedoProgressDialog() {
		// Same as showProgressDialog, but its listeners cancel redoTask. Both methods only add
		// listeners when they build the shared dialog.
		if (progressDialog == null) {
			progressDialog = new ComposeProgressDialog(this);
			progressDialog.setMaxProgress(100);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.d(TAG,"progressDialog onDismiss");
					if (redoTask != null && !progressCancelled) {
						redoTask.setCancelled(true);
						redoTask.cancel(true);
						redoTask = null;
					} else if (progressCancelled) {
						redoTask = null;
					}
				}
			});

			progressDialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(redoTask != null){
						redoTask.setCancelled(true);
						redoTask.cancel(true);
						redoTask = null;
					}

					progressDialog.dismiss();
				}
			});
		}
		progressDialog.show();
	}

	//跳转到订单页面
	private void gotoOrderPage() {
		// Wraps up the work. A draft is removed with deleteDraft(0); then the added images and the
		// metadata file are deleted, and onComplete closes any loading dialog, opens
		// MyOrderActivity with from 1 and finishes this screen.
		if(from == 1){
			deleteDraft(0);
		}

		AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public String runInBackground(String param) {
				for(MetaData.Material item : mMaterialList){
					if(item.isAdded() && item.getType().equals("image")){
						File file1 = new File(item.getLocalImgPath());
						if (file1.exists()) {
							file1.delete();
						}
					}
				}
				File file = new File(filePath);
				if(file.exists()){
					file.delete();
				}
				return null;
			}

			@Override
			public void onProgress(int percent) {

			}

			@Override
			public void onComplete() {
				hideLoading();
				Intent intent = new Intent(ViedoMakeActivity.this, MyOrderActivity.class);
				intent.putExtra("from",1);
				startActivity(intent);
				finish();
			}
		});
		backgroundTask.execute("1");
	}


	private void showPayDialog() {
		// Builds the PayDialog once, as a full-screen dialog anchored at the bottom with this
		// activity as its PayListener, and refreshes its prices on every call. The VIP discount is
		// shown only when a VIP category is set and the current time lies strictly between
		// downloadStartTime and downloadEndTime; otherwise the VIP price is 0. In every case the
		// price text is totalPrice and the origin price is priceValue.
		if (payDialog == null) {
			payDialog = new PayDialog(this);
			payDialog.setCanceledOnTouchOutside(false);
			payDialog.setCancelable(true);
			payDialog.setPayListener(this);	//传句柄 知道他哪里使用 支付宝or微信
			Window window = payDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			WindowManager.LayoutParams params = window.getAttributes();
			payDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setAttributes(params);
			payDialog.setCover(cover);
			payDialog.setTitle(title);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window w = payDialog.getWindow();
					w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					w.setStatusBarColor(payDialog.getContext().getResources().getColor(R.color.balance));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// videoName defaults to the template title and is written into the dialog before it opens.
		if(TextUtils.isEmpty(videoName)){
			videoName = title;
		}

		// An empty name only triggers a warning; the dialog still opens.
		if(TextUtils.isEmpty(payDialog.getVideoName())){
			Toast.makeText(this,"作品名不可为空",Toast.LENGTH_SHORT).show();
		}

		long currentTimeMillis = System.currentTimeMillis();
		if(!TextUtils.isEmpty(AppConfig.selectedCategoryId)){//VIP用户
			if(currentTimeMillis > AppConfig.downloadStartTime && currentTimeMillis < AppConfig.downloadEndTime ){//可以打折
				Log.d(TAG,"showPayCheckDialog: vip用户");
				payDialog.setVipPrice(vipDiscount+"");
				payDialog.setVip(true);
				payDialog.setPriceText(totalPrice+"");
				payDialog.setOriginPrice(priceValue+"");
			}else{
				Log.d(TAG,"showPayCheckDialog: 非vip用户");
				payDialog.setVip(false);
				payDialog.setVipPrice(0+"");
				payDialog.setPriceText(totalPrice+"");
				payDialog.setOriginPrice(priceValue+"");
			}
		}else{//非VIP
			Log.d(TAG,"showPayCheckDialog: 非vip用户");
			payDialog.setVip(false);
			payDialog.setVipPrice(0+"");
			payDialog.setPriceText(totalPrice+"");
			payDialog.setOriginPrice(priceValue+"");
		}
		payDialog.setTotalPrice(originPrice+"");//原价格

		Log.d(TAG,"showPayCheckDialog:moneycount= "+ AppConfig.sessionId);
		// sessionId fills the money count at first, and MoneyCountReceiver replaces it with the
		// fetched amount.
		payDialog.setMoneyCount(AppConfig.sessionId);
		payDialog.setVipPriceText(vipDiscount+"");
		payDialog.refreshPrice();
		payDialog.setVideoName(videoName);
		payDialog.show();
	}

	/**
	 * A single LoadingDialog is reused by every request. hideLoading does nothing when it was
	 * never created or is not showing, so each onAfter may call it.
	 */
	private void showLoading() {
		if (loadingDialog == null){
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		loadingDialog.startLoading();
	}

	private void hideLoading() {
		if (loadingDialog != null &&loadingDialog.isShowing()) {
			loadingDialog.stopLoading();
			loadingDialog.dismiss();
		}
	}

	//余额不足
	private void showBalanceLowDialog() {
		// The save button is labelled cancel and only closes the dialog. The no-save button
		// confirms and opens AccountBalanceActivity with this screen's name as its type.
		if (accountDialog == null) {
			accountDialog = new CustomDialog(this);
		}
		accountDialog.setImageResId(R.drawable.accountdialog);
		accountDialog.setTitleText("您的账户余额已不足，现在充值特惠，充得越多送得越多，赶快去充值吧~");
		accountDialog.setSaveText("取消");
		accountDialog.setNoSaveText("确认");
		accountDialog.setSaveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountDialog.dismiss();
			}
		});
		accountDialog.setNoSaveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountDialog.dismiss();
				Intent intent = new Intent(ViedoMakeActivity.this,AccountBalanceActivity.class);
				intent.putExtra("type","ViedoMakeActivity");
				startActivity(intent);
			}
		});
		if(!accountDialog.isShowing()){
			accountDialog.show();
		}
	}


    private String constantVipId;

    //获取VIP信息 VipBean
	public void initVipData(){
		// Fetches VIP plans; queryAll is 1 only when AppConfig.phoneNumber is "4". On a "0000"
		// reply the first plan's id becomes AppConfig.selectedCategoryId, which showPayDialog
		// checks for VIP pricing. When that plan's isBillPointVip is "0", its id also becomes
		// constantVipId for payRender. Errors and other codes change nothing.
		String url = null;
		if ("4".equals(AppConfig.phoneNumber)) {
			url = AppConfig.vipsPath + AppConfig.selectedTemplateId + "&queryAll=1";
		} else {
			url = AppConfig.vipsPath + AppConfig.selectedTemplateId + "&queryAll=0";
		}
		Log.d(TAG, "initVipData: "+url);
		HttpClient.getInstance(this).get(url, new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						Log.d(TAG, "onError: ");
					}


					@Override
					public void onResponse(Call call, String response) {
						Log.d(TAG, "onResponse: "+response);
						VipBean vipBean = JsonUtils.fromJson(response, VipBean.class);
						if (vipBean == null) {
							return;
						}
						if(!"0000".equals(vipBean.getCode())){
							return;
						}
						if(vipBean.getResult()==null){
							return;
						}

						List<VipBean.ResultBean> result= vipBean.getResult();
						if (result != null) {
							AppConfig.selectedCategoryId=result.get(0).getId();
							if ("0".equals(result.get(0).getIsBillPointVip())) {
								constantVipId = result.get(0).getId();
							}
							Log.d(TAG, "initVipData constantvipid="+constantVipId);
						}
					}
				});
	}

	/**
	 * Maps the dialog's choice 1, 2 or 3 to the way string payRender expects; any other value does
	 * nothing.
	 */
	@Override
	public void onPayTypeSelected(int payType) {//支付宝or微信
        if(payType == 3){
            payRender("3");
        }else if(payType == 1){
            payRender("1");
        }else if(payType == 2){
            payRender("2");
        }
    }

	/**
	 * Switches the dialog between VIP prices (vipDiscount, totalPriceAfterVip, priceAfterVip) and
	 * regular ones (0, totalPrice, priceValue) and records the choice in openVip for payRender. A
	 * click count of 0 is reset on the dialog.
	 */
	@Override
	public void onVipToggle(boolean open) {

		totalClick = payDialog.getClickCount();
		if (totalClick == 0) {
			payDialog.resetClickCount();
		}
		Log.d(TAG, "onChange:totalClick= "+totalClick);
		if(open){		//开通VIP
			openVip = true;
			Log.d(TAG, "onChange: 开通Vip");
			payDialog.setVipPrice(vipDiscount+"");
			payDialog.setPriceText(totalPriceAfterVip+"");
			payDialog.setOriginPrice(priceAfterVip+"");
		}else{		//不开通VIP
			Log.d(TAG, "onChange: 不要开通vip");
			openVip = false;
			payDialog.setVipPrice(0+"");
			payDialog.setPriceText(totalPrice+"");
			payDialog.setOriginPrice(priceValue+"");
		}
	}


	/**
	 * Forwards every result to the adapter first. Both DubbingActivity request codes then store
	 * the returned dubbing JSON, text, click position and flag, and write the text into the
	 * material at dubIndex, counted from 1. For example, dubIndex "2" updates mMaterialList.get(1)
	 * and marks it added.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(adapterListener != null){
			adapterListener.onActivityResult(requestCode,resultCode,data);
		}

		if (requestCode == 668443) {
			if (data != null) {
				newDubbing = data.getStringExtra("dubbtext");
				Log.d(TAG,"onActivityResult:newdubbing=  "+newDubbing);
				editText = data.getStringExtra("edittext");
				clickPos = data.getIntExtra("mClickPos",-1);
				// flag keeps its current value when the extra is missing.
				flag = data.getIntExtra("flag",flag);
				Log.d(TAG, "onActivityResult: "+clickPos);
				if(editText != null){
					if (dubIndex != null) {
						int index = Integer.parseInt(dubIndex);

						mMaterialList.get(index -1).setText(""+editText);
						mMaterialList.get(index -1).setAdded(true);
						adapter.notifyDataSetChanged();
					}
				}else{
					Log.d(TAG, "onActivityResult: edittext==null");
				}
			}
		} else if (requestCode == 668449) {
			if (data != null) {
				newDubbing = data.getStringExtra("dubbtext");
				Log.d(TAG,"onActivityResult:newdubbing=  "+newDubbing);
				editText = data.getStringExtra("edittext");

				clickPos = data.getIntExtra("mClickPos",-1);
				flag = data.getIntExtra("flag",flag);
				Log.d(TAG, "onActivityResult: "+clickPos);
				if(editText != null){
					if (dubIndex != null) {
						int index = Integer.parseInt(dubIndex);
						mMaterialList.get(index -1).setText(""+editText);
						mMaterialList.get(index -1).setAdded(true);
						adapter.notifyDataSetChanged();
					}
				}

			}
		}

		// This runs for any request code, so a newDubbing set earlier is parsed again each time,
		// and its first clip must exist.
		if (newDubbing != null) {
			DubbingBean dubbingBean3 = JsonUtils.fromJson(newDubbing, DubbingBean.class);
			newAnchor = dubbingBean3.getClips().get(0).getAnchor();
		}

	}

	@Override
	public void onPopHint(View v) {
		showPopHint(v);
		isFirst = false;
	}

	public void dismissPopHint(){
		if(popHint != null && popHint.isShowing()){
			popHint.dismiss();
		}
	}

	/**
	 * A redo leaves at once. Otherwise, back first closes the enlarged preview. With any material
	 * added it asks about saving a draft (type 1); with none it deletes the metadata file and
	 * leaves.
	 */
	@Override
	public void onBackPressed() {
		Log.d(TAG,"onBackPressed");
		if (flag == 1) {
			super.onBackPressed();
		} else {
			if (scaleLayout.getVisibility() == View.VISIBLE) {
				scaleImage.setImageBitmap(null);
				scaleLayout.setVisibility(View.GONE);
				Log.d(TAG,"onBackPressed  1");
				return;
			}
			Log.d(TAG,"onBackPressed 2");
			int count = 0;
			for(MetaData.Material item : mMaterialList){
				if(item.isAdded()){
					count++;
				}
			}
			if(count != 0){
				//展示是否保存在本地对话框
				showConfirmDialog(1);
			}else{
				File file = new File(filePath);
				if(file.exists()){
					file.delete();
				}
				super.onBackPressed();
			}
		}

	}

	@Override
	public void onDialogClosed() {
	}


	/**
	 * initViews must run before loadData, which configures the adapter and title. The WeChat API
	 * is created and registered before any payment can start, and the money-count receiver stays
	 * registered from here until onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videomake);
		NetworkUtils.setStatusBarStyle(this, 0);
		Log.d(TAG,"onCreate");
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "WECHAT_APP_ID_PLACEHOLDER", false);
		wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		initViews();
		loadData();
		initVipData();

		moneyReceiver = new MoneyCountReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.iflytek.mea.video.ACTION_MONEYCOUNT_SUCESS");
		registerReceiver(moneyReceiver,intentFilter);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"WeiXinPayCheck onDestroy: ");
		// Pairs with the registration in onCreate.
		if(moneyReceiver != null){
			unregisterReceiver(moneyReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"WeiXinPayCheck onPause: ");
	}

	/**
	 * Re-reads flag from the launch intent that loadData stored each time the activity restarts
	 * after being stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		flag = intent.getIntExtra("flag",-1);
		Log.d(TAG, "onRestart: ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume: ");
		// Clears progressCancelled on each resume, so a later dismiss of the progress dialog
		// cancels its task again.
		progressCancelled = false;

		Log.d(TAG,"WeiXinPayCheck onResume: ");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG,"WeiXinPayCheck onstart");
		// A new receiver is created and registered on every start and unregistered in onStop.
		payReceiver  = new WeiXinPayReceiver();
		weixinFilter = new IntentFilter();
		weixinFilter.addAction("com.iflytek.mea.video.ACTION_WEIXINPAY_CHECK");
		registerReceiver(payReceiver,weixinFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG,"WeiXinPayCheck onStop: ");
		if(payReceiver != null){
			unregisterReceiver(payReceiver);
		}
	}

	/**
	 * Reads the metadata file at filePath into one string, joining lines without separators, then
	 * parses it in a background task and restores materials. For a draft (from 1), saved text rows
	 * come from the database and images from the draft naming; each edit_ref becomes baseUrl plus
	 * its name. onComplete refreshes the adapter, and a missing or empty file loads nothing.
	 */
	private class MetaLoadTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... strings) {
			Log.d(TAG,"doInBackground start");
			StringBuilder builder = new StringBuilder();
			FileInputStream fis = null;
			BufferedReader br = null;
			try {
				File file = new File(filePath);
				if (file.exists()) {
					Log.d(TAG,"file.exists()");
					fis = new FileInputStream(file);
					InputStreamReader inputStreamReader = new InputStreamReader(fis);
					br = new BufferedReader(inputStreamReader);
					String s = null;
					while ((s = br.readLine()) != null) {
						builder.append(s);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "fis error:" + e.getMessage());
                }
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "br error:" + e.getMessage());
                }
            }
            return builder.toString();
        }

		@Override
		protected void onPostExecute(String s) {
			if(TextUtils.isEmpty(s)){
				Log.d(TAG,"s == null");
				return;
			}
			Log.d(TAG,"json:"+s);


			AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public String runInBackground(String param) {
					Log.d(TAG,"before time:"+System.currentTimeMillis());
					MetaData metaData = JsonUtils.fromJson(param,MetaData.class);//json中获得数据

					Log.d(TAG,"after time:"+System.currentTimeMillis());
					if (metaData != null) {
						Log.d(TAG,"data is not null ");
						/*********************加载素材**************************/
						materials = metaData.getMaterials();
						if (materials != null) {
							UserManager manager = UserManager.getInstance(getApplication());
							ArrayList<TemplateTextBean> beans = null;
							// Saved material rows are loaded only for a draft, and the returned
							// list's size is logged.
							if(from == 1){
								Log.d(TAG,"mDraftboxId:"+mDraftboxId);
								beans = manager.queryMaterials(mDraftboxId);
								Log.d(TAG,"beans size:"+beans.size());
							}


							File file = null;
							for(MetaData.Material material:materials){
								if(from == 1){
									if(mDraftboxId != -1){
										file = new File(AppConfig.imagesDir + templateId + mDraftboxId + material.getSource() + ".jpg");
									}else{
										file = new File(AppConfig.imagesDir + metaData.getName() + material.getSource() + ".jpg");
									}
								}else if(from == 0){
									file = new File(AppConfig.imagesDir + metaData.getName() + material.getSource() + ".jpg");
								}
								if(from == 1 && material.getType().equals("image") && file.exists()){
									material.setAdded(true);
								}
								if(material.getType().equals("text")){
									if(beans != null){
										for(TemplateTextBean bean:beans){
											Log.d(TAG,"source:"+material.getSource()+" ,bean source:"+bean.getSource()+"\nbean res:"+bean.getResource());
											// Saved text rows match materials by source. A match
											// fills in the text, marks it added and keeps the row
											// id, so saveToDraft updates that row.
											if(bean.getSource().equals(material.getSource())){
												material.setText(bean.getResource());
												material.setAdded(true);
												material.setId(bean.getId());
											}
										}
									}
								}
								material.setLocalImgPath(file.getAbsolutePath());

								material.setEditImageName(material.getEdit_ref());
								// For example, baseUrl ".../tpl/" with edit_ref "e1.png" gives
								// ".../tpl/e1.png"; the bare name is kept as the edit image name.
								material.setEdit_ref(baseUrl+material.getEdit_ref());
								Log.d(TAG,"初始化doOnBack: Edit_ref="+baseUrl+material.getEdit_ref());
							}
							// The shared list is refilled inside runInBackground, and the adapter
							// is notified afterwards in onComplete.
							mMaterialList.clear();
							mMaterialList.addAll(materials);

						}
					}

					return null;
				}

				@Override
				public void onProgress(int percent) {

				}

				@Override
				public void onComplete() {
					if(mMaterialList.size() > 0){

					}
					adapter.notifyDataSetChanged();
				}
			});
			backgroundTask.execute(s);


			coverPath = AppConfig.imagesDir + templateId+".png";
			Log.d(TAG,"mCoverPath:"+coverPath);
		}
	}

	/**
	 * Redo version of MetaLoadTask: the same read and restore, then an overlay of the items from
	 * the stored upload.txt. Each item is matched to a material by source; texts are restored and
	 * their rows flagged for the adapter, and image items point at files under subPath. Items
	 * whose source matches no material are skipped.
	 */
	private class TetryReadThread extends AsyncTask<String,Integer,String>{
        @Override
        protected String doInBackground(String... strings) {
            Log.d(TAG, "TetryReadThread doInBackground start");
            StringBuilder builder = new StringBuilder();
            FileInputStream fis = null;
            BufferedReader br = null;
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    Log.d(TAG, "file.exists()");
					fis = new FileInputStream(file);
					InputStreamReader inputStreamReader = new InputStreamReader(fis);
                    br = new BufferedReader(inputStreamReader);
                    String s = null;
                    while ((s=br.readLine()) != null) {
                        builder.append(s);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "fis error:" + e.getMessage());
                }
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "br error:" + e.getMessage());
                }
            }

            return builder.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            if(TextUtils.isEmpty(s)){
                return;
            }
            Log.d(TAG,"json:"+s);



			AsyncTaskRunner.BackgroundTask backgroundTask = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public String runInBackground(String param) {

					MetaData metaData = JsonUtils.fromJson(param,MetaData.class);

					if (metaData != null) {
						/*********************加载素材**************************/
						materials = metaData.getMaterials();

						if (materials != null) {
							UserManager manager = UserManager.getInstance(getApplication());
							ArrayList<TemplateTextBean> beans = null;
							if(from == 1){
								beans = manager.queryMaterials(mDraftboxId);
							}

							Log.d(TAG,"doOnBack:flag= "+flag);

							File file = null;
							for(MetaData.Material material:materials){
								if(from == 1){
									if(mDraftboxId != -1){
										file = new File(AppConfig.imagesDir + templateId + mDraftboxId + material.getSource() + ".jpg");
									}else{
										file = new File(AppConfig.imagesDir + metaData.getName() + material.getSource() + ".jpg");
									}
								}else if(from == 0){
									file = new File(AppConfig.imagesDir + metaData.getName() + material.getSource() + ".jpg");
								}
								if(from == 1 && material.getType().equals("image") && file.exists()){
									material.setAdded(true);
								}
								if(material.getType().equals("text")){
									if(beans != null){
										for(TemplateTextBean bean:beans){
											if(bean.getSource().equals(material.getSource())){
												material.setText(bean.getResource());
												material.setAdded(true);
												material.setId(bean.getId());
											}
										}
									}
								}

								material.setLocalImgPath(file.getAbsolutePath());
								material.setEditImageName(material.getEdit_ref());
								material.setEdit_ref(baseUrl+material.getEdit_ref());

							}

							// The overlay applies only to a redo with a readable upload.txt, and
							// uploadJson must parse into an UpLoad when present.
							if (flag == 1) {
								if (uploadJson!= null) {
									UpLoad upLoad = JsonUtils.fromJson(uploadJson, UpLoad.class);
									ArrayList<UpLoad.Item> items = upLoad.getItems();
									if (items != null) {
										for (int i=0;i<items.size();i++) {
											String resource = items.get(i).getResource();
											String source = items.get(i).getSource();
											String type = items.get(i).getType();
											int m = indexOfSource(materials, source);
											if (m < 0) {
												continue;
											}
											if ("text".equals(type)) {
												if (resource != null) {
													// A text source must contain an underscore, and the
													// part from it onward is only logged.
													String substring = source.substring(source.indexOf("_"));
													Log.d(TAG, "doOnBack:sourceindex  " + substring);
													Log.d(TAG,"loadData:resource= "+resource);
													Log.d(TAG,"loadData:dubIndex= "+dubIndex);
													// The item's 0-based position i in upload.txt is
													// compared with dubIndex. A match becomes the
													// replace position, and other text items are passed
													// to setRetryPosition(i).
													if (String.valueOf(i).equals(dubIndex)) {
														adapter.setReplacePosition(dubIndex);
													} else {
														adapter.setRetryPosition(i);
													}

													Log.d(TAG, "doOnBack: i="+i);
													materials.get(m).setText("" + resource);
													materials.get(m).setAdded(true);

												}
											} else if ("image".equals(type)) {
												// Image resources are file names relative to
												// subPath. For example, subPath "/data/w1" with
												// "a.jpg" gives "/data/w1/a.jpg".
												if (resource != null) {
													Log.d(TAG, "doOnBack: resource="+resource);
													String path = subPath +"/"+ resource;
													file = new File(path);
													adapter.setRetryPosition(-1);
												}

											}
											// 文本项沿用上面循环最后得到的文件路径
											materials.get(m).setLocalImgPath(file.getAbsolutePath());
											materials.get(m).setAdded(true);
										}
									}
								}
							}
							// Refills the shared list, which now carries the redo overlay;
							// onComplete then notifies the adapter.
							mMaterialList.clear();
							mMaterialList.addAll(materials);
						}
					}

					return null;
				}

				@Override
				public void onProgress(int percent) {

				}

				@Override
				public void onComplete() {
					if(mMaterialList.size() > 0){

					}
					adapter.notifyDataSetChanged();
				}
			});
			backgroundTask.execute(s);


        }
	}
}
