package com.iflytek.mea.vbgvideo.bean;

/**
 * Response of v13/uhome/newvideocount and newmsgcount: result is the count as text ("0" = none).
 */
public class CountBean {

    private String code;
    private String desc;
    private String result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getResult() {
        return result;
    }
}
