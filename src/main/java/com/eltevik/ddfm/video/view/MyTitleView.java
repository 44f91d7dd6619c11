package com.eltevik.ddfm.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dueeeke.videocontroller.component.TitleView;
import com.eltevik.ddfm.R;

/**
 * Player title bar with a "完成" (publish) button at its right end for a clip the user has just
 * recorded or trimmed; the owner listens on mFinishCompress (id tv_compress_finish).
 */
public class MyTitleView extends TitleView {
    public TextView mFinishCompress;

    public MyTitleView(Context context) {
        super(context);
        mFinishCompress = new TextView(context);
        mFinishCompress.setId(R.id.tv_compress_finish);
        mFinishCompress.setText("完成");
        mFinishCompress.setTextColor(Color.WHITE);
        mFinishCompress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFinishCompress.setPadding(padding, padding, padding, padding);
        mFinishCompress.setVisibility(View.GONE);
        addView(mFinishCompress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /**
     * Shows the publish button or hides it.
     */
    public void needPublish(boolean need) {
        mFinishCompress.setVisibility(need ? View.VISIBLE : View.GONE);
    }
}
