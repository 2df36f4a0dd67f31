/*
 * A two-button dialog in WaitDialogStyle with no title bar, built from dialog_loginout with title,
 * content, save and no-save text views. Callers set the texts and the listeners for the two
 * actions, and the dialog never dismisses itself on a click. The empty setContentView overrides
 * keep the constructor's layout as its only content.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

public class LogoutDialog extends Dialog {
	private TextView titleView;
	private TextView saveView;
	private TextView noSaveView;
	private TextView contentView;

	public LogoutDialog(Context context) {
		super(context, R.style.WaitDialogStyle);

		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_loginout, null);
		titleView = (TextView) view.findViewById(R.id.title);
		saveView = (TextView) view.findViewById(R.id.save_tv);
		noSaveView = (TextView) view.findViewById(R.id.nosave_tv);
		contentView = (TextView) view.findViewById(R.id.content_tv);

		// Comes before super.setContentView because window features cannot be requested once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.setContentView(view);
	}

	@Override
	public void setContentView(int layoutResID) {

	}

	@Override
	public void setContentView(View view) {

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

	}

	/**
	 * Checks contentView's text, which only the layout can supply here. An empty content view is
	 * hidden for good, since no method makes it visible again.
	 */
	public void setTitleText(String text) {

		if (TextUtils.isEmpty(contentView.getText().toString())) {
			contentView.setVisibility(View.GONE);
		}

		titleView.setText(text);
	}

	public void setSaveText(String text) {
		saveView.setText(text);
	}

	public void setNoSaveText(String text) {
		noSaveView.setText(text);
	}

	public void setNoSaveClickListener(View.OnClickListener noSaveClickListener) {
		noSaveView.setOnClickListener(noSaveClickListener);
	}

	public void setSaveClickListener(View.OnClickListener saveClickListener) {
		saveView.setOnClickListener(saveClickListener);
	}
}
