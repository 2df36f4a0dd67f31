/*
 * Holds a response of a code, a description and two Object fields, result and userDesc, with plain
 * getters and setters. result has no nested type, so callers must check its runtime type before
 * use.
 */
package com.iflytek.mea.vbgvideo.bean;

public class RenameBean {

    private String code;
    private String desc;
    private Object result;
    private Object userDesc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Object getResult() {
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

    public void setResult(Object result) {
        this.result = result;
    }

    public void setUserDesc(Object userDesc) {
        this.userDesc = userDesc;
    }
}
