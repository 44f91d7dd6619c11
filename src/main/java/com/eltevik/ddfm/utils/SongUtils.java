/*
 * Turns durations into "m:ss"-style text. Two methods take milliseconds, one truncating and one
 * rounding partial seconds up, and one takes whole seconds and pads minutes.
 */
package com.eltevik.ddfm.utils;

import android.util.Log;

public class SongUtils {

    public static String getDuration(long duration) {
        // Example: 125000 ms gives minute 2 and second 5, so the result is "2:05".
        int minute = (int) (duration / 60000L);
        int second = (int) (duration % 60000L) / 1000;
        StringBuilder builder = new StringBuilder();
        builder.append(minute);
        if (second < 10) {
            builder.append(":0");
        } else {
            builder.append(":");
        }
        builder.append(second);
        return builder.toString();
    }

    public static String getDuration1(long duration) {
        int minute = (int) (duration / 60000L);
        int second = (int) (duration % 60000L / 1000);
        // Any leftover milliseconds round the second up. Example: 59500 ms gives 59 s, which
        // becomes 60, which rolls over to "1:00".
        if (duration % 1000 > 0) {
            second++;
            if (second == 60) {
                second = 0;
                minute++;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(minute);
        String separator;
        if (second < 10) {
            separator = ":0";
        } else {
            separator = ":";
        }
        Log.d("地点:", "getDuration1: " + separator);
        builder.append(separator);
        builder.append(second);
        return builder.toString();
    }

    public static String getDurationSecod(int secondsSrc) {
        int seconds = secondsSrc % 60; //秒
        int minutes = secondsSrc / 60; //分

        // Minutes are not capped at 60. Example: 3725 s gives "62:05", and 65 s gives "01:05".
        String str_time = minutes < 10 ? "0" + minutes : minutes + "";
        str_time += seconds < 10 ? ":0" + seconds : ":" + seconds;

        return str_time;
    }


}
