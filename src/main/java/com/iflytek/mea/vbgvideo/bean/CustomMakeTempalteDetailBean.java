/*
 * Holds a wrapper of code, desc and an untyped userDesc around one template record in ResultBean.
 * The record mixes typed fields (ints for counts and prices, longs for the two time values,
 * Strings for text) with Object fields for the dingzhi_ group and a few others. Every getter and
 * setter returns or assigns its field unchanged, with no derived values or cross-field checks, so
 * consistency between related fields rests with whoever fills the bean.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class CustomMakeTempalteDetailBean {

    private String code;
    private String desc;
    /**
     * Null until setResult is called; the getter returns this same reference, so a caller that
     * changes the returned record changes this bean.
     */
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

    /**
     * Static nested with the implicit no-argument constructor. Its snake_case accessors such as
     * getAuto_step and getRender_times map under JavaBean naming to properties auto_step and
     * render_times, not camelCase names.
     */
    public static class ResultBean {

        private int id;
        /**
         * template_type and type are separate ints that both default to 0, and nothing here ties
         * one to the other.
         */
        private int template_type;
        private int type;
        private String name;
        private String title;
        private String description;
        /**
         * preview, cover, path and dubbing are plain Strings, null until set; no format is checked
         * on store or read.
         */
        private String preview;
        private String cover;
        private String path;
        private String dubbing;
        /**
         * duration is an int, while DisplayTemplate holds a duration as a String, so moving the
         * value between the two needs a conversion such as String.valueOf.
         */
        private int duration;
        private int auto_step;
        /**
         * active_price, active_price_num, price and price_num are four independent ints; none is
         * computed from another here. Each reads 0 when unset, so a missing price looks like a
         * price of 0.
         */
        private int active_price;
        private int active_price_num;
        private int price;
        private int price_num;
        /**
         * create_time and update_time are long, so values above 2147483647 fit without overflow,
         * unlike the int fields above.
         */
        private long create_time;
        private long update_time;
        /**
         * render_times is an int defaulting to 0 and is not changed by any method here.
         */
        private int render_times;
        /**
         * tags is a single String while tagDtoList below is a list, and nothing here keeps the two
         * in step.
         */
        private String tags;
        /**
         * videoDemoList, anchor_id and made_type are Object, so each may be null or of any type
         * and must be cast by the reader.
         */
        private Object videoDemoList;
        private Object anchor_id;
        private Object made_type;
        /**
         * The dingzhi_ fields parallel title, description, preview, cover, the price fields,
         * render_times and update_time, but all are Object. Each can be null apart from its typed
         * counterpart, and reading dingzhi_price as a number needs an instanceof check and a cast.
         */
        private Object dingzhi_title;
        private Object dingzhi_desc;
        private Object dingzhi_preview;
        private Object dingzhi_cover;
        private Object dingzhi_price;
        private Object dingzhi_price_num;
        private Object dingzhi_active_price;
        private Object dingzhi_active_price_num;
        private Object dingzhi_render_times;
        private Object dingzhi_update_time;
        /**
         * price_desc is plain text kept beside the int prices; it is not derived from them here.
         */
        private String price_desc;
        /**
         * metadata is stored as a String with no parsing, so any structure in it is left to the
         * reader.
         */
        private String metadata;
        /**
         * version is Object, so it may hold a number, text or null.
         */
        private Object version;
        /**
         * The wildcard type means elements read only as Object and nothing but null can be added
         * through this reference.
         */
        private List<?> tagDtoList;

        public int getId() {
            return id;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPreview() {
            return preview;
        }

        public String getCover() {
            return cover;
        }

        public String getPath() {
            return path;
        }

        public String getDubbing() {
            return dubbing;
        }

        public int getDuration() {
            return duration;
        }

        public int getAuto_step() {
            return auto_step;
        }

        public int getActive_price() {
            return active_price;
        }

        public int getActive_price_num() {
            return active_price_num;
        }

        public int getPrice() {
            return price;
        }

        public int getPrice_num() {
            return price_num;
        }

        public long getCreate_time() {
            return create_time;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public int getRender_times() {
            return render_times;
        }

        public String getTags() {
            return tags;
        }

        public Object getVideoDemoList() {
            return videoDemoList;
        }

        public Object getAnchor_id() {
            return anchor_id;
        }

        public Object getMade_type() {
            return made_type;
        }

        public Object getDingzhi_title() {
            return dingzhi_title;
        }

        public Object getDingzhi_desc() {
            return dingzhi_desc;
        }

        public Object getDingzhi_preview() {
            return dingzhi_preview;
        }

        public Object getDingzhi_cover() {
            return dingzhi_cover;
        }

        public Object getDingzhi_price() {
            return dingzhi_price;
        }

        public Object getDingzhi_price_num() {
            return dingzhi_price_num;
        }

        public Object getDingzhi_active_price() {
            return dingzhi_active_price;
        }

        public Object getDingzhi_active_price_num() {
            return dingzhi_active_price_num;
        }

        public Object getDingzhi_render_times() {
            return dingzhi_render_times;
        }

        public Object getDingzhi_update_time() {
            return dingzhi_update_time;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public String getMetadata() {
            return metadata;
        }

        public Object getVersion() {
            return version;
        }

        /**
         * Returns the stored list itself, not a copy, or null if none was set.
         */
        public List<?> getTagDtoList() {
            return tagDtoList;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTemplate_type(int template_type) {
            this.template_type = template_type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setDubbing(String dubbing) {
            this.dubbing = dubbing;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setAuto_step(int auto_step) {
            this.auto_step = auto_step;
        }

        public void setActive_price(int active_price) {
            this.active_price = active_price;
        }

        public void setActive_price_num(int active_price_num) {
            this.active_price_num = active_price_num;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_num(int price_num) {
            this.price_num = price_num;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public void setRender_times(int render_times) {
            this.render_times = render_times;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setVideoDemoList(Object videoDemoList) {
            this.videoDemoList = videoDemoList;
        }

        public void setAnchor_id(Object anchor_id) {
            this.anchor_id = anchor_id;
        }

        public void setMade_type(Object made_type) {
            this.made_type = made_type;
        }

        public void setDingzhi_title(Object dingzhi_title) {
            this.dingzhi_title = dingzhi_title;
        }

        public void setDingzhi_desc(Object dingzhi_desc) {
            this.dingzhi_desc = dingzhi_desc;
        }

        public void setDingzhi_preview(Object dingzhi_preview) {
            this.dingzhi_preview = dingzhi_preview;
        }

        public void setDingzhi_cover(Object dingzhi_cover) {
            this.dingzhi_cover = dingzhi_cover;
        }

        public void setDingzhi_price(Object dingzhi_price) {
            this.dingzhi_price = dingzhi_price;
        }

        public void setDingzhi_price_num(Object dingzhi_price_num) {
            this.dingzhi_price_num = dingzhi_price_num;
        }

        public void setDingzhi_active_price(Object dingzhi_active_price) {
            this.dingzhi_active_price = dingzhi_active_price;
        }

        public void setDingzhi_active_price_num(Object dingzhi_active_price_num) {
            this.dingzhi_active_price_num = dingzhi_active_price_num;
        }

        public void setDingzhi_render_times(Object dingzhi_render_times) {
            this.dingzhi_render_times = dingzhi_render_times;
        }

        public void setDingzhi_update_time(Object dingzhi_update_time) {
            this.dingzhi_update_time = dingzhi_update_time;
        }

        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        public void setMetadata(String metadata) {
            this.metadata = metadata;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        /**
         * Keeps the caller's list object, so later changes to that list show through
         * getTagDtoList.
         */
        public void setTagDtoList(List<?> tagDtoList) {
            this.tagDtoList = tagDtoList;
        }
    }
}
