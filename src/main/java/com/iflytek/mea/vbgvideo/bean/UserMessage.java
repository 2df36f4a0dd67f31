/*
 * Holds a paged list of user messages in three nested levels. The outer UserMessage carries a
 * status code, a description and a user-facing description beside a Result. The Result carries a
 * page flag and a list of UserMsgDTO entries, and each UserMsgDTO is a flat set of String fields.
 * Every member is a plain field with a getter and setter, and nothing is validated, defaulted or
 * derived. Each unset field reads back as null, so callers walk result, then the list, then each
 * entry, checking each level for null.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.ArrayList;

/**
 * Outer envelope. code, desc and userDesc are set independently of result, so a non-null result
 * says nothing by itself about what code holds.
 */
public class UserMessage {

    private String code;
    private String desc;
    /**
     * Null until setResult is called. getResult hands back this same object, so edits made through
     * it change this message.
     */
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


    /**
     * Page wrapper. It is static, so it can be built without an enclosing UserMessage.
     */
    public static class Result {

        /**
         * Kept as a String rather than a boolean, so no parsing happens here and the text is
         * returned exactly as set.
         */
        private String hasNextPage;
        /**
         * The list reference is stored and returned as given, not copied. Adding or removing
         * entries through getUserMsgDTOList changes the list this Result holds, and the field
         * stays null until a list is set.
         */
        private ArrayList<UserMsgDTO> userMsgDTOList;


        public String getHasNextPage() {
            return hasNextPage;
        }

        public ArrayList<UserMsgDTO> getUserMsgDTOList() {
            return userMsgDTOList;
        }

        public void setHasNextPage(String hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setUserMsgDTOList(ArrayList<UserMsgDTO> userMsgDTOList) {
            this.userMsgDTOList = userMsgDTOList;
        }


        /**
         * One message entry. All fields are Strings, including the times, the read status and the
         * ids, so no number or date conversion happens in this class.
         */
        public static class UserMsgDTO {
            private String badge;
            private String childCategoryName;
            private String content;

            /**
             * Field names in this block mix snake_case and camelCase, and their accessors follow
             * them, as in getCreate_time and getUser_id. Renaming a field means renaming its pair
             * of accessors too.
             */
            private String create_time;
            private String device_type;
            private String icon;
            private String id;
            private String object;
            private String object_id;
            private String read_status;
            private String resolution;
            private String scene;
            private String title;

            private String type;
            private String update_time;
            private String url;
            private String user_id;


            public String getBadge() {
                return badge;
            }

            public String getChildCategoryName() {
                return childCategoryName;
            }

            public String getContent() {
                return content;
            }


            public String getCreate_time() {
                return create_time;
            }

            public String getDevice_type() {
                return device_type;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getObject() {
                return object;
            }

            public String getObject_id() {
                return object_id;
            }

            public String getRead_status() {
                return read_status;
            }

            /**
             * Reads the resolution field. The accessor pair is named getReoslution and
             * setReoslution, so any code that reaches this value by accessor name must use that
             * spelling.
             */
            public String getReoslution() {
                return resolution;
            }

            public String getScene() {
                return scene;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getUrl() {
                return url;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setBadge(String badge) {
                this.badge = badge;
            }

            public void setChildCategoryName(String childCategoryName) {
                this.childCategoryName = childCategoryName;
            }

            public void setContent(String content) {
                this.content = content;
            }


            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setObject(String object) {
                this.object = object;
            }

            public void setObject_id(String object_id) {
                this.object_id = object_id;
            }

            public void setRead_status(String read_status) {
                this.read_status = read_status;
            }

            public void setReoslution(String resolution) {
                this.resolution = resolution;
            }

            public void setScene(String scene) {
                this.scene = scene;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }


        }
    }


}
