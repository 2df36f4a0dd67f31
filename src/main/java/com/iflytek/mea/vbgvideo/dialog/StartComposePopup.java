package com.iflytek.mea.vbgvideo.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.mea.vbgvideo.R;
import com.tencent.open.utils.d;

public class StartComposePopup extends PopupWindow{
    public StartComposePopup(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // The layout is inflated through d.a(), not the passed context; that context only reaches
        // PopupWindow.
        View view = LayoutInflater.from(d.a()).inflate(R.layout.startcommose, null);
        setContentView(view);

        // The popup is sized to its content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
