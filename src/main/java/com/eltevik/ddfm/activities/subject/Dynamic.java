/*
 * Static helpers that turn raw feed values into display text: playback seconds become clock
 * strings, timestamps become relative-age labels, image references become sized URLs, a guid is
 * pulled from a URL query, and numeric codes become action and category labels. The class keeps no
 * instance state. The only shared state is the static FORMATTER, which the three formatReleaseTime
 * variants use to parse their input. Every relative-time method counts whole minutes from the
 * given time up to cur, clamps future times to zero, and then picks the coarsest unit that is
 * nonzero.
 */
package com.eltevik.ddfm.activities.subject;

import android.text.SpannableString;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dynamic {
    public static final String TAG = "Dynamic";

    /**
     * Type codes; getAction maps incoming code strings onto these values and then switches on
     * their string forms.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_PICK = 5;

    public static final String CODE = "Code";
    public static final String CONTENT = "Content";
    public static final String HANDLE_TYPE = "HandleType";
    public static final String PUBLISH_TYPE = "PublishType";
    public static final String PUBLISHER = "F_CRUser";
    public static final String PUBLISHER_NAME = "F_CRUserName";
    public static final String PUBLISHER_ICON = "F_CRUserIcon";
    public static final String CREATE_DATE = "F_CRDATE";
    public static final String ROWKEY = "RowKey";
    public static final String FORWARD_AUDIO = "ForwardAudioID"; //音频的GUID
    public static final String FORWARD_AUDIO_ICON = "ForwardAudioIcon"; //音频封面
    public static final String FORWARD_AUDIO_NAME = "ForwardAudioName"; //所属专辑
    public static final String FORWARD_AUDIO_BRIEF = "ForwardAudioBrief";//音频简介
    public static final String FORWARD_AUDIO_GUID = "ForwardAudioGUID";//Dynamic的转发音频GUID


    /**
     * Shared parser for the release-time methods, which expect "yyyy-MM-dd HH:mm:ss" text; input
     * that does not parse is returned unchanged by those methods rather than formatted.
     */
    public static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Turns a length in seconds into HH:MM:SS at one hour or more, otherwise MM:SS, padding each
     * part to two digits; for example 3725 gives hour 1, min 2, sec 5, so "01:02:05", and 75 gives
     * "01:15".
     */
    public static String formatFilePlayLength(String strPlayLen){
        String strFormatTime = "";
        if(!TextUtils.isEmpty(strPlayLen)){
            // Non-numeric text makes Integer.parseInt throw NumberFormatException, while empty or
            // null input is handled above and yields "".
            int playLength = Integer.parseInt(strPlayLen);
            // Zero or negative lengths leave the result as the empty string.
            if(playLength > 0){
                // Hours are not capped, so 100 hours or more produce three hour digits.
                if(playLength >= 3600){
                    int hour = playLength / 3600;
                    int min = (playLength - hour * 3600) / 60;
                    int sec = (playLength - hour * 3600 - min * 60);
                    if(hour < 10){
                        strFormatTime = "0" + hour;
                    }else{
                        strFormatTime = "" + hour;
                    }

                    if(min < 10){
                        strFormatTime = strFormatTime + ":0" + min;
                    }else{
                        strFormatTime = strFormatTime + ":" + min;
                    }

                    if(sec < 10){
                        strFormatTime = strFormatTime + ":0" + sec;
                    }else{
                        strFormatTime = strFormatTime + ":" + sec;
                    }

                }else if(playLength >= 60){
                    int min = playLength / 60;
                    int sec = (playLength - min * 60);

                    if(min < 10){
                        strFormatTime = "0" + min;
                    }else{
                        strFormatTime = "" + min;
                    }

                    if(sec < 10){
                        strFormatTime = strFormatTime + ":0" + sec;
                    }else{
                        strFormatTime = strFormatTime + ":" + sec;
                    }
                }else{//1-59秒
                    // Lengths under a minute still get a "00:" minutes field, so 9 becomes
                    // "00:09".
                    if(playLength < 10){
                        strFormatTime = "00:0" + playLength;
                    }else{
                        strFormatTime = "00:" + playLength;
                    }
                }
            }
        }
        return strFormatTime;
    }
    /**
     * Reads timestamp as epoch milliseconds; one day or more shows the date with minutes, one to
     * 23 hours shows an hour count, and under an hour shows minutes or 刚刚, with no day, month or
     * year buckets.
     */
    public static String formatCommentReleaseTime(Date cur, String timestamp){
        SimpleDateFormat FORMATTERCOMMENT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String sTime = "";
        if(TextUtils.isEmpty(timestamp)){
            return "刚刚";
        }
        // Long.valueOf throws NumberFormatException on text that is not a whole number.
        Long timeStamp = Long.valueOf(timestamp);
        Date date = new Date(timeStamp);
        long curTime = cur.getTime();
        long relTime = date.getTime();
        // A release time in the future counts as zero minutes, so it shows 刚刚 instead of a
        // negative age; for example 90 minutes gives hour 1 and thus "1小时前".
        long diff = (curTime > relTime ? curTime - relTime : 0) / 1000 / 60;//minute

        long hour = diff / 60;
        if(hour >= 24){
            sTime = FORMATTERCOMMENT.format(date);
        }else if(hour >= 1 && hour < 24){
            sTime = hour + "小时前";
        }else if(diff >= 1){
            sTime = diff + "分钟前";
        }else{
            sTime = "刚刚";
        }
        return sTime;
    }
    /**
     * Same bucketing as formatCommentReleaseTime, except ages of a day or more show only the date,
     * with no time of day.
     */
    public static String formatCommentTime(Date cur, String timestamp){
        SimpleDateFormat FORMATTERCOMMENT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String sTime = "";
        if(TextUtils.isEmpty(timestamp)){
            return "刚刚";
        }
        Long timeStamp = Long.valueOf(timestamp);
        Date date = new Date(timeStamp);
        long curTime = cur.getTime();
        long relTime = date.getTime();
        long diff = (curTime > relTime ? curTime - relTime : 0) / 1000 / 60;//minute

        long hour = diff / 60;
        if(hour >= 24){
            sTime = FORMATTERCOMMENT.format(date);
        }else if(hour >= 1 && hour < 24){
            sTime = hour + "小时前";
        }else if(diff >= 1){
            sTime = diff + "分钟前";
        }else{
            sTime = "刚刚";
        }
        return sTime;
    }
    /**
     * Derives year, month and day from the minute count using 30-day months and 12-month years,
     * then returns the first nonzero unit; 40 days gives month 1 and "1个月前", and 59 seconds gives
     * diff 0 and 刚刚.
     */
    public static String formatReleaseTime(Date cur, String releaseTime) {
        if (TextUtils.isEmpty(releaseTime)) {
            return "刚刚";
        }
        Date date;
        try {
            date = FORMATTER.parse(releaseTime);
        } catch (ParseException e) {
            return releaseTime;
        }

        long curTime = cur.getTime();
        long relTime = date.getTime();
        long diff = (curTime > relTime ? curTime - relTime : 0) / 1000 / 60;//minute

        long hour = diff / 60;
        long day = hour / 24;
        long month = day / 30;
        long year = month / 12;

        // More than 99 derived years, roughly 36,000 days, gets a fixed label instead of a number.
        if (year > 99) {
            return "上辈子";
        } else {
            // times and units line up by index from coarsest to finest, so the loop returns the
            // largest unit that is not zero.
            long[] times = {year, month, day, hour, diff};
            String[] units = {"年前", "个月前", "天前", "小时前", "分钟前"};
            for (int i = 0, size = times.length; i < size; i++) {
                if (times[i] > 0) {
                    return times[i] + units[i];
                }
            }
            return "刚刚";
        }
    }

    /**
     * Same result as formatReleaseTime, but the number and the unit are joined by a comma so a
     * caller can split them; the no-age case returns ",刚刚" so the split keeps the same shape, and
     * empty input returns "" instead of 刚刚.
     */
    public static String formatReleaseTimeNew(Date cur, String releaseTime) {
        if (TextUtils.isEmpty(releaseTime)) {
            return "";
        }
        Date date;
        try {
            date = FORMATTER.parse(releaseTime);
        } catch (ParseException e) {
            return releaseTime;
        }

        long curTime = cur.getTime();
        long relTime = date.getTime();
        long diff = (curTime > relTime ? curTime - relTime : 0) / 1000 / 60;//minute

        long hour = diff / 60;
        long day = hour / 24;
        long month = day / 30;
        long year = month / 12;

        if (year > 99) {
            return "上辈子";
        } else {
            long[] times = {year, month, day, hour, diff};
            String[] units = {"年前", "个月前", "天前", "小时前", "分钟前"};
            for (int i = 0, size = times.length; i < size; i++) {
                if (times[i] > 0) {
                    return times[i] + "," + units[i];
                }
            }
            return ",刚刚";
        }
    }

    /**
     * 超过七天显示日期,否则显示相对时间
     *
     * @param cur
     * @param releaseTime
     * @return
     */
    public static String formatReleaseTimeNew2(Date cur, String releaseTime) {
        if (TextUtils.isEmpty(releaseTime)) {
            return "";
        }
        Date date;
        try {
            date = FORMATTER.parse(releaseTime);
        } catch (ParseException e) {
            return releaseTime;
        }

        long curTime = cur.getTime();
        long relTime = date.getTime();
        long diff = (curTime > relTime ? curTime - relTime : 0) / 1000 / 60;//minute

        long hour = diff / 60;
        long day = hour / 24;
        long month = day / 30;
        long year = month / 12;

        if (year > 99) {
            return "上辈子";
        } else {
            long[] times = {year, month, day, hour, diff};
            String[] units = {"年前", "个月前", "天前", "小时前", "分钟前"};
            for (int i = 0, size = times.length; i < size; i++) {
                if (times[i] > 0) {
                    // Ages counted in years or months, and day counts above seven, switch to a
                    // yy-MM-dd date; exactly seven days still shows "7天前" while eight shows the
                    // date.
                    if (i == 0 || i == 1 || (i == 2 && (times[2] > 7))) {
                        SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
                        return df.format(date);
                    }
                    return times[i] + units[i];
                }
            }
            return ("刚刚");
        }
    }

    /**
     * With no size, getPhotoUrl adds no thumbnail suffix to http(s) URLs and no Scale parameter to
     * other input.
     */
    public static String getPhotoUrl(String sPanUrl) {
        if (sPanUrl == null || "".equals(sPanUrl)) {
            return "";
        }
        return getPhotoUrl(sPanUrl, null);
    }

    /**
     * Requests the 300 size, which for matching JPG URLs also adds the 20k size limit.
     */
    public static String getFindPhotoUrl(String sPanUrl) {
        if (sPanUrl == null || "".equals(sPanUrl)) {
            return "";
        }
        return getPhotoUrl(sPanUrl, "300");
    }

    /**
     * Returns false only for an http(s) URL on the host checked here whose text has neither "guid"
     * nor "time"; this is the same host test getPhotoUrl uses before adding a thumbnail suffix.
     * Null and every other input return true.
     */
    public static boolean isPanFile(String sPanUrl) {
        if (sPanUrl != null && (sPanUrl.startsWith("http:/") || sPanUrl.startsWith("https:/"))) {
            if (sPanUrl.contains("dingdongfm.com") && !sPanUrl.contains("guid") && !sPanUrl.contains("time")) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * sPanUrl 图片地址 seize 图片尺寸
     *
     * @param sPanUrl
     * @param seize
     */
    public static String getPhotoUrl(String sPanUrl, String seize) {
        String url = "";
        if (sPanUrl != null && (sPanUrl.startsWith("http:/") || sPanUrl.startsWith("https:/"))) {
            if (sPanUrl.contains("dingdongfm.com") && !sPanUrl.contains("guid") && !sPanUrl.contains("time")
                    && seize != null && !"".equals(seize)) {
                sPanUrl += "?imageMogr2/auto-orient/thumbnail/" + seize + "x" + seize;
                // The size limit is added only when the URL text contains jpg or JPG and the size
                // is one of the listed values; other sizes keep just the thumbnail part.
                if (sPanUrl.contains("jpg") || sPanUrl.contains("JPG")) {
                    if ("300".equals(seize)) {
                        sPanUrl += "/size-limit/20k!";
                    } else if ("150".equals(seize)) {
                        sPanUrl += "/size-limit/8k!";
                    } else if ("86".equals(seize)) {
                        sPanUrl += "/size-limit/4k!";
                    } else if ("30".equals(seize) || "0.15".equals(seize)) {
                        sPanUrl += "/size-limit/2k!";
                    }
                }
            }
            url = sPanUrl;
        } else {
            String gth = "";
            if (!TextUtils.isEmpty(seize)) {
                gth = "&Scale=" + seize;
            }
            String panUrl = getPanURL(sPanUrl);
            // getPanURL returns null unless the text contains http:/ or https:/ somewhere, so
            // plain non-URL input ends as "" and gets no Scale parameter.
            url = panUrl == null ? "" : panUrl + gth;
        }
        return url;
    }

    /**
     * 动态 图片
     */
    public static String getPhotoUrl2(String sPanUrl, String width, String height) {
        String url = "";
        if (sPanUrl != null && (sPanUrl.startsWith("http:/") || sPanUrl.startsWith("https:/"))) {
            if (sPanUrl.contains("dingdongfm.com") && !sPanUrl.contains("guid") && !sPanUrl.contains("time")
                    && width != null && !"".equals(width)
                    && height != null && !"".equals(height)) {
                sPanUrl += "?imageMogr2/auto-orient/thumbnail/" + width + "x" + height;
            }
            url = sPanUrl;
        } else {
            String gth = "";
            if (!TextUtils.isEmpty(width)) {
                gth = "&Scale=" + width;
            }
            String panUrl = getPanURL(sPanUrl);
            url = panUrl == null ? "" : panUrl + gth;
        }
        return url;
    }

    /**
     * Checks for the scheme anywhere in the string, not just at the start, and returns null rather
     * than "" when none is found.
     */
    public static String getPanURL(String url) {
        if (url != null && (url.contains("http:/") || url.contains("https:/"))) {
            return url;
        }
        return null;
    }

    /**
     * Maps null to "" and returns every other string unchanged.
     */
    public static String formURL(String url) {
        if (url == null || "".equals(url)) {
            return "";
        }
        return url;
    }

    public static SpannableString getUserlink(String firstContent, String secondContent) {
        return new SpannableString(firstContent);
    }

    /**
     * 从地址中提取 guid
     *
     * @param sPanUrl
     * @return content
     */
    public static String pickGUID(String sPanUrl) {
        String content = null;
        if (!TextUtils.isEmpty(sPanUrl)) {
            String reg = "guid=(\\S+)\\&time";
            Pattern r = Pattern.compile(reg);
            Matcher m = r.matcher(sPanUrl);
            if (m.find()) {
                return m.group(1);
            }
        }
        return content;
    }

    /**
     * 获取操作描述
     *
     * @param code
     * @return
     */
    public static String  getAction(String code) {
        String action = "";

        switch (code) {
            case "0":
                action = TYPE_ACTIVITY + "";
                break;
            case "1":
                action = TYPE_TEXT + "";
                break;
            case "2":
                action = TYPE_AUDIO + "";
                break;
            case "3":
                action = TYPE_IMAGE + "";
                break;

        }
        switch (action) {
            // TYPE_TEXT+"" is a compile-time constant expression, which is why it can serve as a
            // string case label.
            case  TYPE_TEXT+"": {
                return "转发了";
            }
            case  TYPE_AUDIO+"": {
                return "分享了";
            }
            case  TYPE_IMAGE+"": {
                return "关注了";
            }
        }
        return "发布了";
    }

    /**
     * 社区类型
     *
     * @param ObjectType 0 - 动态 2- 声音 3 - 直播 4 - 活动
     * @return
     */
    public static String getObjectType(String ObjectType) {
        String action = null;
        if ("2".equals(ObjectType)) {
            return "声音";
        } else if ("3".equals(ObjectType)) {
            return "直播";
        } else if ("4".equals(ObjectType)) {
            return "活动";
        }
        action = "动态";
        return action;
    }
}
