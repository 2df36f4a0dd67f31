/*
 * Holds one response envelope and its contents as plain data: a code, a desc and an untyped
 * userDesc, plus a result that carries a page flag and a list of item records. The nested static
 * classes follow the nesting of that data, so a caller reaches an item through getResult(), then
 * getAnchorDtos(), then an index into the list. No method checks or converts anything. Each getter
 * returns exactly what the matching setter stored, or the field's default if nothing was set.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class AnchorBean {

    /**
     * Null until setCode runs. The class never reads or compares this value itself.
     */
    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Typed as Object, so any value stored here comes back unconverted. Callers must test its
     * runtime type before casting it.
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
     * The middle level of the envelope. It is null on the outer bean until setResult is called, so
     * getResult() should be checked before its getters are used.
     */
    public static class ResultBean {

        /**
         * An int rather than a boolean, so it is 0 when never set. The class gives no meaning to
         * any particular value.
         */
        private int hasNextPage;
        private List<AnchorDtosBean> anchorDtos;

        public int getHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(int hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * Returns the stored list reference itself, not a copy. Adding or removing items through
         * it changes this bean. The result is null if setAnchorDtos was never called.
         */
        public List<AnchorDtosBean> getAnchorDtos() {
            return anchorDtos;
        }

        public void setAnchorDtos(List<AnchorDtosBean> anchorDtos) {
            this.anchorDtos = anchorDtos;
        }

        /**
         * One item record. Its string fields default to null and its int fields to 0, so a record
         * missing a value cannot be told apart from one that holds 0.
         */
        public static class AnchorDtosBean {

            private String anchorId;

            /**
             * Both timestamps are typed Object here and are handed back unchanged. A caller must
             * know which concrete type was stored before doing any arithmetic on them.
             */
            private Object create_time;
            private String desc;
            private String enginAddress;
            private String id;
            private String img;
            private int isDelete;
            private int isShow;
            private String name;
            private String playAddr;
            /**
             * Held as an int in this class. In the AnchorListBean record the same field is a
             * String.
             */
            private int price;
            private String speed;
            private String title;
            private Object update_time;

            public String getAnchorId() {
                return anchorId;
            }

            public void setAnchorId(String anchorId) {
                this.anchorId = anchorId;
            }

            public Object getCreate_time() {
                return create_time;
            }

            public void setCreate_time(Object create_time) {
                this.create_time = create_time;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getEnginAddress() {
                return enginAddress;
            }

            public void setEnginAddress(String enginAddress) {
                this.enginAddress = enginAddress;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public int getIsShow() {
                return isShow;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPlayAddr() {
                return playAddr;
            }

            public void setPlayAddr(String playAddr) {
                this.playAddr = playAddr;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(Object update_time) {
                this.update_time = update_time;
            }
        }
    }
}
