package com.iflytek.mea.vbgvideo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The current date in the given pattern, e.g. "yyyy-MM-dd". */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Seconds as "mm:ss" (or "h:mm:ss" from an hour on). */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A seek bar position in seconds, as formatTime. */
    public static String formatProgress(int seconds) {
        return formatTime(seconds);
    }

    /** A duration in seconds, as formatTime. */
    public static String formatDuration(int seconds) {
        return formatTime(seconds);
    }
}
