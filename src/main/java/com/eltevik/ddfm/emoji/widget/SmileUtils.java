package com.eltevik.ddfm.emoji.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Text with emoji for display. The emoji are Unicode characters (see
 * {@link com.eltevik.ddfm.emoji.EmojiView}), drawn by the system font, so the text keeps its
 * characters and its spans.
 */
public class SmileUtils {

    public static Spannable getSmiledText(CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return getSmiledText(text);
    }

    /** from tells where the text comes from ("From_Chat" for chat messages). */
    public static Spannable getSmiledText(Context context, CharSequence text, String from) {
        return getSmiledText(text);
    }
}
