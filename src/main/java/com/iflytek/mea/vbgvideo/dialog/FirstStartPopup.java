/*
 * A PopupWindow that inflates firststartcommose as its content and sizes itself to wrap that
 * content. It only builds the popup; where and when it appears is decided by whoever calls one of
 * PopupWindow's show methods.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.mea.vbgvideo.R;

public class FirstStartPopup extends PopupWindow{

    public FirstStartPopup(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.firststartcommose, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
