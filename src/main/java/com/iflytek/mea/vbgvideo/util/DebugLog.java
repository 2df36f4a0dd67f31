package com.iflytek.mea.vbgvideo.util;

/**
 * Text of the push service debug log (bind and tag results).
 */
public class DebugLog {
    public static String logContent = "";
}
