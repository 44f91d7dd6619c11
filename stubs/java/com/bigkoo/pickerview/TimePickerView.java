// Stand-in for com.bigkoo.pickerview's TimePickerView (not served): a dialog of date/time wheels that hands back a Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * setType picks the wheels shown: year, month, day, hour, minute, second. With isCenterLabel(true) the unit stands
 * once beside its wheel, otherwise every value carries it (e.g. "1990年"). Starts at now; days follow the month.
 */
public class TimePickerView {

    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    /**
     * The years are fixed here to 1900 through 2100. The library's builder can change this range
     * with setRangDate, which this stub's builder does not have.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final boolean centerLabel;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] values = new int[6];
    private final PickerDialog dialog;

    private TimePickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        type = builder.type;
        centerLabel = builder.centerLabel;
        dialog = new PickerDialog(context, null, Color.parseColor("#DDDDDD"), Color.parseColor("#2A2A2A"), 0,
                this::confirm);
        Calendar now = Calendar.getInstance();
        values[0] = now.get(Calendar.YEAR);
        values[1] = now.get(Calendar.MONTH) + 1;
        values[2] = now.get(Calendar.DAY_OF_MONTH);
        values[3] = now.get(Calendar.HOUR_OF_DAY);
        values[4] = now.get(Calendar.MINUTE);
        values[5] = now.get(Calendar.SECOND);
        for (int i = 3; i < 6; i++) {
            if (!type[i]) {
                // a date without its time wheels means the start of that day
                values[i] = 0;
            }
        }
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                final int field = i;
                wheels[i] = dialog.addWheel(context, centerLabel ? UNITS[i] : null);
                wheels[i].setOnValueChangedListener((p, o, n) -> {
                    values[field] = min(field) + n;
                    if (field <= 1) {
                        fillDays();
                    }
                });
            }
        }
        for (int i = 0; i < 6; i++) {
            fill(i);
        }
    }

    private int min(int field) {
        return field == 0 ? START_YEAR : field == 1 || field == 2 ? 1 : 0;
    }

    private int max(int field) {
        switch (field) {
            case 0:
                return END_YEAR;
            case 1:
                return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private void fill(int field) {
        NumberPicker wheel = wheels[field];
        if (wheel == null) {
            return;
        }
        int lo = min(field), hi = max(field);
        values[field] = Math.max(lo, Math.min(values[field], hi));
        String[] labels = new String[hi - lo + 1];
        for (int v = lo; v <= hi; v++) {
            labels[v - lo] = (field >= 3 && v < 10 ? "0" + v : String.valueOf(v)) + (centerLabel ? "" : UNITS[field]);
        }
        PickerDialog.setValues(wheel, labels);
        wheel.setValue(values[field] - lo);
    }

    private void fillDays() {
        fill(2);
    }

    private void confirm(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        listener.onTimeSelect(c.getTime(), v);
    }

    public void show() {
        dialog.dialog.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** year, month, day, hour, minute, second */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
