/*
 * Shows one user-made video order: it reads the order id, message id, user id, title, tags and an
 * orientation flag from the launching Intent, sizes the player to match, then fetches the order
 * detail and a recommended-template list over HTTP. The detail reply fills userVideo, the price
 * and title views, and videoUrl, which is taken from the JSON in the dto's url field under key
 * "1". The same reply decides whether to autoplay, based on Wi-Fi and a one-time mobile-data
 * prompt. Share menu picks go to QQ, Qzone or WeChat, and each builds a share-page URL from
 * userVideo, videoUrl and author. The Tencent IUiListener callbacks and onResume close the loading
 * dialog after a share.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.TemplateAdapter;
import com.iflytek.mea.vbgvideo.config.AppConfig;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.TemplateData;
import com.iflytek.mea.vbgvideo.bean.UpLoadSuccess;
import com.iflytek.mea.vbgvideo.bean.UserVideo;
import com.iflytek.mea.vbgvideo.bean.UserVideoDetail;
import com.iflytek.mea.vbgvideo.user.UserManager;
import com.iflytek.mea.vbgvideo.dialog.ConfirmDialog;
import com.iflytek.mea.vbgvideo.dialog.LoadingDialog;
import com.iflytek.mea.vbgvideo.dialog.ShareDialog;
import com.iflytek.mea.vbgvideo.http.HttpClient;
import com.iflytek.mea.vbgvideo.listener.RetryListener;
import com.iflytek.mea.vbgvideo.listener.ShareMenuListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.listener.TitleHeaderListener;
import com.iflytek.mea.vbgvideo.util.BitmapUtil;
import com.iflytek.mea.vbgvideo.util.JsonUtil;
import com.iflytek.mea.vbgvideo.util.NetworkUtil;
import com.iflytek.mea.vbgvideo.util.TaskHelper;
import com.iflytek.mea.vbgvideo.view.TXPlayerView;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class UserVideoDetailActivity1 extends VBGBaseActivity implements
		RetryListener, ShareMenuListener, TitleHeaderListener,
		IUiListener {
	private static final String TAG = UserVideoDetailActivity1.class
			.getSimpleName();
	private ShareDialog shareDialog;
	/**
	 * Set only when a detail reply with code "0000" carries a dto; the share/save buttons and
	 * every share method check it for null before doing anything.
	 */
	private UserVideo.Result.UserVideoDTO userVideo;
	private TXPlayerView playerView;
	private TextView authorTextView;
	private TextView titleTextView;
	private TextView priceTextView;
	private TextView orderTextView;
	private TextView satisfactionButton;
	private TextView alertVideoView;
	private RelativeLayout alertLayout;
	/**
	 * Empty until a detail reply parses it; once set, later detail replies (for example from
	 * onRetryLoad) reuse it instead of parsing again.
	 */
	private String videoUrl;
	/**
	 * Local cover file, AppConfig.coverDir + video id + ".png", assigned in the detail reply; the
	 * QQ and Qzone shares build a File from it.
	 */
	private String coverPath;
	private TitleHeaderView titleHeader;
	private float price;
	private TextView shareButton;
	private TextView saveButton;
	/**
	 * Replaced in initView by the Intent extra "id", which is null when the extra is absent, so
	 * loadUserVideoDetail then skips its request.
	 */
	private String orderId = "-1";
	private LoadingDialog loadingDialog;
	private DownloadTask downloadTask;
	/**
	 * Set when a recommended template is opened; onStart reads it once to restart playback on
	 * return and then clears it.
	 */
	private boolean played = false;
	/**
	 * Stores the answer to the non-Wi-Fi prompt so that later detail loads play or wait without
	 * asking again.
	 */
	private boolean autoPlay = true;
	private boolean shareDisabled = false;
	/**
	 * Makes the non-Wi-Fi prompt appear at most once for each activity instance.
	 */
	private boolean wifiWarningShown = false;
	private Tencent tencent;
	private IWXAPI wxApi;
	boolean sendToFriend = true;
	private ArrayList<TemplateData.ResultBean.TemplateDTOsBean> recommendList;
	private TemplateAdapter templateAdapter;
	private String msgId;
	private GridView recommendGrid;
	private String videoTitle;
	private String paymentId;
	private String userId;
	/**
	 * 1 for landscape or square, 2 for portrait; worked out per click from the template's metadata
	 * and passed to TemplateDetailActivity.
	 */
	private int resolutionIndex;
	/**
	 * From the Intent extra "reoslutionIndexUser" with default 1; only the value 2 selects the
	 * portrait player size.
	 */
	private int resolutionIndexUser;
	/**
	 * Built during activity construction on the main thread, so runnables posted from the
	 * name-lookup thread can touch views.
	 */
	private Handler mainHandler = new Handler();
	private boolean loadPending = false;
	private ConfirmDialog satisfactionDialog;
	private ConfirmDialog modifyDialog;
	private LinearLayout shareSaveLayout;
	private String tags;
	private String author;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 211 dp at density 2.75 gives
	 * 580.25 + 0.5 = 580.75, which becomes 580 px.
	 */
	public static int dpToPx(Context context, float dps) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dps * scale + 0.5f);
		
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding; if UTF-8 were rejected the
	 * raw text is returned unencoded.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Only this share path URL-encodes its query values. The message is built inside the task's
	 * run callback and sent with the task argument "1"; onFinish shows the loading dialog, which
	 * onResume hides when the user comes back from WeChat.
	 */
	private void shareToWeixin(final boolean isSendToFriend) {
		if (userVideo != null) {

			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(UserVideoDetailActivity1.this, "您还未安装微信客户端", 0)
						.show();
			} else {
				TaskHelper.WeixinShareTask shareTask = new TaskHelper.WeixinShareTask(
						new TaskCallback() {
							String target;

							@Override
							public void onStart() {

							}

							@Override
							public void onProgress(int progress) {

							}

							@Override
							public void onFinish() {
								showLoading();
							}

							@Override
							public String run(String result) {
								// videoDesc is always sent empty; author is null until the name
								// lookup in initView posts back, and encodeParam then sends
								// "null".
								target = AppConfig.shareUrl + "videoUrl="
										+ encodeParam(videoUrl) + "&videoName="
										+ encodeParam(userVideo.getTitle()) + "&videoTag="
										+ encodeParam(userVideo.getTags()) + "&videoDesc="
										+ "&playTime="
										+ encodeParam(userVideo.getUpdate_time()) + "&cost="
										+ encodeParam(userVideo.getPrice())
										+ "&pageType=work"
										+ "&videoAuthor=" + encodeParam(author);
								if (AppConfig.debug) {
									Log.d(TAG, "target:" + target);
								}

								try {
									AppConfig.weixinFlag = false;
									WXWebpageObject webpage = new WXWebpageObject();
									webpage.webpageUrl = target;
									WXMediaMessage msg = new WXMediaMessage(
											webpage);
									msg.title = userVideo.getTitle();
									msg.description = "";
									Bitmap thumb = null;

									// Any failure opening or decoding the remote cover is
									// swallowed, so thumb stays null and the launcher icon is used
									// instead.
									try {
										InputStream coverStream = new java.net.URL(
												userVideo.getCover()).openStream();
										try {
											thumb = BitmapFactory
													.decodeStream(coverStream);
										} finally {
											coverStream.close();
										}
									} catch (Exception e) {

									}
									// 缩略图
									if (thumb == null) {
										thumb = BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.ic_launcher);
									}
									// WeChat receives a 100x100 thumbnail; the source bitmap is
									// recycled right after scaling, so it must not be used again.
									Bitmap omThumb = Bitmap
											.createScaledBitmap(thumb, 100,
													100, true);
									thumb.recycle();
									msg.thumbData = BitmapUtil
											.toByteArray(omThumb, true);

									SendMessageToWX.Req req = new SendMessageToWX.Req();
									// The current time in milliseconds serves as the request's
									// transaction id.
									req.transaction = String
											.valueOf(System.currentTimeMillis());
									req.message = msg;
									// true sends to a chat session, false posts to the timeline;
									// onMenuSelected passes true for index 3 and false for index
									// 4.
									req.scene = isSendToFriend ? SendMessageToWX.Req.WXSceneSession
											: SendMessageToWX.Req.WXSceneTimeline;
									wxApi.sendReq(req);
								} catch (Exception e) {
									e.printStackTrace();
									if (AppConfig.debug) {
										Log.d(TAG,
												"weixin error :"
														+ e.getMessage());
									}

								}
								return null;

							}
						});
				shareTask.execute("1");
			}
		}
	}

	/**
	 * Reports the order as viewed when a global user id exists. The reply is parsed, but no branch
	 * changes any state, and errors are ignored, so nothing on screen depends on this call.
	 */
	private void markVideoRead() {

		if (!TextUtils.isEmpty(AppConfig.userId)) {
			String url = AppConfig.videoReadUrl;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", AppConfig.userId);
			params.put("orderId", orderId);
			HttpClient.getInstance(this).requestWithParams(url, params, new StringCallback() {
				@Override
				public void onResponse(Call call, String response) {
					if (AppConfig.debug) {
						Log.d(TAG, "setVideoRead onSuccess:" + response);
					}
					UpLoadSuccess dto = (UpLoadSuccess) JsonUtil.fromJson(response,
							UpLoadSuccess.class);
					if (dto != null) {
						String desc = dto.getDesc();
						if (desc == null) {
							return;
						}
						String code = dto.getCode();
						if ("0000".equals(code)) {

						} else if ("050004".equals(code)) {

						}
					}

				}

				@Override
				public void onError(Call call, Exception e) {
				}
			});
		}
	}

	/**
	 * Must run after setContentView, because it looks up every view, and before bindListeners and
	 * the loads in onCreate, because it sets orderId, userId and msgId from the Intent.
	 */
	private void initView() {
		playerView = (TXPlayerView) findViewById(R.id.tx_player_view);
		playerView.setOnRetryListener(this);
		shareButton = (TextView) findViewById(R.id.toshare_tv);
		saveButton = (TextView) findViewById(R.id.save_tv);
		authorTextView = (TextView) findViewById(R.id.author_tv);
		priceTextView = (TextView) findViewById(R.id.price_tv);
		titleTextView = (TextView) findViewById(R.id.title_tv);
		orderTextView = (TextView) findViewById(R.id.order_tv);
		satisfactionButton = (TextView) findViewById(R.id.sure_satisfaction);
		alertVideoView = (TextView) findViewById(R.id.alert_video);
		shareSaveLayout = (LinearLayout) findViewById(R.id.share_save_layout);
		alertLayout = (RelativeLayout) findViewById(R.id.alert_layout);
		
		titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
		titleHeader.setTitle("作品详情");
		titleHeader.setBackgroundColor(Color.parseColor("#FFDA44"));
		titleHeader.setViewClickListener(this);
		titleHeader.setMenuText("");
		recommendGrid = (GridView) findViewById(R.id.recommd_gv);
		recommendGrid.setFocusable(false);
		saveButton.setText("我要分享");
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("id");
			msgId = intent.getStringExtra("msgId");
			userId = intent.getStringExtra("userId");
			videoTitle = intent.getStringExtra("title");
			tags = intent.getStringExtra("tags");
			resolutionIndexUser = intent.getIntExtra("reoslutionIndexUser", 1);
			orderTextView.setText(orderId);
			// The user name is read on a separate thread and posted back through mainHandler,
			// because views may only be changed on the UI thread; author stays null until the post
			// runs.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String name = UserManager.getInstance(UserVideoDetailActivity1.this)
							.getUserName();
					if (AppConfig.debug) {
						Log.d(TAG, "name=" + name);
					}
					if (name != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								author = name;
								authorTextView.setText("作者：" + name);
							}
						});
					}
				}
			}).start();
			// A message id arrives only when the screen was opened from a message, and in that
			// case the message is also marked read.
			if (!TextUtils.isEmpty(msgId)) {
				markMsgRead();
			}
		}
		Log.d(TAG, "reoslution : " + resolutionIndexUser);
		ViewGroup.LayoutParams params = playerView.getLayoutParams();

		// Example: with extra 2 the player becomes 238x423 dp (portrait); any other value changes
		// only the height to 211 dp and keeps the layout's width.
		if (resolutionIndexUser == 2) {
			Log.d(TAG,"reoslution:我是竖屏 ");
			params.height = dpToPx(UserVideoDetailActivity1.this, 423);
			params.width = dpToPx(UserVideoDetailActivity1.this, 238);
			playerView.setLayoutParams(params);
		} else {
			Log.d(TAG,"reoslution:我是横屏 ");
			params.height = dpToPx(UserVideoDetailActivity1.this, 211);
			playerView.setLayoutParams(params);
		}
		if (AppConfig.debug) {
			Log.d(TAG, "initView:" + tags);
		}

	}

	/**
	 * Sends the global user id, the message id and payFirst "1"; the reply is only logged and
	 * errors are ignored.
	 */
	private void markMsgRead() {
		if (!TextUtils.isEmpty(AppConfig.userId)) {
			String url = AppConfig.msgReadUrl;
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", AppConfig.userId);
			params.put("msgId", msgId);
			params.put("payFirst", "1");
			HttpClient.getInstance(this).requestWithParams(url, params, new StringCallback() {
				@Override
				public void onResponse(Call call, String response) {
					if (AppConfig.debug) {
						Log.d(TAG, "setMsgRead onSuccess:" + response);
					}

				}

				@Override
				public void onError(Call call, Exception e) {
				}
			});
		}
	}

	/**
	 * The button stored as shareButton starts the download screen, and saveButton, relabelled in
	 * initView, opens the share dialog; both first check the network and pause playback.
	 */
	private void bindListeners() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil
						.isNetworkAvailable(UserVideoDetailActivity1.this)) {
					Toast.makeText(UserVideoDetailActivity1.this,
							"网络异常，请检查网络~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!shareDisabled && userVideo != null) {
					if (playerView.isPlaying()) {
						playerView.pausePlay();
					}
					downloadVideo();
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtil
						.isNetworkAvailable(UserVideoDetailActivity1.this)) {
					Toast.makeText(UserVideoDetailActivity1.this,
							"网络异常，请检查网络~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!shareDisabled && userVideo != null) {
					if (playerView.isPlaying()) {
						playerView.pausePlay();
					}
					showShareDialog();
				}
			}
		});
		// The adapter keeps this same list instance, so loadRecommend clears and refills it in
		// place and then calls notifyDataSetChanged.
		recommendList = new ArrayList<TemplateData.ResultBean.TemplateDTOsBean>();
		templateAdapter = new TemplateAdapter(this, recommendList);
		recommendGrid.setAdapter(templateAdapter);
		recommendGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						TemplateData.ResultBean.TemplateDTOsBean templateDTOsBean = recommendList
								.get(position);
						Intent intent = new Intent(
								UserVideoDetailActivity1.this,
								TemplateDetailActivity.class);
						String date = templateDTOsBean.getMetadata();
						if (date != null) {
							Log.d(TAG, "metadata onResponse: metadata=" + date);
							MetaData meta = (MetaData) JsonUtil.fromJson(date,
									MetaData.class);
							if (meta != null) {
								String reoslution = meta.getResolution();
								if (reoslution != null) {
									Log.d(TAG, "metadata onResponse:reoslution= " + reoslution);
									// Metadata resolution has the form "W*H": "720*1280" gives
									// w=720 and h=1280, so index 2 (portrait); "1280*720" or
									// "720*720" gives 1. Missing metadata or resolution also gives
									// 1.
									String oldw = reoslution.substring(0, reoslution.indexOf("*"));
									String oldh = reoslution.substring(
											reoslution.indexOf("*") + 1,
											reoslution.length());
									int w = Integer.parseInt(oldw);
									int h = Integer.parseInt(oldh);
									Log.d(TAG, "metadata onResponse: "+ w+"," + h);
									if (w > h || w == h) {
										resolutionIndex = 1;
									} else {
										resolutionIndex = 2;
									}
								} else {
									resolutionIndex = 1;
								}
							} else {
								Log.d(TAG, "metadata onResponse: data=null");
								resolutionIndex = 1;
							}
						} else {
							Log.d(TAG, "metadata onResponse: metadata=null");
							resolutionIndex = 1;
						}
						intent.putExtra("id", templateDTOsBean.getId());
						intent.putExtra("cover", templateDTOsBean.getCover());
						intent.putExtra("title", templateDTOsBean.getTitle());
						intent.putExtra("desc",
								templateDTOsBean.getDescription());
						intent.putExtra("from", 2);
						intent.putExtra("tags", templateDTOsBean.getTags());
						intent.putExtra("reoslutionIndex", resolutionIndex);
						intent.putExtra("scene", 5);
						Log.d(TAG, "getRecommdData:reoslutionIndex= "+resolutionIndex);
						startActivity(intent);
						// Tells onStart to restart this screen's playback after returning from the
						// template page.
						played = true;
					}
				});
		// 创建弹窗
		satisfactionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming only hides the alert layout and shows the share/save layout on
				// screen; no request is sent.
				showSatisfactionDialog();
			}
		});
		alertVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showModifyDialog();
			}
		});
	}

	/**
	 * The dialog is created once and reused; its text and listeners are set again on every call,
	 * and both buttons only dismiss it.
	 */
	private void showModifyDialog() {
		if (modifyDialog == null) {
			modifyDialog = new ConfirmDialog(this);
		}
		modifyDialog.setMessage("进行修改操作，修改的作品奖覆盖此次作品，您确定要修改吗？");
		modifyDialog.setLeftText("取消");
		modifyDialog.setRightText("确认");
		modifyDialog.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyDialog.dismiss();
			}
		});
		modifyDialog.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyDialog.dismiss();
			}
		});
		if (!modifyDialog.isShowing()) {
			modifyDialog.show();
		}
	}

	/**
	 * The right button is the only path here that reveals shareSaveLayout; the left button just
	 * closes the dialog.
	 */
	private void showSatisfactionDialog() {
		if (satisfactionDialog == null) {
			satisfactionDialog = new ConfirmDialog(this);
		}
		satisfactionDialog.setMessage("确认满意后，即可获得保存和分享按钮，但是您将不能再修改此作品喔~");
		satisfactionDialog.setLeftText("取消");
		satisfactionDialog.setRightText("确认");
		satisfactionDialog.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				satisfactionDialog.dismiss();
			}
		});
		satisfactionDialog.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				satisfactionDialog.dismiss();
				alertLayout.setVisibility(View.GONE);
				shareSaveLayout.setVisibility(View.VISIBLE);
			}
		});
		if (!satisfactionDialog.isShowing()) {
			satisfactionDialog.show();
		}
	}

	/**
	 * Created once and then only shown again; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
	 * height, so the sheet spans the bottom edge.
	 */
	private void showShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this, R.style.TransparentDialog);
			shareDialog.setOnShareListener(this);
			shareDialog.setCanceledOnTouchOutside(false);
			shareDialog.setCancelable(true);
			Window window = shareDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = window.getAttributes();
			shareDialog.getWindow().setLayout(-1, -2);
			window.setAttributes(params);
		}
		shareDialog.show();
	}

	/**
	 * Does nothing until videoUrl has been parsed from a detail reply. The extra keys "path", "id"
	 * and "tilte" are spelled exactly as given here and must match what DownLoadingFileActivtiy
	 * reads.
	 */
	private void downloadVideo() {

		sendToFriend = false;
		if (!TextUtils.isEmpty(videoUrl)) {
			Intent intent = new Intent(UserVideoDetailActivity1.this,
					DownLoadingFileActivtiy.class);
			intent.putExtra("path", videoUrl);
			intent.putExtra("id", orderId);
			intent.putExtra("tilte", videoTitle);

			startActivity(intent);
			overridePendingTransition(R.anim.loadfile, 0);

		}
	}

	/**
	 * Needs both orderId and userId; the user id is appended straight to AppConfig.userVideoUrl,
	 * followed by "&orderId=". The player shows its loading state in onBefore until the reply
	 * decides how to play.
	 */
	private void loadUserVideoDetail() {
		if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(userId)) {
			String url = AppConfig.userVideoUrl + userId + "&orderId=" + orderId;
			if (AppConfig.debug) {
				Log.d(TAG, "GETUSERVIDEODETAILURL :" + url);
			}
			HttpClient.getInstance(this).request(url, new StringCallback() {

				@Override
				public void onBefore(Request request) {

					super.onBefore(request);
					playerView.showLoading();
				}

				@Override
				public void onResponse(Call call, String response) {
					if (AppConfig.debug) {
						Log.d(TAG, "loadData onSuccess:" + response);
					}
					UserVideoDetail userVideoDetail = (UserVideoDetail) JsonUtil.fromJson(
							response, UserVideoDetail.class);
					// Code "050004" shows the server's desc text, disables both buttons and the
					// header menu, and hides the order and author views.
					if (userVideoDetail != null && "050004".equals(userVideoDetail.getCode())) {
						Toast.makeText(UserVideoDetailActivity1.this,
								userVideoDetail.getDesc(), 0).show();
						shareButton.setEnabled(false);
						saveButton.setEnabled(false);
						playerView.hideLoading();
						playerView.showStartButton();
						titleHeader.setMuenuEnable(false);
						orderTextView.setVisibility(View.INVISIBLE);
						authorTextView.setVisibility(View.INVISIBLE);
					} else {
						if (userVideoDetail != null && "0000".equals(userVideoDetail.getCode())) {
							saveButton.setEnabled(true);
							shareButton.setEnabled(true);
							titleHeader.setMuenuEnable(true);

						}
						if (userVideoDetail != null
								&& "0000".equals(userVideoDetail.getCode())) {
							UserVideo.Result result = userVideoDetail
									.getResult();
							if (result != null) {
								UserVideo.Result.UserVideoDTO dto = result
										.getUserVideoDTO();
								if (dto != null) {
									userVideo = dto;
									// Price arrives in cents: "1990" becomes 1990 / 100f = 19.9
									// and is shown as "￥19.9元"; "0" becomes 0.0 and shows "免费".
									price = Integer.parseInt(dto.getPrice()) / 100f;
									if (AppConfig.debug) {
										Log.d(TAG, "price:" + price);
									}
									paymentId = dto.getPayment_id();
									orderTextView.setText("订单号:" + dto.getId());
									titleTextView.setText(dto.getName());
									videoTitle = dto.getTitle();
									if (price == 0f) {
										priceTextView.setText("免费");
									} else {
										priceTextView.setText("￥" + price + "元");
									}
									// The cover is cached per video id and downloaded only when
									// that file is missing.
									coverPath = AppConfig.coverDir
											+ userVideo.getId() + ".png";
									File file = new File(coverPath);
									if (!file.exists()) {
										TaskHelper.ImageDownloadTask task = new TaskHelper.ImageDownloadTask(
												coverPath);
										task.execute(userVideo.getCover());
									}
									// A non-empty videoUrl means an earlier reply already parsed
									// it, so this branch only starts or pauses by autoPlay and
									// does not set the URL on the player again.
									if (!TextUtils.isEmpty(videoUrl)) {
										if (autoPlay) {
											playerView.prepare();
											playerView.startPlay();
										} else {
											playerView.hideLoading();
											playerView.showStartButton();
										}
									} else {

										if (AppConfig.debug) {
											Log.d(TAG, "mp4 url:dto.getUrl()= "
													+ dto.getUrl());
										}
										// If the url field is not JSON or lacks key "1", the
										// exception is swallowed and videoUrl keeps its earlier
										// value.
										try {
											JSONObject object = new JSONObject(
													dto.getUrl());
											videoUrl = object.getString("1");
										} catch (Exception e) {

										}
										if (AppConfig.debug) {
											Log.d(TAG, "mp4 url: " + videoUrl);
										}

										// On Wi-Fi playback starts at once. Otherwise the first
										// reply shows a non-cancelable prompt: the left button
										// ("是") sets autoPlay true and plays, and the right button
										// ("否") sets autoPlay false and leaves the start button
										// shown. Later replies follow autoPlay without asking.
										if (NetworkUtil.isWifi(UserVideoDetailActivity1.this)
												&& NetworkUtil
														.isNetworkAvailable(UserVideoDetailActivity1.this)) {
											playerView.prepare();
											playerView.setVideoPlayUrl(videoUrl);
											playerView.startPlay();
										} else {
											if (!wifiWarningShown) {
												wifiWarningShown = true;
												final ConfirmDialog dialog = new ConfirmDialog(
														UserVideoDetailActivity1.this);
												dialog.setMessage("当前是非WiFi网络，是否继续播放");
												dialog.setLeftText("是");
												dialog.setRightText("否");
												dialog.setCanceledOnTouchOutside(false);
												dialog.setCancelable(false);
												dialog.setLeftClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														autoPlay = true;
														playerView.hideLoading();
														playerView.showStartButton();
														playerView
																.setVideoPlayUrl(videoUrl);
														playerView.startPlay();
														dialog.dismiss();
													}
												});
												dialog.setRightClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														autoPlay = false;
														dialog.dismiss();
														playerView
																.setVideoPlayUrl(videoUrl);
														playerView.hideLoading();
														playerView.showStartButton();
													}
												});
												dialog.show();
											} else {
												if (autoPlay) {
													playerView.prepare();
													playerView
															.setVideoPlayUrl(videoUrl);
													playerView.startPlay();
												} else {
													playerView.hideLoading();
													playerView.showStartButton();
													playerView
															.setVideoPlayUrl(videoUrl);
												}
											}

										}
									}

								}
							}
						}
					}

				}

				// A failed request stops the player's loading state and shows its start button so
				// the user can try again.
				@Override
				public void onError(Call call, Exception e) {
					playerView.hideLoading();
					playerView.showStartButton();
				}
			});
		}

	}

	/**
	 * Unlike the WeChat path, the query values are concatenated without encoding. The image is
	 * chosen in order: local cover file, then default.png in coverDir, then the remote cover URL.
	 * Results come back through onActivityResult to onComplete, onError or onCancel, which hide
	 * the loading dialog shown here.
	 */
	private void shareToQQFriend() {
		if (userVideo != null) {
			if (!NetworkUtil.isQqInstalled(this)) {
				Toast.makeText(UserVideoDetailActivity1.this, "您还未安装QQ客户端", 0)
						.show();
			} else {
				File file = new File(coverPath);
				Log.d(TAG, "shareToQQFriend: url="+userVideo.getUrl());
				String uurl= userVideo.getUrl();
				int end = uurl.lastIndexOf("\"");
				Log.d(TAG, "shareToQQFriend: videourl="+ uurl.substring(6, end));
				Log.d(TAG, "shareToQQFriend: mp4url="+ videoUrl);
				String target = AppConfig.shareUrl + "videoUrl=" + videoUrl
						+ "&videoName=" + userVideo.getTitle() + "&videoTag="
						+ userVideo.getTags() + "&videoDesc=" + "&playTime="
						+ userVideo.getUpdate_time() + "&cost="
						+ userVideo.getPrice() + "&pageType=work"
						+ "&videoAuthor=" + author;
				if (AppConfig.debug) {
					Log.d(TAG, "shareToQQFriend target:" + target);
				}
				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
						QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
				params.putString(QQShare.SHARE_TO_QQ_TITLE,
						userVideo.getTitle());
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "");
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, target);
				if (file.exists()) {
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, coverPath);
				} else {

					if (AppConfig.debug) {
						Log.d(TAG, "file not exis");
					}
					String defaultpath = AppConfig.coverDir + "default.png";
					if (new File(defaultpath).exists()) {
						params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, defaultpath);
					} else {
						params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, userVideo.getCover());
					}

				}
				tencent.shareToQQ(this, params, this);
				showLoading();

			}
		}
	}

	/**
	 * Uses the same URL and the same image fallback order as shareToQQFriend, but passes the image
	 * as a one-item list. It closes any loading dialog right after handing off, instead of showing
	 * one.
	 */
	private void shareToQZone() {
		if (userVideo != null) {
			if (!NetworkUtil.isQqInstalled(this)) {
				Toast.makeText(UserVideoDetailActivity1.this, "您还未安装QQ客户端", 0)
						.show();
			} else {
				File file = new File(coverPath);

					if (AppConfig.debug) {
						Log.d(TAG, "mCoverPath :" + coverPath);
					}
				String title = userVideo.getTitle();
				String tags = userVideo.getTags();
				String desc = userVideo.getDescription();
				String target = AppConfig.shareUrl + "videoUrl=" + videoUrl
						+ "&videoName=" + title + "&videoTag=" + tags
						+ "&videoDesc=" + "&playTime="
						+ userVideo.getUpdate_time() + "&cost="
						+ userVideo.getPrice() + "&pageType=work"
						+ "&videoAuthor=" + author;
				if (AppConfig.debug) {
					Log.d(TAG, "shareToQZone sharetartUrl:" + target);
				}
				Bundle params = new Bundle();
				params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
						QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
				params.putString(QzoneShare.SHARE_TO_QQ_TITLE,
						userVideo.getTitle());
				params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, "");
				params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, target);
				ArrayList<String> imageUrls = new ArrayList<String>();
				if (file.exists()) {
					imageUrls.add(coverPath);
				} else {
					String defaultpath = AppConfig.coverDir + "default.png";
					if (new File(defaultpath).exists()) {
						imageUrls.add(defaultpath);
					} else {
						imageUrls.add(userVideo.getCover());
					}
				}
				params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
						imageUrls);
				tencent.shareToQzone(this, params, this);
				hideLoading();
			}
		}

	}

	/**
	 * Safe to call when the dialog was never created; only a showing dialog is dismissed.
	 */
	private void dismissShareDialog() {
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}

	/**
	 * The dialog is created once. Its dismiss listener cancels and clears any running
	 * downloadTask, so closing the dialog, including through hideLoading, also stops a download.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

					if (downloadTask != null) {
						downloadTask.cancel(true);
						downloadTask = null;
					}
				}
			});
		}
		loadingDialog.show();
		loadingDialog.startAnimation();
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.stopAnimation();
			loadingDialog.dismiss();
		}
	}

	/**
	 * Appends the global user id to the URL. A reply with a template list replaces the grid
	 * contents, and an empty list empties the grid; a failed request also clears it.
	 */
	private void loadRecommend() {
		String RecommendUrl = AppConfig.recommendUrl + AppConfig.userId;
		if (AppConfig.debug) {
			Log.d(TAG, "getRecommdData RecommadUrl:=" + RecommendUrl);
		}
		HttpClient.getInstance(this).request(RecommendUrl, new StringCallback() {
			@Override
			public void onResponse(Call call, String response) {
				Log.d(TAG, "getRecommdData onSuccess:=" + response);
				TemplateData model = (TemplateData) JsonUtil.fromJson(response, TemplateData.class);
				if (model != null) {
					TemplateData.ResultBean result = model.getResult();
					if (result != null) {
						List<TemplateData.ResultBean.TemplateDTOsBean> dtos = result.getTemplateDTOs();
						Log.d(TAG, "dtos:dsf" + (dtos != null ? dtos.size() : 0));
						if (dtos != null && dtos.size() >= 0) {
							recommendList.clear();
							recommendList.addAll(dtos);
							templateAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				recommendList.clear();
				templateAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Called by the player's retry hook; here it only closes the share dialog.
	 */
	@Override
	public void onRetry() {
		dismissShareDialog();
	}

	/**
	 * Index 1 shares to QQ, 2 to Qzone, 3 to a WeChat chat and 4 to the WeChat timeline; any other
	 * index only pauses playback.
	 */
	@Override
	public void onMenuSelected(int index) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(UserVideoDetailActivity1.this, "网络有问题", 0).show();
			return;
		}
		if (playerView.isPlaying()) {
			playerView.pausePlay();
		}
		switch (index) {
		case 1:
			shareToQQFriend();
			break;
		case 2:
			shareToQZone();
			break;
		case 3:
			shareToWeixin(true);
			break;
		case 4:
			shareToWeixin(false);
			break;
		}
	}

	@Override
	public void onHeaderBack() {

	}

	/**
	 * Repeats both network loads; videoUrl, if already parsed, is kept by the detail reply.
	 */
	@Override
	public void onRetryLoad() {
		loadUserVideoDetail();
		loadRecommend();
	}

	/**
	 * Hands QQ share results to the Tencent SDK so that they reach this activity's IUiListener
	 * methods.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
	}

	@Override
	public void onCancel() {
		hideLoading();
	}

	@Override
	public void onComplete(Object arg0) {
		hideLoading();
	}

	/**
	 * Order matters: views must exist before initView reads them, and initView must set orderId
	 * before markVideoRead. bindListeners must create recommendList and templateAdapter before
	 * loadRecommend's reply fills them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_uservideodetail1);
		if (AppConfig.debug) {
			Log.d(TAG, "Oncreate:");
		}
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WEIXIN_APP_ID", false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		NetworkUtil
				.setTranslucentStatus(this);
		NetworkUtil.setStatusBarColor(this, 0);
		initView();
		bindListeners();
		markVideoRead();

		loadRecommend();
		loadUserVideoDetail();
	}

	/**
	 * Releases the player after the base teardown; the player is not used after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (AppConfig.debug) {
			Log.d(TAG, "onDestroy");
		}
		playerView.releasePlayer();

	}

	@Override
	public void onError(UiError error) {
		hideLoading();

	}

	/**
	 * Coming back, for example from a share app, resets paymentId to "0", closes the share and
	 * loading dialogs and resumes playback.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paymentId = "0";
		dismissShareDialog();
		hideLoading();
		if (AppConfig.debug) {
			Log.d(TAG, "onResume");
		}
		playerView.resumePlay();
	}

	/**
	 * Restarts playback only after returning from a recommended template, where played was set.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (AppConfig.debug) {
			Log.d(TAG, "onStart");
		}
		if (played) {
			playerView.startPlay();
			played = false;
		}
	}

	/**
	 * Stops playback whenever the screen is no longer visible; onStart or onResume start it again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (AppConfig.debug) {
			Log.d(TAG, "onStop");
		}
		playerView.stopPlay();
	}

	@Override
	public FileInputStream openFileInput(String name)
			throws FileNotFoundException {

		return super.openFileInput(name);
	}

	/**
	 * Downloads the URL given as the first execute argument into the file path held in the url
	 * field. The activity and url fields must be assigned before execute, because onPreExecute and
	 * doInBackground use them.
	 */
	private class DownloadTask extends AsyncTask<String, Void, Boolean> {

		UserVideoDetailActivity1 activity;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showLoading();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			// An existing file counts as success, so a repeated download returns true without a
			// network request.
			File file = new File(this.url);
			if (file.exists()) {
				return true;
			}
			FileOutputStream fos = null;
			InputStream in = null;
			try {
				URL imageUrl = new URL(url);
				URLConnection urlConnection = imageUrl.openConnection();
				urlConnection.setAllowUserInteraction(true);
				in = urlConnection.getInputStream();
				fos = new FileOutputStream(file);
				// Copies in 256-byte chunks until read returns -1 at end of stream.
				byte[] b = new byte[256];
				int len = 0;
				while ((len = in.read(b)) != -1) {
					fos.write(b, 0, len);
				}
				fos.flush();
				return true;
			} catch (Exception e) {
				if (AppConfig.debug) {
					Log.d(TAG, "CompressSaveTask LoadTask e:" + e.getMessage());
				}

				// On any failure the partly written file is deleted, so the existence check above
				// will not treat it as complete next time.
				if (file.exists()) {
					file.delete();
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			finishDownload(result);
		}

		/**
		 * Hiding the loading dialog fires its dismiss listener, which calls cancel on this already
		 * finished task; downloadTask is then cleared so a new download can be started.
		 */
		protected void finishDownload(Boolean result) {
			super.onPostExecute(result);
			if (result) {
			}
			activity.hideLoading();
			activity.downloadTask = null;
		}
	}
}
