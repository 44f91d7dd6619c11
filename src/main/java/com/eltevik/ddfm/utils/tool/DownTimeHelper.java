/*
 * Builds and shows the sleep-timer dialog and turns a tap on one of its three choices into timer
 * state. The dialog and its views are built once and reused, and every showing hands them to the
 * shared AlertHandler and TimeLengthHandler singletons again. Each choice first clears both
 * handlers and the stored flag through cancelAll, then sets its own timer. It ends in done, which
 * redraws the check marks from the stored state, closes the dialog and runs the change callback.
 */
package com.eltevik.ddfm.utils.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ClockStopAdapter;
import com.eltevik.ddfm.upload.AlertHandler;
import com.eltevik.ddfm.upload.TimeLengthHandler;

import java.util.Date;

/**
 * The sleep timer dialog: off, stop after the current sound (only from a sound, "from_sound"), or
 * stop after a number of minutes. The minutes run in {@link AlertHandler} and the "after the
 * current sound" countdown in {@link TimeLengthHandler}; both read the "clockalarm" preferences
 * ("minute" and "time" as text, "select_timelength").
 */
public class DownTimeHelper {

    private static final String SP_NAME = "clockalarm";

    private final Context mContext;
    private final String mFrom;
    private final Runnable mOnChanged;
    private Dialog mDialog;
    private ClockStopAdapter mAdapter;
    private ImageView mOffBtn;
    private ImageView mFinishBtn;
    private TextView mFinishTimeTv;

    /**
     * @param from "from_sound" when a sound is playing; other sources get no "after the current sound" row
     * @param onChanged run after the user changes the timer, may be null
     */
    public DownTimeHelper(Context context, String from, Runnable onChanged) {
        mContext = context;
        mFrom = from;
        mOnChanged = onChanged;
    }

    /** Shows the timer dialog. */
    public void setDownTime() {
        // Built only on the first call; later calls reuse the same views and listeners.
        if (mDialog == null) {
            mDialog = DialogUtil.customDialogWithLayout(mContext, R.layout.dialog_down_time, Gravity.BOTTOM, true);
            mAdapter = new ClockStopAdapter(mContext);
            ListView listView = mDialog.findViewById(R.id.lv_clock_time);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> startMinutes(mAdapter.getItem(position)));
            mOffBtn = mDialog.findViewById(R.id.off_btn);
            mFinishBtn = mDialog.findViewById(R.id.finish_btn);
            mFinishTimeTv = mDialog.findViewById(R.id.tv_finish_time);
            mDialog.findViewById(R.id.ll_time_off).setOnClickListener(v -> turnOff());
            View finishRow = mDialog.findViewById(R.id.ll_time_finish);
            // The "after the current sound" row appears only when mFrom is "from_sound". Otherwise
            // it is hidden with GONE, so it takes no space.
            finishRow.setVisibility("from_sound".equals(mFrom) ? View.VISIBLE : View.GONE);
            finishRow.setOnClickListener(v -> stopAfterCurrent());
            mDialog.findViewById(R.id.tv_time_cancel).setOnClickListener(v -> mDialog.dismiss());
        }
        // The handlers are singletons, so they are pointed at this context, adapter and dialog on
        // every showing, not only the first.
        AlertHandler alertHandler = AlertHandler.getAlderHandler();
        alertHandler.setContext(mContext);
        alertHandler.setAdapter(mAdapter);
        alertHandler.setTimeDialog(mDialog);
        TimeLengthHandler timeLengthHandler = TimeLengthHandler.getTimeLengthHandler();
        timeLengthHandler.setContext(mContext);
        timeLengthHandler.setTimeDialog(mDialog);
        timeLengthHandler.setFinishTimeTv(mFinishTimeTv);
        refresh();
        mDialog.show();
    }

    /** Pauses playback after the given minutes (text, one of the adapter's entries). */
    private void startMinutes(String minute) {
        cancelAll();
        // commit writes synchronously, so minute and the start time in milliseconds are stored
        // before the message is sent.
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("minute", minute)
                .putString("time", String.valueOf(new Date().getTime()))
                .commit();
        Message message = Message.obtain();
        message.what = 0;
        // The minutes text is sent as seconds, e.g. "30" gives 1800. Text that is not a whole
        // number makes parseInt throw NumberFormatException.
        message.arg1 = Integer.parseInt(minute) * 60;
        AlertHandler.getAlderHandler().sendMessage(message);
        done();
    }

    /** Pauses playback when the current sound ends. */
    private void stopAfterCurrent() {
        // cancelAll stores select_timelength as false, so it must run before setTimeLength(true),
        // or the new flag would be overwritten.
        cancelAll();
        setTimeLength(true);
        mFinishTimeTv.setVisibility(View.VISIBLE);
        TimeLengthHandler.getTimeLengthHandler().sendEmptyMessage(0);
        done();
    }

    private void turnOff() {
        cancelAll();
        AlertHandler.getAlderHandler().playMinuteClose();
        TimeLengthHandler.getTimeLengthHandler().playCurrentStopClose();
        done();
    }

    private void cancelAll() {
        // Passing null drops every pending message and callback of the handler, so no earlier
        // countdown keeps running.
        AlertHandler.getAlderHandler().removeCallbacksAndMessages(null);
        ClockStopAdapter.canalAlarm(mContext);
        TimeLengthHandler.getTimeLengthHandler().removeCallbacksAndMessages(null);
        // apply updates the in-memory preferences at once, so a refresh right after reads false
        // even before the disk write.
        setTimeLength(false);
    }

    private void setTimeLength(boolean on) {
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("select_timelength", on)
                .apply();
    }

    private void done() {
        refresh();
        mDialog.dismiss();
        if (mOnChanged != null) mOnChanged.run();
    }

    private void refresh() {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The off mark is checked only when neither timer is set. The minute timer counts as set
        // when the adapter reports non-empty minute text.
        boolean timeLength = sp.getBoolean("select_timelength", false);
        boolean minutes = !TextUtils.isEmpty(mAdapter.getAlarmInfo("minute"));
        mOffBtn.setImageResource(!timeLength && !minutes ? R.mipmap.ic_check_on_clip : R.mipmap.ic_check_off_grey);
        mFinishBtn.setImageResource(timeLength ? R.mipmap.ic_check_on_clip : R.mipmap.ic_check_off_grey);
        if (timeLength) {
            mFinishTimeTv.setVisibility(View.VISIBLE);
            // Shows the handler's lastTimeLength as text, e.g. 90000 ms gives "01:30".
            mFinishTimeTv.setText(Util.millisToString(TimeLengthHandler.getTimeLengthHandler().lastTimeLength));
        } else {
            // INVISIBLE, not GONE, keeps the text's space in the layout.
            mFinishTimeTv.setVisibility(View.INVISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }
}
