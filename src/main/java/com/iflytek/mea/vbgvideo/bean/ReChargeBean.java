/*
 * Holds a response with a code, a description, an untyped userDesc and a result that is a list of
 * flat item records, each of ints, longs and strings. Unlike the beans in this package whose
 * result wraps a list inside another object, here the list sits directly in result, so getResult
 * yields the items after one null check. The getters and setters only store and return references;
 * no list is copied and no value is checked.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class ReChargeBean {

    private String code;
    private String desc;
    private List<ResultBean> result;
    private Object userDesc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes what this bean
     * holds.
     */
    public List<ResultBean> getResult() {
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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setUserDesc(Object userDesc) {
        this.userDesc = userDesc;
    }

    public static class ResultBean {

        /**
         * Prices, category, holdable and is_delete are ints that default to 0, so an item whose
         * setters never ran reports a price of 0 and an is_delete of 0.
         */
        private int active_price;
        private int category;
        private long create_time;
        private String desc;
        private String effect;
        private int holdable;
        private int id;
        private int is_delete;
        private String name;
        private int price;
        private long update_time;

        public int getActive_price() {
            return active_price;
        }

        public int getCategory() {
            return category;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getDesc() {
            return desc;
        }

        public String getEffect() {
            return effect;
        }

        public int getHoldable() {
            return holdable;
        }

        public int getId() {
            return id;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setActive_price(int active_price) {
            this.active_price = active_price;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setHoldable(int holdable) {
            this.holdable = holdable;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Takes any int; no method here turns is_delete into a boolean or rejects values other
         * than 0 and 1.
         */
        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }
    }
}
