/*
 * Feeds an AdapterView grid from one of two item kinds, chosen by constructor, and binds each cell
 * through the shared template holder. Views are created once per recycled slot and the holder
 * rides in the view's tag, so later getView calls only rebind data.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.DisplayTemplate;
import com.iflytek.mea.vbgvideo.bean.TemplateData;

import java.util.ArrayList;
import java.util.List;

/**
 * Template grid over either server templates (recommendations under a work) or DisplayTemplate
 * rows (the big-maker grid, with its own cell layout).
 */
public class TemplateGridAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    /**
     * Wildcard so one field can hold either list; getView tells the kinds apart item by item.
     */
    private List<?> templates;

    public TemplateGridAdapter(Context context, List<TemplateData.ResultBean.TemplateDTOsBean> templates) {
        this.context = context;
        this.layoutId = R.layout.template_item;
        this.templates = templates;
    }

    /**
     * The layout must contain the five ids the holder looks up, or binding fails on a missing
     * view.
     */
    public TemplateGridAdapter(Context context, int layoutId, ArrayList<DisplayTemplate> templates) {
        this.context = context;
        this.layoutId = layoutId;
        this.templates = templates;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatagoryAdapter.TemplateViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CatagoryAdapter.TemplateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CatagoryAdapter.TemplateViewHolder) convertView.getTag();
        }
        Object item = templates.get(position);
        // DisplayTemplate rows never get the VIP mark; their price string still goes through the
        // cents formatting, e.g. "1500" shows 15.00 and "0" shows free.
        if (item instanceof DisplayTemplate) {
            DisplayTemplate template = (DisplayTemplate) item;
            holder.bind(context, template.getPreViewUrl(), template.getTilte(), false, template.getPrice(),
                    template.getRenderTimes());
        } else {
            // Any other item is taken to be a server template; an item of another type would throw
            // ClassCastException.
            holder.bind(context, (TemplateData.ResultBean.TemplateDTOsBean) item);
        }
        return convertView;
    }
}
