/*
 * Turns a point in time into a short chat-style label, using the coarsest format that still places
 * it relative to now. Today gets minutes ago or the clock time, yesterday gets 昨天 with the time,
 * and the current week gets a weekday name. The rest of the current year gets month and day, and
 * anything older a full date. The Date-based and seconds-based entry points share the same private
 * calendar checks, and each check reads the current time itself in the default time zone.
 */
package com.eltevik.ddfm.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 作用：时间工具类
 */
public class ChatTimeUtils {
    /**
     * Checks run in a fixed order, today before yesterday before this week, so a date takes the
     * label of the first test it passes. Minutes are truncated: 90 seconds ago gives 1 and so 刚刚,
     * 5 minutes gives 5分钟前, and 75 minutes falls through to HH:mm. A time later today gives a
     * negative count, which is also ≤1 and so shows 刚刚.
     */
    public static String DateformatTime(Date date){
        long unDate =date.getTime();
        if (isThisYear(date)){
            SimpleDateFormat dateFormat= new SimpleDateFormat("HH:mm");
            if (isToday(date)){//今天
                int minutesAgo = minutesAgo(unDate);
                if (minutesAgo<60){
                    if (minutesAgo<=1) return "刚刚";
                    return minutesAgo+"分钟前";
                }else {
                    return dateFormat.format(date);
                }
            }else if (isYestYesterday(date)){//昨天
                return "昨天 "+dateFormat.format(date);
            }else if (isThisWeek(date)){//这周
                String week=null;
                // getDay counts from Sunday as 0, so 1 to 6 are Monday to Saturday.
                if (date.getDay()==1){
                    week="周一";
                }
                if (date.getDay()==2){
                    week="周二";
                }
                if (date.getDay()==3){
                    week="周三";
                }
                if (date.getDay()==4){
                    week="周四";
                }
                if (date.getDay()==5){
                    week="周五";
                }
                if (date.getDay()==6){
                    week="周六";
                }
                if (date.getDay()==0){
                    week="周日";
                }

                return week+" "+dateFormat.format(date);
            }else {
                SimpleDateFormat dateFormat2= new SimpleDateFormat("MM-dd HH:mm");
                return  dateFormat2.format(date);
            }
        }else {
            SimpleDateFormat dateFormat2= new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return  dateFormat2.format(date);
        }
    }



    /**
     * The string must hold a whole number of seconds. Long.valueOf throws NumberFormatException on
     * anything else, null included.
     */
    public static String strLongFormatTime(String date) {
        return LongFormatTime(Long.valueOf(date));
    }
    // 时间格式化，参数为秒
    public static String LongFormatTime(long time) {
        Date date = new Date();
        // Seconds are scaled to milliseconds, so 90 becomes 90000. Unlike DateformatTime, a time
        // today always shows plain HH:mm with no minutes-ago wording.
        date.setTime(time * 1000);
        if (isThisYear(date)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            if (isToday(date)) {//今天
                return dateFormat.format(date);

            } else if (isYestYesterday(date)) {//昨天
                return "昨天 " + dateFormat.format(date);
            } else if (isThisWeek(date)) {//这周
                String week = null;
                if (date.getDay() == 1) {
                    week = "周一";
                }
                if (date.getDay() == 2) {
                    week = "周二";
                }
                if (date.getDay() == 3) {
                    week = "周三";
                }
                if (date.getDay() == 4) {
                    week = "周四";
                }
                if (date.getDay() == 5) {
                    week = "周五";
                }
                if (date.getDay() == 6) {
                    week = "周六";
                }
                if (date.getDay() == 0) {
                    week = "周日";
                }

                return week + " " + dateFormat.format(date);
            } else {
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
                return dateFormat2.format(date);
            }
        } else {
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return dateFormat2.format(date);
        }
    }

    private static int getHour(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
         return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static int minutesAgo(long unDate){
        return  (int)  ((System.currentTimeMillis()-unDate)/1000/60);
    }
    /**
     * Compares year, month and day of month, so any hour on today's calendar date matches.
     */
    private static boolean isToday(Date date){
        Date currentDate=new Date();
        if (date.getYear() == currentDate.getYear() && date.getMonth() == currentDate.getMonth()
                && date.getDate() == currentDate.getDate()){
            return true;
        }else {
            return false;
        }
    }

    private static boolean isYestYesterday(Date date){
        Date currentDate=new Date();
        // Matches the calendar day before today, including across a month boundary.
        Date yesterday=new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate()-1);
        // Because Date normalises day 0, on the first of January yesterday becomes the last day of
        // December of the previous year, which is why the year is compared too.
        if (date.getYear()==yesterday.getYear() && date.getMonth()==yesterday.getMonth() && date.getDate()==yesterday.getDate()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * The shift (getDay()+6)%7 renumbers Monday as 0 and Sunday as 6. For example, a current
     * Sunday the 14th against Wednesday the 10th gives 2 < 6 and a 4-day gap, so it matches.
     */
    private static boolean isThisWeek(Date date){
        Date currentDate=new Date();
        // Requires the same month and a date 1–6 days earlier. The weekday test requires an
        // earlier weekday in the same Monday-to-Sunday week.
        if (date.getYear()==currentDate.getYear() && date.getMonth()==currentDate.getMonth()
                && (date.getDay()+6)%7<(currentDate.getDay()+6)%7 && currentDate.getDate()-date.getDate()>0 && currentDate.getDate()-date.getDate()<7){
            return true;
        }else {
            return false;
        }
    }
    private static boolean isThisYear(Date date){
        Date currentDate=new Date();
        if (date.getYear()==currentDate.getYear()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Hours 0 to 11 give 上午. Every other value, including 12 and out-of-range ones such as -1 or
     * 24, gives 下午.
     */
    public static String getDuringDay(int fromHour){
        if(fromHour>=0&&fromHour<12){
            return "上午";
        }
        return "下午";
    }

}
