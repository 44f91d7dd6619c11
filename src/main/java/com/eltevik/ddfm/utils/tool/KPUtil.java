package com.eltevik.ddfm.utils.tool;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltevik.ddfm.R;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

/**
 * Switches between the soft keyboard and the emoji panel with one button.
 */
public class KPUtil {

    /**
     * A tap on switchBtn shows the panel (the button then shows the keyboard icon) or brings
     * the keyboard back (the button shows the emoji icon).
     */
    public static void KPSwitch(View panel, ImageView switchBtn, EditText editText) {
        KPSwitchConflictUtil.attach(panel, switchBtn, editText, (v, switchToPanel) -> {
            if (switchToPanel) {
                editText.clearFocus();
                switchBtn.setImageResource(R.mipmap.rt_keyboard);
            } else {
                editText.requestFocus();
                switchBtn.setImageResource(R.mipmap.rt_emotion);
            }
        });
    }
}
