/*
 * A selection dialog that reports a click on qqImage as type 1 and a click on weixinImage as type
 * 2 to a ServiceTypeListener, and dismisses itself only from the cancel view. The constructor
 * inflates the views in initViews before bindListeners runs, and that order must stay because
 * binding needs the views already found. The listener is read at click time, so setServiceListener
 * may be called before or after showing; with none set, the image clicks do nothing.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.listener.ServiceTypeListener;

public class CustomServiceDialog extends Dialog {

    private TextView cancelView;
    private ImageView weixinImage;
    private ImageView qqImage;
    private int selectedType = 1;
    private ServiceTypeListener listener;
    private LinearLayout qqLayout;
    private LinearLayout wxLayout;

    public CustomServiceDialog(Context context) {
        super(context, R.style.WaitDialogStyle);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Requested before super.setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_service, null);
        qqLayout = (LinearLayout)view.findViewById(R.id.qq_layout);
        wxLayout = (LinearLayout)view.findViewById(R.id.wx_layout);

        qqImage = (ImageView) view.findViewById(R.id.qqfriend_img);
        weixinImage = (ImageView) view.findViewById(R.id.weixin_img);
        cancelView = (TextView) view.findViewById(R.id.cancel_tv);

        selectedType = 1;

        super.setContentView(view);
    }

    /**
     * Image clicks do not dismiss the dialog; the listener decides whether to close it.
     */
    private void bindListeners() {

        qqImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onServiceTypeSelected(1);
                }
            }
        });

        weixinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onServiceTypeSelected(2);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setServiceListener(ServiceTypeListener listener) {
        this.listener = listener;
    }

}
