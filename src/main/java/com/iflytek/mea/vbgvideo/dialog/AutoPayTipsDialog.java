/*
 * A fixed-layout dialog in WaitDialogStyle that inflates dialog_autopay_tips once in the
 * constructor. Callers can then set the title and the save-button text and attach click listeners
 * to the save and no-save views. The three setContentView overrides do nothing, so the layout
 * installed in initViews stays the dialog's only content, and callers change it only through the
 * setters.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

public class AutoPayTipsDialog extends Dialog{
    private TextView titleView;
    private TextView saveView;
    private TextView noSaveView;
    private TextView contentView;

    private CheckBox checkBox;

    /**
     * The views are inflated here, so every setter works as soon as the dialog is constructed,
     * before show is called.
     */
    public AutoPayTipsDialog(Context context){
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_autopay_tips, null);
        titleView = (TextView)view.findViewById(R.id.title);
        saveView = (TextView)view.findViewById(R.id.save_tv);
        noSaveView = (TextView)view.findViewById(R.id.nosave_tv);
        contentView = (TextView)view.findViewById(R.id.content_tv);
        checkBox = (CheckBox)view.findViewById(R.id.checkbox);
        // Goes to the superclass directly because this class's own setContentView overrides are
        // empty.
        super.setContentView(view);
    }

    /**
     * Ignored, so the inflated layout cannot be replaced.
     */
    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }


    public void setTitleText(String text) {

        if(TextUtils.isEmpty(contentView.getText().toString())) {
        }

        titleView.setText(text);
    }


    public void setSaveText(String text) {
        saveView.setText(text);
    }

    /**
     * The listener is only attached; the dialog does not dismiss itself on a no-save click, so the
     * listener must call dismiss if that is wanted.
     */
    public void setNoSaveClickListener(View.OnClickListener noSaveClickListener) {
        noSaveView.setOnClickListener(noSaveClickListener);
    }


    public void setSaveClickListener(View.OnClickListener saveClickListener) {
        saveView.setOnClickListener(saveClickListener);
    }
}
