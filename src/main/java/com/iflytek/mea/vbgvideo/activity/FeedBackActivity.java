/*
 * Shows a feedback form with a message box and a contact box, and posts both as JSON to the
 * feedback endpoint. onCreate inflates the layout. initViews binds the views and caps their input
 * lengths. setListeners wires text watchers that toggle the submit button as the boxes change, and
 * that strip surrogate units typed into the message. Clicking submit checks the contact, builds
 * the URL and JSON body, and ApiRequest.postJson reports back through a DownloadListener. The
 * watchers and those callbacks all set the submit button's enabled state.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.network.ApiRequest;
import com.iflytek.mea.vbgvideo.network.DownloadListener;
import com.iflytek.mea.vbgvideo.util.FileSizeFormatter;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends VBGBaseActivity {

	private static final String TAG = FeedBackActivity.class.getSimpleName();

	private TitleHeaderView titleHeader;
	private EditText contentEditText;
	private EditText contactEditText;
	private TextView submitTextView;
	
	
	/**
	 * Must run after setContentView, because every view is looked up by id in the inflated layout.
	 * The length filters cap the message at 250 chars and the contact at 16, so longer input is
	 * cut.
	 */
	private void initViews() {
		//设置标题
		titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
		titleHeader.setTitle(getResources().getString(R.string.feedback));
		titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
		titleHeader.setMenuText("");
		contentEditText = (EditText) findViewById(R.id.feedback_et);
		// The layout's hint contains a fixed product word, which is swapped for the app_name
		// string.
		String hint = contentEditText.getHint().toString().replace("趣片", getString(R.string.app_name));
		contentEditText.setHint(hint);
		contentEditText.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(250)
			});
		contentEditText.setBackgroundColor(Color.WHITE);
		contactEditText = (EditText) findViewById(R.id.number_et);
		contactEditText.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(16)
			});
		contactEditText.setBackgroundColor(Color.WHITE);
		submitTextView = (TextView) findViewById(R.id.submit_tv);
	}
	
	
	/**
	 * Returns true for a UTF-16 unit outside the accepted ranges. Each half of a surrogate pair
	 * (0xD800–0xDFFF), which is how emoji arrive, falls in the gap between 0xD7FF and 0xE000 and
	 * is reported invalid. Control units such as 0x1–0x8 and the units 0xFFFE–0xFFFF are reported
	 * invalid too.
	 */
	private static boolean isInvalidChar(char c) {
		boolean isInvalid = false;
		
		isInvalid = !(c == 0x0
					|| c == 0x9 
					|| c == 0xA 
					|| c == 0xD 
					|| (c >= 0x20 && c <=0xD7FF) 
					|| (c >= 0xE000 && c <= 0xFFFD) 
					|| (c >= 0x10000 && c <= 0x10FFFF));
		
		return isInvalid;
	}
	
	private void setListeners() {
		// Submit starts disabled because both boxes are empty at launch; the watchers below are
		// what enable it.
		submitTextView.setEnabled(false);
		contactEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				int im = contactEditText.getText().toString().length();
				if(s.toString().length() > 0 && im > 0){
					submitTextView.setEnabled(true);
				}else{
					submitTextView.setEnabled(false);
				}

				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int im = contactEditText.getText().toString().length();
				if(s.toString().length() > 0 && im > 0){
					submitTextView.setEnabled(true);
				}else{
					submitTextView.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The unit just left of the cursor is the last one typed. Example: typing an emoji
				// adds a pair such as 0xD83D 0xDE00. The low half is deleted here, and that delete
				// fires this watcher again with the cursor one step back. The high half is then
				// deleted too, so the pair goes, with one toast per half.
				int curSelection = contentEditText.getSelectionStart() - 1; //光标的位置
				
				// Index 0 is checked as well, so a leading surrogate half is removed too.
				if (curSelection >= 0) { //如果有效
					
					char curChar = s.charAt(curSelection); //获取当前输入的字符
					if (isInvalidChar(curChar)) {
						contentEditText.getText().delete(curSelection, curSelection+1);
						Toast.makeText(FeedBackActivity.this, "不支持输入表情哦~", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Rechecks both boxes on each contact edit, so submit follows whether contact and message
		// are both non-empty.
		contactEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int im = contentEditText.getText().toString().length();
				if(s.toString().length() > 0 && im > 0){
					submitTextView.setEnabled(true);
				}else{
					submitTextView.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		submitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				boolean isMatch = false;
				// The trimmed contact must pass the phone or QQ check before anything is sent; on
				// failure a toast asks for a valid number and no request is made.
				String phone = contactEditText.getText().toString().trim();
				isMatch = FileSizeFormatter.isPhoneNumber(phone) || FileSizeFormatter.isQqNumber(phone) ? true : false;
				if(!isMatch){
					Toast.makeText(FeedBackActivity.this, "请输入正确的手机号或QQ号", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The URL is feedbackPath, plus a userId query parameter carrying
				// selectedTemplateId when that value is non-empty.
				StringBuilder urlBuilder = new StringBuilder();
				urlBuilder.append(AppConfig.feedbackPath);
				//增加唯一标识,userId等参数
				if(!TextUtils.isEmpty(AppConfig.selectedTemplateId)){
					urlBuilder.append("?userId=" + AppConfig.selectedTemplateId);
					Log.d(TAG, "onClick: " + AppConfig.selectedTemplateId);
				}

				String dataJson = "{contact:" + contactEditText.getText().toString() +",msg:" +contentEditText.getText().toString() + "}";
				// 对用户输入做 JSON 转义
				String dataEx = "{\"contact\":" + JSONObject.quote(contactEditText.getText().toString()) + ",\"msg\":" + JSONObject.quote(contentEditText.getText().toString()) + "}";
				// dataEx is the body logged here and posted below. JSONObject.quote wraps each
				// value in quotes and escapes it, so a message a"b goes out as "a\"b".
				if (AppConfig.isShowTips) {
					Log.d(TAG, "json:" + dataEx);
				}
				
				ApiRequest.postJson(urlBuilder.toString(), dataEx, new DownloadListener() {
					@Override
					public void onStart() {
						//发送请求
						submitTextView.setEnabled(false);
					}

					@Override
					public void onSuccess(int index, String response) {
						
						if(AppConfig.isShowTips) {
							Log.d(TAG, "submit onSuccess:" + response);
						}
						//解析 baseResult
						try {
							// The response needs a baseResult key, whose value is read as a string
							// and parsed again. A missing key or bad JSON lands in the catch,
							// which reports failure and re-enables submit.
							JSONObject jo = new JSONObject(response);
							String baseResult = jo.getString("baseResult");
							// When baseResult is empty neither branch runs, so no toast is shown
							// and submit keeps the state onStart gave it.
							if (!TextUtils.isEmpty(baseResult)) {
								JSONObject baseResultObj = new JSONObject(baseResult);
								String code = baseResultObj.getString("code");
								if (AppConfig.isShowTips) {
									Log.d(TAG, "code:" + code);
								}
								// Only code 0000 counts as success and closes the screen; any
								// other code shows failure and lets the user resend.
								if ("0000".equals(code)) {
									Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
									// 关闭当前界面
									finish();
								} else {
									Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
									submitTextView.setEnabled(true);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
							submitTextView.setEnabled(true);
						}
					}

					@Override
					public void onFailure(int index, String response, Throwable throwable) {
						Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
						// onStart disabled submit against a second send, and only an unsuccessful
						// result re-enables it.
						submitTextView.setEnabled(true);
					}


					@Override
					public void onFinish() {

					}
				});
			}
		});
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and initViews must run before
		// setListeners, which uses the fields it fills.
		setContentView(R.layout.activity_feedback);
		initViews();
		setListeners();
	}
}
