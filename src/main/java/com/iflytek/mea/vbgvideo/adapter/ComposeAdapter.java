/*
 * Renders a list of template materials as rows: text rows get an edit field with a live
 * "length/max" counter, and image rows get add, replace, edit and delete controls over a cropped
 * local picture. The click and touch listeners record the chosen row in selectedIndex and
 * currentHolder. They then start the system image picker or a UCrop session on the activity, and
 * onActivityResult later applies the result to that same row and material. A row chosen by
 * replacePosition also gets an anchor button and a touch handler that post Bundles to the
 * sendHandler and editHandler. The material's width, height, max and min strings are parsed as
 * integers, so they must be numeric.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.listener.ActivityResultListener;
import com.iflytek.mea.vbgvideo.listener.OnPopHintListener;
import com.iflytek.mea.vbgvideo.listener.ReplaceListener;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

/**
 * onActivityResult is not an Activity callback here. It runs only when called through
 * ActivityResultListener, with the results of the picker and UCrop launches that this adapter
 * starts on activity.
 */
public class ComposeAdapter extends ArrayAdapter implements ActivityResultListener {
	private static final String TAG = ComposeAdapter.class.getSimpleName();
	private Activity activity;
	/**
	 * Set once a keystroke is trimmed for going over the maximum, so the toast appears only once
	 * per run of over-long input. It is cleared when the length drops below the maximum or to
	 * zero.
	 */
	private boolean lengthExceeded = false;// 用于解决text监听问题
	private List<MetaData.Material> materials;
	private LayoutInflater inflater;
	/**
	 * Holder of the row last clicked or touched. onActivityResult draws the cropped picture into
	 * it, and enforceTextLimit reads its edit field.
	 */
	private ViewHolder currentHolder;
	private Handler sendHandler;
	private Handler editHandler;
	/**
	 * Reassigned by getView for every row bound and by the replace-row touch handler, so it holds
	 * the last material touched, not a lasting selection.
	 */
	MetaData.Material material;
	private String editValue;

	/**
	 * 1-based number of the replace row, recorded in getView and sent with the editHandler bundle.
	 */
	private int midIndex;
	private int replaceIndex;
	private String maxValue;
	private String minValue;
	private String editRef;
	private String savedText;

	private ReplaceListener replaceListener;
	private OnPopHintListener popHintListener;
	private ListView listView;

	private String replacePosition;
	/**
	 * The width and height are overwritten by every image row that getView binds, so they hold the
	 * size of the most recently bound image row.
	 */
	private int imageHeight;
	private int imageWidth;
	private String inputHint;
	/**
	 * Defaults to 0, which getView does not treat as off. Because 0 - 1 = -1 matches no position,
	 * the retry block then changes nothing.
	 */
	private int retryPosition;
	/**
	 * Starts at 0, so the first row gets focus until another row is clicked or touched.
	 */
	private int selectedIndex=0;
	/**
	 * Only String.contains with one character reads this, so it acts as a plain character set, and
	 * the regex brackets and backslash count as allowed characters too.
	 */
	String punctuationChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

	/**
	 * The same list goes to ArrayAdapter, so getCount and getMaterial read the same entries.
	 */
	public ComposeAdapter(Activity activity, int textViewResourceId, List<MetaData.Material> materials, ListView listView) {
		super(activity, textViewResourceId, materials);
		this.activity = activity;
		this.materials = materials;
		this.inflater = LayoutInflater.from(activity);
		inputHint = getContext().getResources().getString(R.string.inputhit);
		this.listView = listView;
	}

	/**
	 * Trims the row at selectedIndex to its max, but only if that row is a text row still bound to
	 * currentHolder. Callers run it before they update selectedIndex, so it checks the row being
	 * left. For example, with max "10" and 14 characters typed, it keeps the first 10, shows the
	 * formatted hint and stores the trimmed text.
	 */
	private void enforceTextLimit(int position, final ViewHolder holder){
		if(currentHolder != null){
			//判断选中的是图片框还是输入框，如果是输入框就监听长度，如果是图片框就不监听长度
			MetaData.Material material = getMaterial(selectedIndex);
			// The tag test skips the trim when a recycled holder now shows a different material.
			if(material.getType().equals("text") && currentHolder.inputEdit.getTag() == material){
				String hintText;
				int currentLength = currentHolder.inputEdit.getText().toString().length();
				int maxLength= Integer.parseInt(material.getMax());
				int minLength = Integer.parseInt(material.getMin());
				if(currentLength != 0 && currentLength > maxLength){
					hintText = String.format(inputHint, minLength, maxLength);//插入格式化的最大值，最下值
					// setText also runs the holder's TextWatcher, which stores the text and
					// redraws the counter.
					currentHolder.inputEdit.setText(currentHolder.inputEdit.getText().toString().substring(0,maxLength));
					Toast.makeText(getContext(), hintText, Toast.LENGTH_SHORT).show();
					material.setText(currentHolder.inputEdit.getText().toString());

				}
			}
		}
	}
	/**
	 * Layout for text rows: the counter is shown and every image control is hidden.
	 */
	private void showNumberState(ViewHolder viewHolder) {
		viewHolder.numberLayout.setVisibility(View.VISIBLE);
		viewHolder.addImage.setVisibility(View.INVISIBLE);
		viewHolder.addLayout.setVisibility(View.INVISIBLE);
		hideActionViews(viewHolder);
	}

	/**
	 * Runs on every getView, so a recycled holder gets new listeners bound to the current
	 * position.
	 */
	private void bindItemListeners(final ViewHolder holder, final int position) {
		holder.origImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replaceListener != null) {
					//启动加载图片
					float ratio = ((float) imageWidth) / (float) imageHeight;
					MetaData.Material item = ComposeAdapter.this.getMaterial(position);
					replaceListener.onScale(ratio, item.getEdit_ref());
				}
			}
		});
		// 编辑模板图片按钮的监听
		holder.editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick: 编辑的监听");
				// Selection is set before UCrop starts, so the crop branch of onActivityResult
				// draws into this holder.
				selectedIndex = position;
				currentHolder = holder;
				MetaData.Material material = getMaterial(selectedIndex);
				//裁剪编辑图片
				Uri toUri = Uri.fromFile(new File(material.getLocalImgPath()));
				UCrop.Options options = new UCrop.Options();
				// Re-crops from the stored source uri into the local image path. Width "720" and
				// height "1280" give a 720:1280 aspect and an output of at most 720x1280.
				UCrop.of(material.getLocalUri(), toUri).withAspectRatio(Float.parseFloat(material.getWidth()), Float.parseFloat(material.getHeight()))
						.withMaxResultSize(Integer.parseInt(material.getWidth()), Integer.parseInt(material.getHeight())).withOptions(options).start(activity);
			}
		});

		holder.replaceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick: 替换的监听");
				// The limit is enforced before selection moves, so the text row being left is
				// trimmed.
				enforceTextLimit(position,holder);
				selectedIndex = position;
				currentHolder = holder;
				// 启动imagePicker
				openImagePicker();
			}
		});
		//删除制定位置图片的监听
		holder.deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick: 删除的监听");
				enforceTextLimit(position,holder);
				selectedIndex = position;
				currentHolder = holder;
				//删除存储的图片地址的文件内容
				final MetaData.Material material = getMaterial(selectedIndex);
				// The file is deleted on a background thread while the row is reset at once.
				// Setting added to false makes later binds show the add state.
				new Thread(new Runnable() {
					@Override
					public void run() {
						File f = new File(material.getLocalImgPath());
						if (f.exists()) {
							f.delete();
						}
					}
				}).start();
				currentHolder.selectImage.setImageBitmap(null);
				material.setAdded(false);
				showAddState(currentHolder);
			}
		});

		//添加图片监听
		holder.addLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enforceTextLimit(position,holder);
				selectedIndex = position;
				currentHolder = holder;
				openImagePicker();
			}
		});
		// Any value other than null or "-1" is parsed as a 1-based row number. "3" marks list position 2.
		if(getReplacePosition()!=null && !"-1".equals(getReplacePosition())){
			replaceIndex = Integer.parseInt(getReplacePosition());

			// 替换位置的输入框按下时发送编辑消息
			if(position == replaceIndex-1){
				holder.inputEdit.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only ACTION_DOWN posts, so one tap sends one message. Returning false
						// still lets the EditText take focus and place the cursor. setEditHandler
						// must have been called first.
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							material = getMaterial(replaceIndex-1);
							maxValue = material.getMax();
							minValue = material.getMin();
							// The handler reads these exact bundle keys. The text, max and min
							// come from the replace row.
							Message msg = Message.obtain();
							// The what codes tell the messages apart: 10088 goes to editHandler
							// here, and 10087 goes to sendHandler from the anchor.
							msg.what = 10088;  //替换文本的标识
							Bundle data =  new Bundle();
							data.putString("edit", holder.inputEdit.getText().toString());//输入框的内容
							data.putString("max", maxValue);
							data.putString("min", minValue);
							// editRef and midIndex were recorded when getView last bound the
							// replace row.
							data.putString("edit_ref", editRef);//编辑的图片地址
							data.putInt("midindex",midIndex);
							data.putInt("imageW",imageWidth);
							data.putInt("imageH",imageHeight);
							msg.obj = data;
							editHandler.sendMessage(msg);

							if(savedText!=null)
								holder.inputEdit.setText(savedText);
							else
								holder.inputEdit.setHint("输入要替换的配音文字");
							enforceTextLimit(position,holder);
							selectedIndex = position;
							currentHolder = holder;
						}
						return false;
					}
				});
			}else{
				// Other rows run this on every touch event, not just the down press, setting a
				// hint and taking the selection.
				holder.inputEdit.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						holder.inputEdit.setHint("输入要替换的文字");
						enforceTextLimit(position,holder);
						selectedIndex = position;
						currentHolder = holder;
						return false;
					}
				});
			}
		}
		//动态设置编辑的长度
		if (holder.textWatcher != null) {
			holder.inputEdit.removeTextChangedListener(holder.textWatcher);
		}
		holder.textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				int minLevel;
				int maxLevel = 0;
				String hintText = "";
				int len = s.toString().length();
				// The material comes from the tag that getView sets before it fills the text, so
				// the watcher writes to whatever material the holder shows now.
				MetaData.Material item = (MetaData.Material) holder.inputEdit.getTag();

				if(item.getMax()!=null){
					maxLevel = Integer.parseInt(item.getMax());
				}
				// min is parsed even when max is absent, so a null or non-numeric min throws
				// NumberFormatException.
				minLevel = Integer.parseInt(item.getMin());
				if (len > 0) {
					item.setAdded(true);
					holder.numberText.setText("");
					// Only the last character is checked, and Character.isLetter also accepts CJK
					// letters. For example, typing a space after "abc" deletes the space and
					// leaves "abc".
					if (!(Character.isDigit(s.charAt(len - 1)) ||
							Character.isLetter(s.charAt(len - 1)))
							&& !punctuationChars.contains(""+ s.charAt(len - 1))
							){
						// Deleting starts a nested afterTextChanged pass that stores the trimmed
						// text and counter. The return stops this outer pass from reusing its
						// stale len.
						s.delete(len - 1, len);
						return;
					}
					// With max 10, pasting three extra characters makes nested passes delete one
					// character each until the text is 10 long. The toast fires once, at the
					// innermost pass that still had to trim, because outer passes then see
					// lengthExceeded already true.
					if (len > maxLevel) {
						s.delete(len - 1, len);
						Log.d(TAG, "len>max :"+ lengthExceeded);
						if (!lengthExceeded) {
							hintText = String.format(inputHint
									, minLevel, maxLevel);//插入格式化的最大值，最下值
							Log.d(TAG, "len>max"+ hintText);
							Toast.makeText(getContext(), hintText, Toast.LENGTH_SHORT).show();
						}
						lengthExceeded = true;
					} else if (len < maxLevel) {
						lengthExceeded = false;
					}
				} else {
					// Empty text marks the material as not filled.
					lengthExceeded = false;
					item.setAdded(false);
				}
				item.setText(s.toString());

				// For example, "7/20" for seven characters and a max of 20.
				holder.numberText.setText(s.toString().length() + "/" + maxLevel);
			}
		};
		holder.inputEdit.addTextChangedListener(holder.textWatcher);

	}


	/**
	 * Layout for an empty image row: the add button is shown, and the counter and action controls
	 * are hidden.
	 */
	private void showAddState(ViewHolder viewHolder) {
		viewHolder.numberLayout.setVisibility(View.INVISIBLE);
		viewHolder.addImage.setVisibility(View.VISIBLE);
		viewHolder.addLayout.setVisibility(View.VISIBLE);
		hideActionViews(viewHolder);
	}

	/**
	 * Layout for an image row that has a picture: the picture and the replace, edit and delete
	 * controls are shown.
	 */
	private void showSelectedState(ViewHolder viewHolder) {
		viewHolder.numberLayout.setVisibility(View.INVISIBLE);
		viewHolder.addImage.setVisibility(View.INVISIBLE);
		viewHolder.addLayout.setVisibility(View.INVISIBLE);
		viewHolder.selectImage.setVisibility(View.VISIBLE);
		viewHolder.replaceButton.setVisibility(View.VISIBLE);
		viewHolder.editButton.setVisibility(View.VISIBLE);
		viewHolder.deleteButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Request code 2 is the value onActivityResult checks for a picked image. The launch goes
	 * through activity, so the result returns there.
	 */
	private void openImagePicker() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Hides the picture and the three action controls. The add and selected states build on it.
	 */
	private void hideActionViews(ViewHolder viewHolder) {
		viewHolder.selectImage.setVisibility(View.INVISIBLE);
		viewHolder.replaceButton.setVisibility(View.INVISIBLE);
		viewHolder.editButton.setVisibility(View.INVISIBLE);
		viewHolder.deleteButton.setVisibility(View.INVISIBLE);
	}

	public int getRetryPosition() {
		return retryPosition;
	}

	public void setRetryPosition(int retryPosition) {
		this.retryPosition = retryPosition;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult RESULT_OK=" + Activity.RESULT_OK);
		Log.d(TAG, "onActivityResult requestCode=" + requestCode);
		if (resultCode == Activity.RESULT_OK) {
			MetaData.Material item = getMaterial(selectedIndex);
			Log.d(TAG, "onActivityResult: REQUEST_PHOTO=" + 2);
			// 选择图片后进行裁剪
			if (requestCode == 2) {
				Uri temp = data.getData();
				// If no uri comes back, no crop starts and the row keeps its state.
				if (temp != null) {
					item.setLocalUri(temp);
					Uri toUri = Uri.fromFile(new File(item.getLocalImgPath()));
					UCrop.Options options = new UCrop.Options();
					//设置图片的质量
					options.setCompressionQuality(50);
					UCrop.of(item.getLocalUri(), toUri).withAspectRatio(Float.parseFloat(item.getWidth()), Float.parseFloat(item.getHeight())).
							withMaxResultSize(Integer.parseInt(item.getWidth()), Integer.parseInt(item.getHeight())).withOptions(options).start(activity);
					Log.d(TAG, "REQUEST_PHOTO uri:" + temp);
				}
			}
			Log.d(TAG, "onActivityResult: REQUEST_CROP="+ UCrop.REQUEST_CROP);
			if (requestCode == UCrop.REQUEST_CROP) {
				Log.d(TAG, "UCrop.REQUEST_PHOTO_CROP");
				Uri uri = UCrop.getOutput(data);
				showSelectedState(currentHolder);
				item.setAdded(true);
				// Caches are skipped because each crop rewrites the same file path, so Glide must
				// read the file again.
				Glide.with(NetworkUtils.getAppContext()).load(uri.getPath()).asBitmap()
						.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
						.into(currentHolder.selectImage);
				Log.d(TAG, "file uri:" + uri.getPath());
			}
		}
	}

	public void setSendHandler(Handler sendHandler) {
		this.sendHandler = sendHandler;
	}

	public void setPopHintListener(OnPopHintListener popHintListener) {
		this.popHintListener = popHintListener;
	}

	public void setReplaceListener(ReplaceListener replaceListener) {
		this.replaceListener = replaceListener;
	}

	public void setReplacePosition(String replacePosition) {
		this.replacePosition = replacePosition;
	}

	/**
	 * Matches the two values, 0 and 1, that getItemViewType returns. Both types inflate the same
	 * layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Throws IndexOutOfBoundsException for positions outside the list.
	 */
	public MetaData.Material getMaterial(int position) {
		return materials.get(position);
	}
	public String getReplacePosition() {
		return replacePosition;
	}

	public void setEditHandler(Handler editHandler) {
		this.editHandler = editHandler;
	}

	@Override
	public Object getItem(int position) {
		return getMaterial(position);
	}

	/**
	 * Only the type "image" gives 1. Any other type, including "text" or null, gives 0, because
	 * equals is called on the literal.
	 */
	@Override
	public int getItemViewType(int position) {
		MetaData.Material material = getMaterial(position);
		String type = material.getType();
		if ("type".equals(type)) {
			return 0;
		}else if("image".equals(type)){
			return 1;
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		int type = getItemViewType(position);
		material = getMaterial(position);
		 final boolean added = material.isAdded();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.compose_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.origImage = (ImageView) convertView.findViewById(R.id.orig_img);
			viewHolder.indexText = (TextView) convertView.findViewById(R.id.index_tv);
			viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.select_img);
			viewHolder.editButton = (TextView) convertView.findViewById(R.id.edit_tv);
			viewHolder.replaceButton = (TextView) convertView.findViewById(R.id.replace_tv);
			viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.delete_tv);
			viewHolder.inputEdit = (EditText) convertView.findViewById(R.id.input_et);
			viewHolder.addImage = (ImageView) convertView.findViewById(R.id.add_img);
			viewHolder.numberText = (TextView) convertView.findViewById(R.id.number_tv);
			viewHolder.bottomLine = convertView.findViewById(R.id.bottomline);
			viewHolder.numberLayout = (RelativeLayout) convertView.findViewById(R.id.number_layout);
			viewHolder.addLayout = (LinearLayout) convertView.findViewById(R.id.add_layout);
			viewHolder.defaultImage = (ImageView) convertView.findViewById(R.id.default_img);
			viewHolder.viewBottom = convertView.findViewById(R.id.view_bottom);
			viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);
			viewHolder.replaceAnchor = (TextView) convertView.findViewById(R.id.replace_anchor);// 单个图片替换的文字
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The last row shows the bottom spacer and hides its divider.
		if (position == getCount() - 1) {
			viewHolder.viewBottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.viewBottom.setVisibility(View.GONE);
		}
		if (position == getCount() - 1) {
			viewHolder.bottomLine.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}

		// The anchor is shown only on the replace row, and binding that row records its edit_ref
		// and 1-based number for the touch handler's bundle.
		if("-1".equals(getReplacePosition())){
			viewHolder.replaceAnchor.setVisibility(View.GONE);
		}else if(getReplacePosition()!=null){
			replaceIndex = Integer.parseInt(getReplacePosition());
			if(position == replaceIndex-1){
				Log.d(TAG, "getView: pos="+position);
				viewHolder.replaceAnchor.setVisibility(View.VISIBLE);
				editRef = material.getEdit_ref();
				midIndex = position+1;

			}else{
				viewHolder.replaceAnchor.setVisibility(View.GONE);
			}
		}
		switch (type) {
			case 0:

				// The tag is set before setText so the old watcher, still attached here, writes
				// into this material. For example, text "hello" with max "20" shows "5/20".
				showNumberState(viewHolder);
				viewHolder.inputEdit.setTag(material);
				if(added){
					viewHolder.inputEdit.setText(material.getText());
					viewHolder.numberText.setText(material.getText().length()+"/"+material.getMax());
				}
				else
				{
					viewHolder.inputEdit.setText("");
					viewHolder.numberText.setText("0"+"/"+material.getMax());
				}
				break;
			// Loads the cropped local file when the row is filled. Parsing the size updates the
			// adapter-wide size fields.
			case 1:
				Log.d(TAG, "getView:Image added= " + added);
				if (added) {
					showSelectedState(viewHolder);
					Log.d(TAG, "item.getLocalImgPath():" + material.getLocalImgPath());
					Glide.with(NetworkUtils.getAppContext()).load(material.getLocalImgPath()).asBitmap()
							.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
							.into(viewHolder.selectImage);
				} else {
					showAddState(viewHolder);
				}
				imageHeight= Integer.parseInt(material.getHeight());
				imageWidth = Integer.parseInt(material.getWidth());
				break;
		}

		// Row 0's placeholder image goes to popHintListener each time that row is bound.
		if (position == 0 && popHintListener != null) {
			popHintListener.onPopHint(viewHolder.defaultImage);
		}
		viewHolder.indexText.setText((position + 1) + "");
			final ViewHolder finalViewHolder = viewHolder;//复制一份
		// edit_ref is loaded as the original picture. The placeholder stays up while loading and
		// is swapped for the bitmap on success, and on failure the original is hidden.
		Glide.with(NetworkUtils.getAppContext()).load(material.getEdit_ref()).asBitmap().
				diskCacheStrategy(DiskCacheStrategy.SOURCE).
				into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
						finalViewHolder.origImage.setImageBitmap(bitmap);
						finalViewHolder.origImage.setVisibility(View.VISIBLE);
						finalViewHolder.defaultImage.setVisibility(View.GONE);
					}

					@Override
					public void onLoadFailed(java.lang.Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						finalViewHolder.origImage.setVisibility(View.INVISIBLE);
						finalViewHolder.defaultImage.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
						finalViewHolder.defaultImage.setVisibility(View.VISIBLE);
					}
				});

		maxValue = material.getMax();
		minValue = material.getMin();
		editValue = viewHolder.inputEdit.getText().toString();

		// Only the row at selectedIndex keeps focus, with the cursor at the end of its text.
		if(selectedIndex == position){
			viewHolder.inputEdit.requestFocus();//获取焦点
			//设置光标到最后
			viewHolder.inputEdit.setSelection(viewHolder.inputEdit.getText().toString().length());
		}else {
			viewHolder.inputEdit.clearFocus();//失去焦点
		}

		//设置主播设定按钮的背景和点击动作
		long currentTimeMillis = System.currentTimeMillis();
		// The anchor is styled and clickable for any value other than "-1", including null. A null
		// selectedCategoryId, or a bind time outside the start and end window, gives the grey
		// style and a toast. Otherwise the row's text, max and min go to sendHandler under code
		// 10087.
		if(!"-1".equals(getReplacePosition())){
			if (AppConfig.selectedCategoryId==null){
				viewHolder.replaceAnchor.setBackgroundResource(R.drawable.roundrectgrey);
			}else if(AppConfig.downloadStartTime > currentTimeMillis|| AppConfig.downloadEndTime < currentTimeMillis){
				viewHolder.replaceAnchor.setBackgroundResource(R.drawable.roundrectgrey);
			}else{
				viewHolder.replaceAnchor.setBackgroundResource(R.drawable.roundrect);
			}
				viewHolder.replaceAnchor.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AppConfig.selectedCategoryId==null){
							Toast.makeText(activity, "vip用户才能替换主播哦", Toast.LENGTH_SHORT).show();

						}else if(AppConfig.downloadStartTime > currentTimeMillis|| AppConfig.downloadEndTime < currentTimeMillis){
							Toast.makeText(activity, "vip用户才能替换主播哦", Toast.LENGTH_SHORT).show();
						}else{
							Log.d(TAG, "mCustomizeLlevel: handler发出消息");
							Message msg = Message.obtain();
							msg.what=10087;
							Bundle data = new Bundle();
							data.putString("edit", finalViewHolder.inputEdit.getText().toString());//输入框的内容
							data.putString("max", getMaterial(position).getMax());
							data.putString("min", getMaterial(position).getMin());
							msg.obj=data;
							sendHandler.sendMessage(msg);
						}
					}
				});
		}

		// 设置监听
		bindItemListeners(finalViewHolder, position);
		//更新编辑框内容
		if("-1".equals(getReplacePosition())){
			viewHolder.replaceAnchor.setVisibility(View.GONE);
		}
		else if(getReplacePosition()!=null){
			//设置更换位置的提示,得到原文本，显示
			replaceIndex = Integer.parseInt(getReplacePosition());
			MetaData.Material item = getMaterial(replaceIndex - 1);
			Log.d(TAG, "getView:h.it.getText= " + item.getText());
			//设置编辑框的值
			String text = item.getText();
			if (position == replaceIndex - 1) {
				if (text != null) {
					finalViewHolder.inputEdit.setText(text + "");
					getMaterial(replaceIndex - 1).setAdded(true);
				}else{
					finalViewHolder.inputEdit.setHint("输入要替换的文本");
				}
			} else {
				finalViewHolder.inputEdit.setHint("输入要替换的文本");
			}
		}
		//自动重试的信号
		if(getRetryPosition()!=-1){

			// -1 turns this off. The row at retrypos - 1 is both read and compared.
			Log.d(TAG, "getView: getRetrypos");
			// Only marks the retry row as added when it has text. Its edit field is left as it is.
			int retrypos = getRetryPosition();
			Log.d(TAG, "getView:retrypos= " + retrypos);
			if (position == retrypos - 1) {
				String retryText = getMaterial(retrypos - 1).getText();
				Log.d(TAG, "getView: text="+ retryText);
				if (retryText != null) {
					Log.d(TAG, "getView:pos= " + position);
					getMaterial(retrypos - 1).setAdded(true);

				}else{
					finalViewHolder.inputEdit.setHint("输入要替换的文本");
				}
			}
		}

		return convertView;
	}
	/**
	 * Caches the row's views so recycled rows skip findViewById. It keeps textWatcher so the next
	 * bind can remove it.
	 */
	private static class ViewHolder {
		public ImageView origImage;
		public TextView indexText;
		public ImageView selectImage;
		public ImageView addImage;
		public EditText inputEdit;
		public TextView editButton;
		public TextView replaceButton;
		public TextView deleteButton;
		public TextView numberText;
		public RelativeLayout numberLayout;
		public LinearLayout addLayout;
		public View bottomLine;
		public ImageView defaultImage;
		public View viewBottom;
		public RelativeLayout leftLayout;
		private TextView replaceAnchor;
		public TextWatcher textWatcher;
	}

}
