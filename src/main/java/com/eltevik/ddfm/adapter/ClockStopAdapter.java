/*
 * Lists the stop-timer durations from a string-array resource, one row per value in minutes. The
 * row whose duration is running gets a check image and the time left. The running timer is stored
 * in the "clockalarm" preferences as a duration in minutes and a start time in milliseconds.
 * getAlarmInfo reads these values, and when they are missing or expired, canalAlarm clears them
 * along with any pending alarm broadcast for ACTION.
 */
package com.eltevik.ddfm.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.tool.Util;

import java.util.Date;

public class ClockStopAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Minute values as strings, matched by string equality against the stored "minute" entry.
     */
    private final String[] STOP_TIME;
    private final Context mContext;

    //Intent的action
    public static String ACTION = "com.pansoft.alarm";

    public ClockStopAdapter(Context context) {
        mContext = context;
        STOP_TIME = context.getResources().getStringArray(R.array.test_clock_times);
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return STOP_TIME.length;
    }

    @Override
    public String getItem(int position) {
        return STOP_TIME[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_clock_stop, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        viewHolder.tvTime.setText(item + "分钟");

        // Each call rereads the preferences and may clear an expired timer. After expiry both
        // values come back empty and the row shows as unset.
        String alarmMiuntRange = getAlarmInfo("minute");
        String alarmTime = getAlarmInfo("time");
        long currentTime = new Date().getTime();
        //已经设置了闹钟
        if (!TextUtils.isEmpty(alarmMiuntRange) && !TextUtils.isEmpty(alarmTime)) {
            //剩余的时间
            long surplusTime = 60 * 1000 * Long.valueOf(alarmMiuntRange) - (currentTime - Long.valueOf(alarmTime));

            // Only the row whose value equals the stored minutes shows the countdown; INVISIBLE
            // keeps the text's space in the other rows.
            viewHolder.tvDownTime.setVisibility(item.equals(alarmMiuntRange) ? View.VISIBLE : View.INVISIBLE);
            //选择了某一个闹钟
            viewHolder.cbStopBtn.setImageResource(item.equals(alarmMiuntRange) ? R.mipmap.ic_check_on_clip : R.mipmap.ic_check_off_grey);
            // surplusTime is the duration minus the elapsed time. For example, a 30-minute timer
            // started 10 minutes ago gives 1,800,000 − 600,000 = 1,200,000 ms.
            if (surplusTime > 0) {
                //按剩余的时间设置闹钟
                viewHolder.tvDownTime.setText(Util.millisToString(surplusTime));
            } else {
                viewHolder.tvDownTime.setText(Util.millisToString(surplusTime));
            }
        } else {
            //未设置闹钟
            viewHolder.tvDownTime.setVisibility(View.INVISIBLE);
            viewHolder.cbStopBtn.setImageResource(R.mipmap.ic_check_off_grey);
        }
        return convertView;
    }

    public void addAlarm(String minute) {
    }

    //普通指定闹钟
    public String getAlarmInfo(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("clockalarm", Context.MODE_PRIVATE);
        String minute = sharedPreferences.getString("minute", "");
        String time = sharedPreferences.getString("time", "");
        if (!TextUtils.isEmpty(minute) && !TextUtils.isEmpty(time)) {
            // Positive once the start time plus the duration lies in the past. For example, a
            // 30-minute timer started 31 minutes ago gives 1,860,000 − 1,800,000 = 60,000.
            long cha = new Date().getTime() - Long.valueOf(time) - (Integer.valueOf(minute) * 60 * 1000);
            if (cha > 0) {
                //说明闹钟时间已经过期
                canalAlarm(mContext);
                return "";
            } else {
                if ("minute".equals(key)) {
                    return minute;
                } else if ("time".equals(key)) {
                    return time;
                } else {
                    // Any key other than "minute" or "time" yields an empty string.
                    return "";
                }
            }

        } else {
            //未设置闹钟
            canalAlarm(mContext);
            return "";
        }
    }

    public static void canalAlarm(final Context context) {
        Intent intent = new Intent(ACTION);
        // AlarmManager.cancel finds alarms by an equal PendingIntent. The request code 0 and the
        // ACTION intent must therefore match the ones used when the alarm was scheduled.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        if (pi != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("clockalarm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("minute", "");
        editor.putString("time", "");
        // commit writes synchronously, so the next getAlarmInfo call already sees the cleared
        // values.
        editor.commit();
    }

    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_down_time)
        TextView tvDownTime;
        @BindView(R.id.cb_stop_btn)
        ImageView cbStopBtn;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
