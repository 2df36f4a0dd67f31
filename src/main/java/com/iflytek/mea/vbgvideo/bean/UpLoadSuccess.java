/*
 * Reads a server reply: code and desc at the top level, and a nested result with the resource URL
 * and seven price fields, all as text. With getters only, every field is set just by reading a
 * reply into it.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * Response of v15/production/submit and v14/production/redo: the uploaded resource and its prices (cents);
 * also read for its code/desc by setvideoread and deleteVideo.
 */
public class UpLoadSuccess {

    private String code;
    private String desc;
    /**
     * Stays null when a reply has no result, as when only code and desc are read.
     */
    private Result result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String resource_url;
        /**
         * Amounts are Strings and need parsing before they are compared or added.
         */
        private String price;
        private String originPrice;
        private String vipDiscount;
        private String priceAfterVip;
        private String totalPrice;
        private String totalPriceAfterVip;

        public String getResource_url() {
            return resource_url;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getVipDiscount() {
            return vipDiscount;
        }

        public String getPriceAfterVip() {
            return priceAfterVip;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalPriceAfterVip() {
            return totalPriceAfterVip;
        }
    }
}
