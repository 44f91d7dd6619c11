/*
 * Styles a run of text as a blue, underlined link. When tapped, it opens the protocol page, built
 * from the shared web prefix plus "/app/protocol", in the app's web screen.
 */
package com.eltevik.ddfm.spannable;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.interfaces.JNTV;

public class MyProtocolSpannable extends ClickableSpan {

    /**
     * The context is used only to resolve the link color each time the span is drawn.
     */
    private Context context;

    public MyProtocolSpannable(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.bg_blue));
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View v) {
        BaseWebActivity.open(JNTV.WEB_PREFIX + "/app/protocol", "用户使用协议");
    }
}
