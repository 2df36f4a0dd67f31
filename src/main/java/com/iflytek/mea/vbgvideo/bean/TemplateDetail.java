/*
 * Holds nested, mutable data in three levels: an outer object with code, desc, result and
 * userDesc, a ResultBean under result with pricing, media and type fields, and a list of
 * TagDtoListBean entries under that. Every method only stores or returns its one field. Nothing is
 * validated, defaulted or derived, and no call order is required. A reader gets back exactly what
 * a setter last stored, or the Java default if no setter ran.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * Text and TextYellow share the same four-field outer shape; only the nested ResultBean type
 * differs. Code that reads code and desc can treat the three alike, but must know which class it
 * holds before it can reach into result.
 */
public class TemplateDetail {
    /**
     * Kept as a String rather than a number, so comparisons need equals instead of ==; it is null
     * when never set.
     */
    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Typed Object, so it takes any value or null, and readers must check its runtime type before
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
     * Static nested class, so it can be created without a TemplateDetail instance. It declares no
     * constructor, so only the implicit no-argument one exists, which construction by reflection
     * relies on.
     */
    public static class ResultBean {
        /**
         * The int fields here default to 0 when never set, so a stored 0 cannot be told apart from
         * a value that was never supplied.
         */
        private int active_price;
        private int active_price_num;
        /**
         * Like every dingzhi_ field below, this is typed Object, so any value comes back unchanged
         * and uncast. A caller wanting a number or text must check instanceof first and handle the
         * default null.
         */
        private Object anchor_id;
        private int auto_step;
        private String cover;
        /**
         * Held as long, unlike most numeric fields here, so it fits values past the int limit of
         * 2147483647; 1600000000000, for example, overflows an int but fits a long.
         */
        private long create_time;
        private int customize_level;
        private String description;
        private Object dingzhi_active_price;
        private Object dingzhi_active_price_num;
        private Object dingzhi_cover;
        private Object dingzhi_desc;
        private Object dingzhi_preview;
        private Object dingzhi_price;
        private Object dingzhi_price_num;
        private Object dingzhi_render_times;
        private Object dingzhi_title;
        private Object dingzhi_update_time;
        private String dubbing;
        private int duration;
        private String id;
        /**
         * Stored as an int, not a boolean, so any integer is accepted; nothing here limits it to 0
         * and 1.
         */
        private int is_vip_template;
        private Object made_type;
        /**
         * Kept as one raw String; nothing in this class parses it or checks its content.
         */
        private String metadata;
        private String name;
        private String path;
        private String preview;
        private int price;
        private String price_desc;
        private int price_num;
        private int render_times;
        /**
         * tags is a single String while tagDtoList holds separate entry objects, and nothing here
         * keeps the two consistent with each other.
         */
        private String tags;
        /**
         * template_type and type are separate ints with no link enforced between them; each setter
         * stores any int.
         */
        private int template_type;
        private String title;
        private int type;
        private long update_time;
        private Object version;
        private Object videoDemoList;
        /**
         * Null until set. The setter stores the given list reference and the getter returns that
         * same reference, so changes made through either are seen by both.
         */
        private List<TagDtoListBean> tagDtoList;

        public int getActive_price() {
            return active_price;
        }

        public int getActive_price_num() {
            return active_price_num;
        }

        public Object getAnchor_id() {
            return anchor_id;
        }

        public int getAuto_step() {
            return auto_step;
        }

        public String getCover() {
            return cover;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getCustomize_level() {
            return customize_level;
        }

        public String getDescription() {
            return description;
        }

        public Object getDingzhi_active_price() {
            return dingzhi_active_price;
        }

        public Object getDingzhi_active_price_num() {
            return dingzhi_active_price_num;
        }

        public Object getDingzhi_cover() {
            return dingzhi_cover;
        }

        public Object getDingzhi_desc() {
            return dingzhi_desc;
        }

        public Object getDingzhi_preview() {
            return dingzhi_preview;
        }

        public Object getDingzhi_price() {
            return dingzhi_price;
        }

        public Object getDingzhi_price_num() {
            return dingzhi_price_num;
        }

        public Object getDingzhi_render_times() {
            return dingzhi_render_times;
        }

        public Object getDingzhi_title() {
            return dingzhi_title;
        }

        public Object getDingzhi_update_time() {
            return dingzhi_update_time;
        }

        public String getDubbing() {
            return dubbing;
        }

        public int getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        /**
         * JavaBeans introspection strips the get prefix and lowers the next letter, so the
         * accessor-based property name is is_vip_template, matching the field.
         */
        public int getIs_vip_template() {
            return is_vip_template;
        }

        public Object getMade_type() {
            return made_type;
        }

        public String getMetadata() {
            return metadata;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getPreview() {
            return preview;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public int getPrice_num() {
            return price_num;
        }

        public int getRender_times() {
            return render_times;
        }

        public String getTags() {
            return tags;
        }

        public int getTemplate_type() {
            return template_type;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        /**
         * Like create_time, this is a long, so large values are kept without the int overflow the
         * neighbouring int getters would suffer.
         */
        public long getUpdate_time() {
            return update_time;
        }

        public Object getVersion() {
            return version;
        }

        /**
         * Returned as a bare Object, so a caller expecting a list must test its runtime type
         * before iterating; it is null by default.
         */
        public Object getVideoDemoList() {
            return videoDemoList;
        }

        public List<TagDtoListBean> getTagDtoList() {
            return tagDtoList;
        }

        public void setActive_price(int active_price) {
            this.active_price = active_price;
        }

        public void setActive_price_num(int active_price_num) {
            this.active_price_num = active_price_num;
        }

        public void setAnchor_id(Object anchor_id) {
            this.anchor_id = anchor_id;
        }

        public void setAuto_step(int auto_step) {
            this.auto_step = auto_step;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setCustomize_level(int customize_level) {
            this.customize_level = customize_level;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDingzhi_active_price(Object dingzhi_active_price) {
            this.dingzhi_active_price = dingzhi_active_price;
        }

        public void setDingzhi_active_price_num(Object dingzhi_active_price_num) {
            this.dingzhi_active_price_num = dingzhi_active_price_num;
        }

        public void setDingzhi_cover(Object dingzhi_cover) {
            this.dingzhi_cover = dingzhi_cover;
        }

        public void setDingzhi_desc(Object dingzhi_desc) {
            this.dingzhi_desc = dingzhi_desc;
        }

        public void setDingzhi_preview(Object dingzhi_preview) {
            this.dingzhi_preview = dingzhi_preview;
        }

        public void setDingzhi_price(Object dingzhi_price) {
            this.dingzhi_price = dingzhi_price;
        }

        public void setDingzhi_price_num(Object dingzhi_price_num) {
            this.dingzhi_price_num = dingzhi_price_num;
        }

        public void setDingzhi_render_times(Object dingzhi_render_times) {
            this.dingzhi_render_times = dingzhi_render_times;
        }

        public void setDingzhi_title(Object dingzhi_title) {
            this.dingzhi_title = dingzhi_title;
        }

        public void setDingzhi_update_time(Object dingzhi_update_time) {
            this.dingzhi_update_time = dingzhi_update_time;
        }

        public void setDubbing(String dubbing) {
            this.dubbing = dubbing;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_vip_template(int is_vip_template) {
            this.is_vip_template = is_vip_template;
        }

        public void setMade_type(Object made_type) {
            this.made_type = made_type;
        }

        public void setMetadata(String metadata) {
            this.metadata = metadata;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        public void setPrice_num(int price_num) {
            this.price_num = price_num;
        }

        public void setRender_times(int render_times) {
            this.render_times = render_times;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTemplate_type(int template_type) {
            this.template_type = template_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public void setVideoDemoList(Object videoDemoList) {
            this.videoDemoList = videoDemoList;
        }

        /**
         * Passing null clears the list, and an empty list is stored as is, so code that iterates
         * must handle both null and empty.
         */
        public void setTagDtoList(List<TagDtoListBean> tagDtoList) {
            this.tagDtoList = tagDtoList;
        }

        /**
         * Static nested inside ResultBean, so it can be built without either outer object; the
         * intended use is one instance per element of tagDtoList.
         */
        public static class TagDtoListBean {
            private String color;
            /**
             * A long, like the outer create_time and update_time, and equally unchecked against
             * update_time for order.
             */
            private long create_time;
            private String desc;
            /**
             * Both dingzhi_ fields here are typed Object and default to null, so callers must
             * check their runtime type before use.
             */
            private Object dingzhi_desc;
            private Object dingzhi_name;
            /**
             * An int here but a String in ResultBean, so comparing a tag id with the outer id
             * needs a conversion first.
             */
            private int id;
            private String name;
            /**
             * order and position are plain ints. Nothing here sorts tagDtoList by either, so the
             * list keeps whatever order it had when it was stored.
             */
            private int order;
            private int position;
            private long update_time;

            public String getColor() {
                return color;
            }

            public long getCreate_time() {
                return create_time;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDingzhi_desc() {
                return dingzhi_desc;
            }

            public Object getDingzhi_name() {
                return dingzhi_name;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getOrder() {
                return order;
            }

            public int getPosition() {
                return position;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDingzhi_desc(Object dingzhi_desc) {
                this.dingzhi_desc = dingzhi_desc;
            }

            public void setDingzhi_name(Object dingzhi_name) {
                this.dingzhi_name = dingzhi_name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }
        }
    }
}
