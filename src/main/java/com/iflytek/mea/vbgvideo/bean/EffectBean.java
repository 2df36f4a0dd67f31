package com.iflytek.mea.vbgvideo.bean;

/**
 * The effect of a recharge item (the JSON string in ReChargeBean's effect): type "1" = money, data = amount in cents.
 */
public class EffectBean {

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
