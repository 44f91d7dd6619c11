package com.eltevik.ddfm.view;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.eltevik.ddfm.activities.UserHomePageActivity;

/**
 * Link span without underline. An "innerUser://id" link opens that user's home page; any other
 * link is opened the URLSpan way.
 */
public class MyUrlSpan extends URLSpan {
    private static final String INNER_USER = "innerUser://";

    public MyUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        if (url != null && url.startsWith(INNER_USER)) {
            UserHomePageActivity.open(url.substring(INNER_USER.length()));
        } else {
            super.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
