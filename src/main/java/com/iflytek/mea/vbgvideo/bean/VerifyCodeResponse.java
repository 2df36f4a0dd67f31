/*
 * Holds the reply around a verification code. code, desc and userDesc sit beside a Result that
 * carries a phone number and a validate code, both as Strings. Every member is a plain field with
 * a getter and setter and no checks, so unset fields read null. Callers must test result for null
 * before reading its fields.
 */
package com.iflytek.mea.vbgvideo.bean;

public class VerifyCodeResponse {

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
        private String phoneNo;
        private String validateCode;

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getValidateCode() {
            return validateCode;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public void setValidateCode(String validateCode) {
            this.validateCode = validateCode;
        }
    }
}
