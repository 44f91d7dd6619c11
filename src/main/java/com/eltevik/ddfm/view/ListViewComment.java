package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Comment list of the comment dialogs: a ListView without dividers that takes part in nested
 * scrolling, so the refresh layout around it and the dialog's sheet can follow its scroll.
 */
public class ListViewComment extends ListView {

    public ListViewComment(Context context) {
        this(context, null);
    }

    public ListViewComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setNestedScrollingEnabled(true);
    }
}
