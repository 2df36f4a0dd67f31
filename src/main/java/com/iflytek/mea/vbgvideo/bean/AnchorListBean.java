/*
 * Stores the same envelope, result and item nesting as AnchorBean, with a few field types changed.
 * In the item record, price is a String and both timestamps are long. The record also carries an
 * extra boolean, isShowGou, which starts false and is reached through getShowGou and setShowGou. A
 * caller walks getResult(), then getAnchorDtos(), then an item. Each getter returns the stored
 * value or the type default, with no checks or conversion.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

public class AnchorListBean {

    private String code;
    private String desc;
    private ResultBean result;
    /**
     * Untyped Object, so its runtime type must be checked before any cast.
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

    public static class ResultBean {

        /**
         * An int that defaults to 0 when unset. BigMakerItem uses a boolean for the same name
         * instead.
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
         * Returns the live list, not a copy. The result is null until setAnchorDtos is called.
         */
        public List<AnchorDtosBean> getAnchorDtos() {
            return anchorDtos;
        }

        public void setAnchorDtos(List<AnchorDtosBean> anchorDtos) {
            this.anchorDtos = anchorDtos;
        }

        public static class AnchorDtosBean {
            /**
             * Every record starts with this set to false. It changes only through setShowGou.
             * Because its accessors are named getShowGou and setShowGou, not isShowGou, any tool
             * that matches accessors by name sees the property as showGou.
             */
            private boolean isShowGou = false;

            private String anchorId;
            /**
             * A long with default 0, so an unset timestamp reads as 0, not null. Unlike the
             * Object-typed field in AnchorBean, arithmetic on it needs no cast.
             */
            private long create_time;
            private String desc;
            private String enginAddress;
            private String id;
            private String img;
            private int isDelete;
            private int isShow;
            private String name;
            private String playAddr;
            /**
             * Held as a String. Any numeric use needs parsing, which fails on null or non-digit
             * text.
             */
            private String price;
            private String speed;
            private String title;
            private long update_time;

            public String getAnchorId() {
                return anchorId;
            }

            public void setAnchorId(String anchorId) {
                this.anchorId = anchorId;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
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

            public long getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }

            /**
             * Returns the flag as last set, or false if never set.
             */
            public boolean getShowGou() {
                return isShowGou;
            }

            /**
             * Only this setter changes the flag. No other member of the record reads or depends on
             * it.
             */
            public void setShowGou(boolean showGou) {
                isShowGou = showGou;
            }
        }
    }
}
