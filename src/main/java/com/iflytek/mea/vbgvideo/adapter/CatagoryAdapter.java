package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.TemplateData;

import java.util.ArrayList;

/**
 * Grid of the templates of a category: cover, VIP mark, title, price and how often it was made.
 */
public class CatagoryAdapter extends TemplateGridAdapter {

    public CatagoryAdapter(Context context, ArrayList<TemplateData.ResultBean.TemplateDTOsBean> templates) {
        super(context, templates);
    }

    /**
     * The views of one template cell (layout template_item or grid_item), shared by the template
     * adapters.
     */
    static class TemplateViewHolder {
        ImageView coverImage;
        ImageView vipImage;
        TextView titleText;
        TextView priceText;
        TextView renderTimesText;

        TemplateViewHolder(View view) {
            coverImage = (ImageView) view.findViewById(R.id.cover_img);
            vipImage = (ImageView) view.findViewById(R.id.vip_img);
            titleText = (TextView) view.findViewById(R.id.title_tv);
            priceText = (TextView) view.findViewById(R.id.price_tv);
            renderTimesText = (TextView) view.findViewById(R.id.rendertimes_tv);
        }

        void bind(Context context, TemplateData.ResultBean.TemplateDTOsBean template) {
            bind(context, template.getCover(), template.getTitle(), template.getIs_vip_template() == 1,
                    String.valueOf(template.getActive_price()), String.valueOf(template.getRender_times()));
        }

        /**
         * price is in cents; "0" shows as free and null shows nothing. A VIP template shows the VIP mark in place of
         * the price.
         */
        void bind(Context context, String cover, String title, boolean vip, String price, String renderTimes) {
            Glide.with(context).load(cover).into(coverImage);
            titleText.setText(title);
            vipImage.setVisibility(vip ? View.VISIBLE : View.GONE);
            priceText.setText(vip ? "" : formatPrice(context, price));
            renderTimesText.setText(context.getString(R.string.dab_render_times, renderTimes == null ? "0" : renderTimes));
        }

        static String formatPrice(Context context, String cents) {
            if (cents == null) {
                return "";
            }
            try {
                double value = Double.parseDouble(cents);
                if (value == 0) {
                    return context.getString(R.string.dab_free);
                }
                return context.getString(R.string.dab_price_yuan, String.format("%.2f", value / 100));
            } catch (NumberFormatException e) {
                return "";
            }
        }
    }
}
