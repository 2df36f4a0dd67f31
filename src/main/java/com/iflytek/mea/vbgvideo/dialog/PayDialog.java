package com.iflytek.mea.vbgvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.listener.PayListener;

/**
 * The pay sheet. The chosen way goes to PayListener.onPayTypeSelected: 1 WeChat, 2 Alipay,
 * 3 balance; the caller pays and dismisses. Parts show only once their setters are called:
 * the pay info line (recharge, VIP), the work (cover, title, name), the prices and the VIP
 * toggle, the balance way (setMoneyCount). Amounts are in cents and shown in yuan.
 */
public class PayDialog extends Dialog {
    private TextView closeView;
    private TextView payInfoView;
    private View workLayout;
    private ImageView coverImage;
    private TextView titleView;
    private EditText videoNameEdit;
    private View priceLayout;
    private TextView priceView;
    private TextView originPriceView;
    private TextView totalPriceView;
    private View vipLayout;
    private CheckBox vipCheckBox;
    private TextView vipPriceView;
    private View balanceLayout;
    private TextView balanceView;
    private TextView balancePayView;
    private TextView wxPayView;
    private TextView aliPayView;

    private PayListener payListener;
    private boolean isVip;
    private String price;
    private String originPrice;
    private String totalPrice;
    private String vipPrice;
    private String vipPriceText;
    private String moneyCount;
    private int clickCount;

    public PayDialog(Context context) {
        super(context, R.style.WaitDialogStyle);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);
        closeView = (TextView) view.findViewById(R.id.close_tv);
        payInfoView = (TextView) view.findViewById(R.id.payinfo_tv);
        workLayout = view.findViewById(R.id.work_layout);
        coverImage = (ImageView) view.findViewById(R.id.cover_img);
        titleView = (TextView) view.findViewById(R.id.title);
        videoNameEdit = (EditText) view.findViewById(R.id.videoname_et);
        priceLayout = view.findViewById(R.id.price_layout);
        priceView = (TextView) view.findViewById(R.id.price_tv);
        originPriceView = (TextView) view.findViewById(R.id.originprice_tv);
        totalPriceView = (TextView) view.findViewById(R.id.totalprice_tv);
        vipLayout = view.findViewById(R.id.vip_layout);
        vipCheckBox = (CheckBox) view.findViewById(R.id.vip_cb);
        vipPriceView = (TextView) view.findViewById(R.id.vipprice_tv);
        balanceLayout = view.findViewById(R.id.balance_layout);
        balanceView = (TextView) view.findViewById(R.id.balance_tv);
        balancePayView = (TextView) view.findViewById(R.id.pay_balance_tv);
        wxPayView = (TextView) view.findViewById(R.id.pay_wx_tv);
        aliPayView = (TextView) view.findViewById(R.id.pay_ali_tv);

        totalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (payListener != null) {
                    payListener.onPayClosed();
                }
            }
        });
        wxPayView.setOnClickListener(createPayClickListener(1));
        aliPayView.setOnClickListener(createPayClickListener(2));
        balancePayView.setOnClickListener(createPayClickListener(3));
        // A click on the box toggles it first, so isChecked is the new state.
        vipCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if (payListener != null) {
                    payListener.onVipToggle(vipCheckBox.isChecked());
                }
            }
        });

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }

    private View.OnClickListener createPayClickListener(final int payType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPayTypeSelected(payType);
                }
            }
        };
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void setPayInfo(String text) {
        payInfoView.setText(text);
        payInfoView.setVisibility(View.VISIBLE);
    }

    public void setCover(String url) {
        workLayout.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(url).into(coverImage);
    }

    @Override
    public void setTitle(CharSequence title) {
        workLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setVideoName(String name) {
        workLayout.setVisibility(View.VISIBLE);
        videoNameEdit.setText(name);
        if (name != null) {
            videoNameEdit.setSelection(videoNameEdit.getText().length());
        }
    }

    public String getVideoName() {
        return videoNameEdit.getText().toString().trim();
    }

    /**
     * A VIP already gets the discount, so the offer to open VIP is hidden. For others the offer is
     * shown unticked; a tick left from an earlier show is taken back through the listener.
     */
    public void setVip(boolean vip) {
        isVip = vip;
        if (!vip && vipCheckBox.isChecked()) {
            vipCheckBox.setChecked(false);
            if (payListener != null) {
                payListener.onVipToggle(false);
            }
        }
        refreshPrice();
    }

    /** The price to pay now. */
    public void setPriceText(String price) {
        this.price = price;
        refreshPrice();
    }

    /** The template price before the VIP discount. */
    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
        refreshPrice();
    }

    /** The full price, shown struck through. */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
        refreshPrice();
    }

    /** The VIP discount taken off now ("0" when none). */
    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
        refreshPrice();
    }

    /** The discount a user gets by opening VIP, shown on the offer. */
    public void setVipPriceText(String vipPriceText) {
        this.vipPriceText = vipPriceText;
        refreshPrice();
    }

    /** The account balance; it shows the balance way. */
    public void setMoneyCount(String moneyCount) {
        this.moneyCount = moneyCount;
        refreshPrice();
    }

    public void refreshPrice() {
        if (price != null || originPrice != null || totalPrice != null) {
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(getContext().getString(R.string.dab_pay_price, formatCents(price)));
            originPriceView.setText(getContext().getString(R.string.dab_pay_origin_price, formatCents(originPrice)));
            totalPriceView.setText(getContext().getString(R.string.dab_pay_total_price, formatCents(totalPrice)));
        }
        if (vipPrice != null || vipPriceText != null) {
            vipLayout.setVisibility(View.VISIBLE);
            vipCheckBox.setVisibility(isVip ? View.GONE : View.VISIBLE);
            vipCheckBox.setText(getContext().getString(R.string.dab_pay_open_vip, formatCents(vipPriceText)));
            vipPriceView.setText(getContext().getString(R.string.dab_pay_vip_price, formatCents(vipPrice)));
        }
        if (moneyCount != null) {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceView.setText(getContext().getString(R.string.dab_pay_balance, formatCents(moneyCount)));
        }
    }

    public int getClickCount() {
        return clickCount;
    }

    public void resetClickCount() {
        clickCount = 0;
    }

    /**
     * Cents as yuan with two decimals, e.g. "1990" gives "19.90"; text that is no number is shown
     * as it is, and null as "0.00".
     */
    private String formatCents(String cents) {
        if (TextUtils.isEmpty(cents)) {
            return "0.00";
        }
        try {
            return String.format("%.2f", Double.parseDouble(cents) / 100);
        } catch (NumberFormatException e) {
            return cents;
        }
    }
}
