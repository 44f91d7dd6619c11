// Stand-in for ImagePicker's default bottom bar (not served): preview of the ticked items and the "original" switch.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;

public class WXBottomBar extends PickerControllerView {

    private final TextView previewView;
    private final CheckBox originalView;

    public WXBottomBar(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#202020"));
        int pad = PViewSizeUtils.dp(context, 14);
        previewView = new TextView(context);
        previewView.setTextSize(15);
        previewView.setGravity(Gravity.CENTER);
        previewView.setPadding(pad, 0, pad, 0);
        addView(previewView, new LayoutParams(LayoutParams.WRAP_CONTENT, PViewSizeUtils.dp(context, 48), Gravity.START));
        originalView = new CheckBox(context);
        originalView.setText("原图");
        originalView.setTextColor(Color.WHITE);
        addView(originalView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void bind(BaseSelectConfig config, PickerUiConfig uiConfig, Actions actions) {
        previewView.setVisibility(config.isPreview() && !config.isSinglePick() ? VISIBLE : GONE);
        previewView.setOnClickListener(v -> actions.preview());
        originalView.setVisibility(config.isShowOriginal() ? VISIBLE : GONE);
        originalView.setChecked(config.isDefaultOriginal());
        originalView.setOnCheckedChangeListener((b, checked) -> actions.setOriginal(checked));
        boolean any = previewView.getVisibility() == VISIBLE || originalView.getVisibility() == VISIBLE;
        setVisibility(any ? VISIBLE : GONE);
    }

    @Override
    public void refreshCompleteViewState(ArrayList<ImageItem> selectedList, BaseSelectConfig config) {
        boolean any = !selectedList.isEmpty();
        previewView.setText(any ? "预览(" + selectedList.size() + ")" : "预览");
        previewView.setEnabled(any);
        previewView.setTextColor(any ? Color.WHITE : Color.parseColor("#777777"));
    }
}
