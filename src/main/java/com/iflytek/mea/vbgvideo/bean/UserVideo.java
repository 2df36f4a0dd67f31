/*
 * Holds a paged list of a user's videos. The outer UserVideo carries code, desc and userDesc
 * beside a Result, and the Result carries a page flag and a list of UserVideoDTO entries. Each
 * UserVideoDTO describes one video and has its own list of RenderTaskDtos. Most members are plain
 * fields with getters and setters, but getUrl replaces a null or empty url with "" and stores it.
 * Two boolean fields, isshowselect and isSelected, hold selection state on the entry beside its
 * other values. UserVideoDetail also uses the same UserVideoDTO type for its single entry.
 */
package com.iflytek.mea.vbgvideo.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Outer envelope. result stays null until it is set, and getResult returns this same object, so
 * edits made through it change this instance.
 */
public class UserVideo {

    private String code;
    private String desc;
    private Result result;
    private String userDesc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Result getResult() {
        return result;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public static class Result {
        /**
         * A String rather than a boolean, so the text is returned exactly as set, with no parsing.
         */
        private String hasNextPage;
        /**
         * Stored and returned by reference, not copied, so changes made through
         * getUserVideoDTOList reach the list this Result holds. It is null until a list is set.
         */
        private ArrayList<UserVideoDTO> userVideoDTOList;

        public String getHasNextPage() {
            return hasNextPage;
        }

        public ArrayList<UserVideoDTO> getUserVideoDTOList() {
            return userVideoDTOList;
        }

        public void setHasNextPage(String hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setUserVideoDTOList(ArrayList<UserVideoDTO> userVideoDTOList) {
            this.userVideoDTOList = userVideoDTOList;
        }

        /**
         * One video entry. It is a static nested class, so it can be created without a UserVideo
         * or Result instance, which lets UserVideoDetail hold one on its own.
         */
        public static class UserVideoDTO {
            private String anchor_name;
            private String channel_name;
            private String cover;
            private String create_time;
            private String description;
            /**
             * The int fields duration, is_vip_template, templateCustomizeLevel and timeLeft
             * default to 0, so an entry where they were never set reads the same as one set to 0.
             * retryTimeLeft, by contrast, is a String and reads null when unset.
             */
            private int duration;
            private String id;
            private int is_vip_template;
            private String metadata;
            private String name;
            private String os_id;
            private String payment_id;
            private String price;
            private String read_status;
            /**
             * Null until setRenderTaskDtos is called, and kept by reference like the other lists
             * here.
             */
            private ArrayList<RenderTaskDtos> renderTaskDtos;
            private String render_status;
            private String resolution;
            private String resource;
            private String retryTimeLeft;
            private String status;
            private String tags;
            private int templateCustomizeLevel;
            private String template_id;
            private int timeLeft;
            private String title;
            private String total_pay_money;
            private String update_time;
            private String url;
            private String user_id;
            private String videoName;

            /**
             * isshowselect and isSelected are both false on a new entry, since the explicit
             * initializer matches the Java default. Their accessors are
             * getIsshowselect/setIsshowselect and isSelected/setSelected, so the two flags do not
             * follow one naming pattern.
             */
            private boolean isshowselect = false;
            private boolean isSelected;

            public String getAnchor_name() {
                return anchor_name;
            }

            public String getChannel_name() {
                return channel_name;
            }

            public String getCover() {
                return cover;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDescription() {
                return description;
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

            /**
             * Returns the flag as set through setIsshowselect. It has no link to isSelected, and
             * setting one never changes the other.
             */
            public boolean getIsshowselect() {
                return isshowselect;
            }

            public String getMetadata() {
                return metadata;
            }

            public String getName() {
                return name;
            }

            public String getOs_id() {
                return os_id;
            }

            public String getPayment_id() {
                return payment_id;
            }

            public String getPrice() {
                return price;
            }

            public String getRead_status() {
                return read_status;
            }

            public ArrayList<RenderTaskDtos> getRenderTaskDtos() {
                return renderTaskDtos;
            }

            public String getRender_status() {
                return render_status;
            }

            public String getResolution() {
                return resolution;
            }

            public String getResource() {
                return resource;
            }

            public String getRetryTimeLeft() {
                return retryTimeLeft;
            }

            public String getStatus() {
                return status;
            }

            public String getTags() {
                return tags;
            }

            public int getTemplateCustomizeLevel() {
                return templateCustomizeLevel;
            }

            public String getTemplate_id() {
                return template_id;
            }

            public int getTimeLeft() {
                return timeLeft;
            }

            public String getTitle() {
                return title;
            }

            public String getTotal_pay_money() {
                return total_pay_money;
            }

            public String getUpdate_time() {
                return update_time;
            }

            /**
             * Unlike the other getters, this one writes to the object. TextUtils.isEmpty is true
             * for null and for a zero-length string, so either case is replaced by "" and stored.
             * For example, an entry whose url is null returns "", and the field itself now holds
             * "", so from the first call on url is never null. A url made only of spaces is not
             * empty and comes back unchanged.
             */
            public String getUrl() {
                if (TextUtils.isEmpty(url)) {
                    url = "";
                }
                return url;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getVideoName() {
                return videoName;
            }


            /**
             * Reads isSelected, which changes only through setSelected.
             */
            public boolean isSelected() {
                return isSelected;
            }

            public void setAnchor_name(String anchor_name) {
                this.anchor_name = anchor_name;
            }

            public void setChannel_name(String channel_name) {
                this.channel_name = channel_name;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDescription(String description) {
                this.description = description;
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

            public void setIsshowselect(boolean isshowselect) {
                this.isshowselect = isshowselect;
            }


            public void setMetadata(String metadata) {
                this.metadata = metadata;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOs_id(String os_id) {
                this.os_id = os_id;
            }

            public void setPayment_id(String payment_id) {
                this.payment_id = payment_id;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setRead_status(String read_status) {
                this.read_status = read_status;
            }

            public void setRenderTaskDtos(ArrayList<RenderTaskDtos> renderTaskDtos) {
                this.renderTaskDtos = renderTaskDtos;
            }

            public void setRender_status(String render_status) {
                this.render_status = render_status;
            }

            public void setResolution(String resolution) {
                this.resolution = resolution;
            }

            public void setResource(String resource) {
                this.resource = resource;
            }

            public void setRetryTimeLeft(String retryTimeLeft) {
                this.retryTimeLeft = retryTimeLeft;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setTemplateCustomizeLevel(int templateCustomizeLevel) {
                this.templateCustomizeLevel = templateCustomizeLevel;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            public void setTimeLeft(int timeLeft) {
                this.timeLeft = timeLeft;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotal_pay_money(String total_pay_money) {
                this.total_pay_money = total_pay_money;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * Stores the value as given, null included. The null-to-empty replacement happens only
             * later, inside getUrl.
             */
            public void setUrl(String url) {
                this.url = url;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            /**
             * A non-static inner class. Each instance holds a reference to an enclosing
             * UserVideoDTO and can only be created through one, as in dto.new RenderTaskDtos(),
             * not on its own.
             */
            public class RenderTaskDtos {
                /**
                 * The only field, so an id is all a render task entry carries in this class.
                 */
                private String id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
