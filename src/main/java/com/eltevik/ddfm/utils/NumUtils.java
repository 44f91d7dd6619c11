package com.eltevik.ddfm.utils;

/**
 * Counts for display: as they are below ten thousand, else in 万 (ten thousands) and 亿
 * (hundred millions) with one decimal, e.g. 12345 → "1.2万".
 */
public class NumUtils {

    public static String getString(long num) {
        if (num < 10000) return String.valueOf(num);
        if (num < 100000000) return format(num / 10000.0) + "万";
        return format(num / 100000000.0) + "亿";
    }

    private static String format(double value) {
        String text = String.format("%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
