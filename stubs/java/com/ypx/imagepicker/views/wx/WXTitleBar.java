// Stand-in for ImagePicker's default title bar (not served): back, title, and the complete button with the ticked count.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;

public class WXTitleBar extends PickerControllerView {

    private final TextView backView;
    private final TextView titleView;
    private final TextView completeView;
    private int themeColor;

    public WXTitleBar(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#202020"));
        int pad = PViewSizeUtils.dp(context, 12);
        backView = new TextView(context);
        backView.setText("\u2039");
        backView.setTextSize(26);
        backView.setTextColor(Color.WHITE);
        backView.setPadding(pad, 0, pad, 0);
        backView.setGravity(Gravity.CENTER);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, PViewSizeUtils.dp(context, 48), Gravity.START));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        completeView = new TextView(context);
        completeView.setTextSize(14);
        completeView.setTextColor(Color.WHITE);
        completeView.setGravity(Gravity.CENTER);
        completeView.setPadding(pad, PViewSizeUtils.dp(context, 5), pad, PViewSizeUtils.dp(context, 5));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        lp.rightMargin = pad;
        addView(completeView, lp);
        setMinimumHeight(PViewSizeUtils.dp(context, 48));
    }

    @Override
    public void bind(BaseSelectConfig config, PickerUiConfig uiConfig, Actions actions) {
        themeColor = uiConfig.getThemeColor();
        titleView.setText(config.isOnlyVideo() ? "视频" : config.isOnlyImage() ? "图片" : "图片和视频");
        backView.setOnClickListener(v -> actions.cancel());
        completeView.setOnClickListener(v -> actions.complete());
        completeView.setVisibility(config.isSinglePick() ? GONE : VISIBLE);
    }

    @Override
    public void refreshCompleteViewState(ArrayList<ImageItem> selectedList, BaseSelectConfig config) {
        boolean any = !selectedList.isEmpty();
        completeView.setText(any ? "完成(" + selectedList.size() + "/" + config.getMaxCount() + ")" : "完成");
        completeView.setEnabled(any);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(PViewSizeUtils.dp(getContext(), 3));
        bg.setColor(any ? themeColor : Color.parseColor("#555555"));
        completeView.setBackground(bg);
        completeView.setTextColor(any ? Color.WHITE : Color.parseColor("#AAAAAA"));
    }
}
