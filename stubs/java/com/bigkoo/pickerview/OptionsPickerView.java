// Stand-in for com.bigkoo.pickerview's OptionsPickerView (not served): a dialog of one to three option wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.List;

/**
 * setPicker: the second wheel shows the options of the item chosen on the first (linked); setNPicker: each wheel
 * has its own list. An item shows as its text: a CharSequence itself, else its getPickerViewText(), else toString().
 */
public class OptionsPickerView {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final PickerDialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        dialog = new PickerDialog(context, builder.titleText, builder.dividerColor, builder.textColorCenter,
                builder.contentTextSize, this::confirm);
    }

    private void confirm(View v) {
        listener.onOptionsSelect(value(wheel1), value(wheel2), value(wheel3), v);
    }

    private static int value(NumberPicker picker) {
        return picker == null ? 0 : picker.getValue();
    }

    /** Two linked wheels: options2Items.get(i) are the choices under options1Items.get(i). */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        // Only the two-list form of the linked picker exists here; the library also has a
        // three-list setPicker, whose third wheel follows the second.
        dialog.wheels.removeAllViews();
        wheel3 = null;
        wheel1 = dialog.addWheel(context, null);
        PickerDialog.setValues(wheel1, texts(options1Items));
        if (options2Items == null) {
            wheel2 = null;
            return;
        }
        wheel2 = dialog.addWheel(context, null);
        PickerDialog.setValues(wheel2, texts(options2Items.isEmpty() ? null : options2Items.get(0)));
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            wheel2.setValue(0);
            PickerDialog.setValues(wheel2, texts(newVal < options2Items.size() ? options2Items.get(newVal) : null));
        });
    }

    /** Up to three independent wheels (a null list: no wheel). */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        dialog.wheels.removeAllViews();
        wheel1 = wheelOf(options1Items);
        wheel2 = wheelOf(options2Items);
        wheel3 = wheelOf(options3Items);
    }

    private NumberPicker wheelOf(List<?> items) {
        if (items == null) {
            return null;
        }
        NumberPicker wheel = dialog.addWheel(context, null);
        PickerDialog.setValues(wheel, texts(items));
        return wheel;
    }

    public void show() {
        dialog.dialog.show();
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = text(items.get(i));
        }
        return out;
    }

    private static String text(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence) {
            return item.toString();
        }
        try {
            // Any item with a public no-argument getPickerViewText is read by reflection here,
            // while the library uses that method only for items that implement its IPickerViewData
            // interface and otherwise falls back to toString().
            Method m = item.getClass().getMethod("getPickerViewText");
            Object t = m.invoke(item);
            return t == null ? "" : t.toString();
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText;
        private int dividerColor = Color.parseColor("#DDDDDD");
        private int textColorCenter = Color.parseColor("#2A2A2A");
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** sp */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
