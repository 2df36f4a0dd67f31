/*
 * Shows favorited templates as RecyclerView cells that reuse the shared template cell binder, plus
 * a select mark for deletion. Edit mode is switched through setEditMode, per-item isSelected and
 * isshowselect flags live on the beans, and clicks go to the registered listener. The adapter
 * keeps the caller's list itself, so changes to that list show only after a notify call.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.FavoriteGetBean;

import java.util.List;

/**
 * The collected templates. In edit mode each cell shows whether it is picked for deletion. A
 * click reports the cell's position in the RecyclerView, which counts the refresh header.
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    private Context context;
    private List<FavoriteGetBean.ResultBean.VideoTemplateListBean> templates;
    private OnItemClickListener onItemClickListener;
    /**
     * Off by default; while true every cell shows its select mark, whatever its own isshowselect
     * flag.
     */
    private boolean editMode;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CollectAdapter(Context context, List<FavoriteGetBean.ResultBean.VideoTemplateListBean> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all cells so the select marks appear or vanish at once.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FavoriteGetBean.ResultBean.VideoTemplateListBean template = templates.get(position);
        // Price is passed as null, so formatPrice gives an empty price line; a VIP template still
        // shows its mark.
        holder.cell.bind(context, template.getCover(), template.getTitle(), template.getIs_vip_template() == 1,
                null, String.valueOf(template.getRender_times()));
        // Either switch shows the mark; its image then follows isSelected, checked or unchecked.
        if (editMode || template.getIsshowselect()) {
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.selectImage.setImageResource(template.isSelected() ? R.drawable.order_check : R.drawable.order_nocheck);
        } else {
            // Hidden explicitly because holders are recycled and may still show a mark from an
            // earlier item.
            holder.selectImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not captured at bind, so it stays right
                    // after items move.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CatagoryAdapter.TemplateViewHolder cell;
        ImageView selectImage;

        ViewHolder(View itemView) {
            super(itemView);
            cell = new CatagoryAdapter.TemplateViewHolder(itemView);
            selectImage = (ImageView) itemView.findViewById(R.id.select_img);
        }
    }
}
