// Stand-in for ImagePicker's default preview bar (not served): back, "n/total", delete and complete.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PreviewControllerView;

public class WXPreviewControllerView extends PreviewControllerView {

    private final TextView backView;
    private final TextView indexView;
    private final TextView deleteView;
    private final TextView completeView;

    public WXPreviewControllerView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#CC202020"));
        int pad = PViewSizeUtils.dp(context, 12);
        backView = text(context, "\u2039", 26, pad);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, PViewSizeUtils.dp(context, 48), Gravity.START));
        indexView = text(context, "", 16, 0);
        addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout right = new LinearLayout(context);
        deleteView = text(context, "删除", 15, pad);
        completeView = text(context, "完成", 15, pad);
        right.addView(deleteView);
        right.addView(completeView);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, PViewSizeUtils.dp(context, 48), Gravity.END));
    }

    private TextView text(Context context, String s, int sp, int pad) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    @Override
    public void bind(PickerUiConfig uiConfig, Actions actions) {
        completeView.setTextColor(uiConfig.getThemeColor());
        backView.setOnClickListener(v -> actions.back());
        deleteView.setOnClickListener(v -> actions.delete());
        completeView.setOnClickListener(v -> actions.complete());
    }

    @Override
    public void onPageSelected(int position, int total) {
        indexView.setText(total == 0 ? "" : (position + 1) + "/" + total);
    }
}
