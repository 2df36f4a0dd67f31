/*
 * Holds five strings for sharing, title, text, detail, image and URL, each read and written
 * through its own getter and setter with no checks. All start null, and a setter stores exactly
 * the string given, so an empty string and null stay distinct.
 */
package com.iflytek.mea.vbgvideo.bean;

public class ShareData {
    private String shareTitle;
    private String shareText;
    private String shareDetail;
    private String shareImg;
    private String shareURL;

    public String getShareDetail() {
        return shareDetail;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareDetail(String shareDetail) {
        this.shareDetail = shareDetail;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }
}
