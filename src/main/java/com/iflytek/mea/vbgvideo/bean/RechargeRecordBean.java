/*
 * Holds a paged response: a code, a description, an untyped userDesc and a result carrying an int
 * page flag plus a list of order records. Each order record is a flat set of ids, prices, names
 * and timestamps, read and written only through its own getters and setters, with no method
 * combining fields. References are stored as given, so lists and strings are shared with whoever
 * set them, and a record never set reads 0 or null for every field. Walking to an order needs null
 * checks on getResult and getItemOrders.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class RechargeRecordBean {

    private String code;
    private String desc;
    private ResultBean result;
    private Object userDesc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ResultBean getResult() {
        return result;
    }

    public Object getUserDesc() {
        return userDesc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setUserDesc(Object userDesc) {
        this.userDesc = userDesc;
    }

    public static class ResultBean {

        /**
         * Kept as an int rather than a boolean, so the stored value is whatever was set, and a
         * fresh result reads 0.
         */
        private int hasNextPage;
        private List<ItemOrdersBean> itemOrders;

        /**
         * Returns the raw int; a caller comparing it must choose which values mean another page,
         * since nothing here maps it.
         */
        public int getHasNextPage() {
            return hasNextPage;
        }

        public List<ItemOrdersBean> getItemOrders() {
            return itemOrders;
        }

        public void setHasNextPage(int hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * Keeps the caller's list, so an empty list and null are stored as different values and
         * getItemOrders returns that same object.
         */
        public void setItemOrders(List<ItemOrdersBean> itemOrders) {
            this.itemOrders = itemOrders;
        }

        public static class ItemOrdersBean {

            /**
             * buyer_id, receiver_id and payment_id are int while payment_id_success is long, so
             * among the ids only payment_id_success can hold a value above 2147483647.
             */
            private int buyer_id;
            private int channel_id;
            private long create_time;
            private int id;
            /**
             * Each order holds the item's name, prices, category, description and effect in fields
             * of its own, unlinked to any ReChargeBean item, so changing one does not change the
             * other.
             */
            private int item_active_price;
            private int item_category;
            private String item_desc;
            private String item_effect;
            private int item_id;
            private String item_name;
            /**
             * item_num, item_price and item_active_price are separate ints; no method multiplies
             * them, so any total is left to the caller, and a product above 2147483647 would
             * overflow if computed in int.
             */
            private int item_num;
            private int item_price;
            private int os_id;
            /**
             * pay_platform and status are plain ints with no range check; any int set is returned
             * unchanged.
             */
            private int pay_platform;
            private int payment_id;
            private long payment_id_success;
            private String product_id;
            private int receiver_id;
            private String remark;
            private int status;
            private long update_time;

            public int getBuyer_id() {
                return buyer_id;
            }

            public int getChannel_id() {
                return channel_id;
            }

            public long getCreate_time() {
                return create_time;
            }

            public int getId() {
                return id;
            }

            public int getItem_active_price() {
                return item_active_price;
            }

            public int getItem_category() {
                return item_category;
            }

            public String getItem_desc() {
                return item_desc;
            }

            public String getItem_effect() {
                return item_effect;
            }

            public int getItem_id() {
                return item_id;
            }

            public String getItem_name() {
                return item_name;
            }

            public int getItem_num() {
                return item_num;
            }

            public int getItem_price() {
                return item_price;
            }

            public int getOs_id() {
                return os_id;
            }

            public int getPay_platform() {
                return pay_platform;
            }

            public int getPayment_id() {
                return payment_id;
            }

            public long getPayment_id_success() {
                return payment_id_success;
            }

            public String getProduct_id() {
                return product_id;
            }

            public int getReceiver_id() {
                return receiver_id;
            }

            public String getRemark() {
                return remark;
            }

            public int getStatus() {
                return status;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setBuyer_id(int buyer_id) {
                this.buyer_id = buyer_id;
            }

            public void setChannel_id(int channel_id) {
                this.channel_id = channel_id;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setItem_active_price(int item_active_price) {
                this.item_active_price = item_active_price;
            }

            public void setItem_category(int item_category) {
                this.item_category = item_category;
            }

            public void setItem_desc(String item_desc) {
                this.item_desc = item_desc;
            }

            public void setItem_effect(String item_effect) {
                this.item_effect = item_effect;
            }

            public void setItem_id(int item_id) {
                this.item_id = item_id;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public void setItem_num(int item_num) {
                this.item_num = item_num;
            }

            public void setItem_price(int item_price) {
                this.item_price = item_price;
            }

            public void setOs_id(int os_id) {
                this.os_id = os_id;
            }

            public void setPay_platform(int pay_platform) {
                this.pay_platform = pay_platform;
            }

            public void setPayment_id(int payment_id) {
                this.payment_id = payment_id;
            }

            /**
             * Takes a long, unlike setPayment_id, so a payment_id value widens into it without
             * loss, while the reverse needs a cast that can drop high bits.
             */
            public void setPayment_id_success(long payment_id_success) {
                this.payment_id_success = payment_id_success;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setReceiver_id(int receiver_id) {
                this.receiver_id = receiver_id;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }
        }
    }
}
