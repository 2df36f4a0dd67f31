/*
 * Lists recharge packages in a grid and highlights one chosen package. setSelectedPosition moves
 * the highlight and redraws every cell; each getView writes both the selected and the unselected
 * look, so recycled views carry nothing over.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.ReChargeBean;
import com.iflytek.mea.vbgvideo.view.NoGridView;

import java.util.List;

/**
 * The recharge packages: name and price (cents, shown in yuan); the selected one is highlighted.
 */
public class RechargeAdapter extends BaseAdapter {
    private List<ReChargeBean.ResultBean> packages;
    private Context context;
    /**
     * Starts at 0, so the first package is highlighted before any choice; a value outside the list
     * highlights none.
     */
    private int selectedPosition = 0;

    public RechargeAdapter(List<ReChargeBean.ResultBean> packages, Context context, NoGridView gridView) {
        this.packages = packages;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recharge_item, parent, false);
        }
        // Looked up on every call because this adapter keeps no holder in the view's tag.
        TextView packageText = (TextView) convertView.findViewById(R.id.packagetv);
        ReChargeBean.ResultBean item = packages.get(position);
        packageText.setText(context.getString(R.string.dab_recharge_item, item.getName(),
                String.format("%.2f", item.getActive_price() / 100.0)));
        boolean selected = position == selectedPosition;
        packageText.setSelected(selected);
        // Selected text is opaque white; the others take the dab_text color resource.
        packageText.setTextColor(selected ? 0xFFFFFFFF : context.getResources().getColor(R.color.dab_text));
        return convertView;
    }
}
