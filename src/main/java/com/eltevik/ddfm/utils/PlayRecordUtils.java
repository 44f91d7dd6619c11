/*
 * Clears the logged-in user's local play-length table when it was created on an earlier calendar
 * day than today. Each overload reduces both moments to midnight by formatting and reparsing them
 * with yyyy-MM-dd in the default time zone, then compares the two. The first overload uses the
 * current time, the second a Calendar given by the caller, and the third two millisecond
 * timestamps.
 */
package com.eltevik.ddfm.utils;

import android.util.Log;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.db.DBPlayLengthRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PlayRecordUtils {
    private static final String TAG = "PlayRecordUtils";

    //判断时间，如果数据库不是当天创建的则清空表。
    public static void removeListenTimeData() {
        //1.获取本地保存的 用户id==》对应的数据库的创建时间 和当前时间
        long nowTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowTime);
        //2.比对 当前的时间是否为当天创建的
        Log.d(TAG, "removeListenTimeData: ----------");
        // Opens the record store for the logged-in user's ID, so the check applies only to that
        // user's table.
        DBPlayLengthRecord dbPlayLengthRecord = DBPlayLengthRecord.getInstance(JNTVApplication.getAppContext(), LoginUserUtil.getLoginUser().getUser_id(), false);
        String createTime = dbPlayLengthRecord.createTime();
        // An empty or missing creation time means no table exists yet, so there is nothing to
        // clear.
        if (createTime == null || createTime.isEmpty()) {
            //数据库都没有创建
            return;
        }
        // Formatting and reparsing drops the time of day. A table created at 23:00 yesterday,
        // checked at 01:00, gives two different midnights, so it is cleared. Times on the same day
        // compare equal, so the table is kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(calendar.getTime());
        Log.d(TAG, "removeListenTimeData: " + today);

        Date nowDate = null;
        Date createDate = null;
        try {
            nowDate = sdf.parse(today);
            createDate = sdf.parse(createTime);
            Log.d(TAG, "removeListenTimeData: nowDate=" + nowDate + "\ncreateDate=" + createDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //当前时间大于创建时间则需要清理数据库
        if (nowDate.getTime() > createDate.getTime()) {
            //创建表不是今天，则需要清理数据库
            Log.d(TAG, "removeListenTimeData:清理本地数据库");
            dbPlayLengthRecord.deleteAll();
        }


    }


    /**
     * Same check as above, but "today" is taken from the given calendar, so callers can test
     * against any day.
     */
    public static void removeListenTimeData(Calendar calendar) {
        //2.比对 当前的时间是否为当天创建的
        Log.d(TAG, "removeListenTimeData: ----------");
        DBPlayLengthRecord dbPlayLengthRecord = DBPlayLengthRecord.getInstance(JNTVApplication.getAppContext(), LoginUserUtil.getLoginUser().getUser_id(), false);
        String createTime = dbPlayLengthRecord.createTime();
        if (createTime == null || createTime.isEmpty()) {
            //数据库都没有创建
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(calendar.getTime());
        Log.d(TAG, "removeListenTimeData: " + today);

        Date nowDate = null;
        Date createDate = null;
        try {
            nowDate = sdf.parse(today);
            createDate = sdf.parse(createTime);
            Log.d(TAG, "removeListenTimeData: nowDate=" + nowDate + "\ncreateDate=" + createDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //当前时间大于创建时间则需要清理数据库
        if (nowDate.getTime() > createDate.getTime()) {
            //创建表不是今天，则需要清理数据库
            Log.d(TAG, "removeListenTimeData:清理本地数据库");
            dbPlayLengthRecord.deleteAll();
        }


    }

    /**
     * Unlike the other overloads, the creation time is passed in. The store is opened only when
     * clearing is needed.
     */
    public static void removeListenTimeData(long creatTimeM, long nowTimeM) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date createDate = new Date(creatTimeM);
        String createDay = sdf.format(createDate);
        Date nowTime = new Date(nowTimeM);
        String today = sdf.format(nowTime);

        try {
            createDate = sdf.parse(createDay);
            nowTime = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "removeListenTimeData: " + createDate.getTime() + "::::" + nowTime.getTime());
        //当前时间大于创建时间则需要清理数据库
        if (createDate.getTime() < nowTime.getTime()) {
            DBPlayLengthRecord dbPlayLengthRecord = DBPlayLengthRecord.getInstance(JNTVApplication.getAppContext(), LoginUserUtil.getLoginUser().getUser_id(), false);
            //创建表不是今天，则需要清理数据库
            Log.d(TAG, "removeListenTimeData:清理本地数据库");
            dbPlayLengthRecord.deleteAll();
        }

    }

}
