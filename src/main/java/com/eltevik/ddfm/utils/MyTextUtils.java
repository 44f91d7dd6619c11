package com.eltevik.ddfm.utils;

/**
 * Text checks.
 */
public class MyTextUtils {

    /** True for null, "" and the text "null". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }
}
