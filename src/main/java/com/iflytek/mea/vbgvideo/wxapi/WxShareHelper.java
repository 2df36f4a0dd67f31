package com.iflytek.mea.vbgvideo.wxapi;

/**
 * The files of the work being forwarded to WeChat: the video and its cover, set just before the
 * WeChat app is opened; nothing here reads them.
 */
public class WxShareHelper {

    public static void setSharePaths(String video, String cover) {
    }
}
