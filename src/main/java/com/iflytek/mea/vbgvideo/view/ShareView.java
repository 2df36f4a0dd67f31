/*
 * A share panel: taps on four image targets become ShareListener.onShare calls carrying the codes
 * 1, 2, 3 and 4, and a tap on the cancel text becomes onShareDismiss. Each click handler reads the
 * listener field when the click happens, so the listener can be attached or replaced at any time,
 * and clicks before one is set are ignored.
 */
package com.iflytek.mea.vbgvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.listener.ShareListener;

public class ShareView extends LinearLayout {

    private ImageView qqFriendImage;
    private ImageView qqZoneImage;
    private ImageView weixinImage;
    private ImageView friendCircleImage;
    private TextView cancelText;
    private ShareListener shareListener;

    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Nothing is inflated here, so the layout that declares this view must contain all five child
     * ids; a missing id leaves its field null and the binding below throws a NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        qqFriendImage = (ImageView) findViewById(R.id.qqfriend_img);
        qqZoneImage = (ImageView) findViewById(R.id.qqspace_img);
        weixinImage = (ImageView) findViewById(R.id.weixin_img);
        friendCircleImage = (ImageView) findViewById(R.id.friendcircle_img);
        cancelText = (TextView) findViewById(R.id.cancel_tv);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Each target maps to a fixed integer passed to onShare, and this is the only place the
        // mapping exists, so a listener's handling of 1 to 4 must follow this order.
        qqFriendImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShare(1);
                }
            }
        });
        qqZoneImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShare(2);
                }
            }
        });
        weixinImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShare(3);
                }
            }
        });
        friendCircleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShare(4);
                }
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShareDismiss();
                }
            }
        });
    }

    /**
     * Passing null makes all five handlers do nothing, without unbinding them.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
