package com.iflytek.mea.vbgvideo.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * File sizes as text, and checks of the contact field (phone or QQ number).
 */
public class FileSizeFormatter {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    /** Bytes as "B", "KB", "MB" or "GB" text, e.g. 1536 → "1.50KB". */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** A QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean isQqNumber(String text) {
        return text != null && QQ.matcher(text).matches();
    }
}
