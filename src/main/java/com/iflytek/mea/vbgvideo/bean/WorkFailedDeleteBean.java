/*
 * Holds a reply in which only the status fields are typed. code and desc are Strings, while result
 * and userDesc are typed Object. Any value set in those two is kept as it is and must be
 * type-checked or cast before use.
 */
package com.iflytek.mea.vbgvideo.bean;

public class WorkFailedDeleteBean {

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
