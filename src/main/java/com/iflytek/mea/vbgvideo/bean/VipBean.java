/*
 * Holds a list of VIP options. code, desc and userDesc sit beside a result that, unlike the other
 * beans here, is directly a List of ResultBean, with no wrapper object or page flag. Each
 * ResultBean is one option, with prices as Strings, discounts, dubbing and watermark as ints, and
 * times as longs. All members are plain fields with getters and setters, so nothing is computed or
 * checked here.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class VipBean {

    private String code;
    private String desc;
    /**
     * Typed Object, so whatever value is set is kept as it is. Callers must test or cast its type
     * before using it as anything more specific.
     */
    private Object userDesc;
    /**
     * Stored and returned by reference, not copied. It is null until setResult is called, and an
     * empty list stays empty rather than becoming null.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Object getUserDesc() {
        return userDesc;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUserDesc(Object userDesc) {
        this.userDesc = userDesc;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * active_price and price are Strings, so any arithmetic on them needs parsing elsewhere.
         * This class does none.
         */
        private String active_price;
        /**
         * The int fields common_template_discount, customize_dubbing, duration,
         * manual_template_discount, vip_template_discount and watermark default to 0. An unset
         * value therefore cannot be told apart from an explicit 0.
         */
        private int common_template_discount;
        private String cover;
        /**
         * create_time and update_time are longs here, while UserVideo and UserMessage hold their
         * times as Strings. Times from the two cannot be compared without conversion.
         */
        private long create_time;
        private int customize_dubbing;
        private String desc;
        private int duration;
        private String id;
        /**
         * Kept as a String, so it is returned exactly as set, with no boolean parsing.
         */
        private String isBillPointVip;
        private int manual_template_discount;
        private String name;
        private String price;
        private long update_time;
        private int vip_template_discount;
        private int watermark;

        public String getActive_price() {
            return active_price;
        }

        public int getCommon_template_discount() {
            return common_template_discount;
        }

        public String getCover() {
            return cover;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getCustomize_dubbing() {
            return customize_dubbing;
        }

        public String getDesc() {
            return desc;
        }

        public int getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getIsBillPointVip() {
            return isBillPointVip;
        }

        public int getManual_template_discount() {
            return manual_template_discount;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public int getVip_template_discount() {
            return vip_template_discount;
        }

        public int getWatermark() {
            return watermark;
        }

        public void setActive_price(String active_price) {
            this.active_price = active_price;
        }

        public void setCommon_template_discount(int common_template_discount) {
            this.common_template_discount = common_template_discount;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setCustomize_dubbing(int customize_dubbing) {
            this.customize_dubbing = customize_dubbing;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsBillPointVip(String isBillPointVip) {
            this.isBillPointVip = isBillPointVip;
        }

        public void setManual_template_discount(int manual_template_discount) {
            this.manual_template_discount = manual_template_discount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public void setVip_template_discount(int vip_template_discount) {
            this.vip_template_discount = vip_template_discount;
        }

        public void setWatermark(int watermark) {
            this.watermark = watermark;
        }
    }
}
