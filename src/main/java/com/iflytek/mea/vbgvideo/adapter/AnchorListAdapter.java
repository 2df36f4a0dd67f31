/*
 * Feeds a RecyclerView with anchor rows that show an avatar, a name and an indicator image.
 * onCreateViewHolder and onBindViewHolder pass their work to inflateViewHolder and bindHolder.
 * bindHolder loads images with Glide and picks what the indicator shows from the item's showGou
 * flag and the selection state. The selectable flag and selectedPosition are set from outside and
 * take effect on the next bind. Click and long-click callbacks receive the holder's adapter
 * position.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.AnchorListBean;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;

import java.util.List;

public class AnchorListAdapter extends RecyclerView.Adapter
{
    private static final String TAG = AnchorListAdapter.class.getSimpleName();
    private List<AnchorListBean.ResultBean.AnchorDtosBean> anchors;
    private Context context;
    private boolean selectable;
    /**
     * Defaults to 0, so when selection is enabled and no position has been set, the first row
     * shows the check mark.
     */
    private int selectedPosition;
    //点击监听
    private OnItemClickListener clickListener ;
    //长按住监听
    private OnItemLongClickListener longClickListener ;
    public AnchorListAdapter(Context context,List<AnchorListBean.ResultBean.AnchorDtosBean> data)
    {
        this.context = context;
        this.anchors = data;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty instead of throwing.
        return anchors == null? 0 : anchors.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    public AnchorListViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates against parent for layout params but does not attach, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.anchor_item , parent,false);
        return new AnchorListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((AnchorListViewHolder) holder, position);
    }

    public void bindHolder(final AnchorListViewHolder holder, final int position)
    {
        final String name = anchors.get(position).getName();
        holder.nameView.setText(name);
        final String avatar = anchors.get(position).getImg();
        // With a URL, Glide shows the default image while loading. Without one, any pending Glide
        // request on the recycled view is cleared first, so an earlier row's avatar cannot arrive
        // later and replace the default.
        if( avatar != null)
        {
            com.bumptech.glide.Glide.with(NetworkUtils.getContext())
                    .load(avatar)
                    .placeholder(R.drawable.default_anchor)
                    .into(holder.avatarView);
        }
        else
        {
            com.bumptech.glide.Glide.clear(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.default_anchor);
        }
        // The indicator has three outcomes: an animated GIF when showGou is set, hidden otherwise,
        // and the static check mark for the selected row, which wins because it is applied last.
        // Example: with selectable true and selectedPosition 2, row 2 with showGou true has its
        // GIF load cleared and shows anchor_check.
        boolean ishow = anchors.get(position).getShowGou();
        if(ishow)
        {
            com.bumptech.glide.Glide.with(context)
                    .load(Integer.valueOf(R.drawable.downloadanchor))
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.checkView);
            holder.checkView.setVisibility(View.VISIBLE);
        }else
        {
            holder.checkView.setVisibility(View.GONE);
        }
        if( this.selectable && position == selectedPosition )
        {
            com.bumptech.glide.Glide.clear(holder.checkView);
            holder.checkView.setImageResource(R.drawable.anchor_check);
            holder.checkView.setVisibility(View.VISIBLE);
        }
        // A listener is attached only if it was set before the row is bound, so
        // setOnItemClickListener should be called before rows are bound.
        if (clickListener != null )
        {
           holder.itemLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The index comes from holder.getAdapterPosition() at click time, not from the position captured
                   // at bind.
                   clickListener.onItemClick(v, holder.getAdapterPosition());
               }
           });
        }

        if( longClickListener != null )
        {
            holder.itemLayout.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            longClickListener.onItemLongClick(v , holder.getAdapterPosition());
                            // Returning true consumes the long press, so a normal click is not
                            // also delivered.
                            return true;}
                    });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener )
    {
       this.clickListener = listener;
    }

    /**
     * Neither this setter nor setSelectedPosition refreshes the list; the caller must notify the
     * adapter for visible rows to change.
     */
    public void setSelectable( boolean selectable )
    {
        this.selectable = selectable;
    }

    class AnchorListViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout itemLayout;
        private ImageView avatarView;
        private TextView nameView;
        private ImageView checkView;
        public AnchorListViewHolder(View itemView)
        {
            super(itemView);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.anchoritem);
            avatarView = (ImageView)itemView.findViewById(R.id.anchor_img);
            checkView = (ImageView)itemView.findViewById(R.id.anchorselected);
            nameView = (TextView)itemView.findViewById(R.id.anchor_name);
        }
    }

    public interface OnItemClickListener
    {
        public void onItemClick(View view , int position);
    }

    interface  OnItemLongClickListener
    {
        public void onItemLongClick(View view , int position);
    }
    public void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }
}
