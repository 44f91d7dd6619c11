/*
 * Date and time helpers: relative "time ago" text, current date and timestamp, calendar offsets
 * from now, and conversions between Date, millisecond longs and formatted strings. Each formatting
 * or parsing call builds its own SimpleDateFormat, so no formatter is shared between calls. The
 * relative-text methods compare the elapsed time against fixed-length units, from years down to
 * minutes.
 */
package com.eltevik.ddfm.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理工具
 */
public class TimeUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT_CN = "yyyy年MM月dd日";
    private static final String TIME_FORMAT_CN = "yyyy年MM月dd日 HH:mm:ss";

    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    /**
     * A month is fixed at 31 days and a year at 12 such months, 372 days, so the relative text
     * drifts from calendar months and years.
     */
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    private static final String DAY_FORMAT = "yyyyMMdd";
    private static final String MONTH_FORMAT = "yyyy-MM";


    /**
     * Tests the units from largest to smallest with strict > and integer division. For example, 90
     * minutes ago gives diff 5,400,000 ms, which is above hour (3,600,000) but not above day, so
     * 5,400,000 / 3,600,000 truncates to "1个小时前". A date in the future gives a negative diff and
     * returns "刚刚".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        long diff = new Date().getTime() - date.getTime();

        long r = 0;
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "个小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    /**
     * Same ladder as the Date overload, but the input is epoch milliseconds, and zero or a
     * negative value returns null.
     */
    public static String getTimeFormatText(long dateLong) {

        if (dateLong <= 0) {
            return null;
        }
        long diff = System.currentTimeMillis() - dateLong;

        long r = 0;
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "个小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }




    public static Date getCurrDate() {
        return new Date();
    }


    public static Timestamp getCurrTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }


    /**
     * The count is added as given, so a positive value moves forward and a negative value moves
     * back.
     */
    public static Date getDateBeforeMonth(int monthCount) {
        Calendar nowDate = Calendar.getInstance();
        nowDate.add(Calendar.MONTH, monthCount);
        return nowDate.getTime();
    }


    public static Date getDateBeforeYear(int year) {
        Calendar nowDate = Calendar.getInstance();
        nowDate.add(Calendar.YEAR, year);
        return nowDate.getTime();
    }


    public static Date getDateBeforeOrAfter(int dayCount) {
        Calendar nowDate = Calendar.getInstance();
        nowDate.add(Calendar.DATE, dayCount);
        return nowDate.getTime();
    }


    /**
     * A null date returns "". A pattern that SimpleDateFormat rejects throws, and the date is then
     * formatted with DATE_FORMAT instead.
     */
    public static String getFormatDate(Date date, String format) {
        String dateTime = "";
        if (date == null) {
            return dateTime;
        }
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat(format);
            dateTime = sdf.format(date);
        } catch (Exception e) {
            sdf = new SimpleDateFormat(DATE_FORMAT);
            try {
                dateTime = sdf.format(date);
            } catch (Exception e2) {
                return null;
            }
        }

        return dateTime;
    }


    /**
     * Formatting and parsing back drops every field the pattern lacks; with "yyyy-MM-dd" the
     * result is midnight of that day in the default time zone.
     */
    public static Date longToDate(long dateLong, String dateFormat) throws ParseException {
        String date = dateToString(new Date(dateLong), dateFormat);
        return stringToDate(date, dateFormat);
    }


    public static Date stringToDate(String dateStr, String format)
            throws ParseException {
        // Uses the default locale and time zone; input that cannot be parsed throws ParseException
        // to the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.parse(dateStr);
    }


    /**
     * Returns the date text after truncating it through the pattern.
     */
    public static String longToString(long dateLong, String dateFormat) throws ParseException {
        Date date = longToDate(dateLong, dateFormat);
        return dateToString(date, dateFormat);
    }


    public static String dateToString(Date data, String dateFormat) {
        return new SimpleDateFormat(dateFormat).format(data);
    }

    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = stringToDate(strTime,
                formatType);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }


    public static long dateToLong(Date date) {
        return date.getTime();
    }

}
