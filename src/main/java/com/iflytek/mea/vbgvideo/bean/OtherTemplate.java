/*
 * Holds a reply whose result is one ResultBean with prices, times, text fields and a list of
 * TagDtoListBean tags. Fields come in three storage kinds: primitive int and long, which read 0
 * when never set; Strings, which read null; and Object-typed fields such as anchor_id, made_type,
 * version, videoDemoList and the dingzhi_ group, which accept any value and carry no type until
 * checked. Every accessor only reads or writes its field, so nested objects and lists are shared
 * by reference with whoever set them.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class OtherTemplate {

    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Typed Object, so any value can be stored; test its runtime type before casting.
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
     * Accessors keep the snake_case field spelling, such as getActive_price; anything that matches
     * accessors by name must use exactly this spelling.
     */
    public static class ResultBean {

        /**
         * active_price, active_price_num, price and price_num are separate ints with no link
         * between them; an unset one reads as 0, so 0 cannot be told apart from missing.
         */
        private int active_price;
        private int active_price_num;
        private Object anchor_id;
        private String cover;
        /**
         * create_time and update_time are longs defaulting to 0L; TagDtoListBean keeps its own
         * pair of the same names, independent of these.
         */
        private long create_time;
        private String description;
        /**
         * The eight dingzhi_ fields are Object, unlike their plain counterparts such as price and
         * title; a stored number could be an Integer, Long or Double depending on what the setter
         * received, so cast only after an instanceof test.
         */
        private Object dingzhi_active_price;
        private Object dingzhi_active_price_num;
        private Object dingzhi_cover;
        private Object dingzhi_desc;
        private Object dingzhi_price;
        private Object dingzhi_price_num;
        private Object dingzhi_render_times;
        private Object dingzhi_title;
        /**
         * Plain int with no unit given in code; it reads 0 when never set.
         */
        private int duration;
        private String id;
        private Object made_type;
        /**
         * Kept as one String; nothing here parses it, so callers needing structure must convert it
         * themselves.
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
         * Null until set; the getter returns the stored list itself, so changes made through it
         * alter this bean.
         */
        private List<TagDtoListBean> tagDtoList;
        /**
         * A separate String alongside tagDtoList; setting one never updates the other, so the two
         * can disagree.
         */
        private String tags;
        /**
         * template_type and type are distinct ints, and nothing here relates one to the other.
         */
        private int template_type;
        private String title;
        private int type;
        private long update_time;
        private Object version;
        private Object videoDemoList;

        public int getActive_price() {
            return active_price;
        }

        public int getActive_price_num() {
            return active_price_num;
        }

        public Object getAnchor_id() {
            return anchor_id;
        }

        public String getCover() {
            return cover;
        }

        public long getCreate_time() {
            return create_time;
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

        public int getDuration() {
            return duration;
        }

        public String getId() {
            return id;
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

        public List<TagDtoListBean> getTagDtoList() {
            return tagDtoList;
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

        public long getUpdate_time() {
            return update_time;
        }

        public Object getVersion() {
            return version;
        }

        public Object getVideoDemoList() {
            return videoDemoList;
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

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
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

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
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

        /**
         * Stores the caller's list by reference without copying, so later additions by the caller
         * show up through getTagDtoList.
         */
        public void setTagDtoList(List<TagDtoListBean> tagDtoList) {
            this.tagDtoList = tagDtoList;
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
         * One tag entry: id, order and position are ints, create_time and update_time are longs,
         * and color, desc and name are Strings.
         */
        public static class TagDtoListBean {

            private String color;
            private long create_time;
            private String desc;
            /**
             * Tag id is an int, while ResultBean id is a String, so comparing the two needs a
             * conversion.
             */
            private int id;
            private String name;
            /**
             * order and position are independent ints and nothing here sorts tags by either; any
             * ordering has to be applied by the caller, for example with
             * Comparator.comparingInt(TagDtoListBean::getOrder).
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
