/*
 * Holds a paged response of templates: a code, a description, an untyped userDesc and a result
 * with an int page flag and a list of template records, each of which can carry its own list of
 * tag records. Control flows only through plain getters and setters; no method computes, checks or
 * copies anything, so lists are shared with the caller and unset fields read null or 0. A reader
 * reaches a tag in four steps, getResult, getTemplateDTOs, an element, then getTagDtoList, and
 * each step can yield null. Many template fields are Object, so their values need a runtime type
 * check before use.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class TemplateData {

    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Typed as Object, so any value can be stored here and a reader must check its type.
     */
    private Object userDesc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * May return null when setResult never ran; the nested list and its items need their own
     * checks.
     */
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
         * An int rather than a boolean, starting at 0 in a fresh result; the meaning of each value
         * is left to the caller.
         */
        private int hasNextPage;
        private List<TemplateDTOsBean> templateDTOs;

        public int getHasNextPage() {
            return hasNextPage;
        }

        public List<TemplateDTOsBean> getTemplateDTOs() {
            return templateDTOs;
        }

        public void setHasNextPage(int hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * Stores the given list by reference, so a caller who later clears it leaves this result
         * with an empty list.
         */
        public void setTemplateDTOs(List<TemplateDTOsBean> templateDTOs) {
            this.templateDTOs = templateDTOs;
        }

        /**
         * Mixes three kinds of fields: primitives that default to 0, strings that default to null,
         * and Object fields that default to null and accept any value.
         */
        public static class TemplateDTOsBean {

            /**
             * Each price appears as an int paired with an int _num companion, plus price_desc as a
             * string; no method links them, so setting price leaves price_num and price_desc
             * unchanged.
             */
            private int active_price;
            private int active_price_num;
            /**
             * anchor_id, made_type, version and videoDemoList are Object, so the stored value
             * keeps whatever runtime type was set, for example an Integer, a String or a List.
             */
            private Object anchor_id;
            private String cover;
            private long create_time;
            private String description;
            /**
             * Every dingzhi_ field is Object even where its plain counterpart is int or String, so
             * getDingzhi_price can return an Integer, a Double or null where getPrice returns a
             * primitive 0.
             */
            private Object dingzhi_active_price;
            private Object dingzhi_active_price_num;
            private Object dingzhi_cover;
            private Object dingzhi_desc;
            private Object dingzhi_price;
            private Object dingzhi_price_num;
            private Object dingzhi_render_times;
            private Object dingzhi_title;
            private String dubbing;
            /**
             * duration and render_times are int, so a template never set reports 0 for both.
             */
            private int duration;
            /**
             * id is a String here while TagDtoListBean and the other beans use int ids, so
             * comparing them needs a conversion by the caller.
             */
            private String id;
            /**
             * is_vip_template and template_type are ints, not booleans or enums, so any int set is
             * returned as given.
             */
            private int is_vip_template;
            private Object made_type;
            /**
             * metadata and tags are kept as raw strings; nothing here parses them, and tagDtoList
             * is filled independently of tags, so the two can disagree.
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
             * Nested list of tag records; it reads null until setTagDtoList runs, so an untagged
             * template may give null rather than an empty list.
             */
            private List<TagDtoListBean> tagDtoList;
            private String tags;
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

            public String getDubbing() {
                return dubbing;
            }

            public int getDuration() {
                return duration;
            }

            public String getId() {
                return id;
            }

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

            /**
             * Returns the stored list itself; edits through it change this template.
             */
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

            /**
             * Returns Object; a caller expecting a list must check with instanceof before casting,
             * or a ClassCastException follows.
             */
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

            /**
             * Accepts any Object, so nothing stops a value of a type different from the int held
             * in active_price.
             */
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

            public void setDubbing(String dubbing) {
                this.dubbing = dubbing;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            /**
             * Takes the id as a string, so an empty string or null is stored as given with no
             * check.
             */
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
             * Static nested tag record of a color, description, name, int order and position, and
             * long timestamps, with no link back to its template.
             */
            public static class TagDtoListBean {

                /**
                 * color is an unparsed string; no method converts it to a color value.
                 */
                private String color;
                private long create_time;
                private String desc;
                private int id;
                private String name;
                /**
                 * order and position are separate ints, both 0 when unset; nothing here sorts tags
                 * by them, so list order is whatever the list holds.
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

                /**
                 * Accepts any int, including negatives, with no check against position.
                 */
                public void setOrder(int order) {
                    this.order = order;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                /**
                 * update_time, like create_time, is a long, so values above 2147483647 fit without
                 * overflow.
                 */
                public void setUpdate_time(long update_time) {
                    this.update_time = update_time;
                }
            }
        }
    }
}
