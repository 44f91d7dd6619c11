/*
 * Tells whether text looks like an email address; null and empty input are false without running
 * the pattern.
 */
package com.eltevik.ddfm.utils.blankj;

import java.util.regex.Pattern;

/**
 * Text pattern checks.
 */
public final class RegexUtils {

    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    private RegexUtils() {
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_EMAIL, input);
    }
}
