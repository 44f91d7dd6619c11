// Stand-in for ImagePicker's WXItemView (not served): a square grid cell with the picture, a numbered tick and the video length.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.Locale;

public class WXItemView extends PickerItemView {

    private final ImageView imageView;
    private final View mask;
    private final TextView checkView;
    private final TextView durationView;

    public WXItemView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#80000000"));
        mask.setVisibility(GONE);
        addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkView = new TextView(context);
        checkView.setGravity(Gravity.CENTER);
        checkView.setTextColor(Color.WHITE);
        checkView.setTextSize(12);
        int size = PViewSizeUtils.dp(context, 22);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        lp.topMargin = lp.rightMargin = PViewSizeUtils.dp(context, 5);
        addView(checkView, lp);
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setTextSize(11);
        LayoutParams dlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        dlp.bottomMargin = dlp.rightMargin = PViewSizeUtils.dp(context, 4);
        addView(durationView, dlp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square cells
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public View getImageView() {
        return imageView;
    }

    @Override
    public void bindData(ImageItem item, boolean selected, int selectIndex, PickerUiConfig uiConfig) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (selected) {
            circle.setColor(uiConfig.getThemeColor());
            checkView.setText(String.valueOf(selectIndex));
        } else {
            circle.setColor(Color.parseColor("#33000000"));
            circle.setStroke(PViewSizeUtils.dp(getContext(), 1.5f), Color.WHITE);
            checkView.setText("");
        }
        checkView.setBackground(circle);
        mask.setVisibility(selected ? VISIBLE : GONE);
        if (item.isVideo()) {
            long seconds = item.duration / 1000;
            durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            durationView.setVisibility(VISIBLE);
        } else {
            durationView.setVisibility(GONE);
        }
    }
}
