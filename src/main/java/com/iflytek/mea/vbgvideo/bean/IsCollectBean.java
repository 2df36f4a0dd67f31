package com.iflytek.mea.vbgvideo.bean;

/**
 * Response of v15/favorite/isCollected: result tells whether the user has collected the template.
 */
public class IsCollectBean {

    private String code;
    private boolean result;

    public String getCode() {
        return code;
    }

    public boolean isResult() {
        return result;
    }
}
