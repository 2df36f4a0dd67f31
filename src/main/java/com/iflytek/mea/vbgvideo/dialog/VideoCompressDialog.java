/*
 * Inflates dialog_video_compress, writes the given file path into a formatted message, and closes
 * itself when the confirm view is clicked. No result is reported to the caller.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;

/**
 * Tells where the saved (compressed) video was written; the button closes it.
 */
public class VideoCompressDialog extends Dialog {
    private TextView pathView;
    private TextView confirmView;

    public VideoCompressDialog(Context context) {
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_compress, null);
        pathView = (TextView) view.findViewById(R.id.path_tv);
        confirmView = (TextView) view.findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only effect of the button, so a caller that needs to react must
                // attach its own dismiss listener.
                dismiss();
            }
        });

        // Has to come before setContentView, which Android checks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }

    public void setVideoPath(String path) {
        // The path is formatted into dab_video_saved, so a null path is shown as the text "null".
        pathView.setText(getContext().getString(R.string.dab_video_saved, path));
    }
}
