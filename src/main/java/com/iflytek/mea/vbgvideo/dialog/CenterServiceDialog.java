/*
 * A dialog in CollectDialogStyle that inflates dialog_center_seivice without a title bar and
 * exposes listener setters for its two image views, image and imge_like. The setContentView
 * overrides are empty, which keeps the constructor's layout as the only content. Clicks do not
 * dismiss the dialog unless the supplied listener does.
 */
package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.iflytek.mea.vbgvideo.R;

public class CenterServiceDialog extends Dialog {

	private ImageView imageView;
	private ImageView likeView;

	public CenterServiceDialog(Context context) {
		super(context, R.style.CollectDialogStyle);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_center_seivice, null);
		imageView = (ImageView) view.findViewById(R.id.image);
		likeView = (ImageView) view.findViewById(R.id.imge_like);

		// requestWindowFeature must be called before any content is set, which is why it comes
		// before super.setContentView.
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

	public void setOnCloseListener(View.OnClickListener listener) {
		imageView.setOnClickListener(listener);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		likeView.setOnClickListener(listener);
	}

}
