/*
 * Holds a response with a string code, a description, an untyped userDesc and a nested result
 * whose only content is a list of activity entries, each a flat record of ints, longs and strings.
 * Data moves only through the paired getters and setters; no method reads another field, checks a
 * value or copies a list, so every object and list handed in is shared with the caller. Fields
 * start at null or 0 until their setter runs, and reaching an entry takes two null checks, on
 * getResult and on getPopActivityList.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class PopActivityBean {

    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Typed as Object, so any value can be stored; a reader must test its runtime type before
     * casting.
     */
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

    /**
     * Static nested, so it can be built without a PopActivityBean instance and holds no reference
     * to one.
     */
    public static class ResultBean {
        private List<PopActivityListBean> popActivityList;

        public List<PopActivityListBean> getPopActivityList() {
            return popActivityList;
        }

        /**
         * Stores the given list itself; if the caller passes a list of two entries and later grows
         * it to three, this result shows three too.
         */
        public void setPopActivityList(List<PopActivityListBean> popActivityList) {
            this.popActivityList = popActivityList;
        }

        /**
         * Each entry keeps its numeric values as primitives, so an entry never set reads 0 for
         * them rather than null, and a 0 from a getter cannot tell an absent value from a real
         * zero.
         */
        public static class PopActivityListBean {

            private int channel_id;
            private String content;
            /**
             * create_time, end_date, start_date and update_time are long while the other numbers
             * are int, so values past 2147483647 fit only in these four fields.
             */
            private long create_time;
            private String desc;
            private long end_date;
            private int id;
            private int os_id;
            private int pop_strategy;
            private int priority;
            private String product_id;
            private String show_range;
            private long start_date;
            private int status;
            private int times;
            private int type;
            private long update_time;

            public int getChannel_id() {
                return channel_id;
            }

            public String getContent() {
                return content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public String getDesc() {
                return desc;
            }

            public long getEnd_date() {
                return end_date;
            }

            public int getId() {
                return id;
            }

            public int getOs_id() {
                return os_id;
            }

            public int getPop_strategy() {
                return pop_strategy;
            }

            public int getPriority() {
                return priority;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getShow_range() {
                return show_range;
            }

            public long getStart_date() {
                return start_date;
            }

            public int getStatus() {
                return status;
            }

            public int getTimes() {
                return times;
            }

            public int getType() {
                return type;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setChannel_id(int channel_id) {
                this.channel_id = channel_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setEnd_date(long end_date) {
                this.end_date = end_date;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOs_id(int os_id) {
                this.os_id = os_id;
            }

            /**
             * Accepts any int; nothing here limits pop_strategy, priority, times or type to a
             * range.
             */
            public void setPop_strategy(int pop_strategy) {
                this.pop_strategy = pop_strategy;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setShow_range(String show_range) {
                this.show_range = show_range;
            }

            public void setStart_date(long start_date) {
                this.start_date = start_date;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }
        }
    }
}
