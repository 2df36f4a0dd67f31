/*
 * Binds user video entries into list rows showing duration, creation date, name, order number, a
 * cover image, an unread marker and a checkbox. getView reuses rows through ViewHolder and stores
 * the last bound row's holder and item in the holder and currentItem fields. setDeleteMode and the
 * three EventBus handlers change that row and then mostly ask for a rebind. Checkbox visibility
 * comes from canDelete, and its checked image from each item's isSelected flag. The adapter
 * registers on the default EventBus in its constructor, posts a MessageEvent for each bound row's
 * read state, and forwards rename taps to the Handler given by setHandler.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.UserVideo;
import com.iflytek.mea.vbgvideo.event.AllSelectEvent;
import com.iflytek.mea.vbgvideo.event.CancelSelectEvent;
import com.iflytek.mea.vbgvideo.event.DeleteEvent;
import com.iflytek.mea.vbgvideo.event.MessageEvent;
import com.iflytek.mea.vbgvideo.util.DateUtil;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//适配器，显示用户作品的各个属性
public class UserVideoAdapter extends ArrayAdapter<UserVideo.Result.UserVideoDTO> {
    private static final String logTag = UserVideoAdapter.class.getSimpleName();
    /**
     * Holder of the most recently bound row, not of any fixed position; null until getView first
     * runs.
     */
    ViewHolder holder = null;
    /**
     * Item most recently passed to getView; it changes with every bind.
     */
    UserVideo.Result.UserVideoDTO currentItem = null;
    boolean showSelect;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private SparseArray<Integer> checkedPositions;
    /**
     * Read by getView: while false, each row it binds hides the delete layout and checkbox.
     */
    private boolean canDelete;
    private String selectedId;
    private String selectedName;
    /**
     * Must be set through setHandler before any rename icon is tapped, since the click sends to it
     * directly.
     */
    private Handler handler;

    public UserVideoAdapter(Context context, int resource, List<UserVideo.Result.UserVideoDTO> dataSets) {
        super(context, resource, dataSets);
        this.inflater = LayoutInflater.from(context);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        checkedPositions = new SparseArray<>();
        // From here on, the adapter receives AllSelectEvent, CancelSelectEvent and DeleteEvent on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    private void bindHolder(ViewHolder holder, int position) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * holder stays null until getView has run, so with no row bound there is nothing to reset.
     * notifyDataSetChanged then rebinds every visible row, and getView hides the
     * delete views while canDelete is false.
     */
    public void setDeleteMode(boolean enable) {
        canDelete = enable;
        if (!enable && holder != null) {
            checkedPositions.clear();
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.deleteImage.setImageResource(R.drawable.order_nocheck);
        }
        notifyDataSetChanged();
        Log.d(logTag, "enableDelete: ");

    }

    @Override
    public int getItemViewType(int pos) {
        // Read status "0" maps to type 1, which shows the unread marker; any other value maps to
        // type 0.
        return getItem(pos).getRead_status().equals("0") ? 1 : 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        int type = getItemViewType(pos);
        currentItem = getItem(pos);
        // A fresh row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag. A recycled row takes its holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.work_list_item, parent, false);
            holder = new ViewHolder();
            holder.bottomView = convertView.findViewById(R.id.view_bottom);
            holder.tagsText = (TextView) convertView.findViewById(R.id.tags_tv);
            holder.durationText = (TextView) convertView.findViewById(R.id.duration_tv);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.description_tv);
            holder.renderTimeText = (TextView) convertView.findViewById(R.id.rendertime_tv);
            holder.orderNumText = (TextView) convertView.findViewById(R.id.order_num);
            holder.sizeText = (TextView) convertView.findViewById(R.id.video_size);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cover_img);
            holder.readStateView = convertView.findViewById(R.id.readstate_view);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.renameImage = (ImageView) convertView.findViewById(R.id.renameImg);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bottom spacer shows only on the last row; with 5 items, only position 4 shows it.
        if (pos == getCount() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }


        //作品是否读过
        switch (type) {
            case 0:
                holder.readStateView.setVisibility(View.INVISIBLE);
                // One event is posted per bind, so scrolling posts one per row shown. The flag is
                // true for rows with the unread marker.
                EventBus.getDefault().post(new MessageEvent(false));
                break;
            case 1:
                holder.readStateView.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new MessageEvent(true));
                break;
        }


        //作品是否在选择状态
        showSelect = currentItem.getIsshowselect();
        Log.d(logTag, "getView:isshowselect= " + showSelect);
        if (showSelect) {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteImage.setImageResource(R.drawable.order_check);
            holder.deleteImage.setVisibility(View.VISIBLE);

        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteImage.setImageResource(R.drawable.order_nocheck);
            holder.deleteImage.setVisibility(View.VISIBLE);

        }

        //作品是否在删除状态
        if (canDelete) {
            Log.d(logTag, "getView:canDelete= " + canDelete);
            Log.d(logTag, "getView:isSelected= " + currentItem.isSelected());
            if (currentItem.isSelected()) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.deleteImage.setImageResource(R.drawable.order_check);
                holder.deleteImage.setVisibility(View.VISIBLE);

            } else {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.deleteImage.setImageResource(R.drawable.order_nocheck);
                holder.deleteImage.setVisibility(View.VISIBLE);

            }
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.GONE);

        }

        holder.durationText.setText(DateUtil.formatDuration(currentItem.getDuration()));
        // create_time is parsed as epoch milliseconds and formatted as yyyy-MM-dd; a non-numeric
        // value throws NumberFormatException.
        holder.renderTimeText.setText(dateFormat.format(Long.parseLong(currentItem.getCreate_time())));
        holder.descriptionText.setText(currentItem.getName());
        holder.orderNumText.setText("订单号:" + currentItem.getId());
        selectedId = currentItem.getId();
        currentItem.getUrl();
        // The image layout's tag holds the cover URL last loaded into this possibly recycled row.
        String imageurl = (String) holder.imageLayout.getTag();

        // 封面地址变化时才重新加载图片
        if (!currentItem.getCover().equals(imageurl)) {
            holder.imageLayout.setTag(null);

            // Glide bypasses the memory cache and keeps only the original source on disk.
            Glide.with(NetworkUtils.getContext()).load(currentItem.getCover()).asBitmap().
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.coverImage);

            // The URL is stored once the load is started, so the next bind of this row can compare
            // against it.
            holder.imageLayout.setTag(currentItem.getCover());

        }

        bindHolder(holder, pos);
        // The next getView call overwrites the holder and currentItem fields, so the listener uses
        // these final locals to keep this row's own values.
        final ViewHolder holder2 = holder;
        final UserVideo.Result.UserVideoDTO clickedItem = currentItem;
        holder2.renameImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d(logTag, "onClick: 发送handler");
                String mId = clickedItem.getId();
                selectedName = clickedItem.getName();
                // The message carries the item's name, id and list position in a Bundle as obj,
                // with a fixed what code for the receiver to match.
                Message message = Message.obtain();
                message.what = 668443;
                String name = clickedItem.getName();
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("id", mId);
                bundle.putInt("pos", pos);
                message.obj = bundle;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvenAllt(AllSelectEvent event) {//在ui线程执行
        Log.d(logTag, "onMoonEvent:全选作品 ");
        // No row bound yet (or an empty list): there is no row to change.
        if (holder == null) return;
        // Only the last bound row's views are set here. notifyDataSetChanged then rebinds every
        // visible row from canDelete and each item's isSelected flag.
        holder.deleteLayout.setVisibility(View.VISIBLE);
        holder.deleteImage.setVisibility(View.VISIBLE);
        holder.deleteImage.setImageResource(R.drawable.order_check);
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvenCancle(CancelSelectEvent event) {//在ui线程执行
        Log.d(logTag, "onMoonEvent:取消 ");
        // No row bound yet (or an empty list): there is no row to change.
        if (holder == null) return;
        // Same path as select-all, but the last bound row is set to the unchecked image before the
        // rebind.
        holder.deleteLayout.setVisibility(View.VISIBLE);
        holder.deleteImage.setVisibility(View.VISIBLE);
        holder.deleteImage.setImageResource(R.drawable.order_nocheck);
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(DeleteEvent event) {//在ui线程执行
        Log.d(logTag, "onMoonEvent:接收消息删除作品 ");
        // No row bound yet (or an empty list): there is no row to change.
        if (holder == null) return;
        // Unlike the other two handlers, this one does not call notifyDataSetChanged, so only the
        // last bound row changes until something triggers a rebind.
        holder.deleteLayout.setVisibility(View.VISIBLE);
        holder.deleteImage.setVisibility(View.VISIBLE);
        holder.deleteImage.setImageResource(R.drawable.order_nocheck);
    }

    /**
     * Caches a row's child views so that binding a recycled row needs no findViewById calls.
     */
    private static class ViewHolder {
        public TextView tagsText;
        public TextView durationText;
        public TextView descriptionText;
        public TextView renderTimeText;
        public TextView orderNumText;
        public TextView sizeText;
        public ImageView coverImage;
        public View readStateView;
        public ImageView deleteImage;
        private View bottomView;
        private RelativeLayout deleteLayout;
        private RelativeLayout imageLayout;
        private ImageView renameImage;
    }
}
