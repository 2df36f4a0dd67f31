/*
 * Shows a ShareView inflated from dialog_share and relays both of its callbacks to two optional
 * listener fields, ShareListener first and ShareDialogListener second. Both may be set at once,
 * and each receives every event. The listeners are read at click time, so they can be set after
 * construction. Neither callback closes the dialog.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.listener.ShareDialogListener;
import com.iflytek.mea.vbgvideo.listener.ShareListener;
import com.iflytek.mea.vbgvideo.view.ShareView;

/**
 * The share sheet: QQ friend (1), QZone (2), WeChat chat (3), WeChat moments (4) and cancel. The
 * choice goes to the caller's ShareListener or ShareDialogListener; the caller shares and
 * dismisses.
 */
public class ShareDialog extends Dialog {
    private ShareListener shareListener;
    private ShareDialogListener shareDialogListener;

    /**
     * The theme is chosen by the caller, unlike the other dialogs here, which use a fixed style.
     */
    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);

        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The cast needs the root view of dialog_share to be a ShareView; any other root throws
        // ClassCastException here.
        ShareView shareView = (ShareView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        shareView.setShareListener(new ShareListener() {
            @Override
            public void onShare(int type) {
                // Null checks let either listener be left unset; the same type value is passed to
                // both.
                if (shareListener != null) {
                    shareListener.onShare(type);
                }
                if (shareDialogListener != null) {
                    shareDialogListener.onShareItemSelected(type);
                }
            }

            @Override
            public void onShareDismiss() {
                // Only reports the cancel; dismissing stays with the caller.
                if (shareListener != null) {
                    shareListener.onShareDismiss();
                }
                if (shareDialogListener != null) {
                    shareDialogListener.onShareDialogDismiss();
                }
            }
        });
        setContentView(shareView);
    }

    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public void setShareDialogListener(ShareDialogListener listener) {
        shareDialogListener = listener;
    }
}
