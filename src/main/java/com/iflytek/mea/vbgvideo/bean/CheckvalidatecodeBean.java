/*
 * Holds a wrapper of code, desc, an untyped userDesc and a ResultBean whose field names match
 * BillPointOrderBean.ResultBean, though many of its types are looser. Many fields are declared
 * Object, so they accept any value and keep null distinct from a real value, while its int fields
 * default to 0. Every accessor only stores or returns its field, with no conversion or checks, so
 * all type handling falls to the caller.
 */
package com.iflytek.mea.vbgvideo.bean;

public class CheckvalidatecodeBean {

    private String code;
    private String desc;
    /**
     * Null until setResult is called; the getter returns this same reference rather than a copy.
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
     * Static nested with the implicit no-argument constructor, so it can be built without an
     * enclosing CheckvalidatecodeBean.
     */
    public static class ResultBean {

        private String id;
        /**
         * vipDesc, vipName and vipCover are Object here but String in
         * BillPointOrderBean.ResultBean. A reader needs an instanceof check and a cast: a String
         * passed to setVipName comes back from getVipName typed only as Object.
         */
        private Object vipDesc;
        private Object vipName;
        /**
         * These four int fields default to 0 and cannot be null, unlike the Object fields around
         * them, so an unset price and a zero price look the same.
         */
        private int vipDuration;
        private int vipId;
        private int vipActivePrice;
        private int vipPrice;
        private Object vipCover;
        /**
         * createTime, submitTime and updateTime are Object here rather than long. A Long stored
         * through setCreateTime must be cast back after getCreateTime before any arithmetic.
         */
        private Object createTime;
        private String province;
        /**
         * channelId and osId are Object here but int in BillPointOrderBean.ResultBean, so they can
         * be null here and never are there.
         */
        private Object channelId;
        private Object osId;
        private String phoneNo;
        private int operator;
        private String userId;
        private Object submitTime;
        /**
         * status is int here but String in BillPointOrderBean.ResultBean, so comparing the two
         * needs a conversion such as Integer.parseInt on the String side.
         */
        private int status;
        private String channelOrderId;
        private Object productId;
        private int isDelete;
        private Object updateTime;
        private Object callbackTime;
        /**
         * remark and callbackData are Object here where BillPointOrderBean.ResultBean uses String,
         * so a caller must check for null and for a non-String value before using them as text.
         */
        private Object remark;
        private Object callbackData;

        public String getId() {
            return id;
        }

        public Object getVipDesc() {
            return vipDesc;
        }

        public Object getVipName() {
            return vipName;
        }

        public int getVipDuration() {
            return vipDuration;
        }

        public int getVipId() {
            return vipId;
        }

        public int getVipActivePrice() {
            return vipActivePrice;
        }

        public int getVipPrice() {
            return vipPrice;
        }

        public Object getVipCover() {
            return vipCover;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public String getProvince() {
            return province;
        }

        public Object getChannelId() {
            return channelId;
        }

        public Object getOsId() {
            return osId;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public int getOperator() {
            return operator;
        }

        public String getUserId() {
            return userId;
        }

        public Object getSubmitTime() {
            return submitTime;
        }

        /**
         * Returns 0 when setStatus has never been called, which a reader cannot tell apart from a
         * stored 0.
         */
        public int getStatus() {
            return status;
        }

        public String getChannelOrderId() {
            return channelOrderId;
        }

        public Object getProductId() {
            return productId;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public Object getCallbackTime() {
            return callbackTime;
        }

        public Object getRemark() {
            return remark;
        }

        public Object getCallbackData() {
            return callbackData;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVipDesc(Object vipDesc) {
            this.vipDesc = vipDesc;
        }

        public void setVipName(Object vipName) {
            this.vipName = vipName;
        }

        public void setVipDuration(int vipDuration) {
            this.vipDuration = vipDuration;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public void setVipActivePrice(int vipActivePrice) {
            this.vipActivePrice = vipActivePrice;
        }

        public void setVipPrice(int vipPrice) {
            this.vipPrice = vipPrice;
        }

        public void setVipCover(Object vipCover) {
            this.vipCover = vipCover;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setChannelId(Object channelId) {
            this.channelId = channelId;
        }

        public void setOsId(Object osId) {
            this.osId = osId;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public void setOperator(int operator) {
            this.operator = operator;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setSubmitTime(Object submitTime) {
            this.submitTime = submitTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setChannelOrderId(String channelOrderId) {
            this.channelOrderId = channelOrderId;
        }

        public void setProductId(Object productId) {
            this.productId = productId;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setCallbackTime(Object callbackTime) {
            this.callbackTime = callbackTime;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setCallbackData(Object callbackData) {
            this.callbackData = callbackData;
        }
    }
}
