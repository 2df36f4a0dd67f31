/*
 * A general confirm/cancel dialog built on BaseDialog with common_dialog_layout. Before showing,
 * callers set a title, tips text or a custom view for the container, and button texts with
 * ButtonClickListener callbacks. All four click targets share the same logic: it reports the
 * confirm button as 0 and the cancel button as 1, then dismisses. onCreate decides visibility from
 * what was set: a non-empty container hides the tips, an empty cancel text hides the cancel area,
 * and an empty title hides the title. show skips showing while the owning activity is finishing.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.listener.ButtonClickListener;

public class CommonDialog extends BaseDialog {

    protected TextView titleView;
    protected TextView tipsView;
    protected RelativeLayout confirmLayout;
    protected Button confirmButton;
    protected RelativeLayout cancelLayout;
    protected Button cancelButton;
    protected ButtonClickListener confirmListener;

    protected ButtonClickListener cancelListener;

    protected FrameLayout container;

    /**
     * Chains to the theme constructor with TransparentDialog, then overrides the base default of
     * true; the setting is applied now and again in BaseDialog.onCreate.
     */
    public CommonDialog(Context context, boolean cancelOnTouchOutside_) {
        this(context, R.style.TransparentDialog);
        cancelOnTouchOutside = cancelOnTouchOutside_;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * The window animation is set here, after BaseDialog has already inflated the layout and run
     * initViews.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setWindowAnimations(R.style.popdialogWindowAnim);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_dialog_layout;
    }


    @Override
    protected void initViews(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        tipsView = (TextView) contentView.findViewById(R.id.dialog_tips);

        container = (FrameLayout)contentView.findViewById(R.id.container);

        confirmButton = (Button) contentView.findViewById(R.id.dialog_confirm);
        cancelButton = (Button) contentView.findViewById(R.id.dialog_cancel);

        confirmLayout = (RelativeLayout) contentView.findViewById(R.id.dialog_confirmlayout);
        cancelLayout = (RelativeLayout) contentView.findViewById(R.id.dialog_cancellayout);

        // Each call creates a separate listener instance, but they all behave the same because
        // onClick compares the clicked view itself.
        confirmButton.setOnClickListener(createClickListener());
        cancelButton.setOnClickListener(createClickListener());

        // A click on a layout rather than its button matches neither branch in onClick, so it
        // dismisses without calling any callback.
        confirmLayout.setOnClickListener(createClickListener());
        cancelLayout.setOnClickListener(createClickListener());
    }

    public void setTipsText(String text) {
        tipsView.setText(text);
    }

    /**
     * 靠左对齐
     */
    public void alignTipsLeft() {
        tipsView.setGravity(Gravity.LEFT);
    }

    /**
     * Only the confirm button is hidden; confirmLayout keeps its current visibility and click
     * handling.
     */
    public void hideConfirmButton(int cancelWidth) {
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Any child added here makes onCreate show the container in place of tipsView, so call this
     * before the dialog is first shown.
     */
    public void addToContainer(View contentView) {
        container.addView(contentView);
    }

    /**
     * Makes the confirm button visible again after hideConfirmButton. The listener is only stored
     * and is read at click time, so it can be replaced later.
     */
    public void setConfirmButton(String text, ButtonClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(text);
        confirmListener = listener;
    }


    /**
     * This text decides visibility in onCreate: an empty string hides both the cancel button and
     * its layout.
     */
    public void setCancelButton(String text, ButtonClickListener listener) {

        cancelButton.setText(text);
        cancelListener = listener;
    }

    protected View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An identity comparison with the button fields picks the callback; the second
                // argument is 0 for confirm and 1 for cancel.
                if (v == confirmButton) {
                    if (confirmListener != null) {
                        confirmListener.onButtonClick(v, 0);
                    }
                } else if (v == cancelButton){

                    if(cancelListener != null) {
                        cancelListener.onButtonClick(v, 1);
                    }
                }

                // Runs after every click, even when no callback was set, so callbacks do not need
                // to close the dialog.
                dismiss();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate installs the view and sizes the window. The visibility choices below are
        // made only when the dialog is first created, so changing text or the container after the
        // first show does not re-run them.
        super.onCreate(savedInstanceState);

        if(container.getChildCount() > 0) {
            tipsView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }else{
            container.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(cancelButton.getText().toString())) {
            cancelButton.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);

            // With only the confirm area left, it gets 30 pixels of padding on each side.
            confirmLayout.setPadding(30, 0, 30, 0);
        }

        if(TextUtils.isEmpty(titleView.getText().toString())) {
            titleView.setVisibility(View.GONE);
        }

    }

    /**
     * Does not show the dialog while its owning activity is finishing.
     */
    @Override
    public void show() {
        // A context that is not an activity skips the finishing check and shows directly.
        if(getContext() instanceof Activity) {
            if(!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        }else{
            super.show();
        }
    }
}
