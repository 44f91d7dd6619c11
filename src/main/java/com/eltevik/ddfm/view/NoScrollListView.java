package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The reply list inside a comment row: a row of a list is measured without a height limit, where
 * a ListView measures its first row only, so this one grows to all its rows as NoScrollGridView does.
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
