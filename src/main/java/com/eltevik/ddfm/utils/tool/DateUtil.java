/*
 * Static helpers for building, formatting and comparing clock times and calendar dates held as
 * strings, built on Calendar and SimpleDateFormat in the device's default time zone. compare_date
 * compares hour:minute strings, and isLiveing combines it with getCurrentTime to test whether now
 * falls inside a start–end window. compareDateYMD and getDayofweek work on yyyy-MM-dd strings.
 * Formatters are created per call, so the methods share no state.
 */
package com.eltevik.ddfm.utils.tool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Returns currentDate's day with the hour and minute from timeStr and zero seconds, e.g.
     * "7:45" gives 07:45:00.000. Input without a colon throws ArrayIndexOutOfBoundsException, and
     * non-digits throw NumberFormatException.
     */
    public static Date get(Date currentDate, String timeStr) {
        String[] timeArray = timeStr.split(":");
        int hour = Integer.valueOf(timeArray[0]);
        int minute = Integer.valueOf(timeArray[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Left-pads a one-digit hour, so "9:30" becomes "09:30". Strings with no colon, or with one in
     * first position, come back unchanged.
     */
    public static String getFormatTime(String time) {
        int index = time.indexOf(":");
        if (index > 0) {
            String h = time.substring(0, index);
            if (h.length() <= 1) {
                h = "0" + h;
            }
            time = h + time.substring(index);
        }
        return time;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so this returns "0" for Sunday through "6" for
     * Saturday.
     */
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"0", "1", "2", "3", "4", "5", "6"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Fields are not zero-padded, e.g. 9:05:07 becomes "9:5:7". compare_date still reads it, since
     * parsing stops after the minutes.
     */
    public static final String getCurrentTime() {
        Calendar ca = Calendar.getInstance();// 得到当前Calendar对象
        String result = "";
        int hour = ca.get(Calendar.HOUR_OF_DAY);//时
        int minute = ca.get(Calendar.MINUTE);//分
        int second = ca.get(Calendar.SECOND);//秒
        result += hour;
        result += ":";
        result += minute;
        result += ":";
        result += second;
        return result;

    }

    /**
     * Shifts now by day days (negative values go back) and keeps the current time of day.
     */
    public static Date getDate(int day) {
        Calendar ca = Calendar.getInstance();// 得到当前Calendar对象
        Date date = new Date();
        ca.add(Calendar.DAY_OF_MONTH, day);
        return ca.getTime();
    }

    /**
     * True when start <= now <= end by hour and minute, both bounds inclusive. Example: start
     * "08:00", end "09:00" and now 9:00:59 gives true, because seconds are dropped.
     */
    public static final boolean isLiveing(String start, String end) {
        int formerTime = compare_date(start, DateUtil.getCurrentTime());
        int laterTime = compare_date(end, DateUtil.getCurrentTime());
        if (formerTime <= 0 && laterTime >= 0) {
            return true;
        } else {
            return false;
        }
    }

    //比较时间大小的方法
    public static final int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
        }
        return 0;
    }

    public static String getCurrent() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date());
    }

    public static String getCurrents() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINA);
        return sdf.format(new Date());
    }

    public static String getCurrentDate() {
        String Today = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        Today = formatter.format(curDate);
        return Today;
    }

    //比较两个时间大小
    public static int compareDateYMD(String str1, String str2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int result = 0;
        Date dt1;
        Date dt2;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
            result = Long.compare(dt1.getTime(), dt2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps DAY_OF_WEEK 1–7 to Chinese weekday labels, starting with Sunday.
     */
    public static String getDayofweek(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date d = null;
        try {
            d = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);

        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String t = "";
        switch (week) {
            case 1:
                t = "周日";
                break;
            case 2:
                t = "周一";
                break;
            case 3:
                t = "周二";
                break;
            case 4:
                t = "周三";
                break;
            case 5:
                t = "周四";
                break;
            case 6:
                t = "周五";
                break;
            case 7:
                t = "周六";
                break;

        }
        return t;
    }

    //获得指定几天后的日期
    public static String getSpecifiedDayBefore(int num) {
        String dayBefore;
        Calendar c = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + num);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        dayBefore = sdf.format(c.getTime());
        return dayBefore;
    }
}
