package com.iflytek.mea.vbgvideo.bean;

/**
 * Response of v15/favorite/isCollected: result tells whether the user has collected the template.
 */
public class IsCollectBean {

    private String code;
    private String desc;
    private boolean result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isResult() {
        return result;
    }
}
