/*
 * Renders the user's videos in one layout, telling rows apart by status for the label and for view
 * recycling. Each bind of a rendering or failed row posts an empty message to the optional
 * handler, and binding the first row hands its view to the optional pop hint listener, so both
 * setters need to run before the list is shown to catch the first pass. A view holder kept in the
 * tag spares repeated view lookups.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.UserVideo;
import com.iflytek.mea.vbgvideo.listener.OnPopHintListener;
import com.iflytek.mea.vbgvideo.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The works still rendering or failed. View type by status: 0 rendering ("0"), 2 failed ("2",
 * a tap retries it), 1 anything else. Binding a rendering row sends 668450 to the handler, a
 * failed row 668447. The first row is handed to the pop hint listener as the hint's anchor.
 */
public class VideoListAdapter extends ArrayAdapter<UserVideo.Result.UserVideoDTO> {
    public static final int MSG_RENDERING = 668450;
    public static final int MSG_RENDER_FAILED = 668447;

    private int layoutId;
    private LayoutInflater inflater;
    /**
     * One pattern for the whole adapter; create_time is read as milliseconds since the epoch.
     */
    private SimpleDateFormat dateFormat;
    private Handler handler;
    private OnPopHintListener popHintListener;

    public VideoListAdapter(Context context, int layoutId, ArrayList<UserVideo.Result.UserVideoDTO> videos) {
        super(context, layoutId, videos);
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnPopHintListener(OnPopHintListener listener) {
        this.popHintListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 2, or recycling breaks.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unknown status matches neither test and falls to type 1, the waiting label.
        String status = getItem(position).getStatus();
        if ("0".equals(status)) {
            return 0;
        } else if ("2".equals(status)) {
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // All three types share layoutId; the type only keeps recycling within rows of the
            // same status.
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cover_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserVideo.Result.UserVideoDTO video = getItem(position);
        Glide.with(getContext()).load(video.getCover()).into(holder.coverImage);
        holder.nameText.setText(video.getName());
        try {
            // Long.parseLong throws NumberFormatException for null or non-digit text, so such rows
            // show a blank time.
            holder.timeText.setText(dateFormat.format(Long.parseLong(video.getCreate_time())));
        } catch (NumberFormatException e) {
            holder.timeText.setText("");
        }
        switch (getItemViewType(position)) {
            case 0:
                holder.statusText.setText(getContext().getString(R.string.dab_rendering,
                        DateUtil.formatDuration(video.getTimeLeft())));
                // Sent on every bind, so scrolling a rendering row back into view posts the
                // message again.
                sendMessage(MSG_RENDERING);
                break;
            case 2:
                holder.statusText.setText(R.string.dab_render_failed);
                sendMessage(MSG_RENDER_FAILED);
                break;
            default:
                holder.statusText.setText(R.string.dab_render_waiting);
                break;
        }
        // Runs on every bind of row 0, not just the first, so the listener may be called many
        // times.
        if (position == 0 && popHintListener != null) {
            popHintListener.onPopHint(convertView);
        }
        return convertView;
    }

    private void sendMessage(int what) {
        // Without a handler the message is dropped, not queued.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    private static class ViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView statusText;
        TextView timeText;
    }
}
