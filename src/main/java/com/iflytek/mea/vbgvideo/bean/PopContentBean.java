package com.iflytek.mea.vbgvideo.bean;

/**
 * The content of a pop activity (PopActivityBean's content): the page it opens and its cover image.
 */
public class PopContentBean {

    private String url;
    private String cover;

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
