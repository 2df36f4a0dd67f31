/*
 * Inflates dialog_rename without a title bar and wraps a title, an input field and two buttons;
 * the caller sets the title, prefills the field, attaches its own confirm and cancel handlers, and
 * reads the trimmed input back when confirm is clicked.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

/**
 * Asks for a new name of a work. Clicks are only forwarded; the caller dismisses.
 */
public class RenameDialog extends Dialog {
    private TextView titleView;
    private EditText inputView;
    private TextView confirmView;
    private TextView cancelView;

    public RenameDialog(Context context) {
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename, null);
        titleView = (TextView) view.findViewById(R.id.title);
        inputView = (EditText) view.findViewById(R.id.input_et);
        confirmView = (TextView) view.findViewById(R.id.save_tv);
        cancelView = (TextView) view.findViewById(R.id.nosave_tv);

        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Fills the field and puts the cursor at its end.
     */
    public void setInputText(String text) {
        inputView.setText(text);
        // The selection is taken from the text the field now holds, so a null argument leaves an
        // empty field with the cursor at 0.
        inputView.setSelection(inputView.getText().length());
    }

    public String getInputText() {
        // Trimmed, so "  clip " gives "clip" and an all-blank entry gives an empty string the
        // caller has to reject.
        return inputView.getText().toString().trim();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier listener; with none set, a click does nothing, since the dialog
        // never dismisses itself.
        confirmView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
