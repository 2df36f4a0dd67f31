/*
 * A message dialog in WaitDialogStyle with no title bar, built from dialog_version. Its setters
 * map title, message, confirm and cancel texts and listeners onto the layout's title, content_tv,
 * save_tv and nosave_tv views. The empty setContentView overrides keep that layout fixed, and
 * neither button closes the dialog unless its listener does.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

public class VersionDialog extends Dialog{
    private TextView titleView;
    private TextView saveView;
    private TextView noSaveView;
    private TextView contentView;

    public VersionDialog(Context context){
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_version, null);
        titleView = (TextView)view.findViewById(R.id.title);
        saveView = (TextView)view.findViewById(R.id.save_tv);
        noSaveView = (TextView)view.findViewById(R.id.nosave_tv);
        contentView = (TextView)view.findViewById(R.id.content_tv);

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
     * The content text can be set here, and it is never hidden when empty.
     */
    public void setMessageText(String text) {

        contentView.setText(text);
    }

    /**
     * Fake bold is set on the title's own paint, so it affects only this view; calling again just
     * sets the same flag.
     */
    public void setTitleText(String text) {

        titleView.setText(text);
        TextPaint textPaint = titleView.getPaint();
        textPaint.setFakeBoldText(true);
    }

    public void setConfirmText(String text) {
        saveView.setText(text);
    }

    public void setCancelText(String text) {
        noSaveView.setText(text);
    }

    public void setCancelListener(View.OnClickListener noSaveClickListener) {
        noSaveView.setOnClickListener(noSaveClickListener);
    }


    public void setConfirmListener(View.OnClickListener saveClickListener) {
        saveView.setOnClickListener(saveClickListener);
    }
}
