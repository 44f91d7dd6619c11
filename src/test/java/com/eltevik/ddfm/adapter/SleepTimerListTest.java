/*
 * Tests ClockStopAdapter in the settings screen's timer dialog. The test picks the 30-minute row,
 * then checks the clockalarm preferences and the rows' countdown labels. row calls getView with no
 * view to reuse, so each check builds a fresh row from the adapter's state at that moment.
 * Backdating the stored start time then shows how an expired timer is treated.
 */
package com.eltevik.ddfm.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.setting.SettingActivity;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sleep timer list (ClockStopAdapter) in the settings screen's timer dialog. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerListTest {

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void pickingMinutesStoresTheTimerAndMarksItsRowWithTheTimeLeft() {
        AppHarness.bindAudioService();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.open(home);
        SettingActivity settings = AppHarness.launch(SettingActivity.class);

        settings.findViewById(R.id.timerStv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lv_clock_time);
        assertEquals("30分钟", ((TextView) row(list, 2).findViewById(R.id.tv_time)).getText().toString());

        // Position 2 is the 30分钟 row; picking it must close the dialog and store minute as "30".
        shadowOf(list).performItemClick(2);
        AppHarness.idle();
        assertFalse(dialog.isShowing());
        SharedPreferences timer = settings.getSharedPreferences("clockalarm", 0);
        assertEquals("30", timer.getString("minute", ""));

        // Reopens the dialog, and the list from the first dialog is read again. The chosen row
        // shows 30:00, or 29:5x once seconds have passed; row 0 keeps its label invisible.
        settings.findViewById(R.id.timerStv).performClick();
        TextView left = row(list, 2).findViewById(R.id.tv_down_time);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertTrue(left.getText().toString(), left.getText().toString().matches("(30:00|29:5\\d)"));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_down_time).getVisibility());

        // Backdating time by 31 minutes puts the 30-minute timer one minute past its end. The next
        // getView must hide the label and clear minute to an empty string.
        timer.edit().putString("time", String.valueOf(System.currentTimeMillis() - 31 * 60_000L)).commit();
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.tv_down_time).getVisibility());
        assertEquals("", timer.getString("minute", "")); // an expired timer is cleared
    }
}
