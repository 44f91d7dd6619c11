/*
 * Turns the last six characters of a TextView's current text into a tappable protocol link.
 */
package com.eltevik.ddfm.spannable;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class ProtocolHelper {

    private Context context;

    public ProtocolHelper(Context context) {
        this.context = context;
    }

    /**
     * The text must have at least six characters, because the span starts at the length minus six.
     * The movement method lets the TextView pass taps to the span, and the transparent highlight
     * hides the pressed background.
     */
    public void bindSpan(TextView tv) {
        CharSequence text = tv.getText();
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new MyProtocolSpannable(context), text.length() - 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }
}
