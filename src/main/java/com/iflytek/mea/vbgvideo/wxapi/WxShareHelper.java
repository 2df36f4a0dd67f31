package com.iflytek.mea.vbgvideo.wxapi;

/**
 * The files of the work being forwarded to WeChat: the video and its cover, set just before the
 * WeChat app is opened.
 */
public class WxShareHelper {

    private static String videoPath;
    private static String coverPath;

    public static void setSharePaths(String video, String cover) {
        videoPath = video;
        coverPath = cover;
    }
}
