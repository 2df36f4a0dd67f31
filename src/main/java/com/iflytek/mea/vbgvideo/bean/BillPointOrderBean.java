/*
 * Holds a wrapper made of a code string, a desc string, an untyped userDesc and one order record
 * in the nested ResultBean. Each member is a plain field with a getter and setter pair that
 * returns or assigns it unchanged. There is no validation, copying or cross-field check, so
 * callers reach the record through getResult() and judge getCode() themselves. Reference fields
 * start as null and numeric fields as 0 until a setter runs.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * Mutable and unsynchronized, so an instance shared between threads needs outside coordination
 * around its setters.
 */
public class BillPointOrderBean {

    private String code;
    private String desc;
    /**
     * Null until setResult is called; getResult() hands back the same reference, so edits made
     * through it show in this bean.
     */
    private ResultBean result;
    /**
     * Declared Object, so it accepts any value or null, and a reader must check the runtime type
     * before casting.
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
     * Static nested, so it can be created without an enclosing BillPointOrderBean and has the
     * implicit no-argument constructor. Its accessors follow JavaBean naming, so getIsDelete
     * exposes a property named isDelete rather than delete.
     */
    public static class ResultBean {

        private String id;
        private String vipDesc;
        private String vipName;
        /**
         * The int fields from here on cannot hold null: a value never set and a real 0 both read
         * back as 0.
         */
        private int vipDuration;
        private int vipId;
        private int vipActivePrice;
        private int vipPrice;
        private String vipCover;
        /**
         * long rather than int, so values above 2147483647, the int maximum, are kept without
         * overflow; submitTime and updateTime are long for the same range.
         */
        private long createTime;
        private String province;
        private int channelId;
        private int osId;
        private String phoneNo;
        private int operator;
        private String userId;
        private long submitTime;
        private String remark;
        /**
         * status is a String here, while CheckvalidatecodeBean.ResultBean declares it as int, so a
         * value cannot move between the two records without conversion.
         */
        private String status;
        private String channelOrderId;
        private String productId;
        private int isDelete;
        private long updateTime;
        /**
         * callbackTime is Object while the other time fields are long, so it alone can stay null
         * and keeps whatever runtime type it was set with.
         */
        private Object callbackTime;
        /**
         * callbackData is held as a plain String with no parsing, so any structure inside it is
         * left to the reader.
         */
        private String callbackData;

        public String getId() {
            return id;
        }

        public String getVipDesc() {
            return vipDesc;
        }

        public String getVipName() {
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

        public String getVipCover() {
            return vipCover;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getProvince() {
            return province;
        }

        public int getChannelId() {
            return channelId;
        }

        public int getOsId() {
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

        public long getSubmitTime() {
            return submitTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public String getChannelOrderId() {
            return channelOrderId;
        }

        public String getProductId() {
            return productId;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public Object getCallbackTime() {
            return callbackTime;
        }

        public String getCallbackData() {
            return callbackData;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVipDesc(String vipDesc) {
            this.vipDesc = vipDesc;
        }

        public void setVipName(String vipName) {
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

        public void setVipCover(String vipCover) {
            this.vipCover = vipCover;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setOsId(int osId) {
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

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setChannelOrderId(String channelOrderId) {
            this.channelOrderId = channelOrderId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setCallbackTime(Object callbackTime) {
            this.callbackTime = callbackTime;
        }

        public void setCallbackData(String callbackData) {
            this.callbackData = callbackData;
        }
    }
}
