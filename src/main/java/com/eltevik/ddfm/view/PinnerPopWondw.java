/*
 * Drop-down popup offering exactly two choices, labelled from the given list and shown under an
 * anchor view. Tapping either choice colours it with bluecolor and the other with main_text_color,
 * dismisses the popup, and then passes the tapped view to the listener set by setOnClickListener.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;

import java.util.List;

import java8.util.Objects;

public class PinnerPopWondw extends Object {
    private final PopupWindow popWindowWrapper;
    private View.OnClickListener clickListener;
    private Context context;
    private int currentCheckedIndex = 0;
    private final View popVeiw;

    public PinnerPopWondw(Context context, List<String> str) {
        // Default no-op listener, so a tap before setOnClickListener is called does nothing.
        clickListener = v -> {

        };

        Objects.requireNonNull(context);
        Objects.requireNonNull(str);
        // Index 0 labels newSt and index 1 labels hotSt; any other size throws.
        if (str.size() != 2) {
            throw new RuntimeException("str 只能塞俩");
        }

        this.context = context;
        popVeiw = LayoutInflater.from(context).inflate(R.layout.wonderful_detail_pop_window, null);
        popWindowWrapper = new PopupWindow(popVeiw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindowWrapper.update();
        popWindowWrapper.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindowWrapper.setTouchable(true);
        popWindowWrapper.setOutsideTouchable(true);
        popWindowWrapper.setFocusable(true);
        SuperTextView newSt = popVeiw.findViewById(R.id.newSt);
        SuperTextView hotSt = popVeiw.findViewById(R.id.hotSt);

        newSt.setCenterString(str.get(0));
        hotSt.setCenterString(str.get(1));

        newSt.setOnClickListener(v -> {

            hotSt.setCenterTextColor(context.getResources().getColor(R.color.main_text_color));
            newSt.setCenterTextColor(context.getResources().getColor(R.color.bluecolor));
            popWindowWrapper.dismiss();
            // The field is read at tap time, so a listener set after construction still applies.
            clickListener.onClick(v);
        });

        hotSt.setOnClickListener(v -> {

            hotSt.setCenterTextColor(context.getResources().getColor(R.color.bluecolor));
            newSt.setCenterTextColor(context.getResources().getColor(R.color.main_text_color));
            popWindowWrapper.dismiss();
            clickListener.onClick(v);
        });
    }


    public PopupWindow getPopWindowWrapper() {
        return popWindowWrapper;
    }

    public void show(View anchor) {
        // Shown directly below the anchor with no offset.
        PopupWindowCompat.showAsDropDown(popWindowWrapper, anchor, 0, 0, Gravity.BOTTOM);
    }

    public void setOnClickListener(View.OnClickListener v) {
        this.clickListener = v;
    }

}
