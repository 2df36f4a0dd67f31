/*
 * Binds server templates into RecyclerView cells through the holder shared with the grid adapters,
 * then routes taps to an optional listener. The list is the caller's own, so additions there
 * appear only after a notify call; taps before setOnItemClickListener is called are ignored.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.TemplateData;

import java.util.ArrayList;

/**
 * Template cells of the home list. A click reports the cell's position in the RecyclerView,
 * which counts the list's header rows too.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TemplateData.ResultBean.TemplateDTOsBean> templates;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TemplateAdapter(Context context, ArrayList<TemplateData.ResultBean.TemplateDTOsBean> templates) {
        this.context = context;
        // Kept by reference, not copied.
        this.templates = templates;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The shared binder marks VIP when is_vip_template is 1 and shows active_price in cents as
        // yuan, or free at 0.
        holder.cell.bind(context, templates.get(position));
        // A fresh listener on each bind; holder is final so the click reads its live position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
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
        /**
         * Wraps the same views as the grid cells, so template_item must hold every id the holder
         * looks up.
         */
        CatagoryAdapter.TemplateViewHolder cell;

        ViewHolder(View itemView) {
            super(itemView);
            cell = new CatagoryAdapter.TemplateViewHolder(itemView);
        }
    }
}
