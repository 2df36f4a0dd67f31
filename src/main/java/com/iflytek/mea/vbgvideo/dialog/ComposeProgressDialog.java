/*
 * A progress dialog built from dialog_compos_progress, with a RoundProgressView colored from
 * compose_progress_bg and dimyellow. Callers drive it with setMaxProgress and setCurrentProgress.
 * showProgress switches the views to the in-progress state with a cancel label. showFailure closes
 * the dialog and shows a short "submit failed" toast instead of keeping a failure state on screen.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.view.RoundProgressView;

public class ComposeProgressDialog extends Dialog {
	private RoundProgressView progressView;
	private TextView cancelView;
	private TextView hintView;
    private ImageView failImage;

	public ComposeProgressDialog(Context context) {
		super(context, R.style.WaitDialogStyle);
		
		initViews();
	}

	private void initViews(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_compos_progress, null);
		cancelView = (TextView)view.findViewById(R.id.cancel_tv);
		hintView = (TextView)view.findViewById(R.id.submitorder_hint_tv);
        failImage = (ImageView)view.findViewById(R.id.fail_img);
		progressView = (RoundProgressView)view.findViewById(R.id.progress_view);
		
		progressView.setBackGroundColor(getContext().getResources().getColor(R.color.compose_progress_bg));
		progressView.setProgressColor(getContext().getResources().getColor(R.color.dimyellow));
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.setContentView(view);
	}

	/**
	 * Also hides failImage and resets the cancel label to "取消", so it can be called again after
	 * that view or text was changed.
	 */
	public void showProgress(){
		progressView.setVisibility(View.VISIBLE);
        failImage.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);


        setCancelText("取消");
	}

    /**
     * Hides the hint and then dismisses; the toast uses the dialog's context, so it still appears
     * after dismissal.
     */
    public void showFailure(){
		
		hintView.setVisibility(View.GONE);
        dismiss();
		
		Toast.makeText(getContext(), "提交失败~", Toast.LENGTH_SHORT).show();


	}

	/**
	 * The value is passed straight to the view; how it relates to the maximum set by
	 * setMaxProgress is left to RoundProgressView.
	 */
	public void setCurrentProgress(float progress){

        progressView.setCurrentCount(progress);
	}

    public void setMaxProgress(float maxProgress){

        progressView.setMaxCount(maxProgress);
    }

	/**
	 * The listener is only attached; whether cancel closes the dialog is up to the caller.
	 */
	public void setCancelClickListener(View.OnClickListener cancelClickListener) {
		cancelView.setOnClickListener(cancelClickListener);
	}

    public void setCancelText(String text) {
        cancelView.setText(text);
    }
}
