/*
 * Inflates dialog_check_confirm once in the constructor; the text setters and listener setters act
 * on those inflated views, so they work at any time after construction.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

/**
 * A confirm dialog with a "do not show again" check box. Confirm closes it after the listener
 * runs; cancel is only forwarded.
 */
public class CheckConfirmDialog extends Dialog {
    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private CheckBox checkBox;

    public CheckConfirmDialog(Context context) {
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_check_confirm, null);
        titleView = (TextView) view.findViewById(R.id.title);
        confirmView = (TextView) view.findViewById(R.id.save_tv);
        cancelView = (TextView) view.findViewById(R.id.nosave_tv);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        // requestWindowFeature has to come before any content is set, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The inflated view itself is set as content, so the fields above refer to the views on
        // screen.
        super.setContentView(view);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmClickListener(final View.OnClickListener listener) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button still closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Until setConfirmClickListener is called, the confirm button has no handler and
                // does nothing.
                dismiss();
            }
        });
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        // There is no dismiss here: the dialog stays open on cancel unless the listener closes it.
        cancelView.setOnClickListener(listener);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Fires on every change of the box and passes the new state.
        checkBox.setOnCheckedChangeListener(listener);
    }
}
