/*
 * Static helpers for showing feed posts: column-name constants for post records, formatting of
 * play lengths and of release times as relative text, and building image and download URLs. The
 * release-time methods parse "yyyy-MM-dd HH:mm:ss" strings through the shared FORMATTER, except
 * formatCommentReleaseTime, which takes epoch milliseconds. The URL helpers split input into two
 * kinds. Absolute http(s) URLs are returned as they are, or given thumbnail parameters when they
 * are on one fixed domain and carry no "guid" or "time". Any other value is treated as a file id
 * and turned into a PanUrls.file_download URL, from which pickGUID can read the id back. getAction
 * and getObjectType map server type codes to display labels.
 */
package com.eltevik.ddfm.db;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.eltevik.ddfm.interfaces.PanUrls;
import com.eltevik.ddfm.view.MyUrlSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dynamic {
    public static final String TAG = "Dynamic";

    /**
     * getAction maps server codes onto these: "0" to TYPE_ACTIVITY, "1" to TYPE_TEXT, "2" to
     * TYPE_AUDIO and "3" to TYPE_IMAGE.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_PICK = 5;

    // 动态主键ID
    public static final String ROWKEY = "RowKey";
    // 动态发布类型
    public static final String PUBLISH_TYPE = "PublishType";
    // 动态发布者ID
    public static final String PUBLISHER = "F_CRUser";
    // 动态发布者头像
    public static final String PUBLISHER_ICON = "F_CRUserIcon";
    // 动态发布者用户名
    public static final String PUBLISHER_NAME = "F_CRUserName";
    // 对象类型
    public static final String HANDLE_TYPE = "HandleType";
    // 动态发布时间
    public static final String CREATE_DATE = "F_CRDATE";
    // 音频ID
    public static final String FORWARD_AUDIO = "ForwardAudioID";
    // 音频简介
    public static final String FORWARD_AUDIO_BRIEF = "ForwardAudioBrief";
    // 音频名称
    public static final String FORWARD_AUDIO_NAME = "ForwardAudioName";
    // 音频图标
    public static final String FORWARD_AUDIO_ICON = "ForwardAudioIcon";
    // 音频的GUID
    public static final String FORWARD_AUDIO_GUID = "ForwardAudioGUID";
    // 动态文本内容
    public static final String CONTENT = "Content";
    //返回码
    public static final String CODE = "Code";

    /**
     * Shared by formatReleaseTime, formatReleaseTimeNew and formatReleaseTimeNew2; a string in
     * another layout fails to parse, and those methods then return it unchanged.
     */
    public static SimpleDateFormat FORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Turns a count of seconds given as text into "HH:MM:SS" from one hour up and "MM:SS" below
     * it; null, empty, zero or negative input gives "".
     */
    public static String formatFilePlayLength(String left) {
        String totalPlayLength = "";
        if (!TextUtils.isEmpty(left)) {
            // Non-numeric text makes Integer.parseInt throw NumberFormatException.
            int length = Integer.parseInt(left);
            if (length > 0) {
                if (length >= 3600) {
                    // Example: 3725 gives hh = 1, mm = (3725 - 3600) / 60 = 2 and ss = 5, so
                    // "01:02:05"; hours of 100 or more are printed with all their digits.
                    int hh = length / 3600;
                    int mm = (length - hh * 3600) / 60;
                    int ss = (length - hh * 3600 - mm * 60);
                    if (hh < 10) {
                        totalPlayLength = "0" + hh;
                    } else {
                        totalPlayLength = "" + hh;
                    }
                    totalPlayLength = mm < 10 ? totalPlayLength + ":0" + mm
                            : totalPlayLength + ":" + mm;
                    totalPlayLength = ss < 10 ? totalPlayLength + ":0" + ss
                            : totalPlayLength + ":" + ss;
                } else if (length >= 60) {
                    // Example: 125 gives mm = 2 and ss = 5, so "02:05".
                    int mm = length / 60;
                    int ss = length - mm * 60;
                    if (mm < 10) {
                        totalPlayLength = "0" + mm;
                    } else {
                        totalPlayLength = "" + mm;
                    }
                    totalPlayLength = ss < 10 ? totalPlayLength + ":0" + ss
                            : totalPlayLength + ":" + ss;
                } else {
                    // Under a minute the minutes field is fixed at "00", so 7 gives "00:07".
                    totalPlayLength = length < 10 ? "00:0" + length : "00:"
                            + length;
                }
            }
        }
        return totalPlayLength;
    }

    /**
     * Unlike the other release-time methods, secondTime holds epoch milliseconds as text, parsed
     * with Long.valueOf, so non-numeric input throws NumberFormatException; empty input gives
     * "刚刚".
     */
    public static String formatCommentReleaseTime(Date date, String secondTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (TextUtils.isEmpty(secondTime)) {
            return "刚刚";
        }
        Long startMillis = Long.valueOf(secondTime);
        Date startDate = new Date(startMillis);

        String timeDiff ;
        long currentTime = date.getTime();
        long startTime = startDate.getTime();

        // A start time in the future counts as no elapsed time and shows "刚刚".
        long diffValue = currentTime > startTime ? currentTime - startTime : 0;
        long diffm = diffValue / 1000 / 60;
        long diffh = diffm / 60;
        // Example: 90 minutes gives diffm = 90 and diffh = 1, so "1小时前"; a day or more shows the
        // full date down to minutes.
        if (diffh >= 24) {
            timeDiff = formatter.format(startDate);
        } else if (diffh >= 1 && diffh < 24) {
            timeDiff = diffh + "小时前";
        } else if (diffm >= 1) {
            timeDiff = diffm + "分钟前";
        } else {
            timeDiff = "刚刚";
        }
        return timeDiff;
    }


    /**
     * Empty input gives "刚刚", and unparsable input is returned as given.
     */
    public static String formatReleaseTime(Date date, String secondTime) {
        String unit[] = {"年前", "个月前", "天前", "小时前", "分钟前"};
        String timeDiff ;
        if (TextUtils.isEmpty(secondTime)) {
            return "刚刚";
        }

        Date startDate;
        try {
            startDate = FORMATTER.parse(secondTime);
        } catch (ParseException e) {
            return secondTime;
        }

        long currentTime = date.getTime();
        long startTime = startDate.getTime();

        long diffValue = currentTime > startTime ? currentTime - startTime : 0;
        long diffm = diffValue / 1000 / 60;
        long diffh = diffm / 60;
        // Each unit is floored from the one below, with 30-day months and 12-month years, so 45
        // days give diffMonth = 1 and diffy = 0.
        long diffd = diffh / 24;
        long diffMonth = diffd / 30;
        long diffy = diffMonth / 12;

        // Beyond 99 of these years, a fixed phrase is returned instead of a count.
        if (diffy > 99) {
            return "上辈子";
        }

        long diff[] = new long[5];
        diff[0] = diffy;
        diff[1] = diffMonth;
        diff[2] = diffd;
        diff[3] = diffh;
        diff[4] = diffm;

        // The first non-zero entry, from years down to minutes, wins, so 45 days give "1个月前";
        // under a minute falls through to "刚刚".
        for (int i = 0; i < diff.length; i++) {
            if (diff[i] > 0) {
                timeDiff = diff[i] + unit[i];
                return timeDiff;
            }
        }
        return "刚刚";
    }

    /**
     * Same cascade as formatReleaseTime, but the count and unit are joined by a comma, as in
     * "3,天前". Empty input gives "", and under a minute gives ",刚刚" with nothing before the comma;
     * the over-99-years phrase has no comma.
     */
    public static String formatReleaseTimeNew(Date date, String secondTime) {
        String unit[] = {"年前", "个月前", "天前", "小时前", "分钟前"};
        String timeDiff ;
        if (TextUtils.isEmpty(secondTime)) {
            return "";
        }

        Date startDate;
        try {
            startDate = FORMATTER.parse(secondTime);
        } catch (ParseException e) {
            return secondTime;
        }

        long currentTime = date.getTime();
        long startTime = startDate.getTime();

        long diffValue = currentTime > startTime ? currentTime - startTime : 0;
        long diffm = diffValue / 1000 / 60;
        long diffh = diffm / 60;
        long diffd = diffh / 24;
        long diffMonth = diffd / 30;
        long diffy = diffMonth / 12;

        if (diffy > 99) {
            return "上辈子";
        }

        long diff[] = new long[5];
        diff[0] = diffy;
        diff[1] = diffMonth;
        diff[2] = diffd;
        diff[3] = diffh;
        diff[4] = diffm;

        for (int i = 0; i < diff.length; i++) {
            if (diff[i] > 0) {
                timeDiff = diff[i] + "," + unit[i];
                return timeDiff;
            }
        }
        return ",刚刚";
    }

    /**
     * Same cascade as formatReleaseTime, except that years, months and more than seven days show
     * the start date as "yy-MM-dd"; empty input gives "".
     */
    public static String formatReleaseTimeNew2(Date date, String secondTime) {
        String text = "";
        String unit[] = {"年前", "个月前", "天前", "小时前", "分钟前"};
        String timeDiff ;
        if (TextUtils.isEmpty(secondTime)) {
            return "";
        }

        Date startDate;
        try {
            startDate = FORMATTER.parse(secondTime);
        } catch (ParseException e) {
            return secondTime;
        }

        long currentTime = date.getTime();
        long startTime = startDate.getTime();

        long diffValue = currentTime > startTime ? currentTime - startTime : 0;
        long diffm = diffValue / 1000 / 60;
        long diffh = diffm / 60;
        long diffd = diffh / 24;
        long diffMonth = diffd / 30;
        long diffy = diffMonth / 12;

        if (diffy > 99) {
            return "上辈子";
        }

        long diff[] = new long[5];
        diff[0] = diffy;
        diff[1] = diffMonth;
        diff[2] = diffd;
        diff[3] = diffh;
        diff[4] = diffm;

        for (int i = 0; i < diff.length; i++) {
            if (diff[i] > 0 ) {
                // 超过7天显示具体日期
                if (i == 0 || i == 1 || (i == 2 && diff[2] > 7)) {
                    // diff[2] is whole days, so exactly 7 days still reads "7天前" while 8 to 29
                    // days show the date; 30 days or more reach the month or year entry first and
                    // also show the date.
                    SimpleDateFormat sim = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
                    text = sim.format(startDate);
                    return text;
                }
                timeDiff = diff[i] + unit[i];
                return timeDiff;
            }
        }
        return "刚刚";
    }

    /**
     * Null or empty input gives "". Otherwise no thumbnail size is requested, so absolute URLs
     * come back unchanged and file ids become plain download URLs.
     */
    public static String getPhotoUrl(String url) {
        if (url == null || "".equals(url)) {
            return "";
        }
        return getPhotoUrl(url, null);
    }

    /**
     * Requests a 300x300 thumbnail; URLs that also contain "jpg" get the 20k size limit.
     */
    public static String getFindPhotoUrl(String url) {
        if (url == null || "".equals(url)) {
            return "";
        }
        return getPhotoUrl(url, "300");
    }

    /**
     * False only for an absolute http(s) URL on the fixed domain that contains neither "guid" nor
     * "time", which is the same test getPhotoUrl uses before adding thumbnail parameters. Null and
     * all other input give true.
     */
    public static boolean isPanFile(String url) {
        if (url == null) {
            return true;
        }
        if ((url.startsWith("http:/") || url.startsWith("https:/"))
                && url.contains("dingdongfm.com") && !url.contains("guid")
                && !url.contains("time")) {
            return false;
        }
        return true;
    }

    /**
     * 获取图片地址，按scale生成缩略图参数
     * @param url
     * @param scale
     * @return
     */
    public static String getPhotoUrl(String url, String scale) {
        // Only URLs starting with "http:/" or "https:/" take this branch; everything else, null
        // included, is handed to getPanURL.
        if (url != null && (url.startsWith("http:/") || url.startsWith("https:/"))) {
            if (url.contains("dingdongfm.com") && !url.contains("guid") && !url.contains("time") && scale != null && !"".equals(scale)) {
                url = url + "?imageMogr2/auto-orient/thumbnail/" + scale + "x" + scale;
                // The size limit needs "jpg" or "JPG" anywhere in the URL and a scale among the
                // listed values. For example, scale "150" on a URL ending in "a.jpg" gets the
                // thumbnail path with 150x150 followed by "/size-limit/8k!". Other scales get no
                // limit.
                if (url.contains("jpg") || url.contains("JPG")) {
                    if ("300".equals(scale)) {
                        url = url + "/size-limit/20k!";
                    } else if ("150".equals(scale)) {
                        url = url + "/size-limit/8k!";
                    } else if ("86".equals(scale)) {
                        url = url + "/size-limit/4k!";
                    } else if ("30".equals(scale) || "0.15".equals(scale)) {
                        url = url + "/size-limit/2k!";
                    }
                }
            }
        } else {
            // For file ids, the scale is sent as a Scale query parameter after the guid and time
            // parameters.
            String thum = "";
            if (!TextUtils.isEmpty(scale)) {
                thum = "&Scale=" + scale;
            }
            url = getPanURL(url) + thum;
        }

        return url;
    }

    /**
     * Like getPhotoUrl, but with separate width and height and no size limit. Both must be
     * non-empty for an absolute URL to be changed, and for file ids only the width is passed as
     * Scale.
     */
    public static String getPhotoUrl2(String url, String width, String height) {
        if (url != null && (url.startsWith("http:/") || url.startsWith("https:/"))) {
            if (url.contains("dingdongfm.com") && !url.contains("guid") && !url.contains("time") && width != null && !"".equals(width) && height != null && !"".equals(height)) {
                url = url + "?imageMogr2/auto-orient/thumbnail/" + width + "x" + height;
            }
            return url;
        } else {
            String thum = "";
            if (!TextUtils.isEmpty(width)) {
                thum = "&Scale=" + width;
            }
            url = getPanURL(url) + thum;
        }
        return url;
    }

    public static String getPanURL(String url) {
        // Uses contains rather than startsWith, so any text with "http:/" or "https:/" anywhere in
        // it is returned as is; other values become the guid of a download URL with a fixed time
        // value.
        if (url != null && (url.contains("http:/") || url.contains("https:/"))) {
            return url;
        } else {
            return PanUrls.file_download + "?guid=" + url + "&time=" + "99991230000000";
        }
    }

    public static String formURL(String val) {
        if (val == null || "".equals(val)) {
            return "";
        }
        // The test here is looser than in getPanURL: any value containing "http" is kept as a URL.
        if (!val.contains("http")) {
            val = PanUrls.file_download + "?guid=" + val +
                    "&time=99991230000000";
        }

        return val;

    }

    public static SpannableString getUserlink(String val, String id) {
        String protocol = "innerUser://";

        protocol = protocol + id;
        SpannableString spanStr = new SpannableString(val);
        MyUrlSpan urlSpan = new MyUrlSpan(protocol);
        spanStr.setSpan(urlSpan, 0, spanStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static String pickGUID(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Reads back the id placed by getPanURL or formURL, so "…?guid=ab12&time=…" gives
            // "ab12". \S+ is greedy, so when one run of non-space text holds several "&time", the
            // group runs to the last one. No match or empty input gives null.
            Pattern pattern = Pattern.compile("guid=(\\S+)\\&time");
            Matcher matcher = pattern.matcher(data);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    public static String getAction(String type) {
        String act = "";
        int action = -1;
        // A null type makes the string switch throw NullPointerException; unknown codes leave
        // action at -1.
        switch (type) {
            case "0":
                action = TYPE_ACTIVITY;
                break;
            case "1":
                action = TYPE_TEXT;
                break;
            case "2":
                action = TYPE_AUDIO;
                break;
            case "3":
                action = TYPE_IMAGE;
                break;
            default:
                break;
        }
        switch (action) {
            case TYPE_TEXT:
                act = "转发了";
                break;
            case TYPE_AUDIO:
                act = "分享了";
                break;
            case TYPE_IMAGE:
                act = "关注了";
                break;
            // TYPE_ACTIVITY and unmatched codes share the default label, so "0" and unknown codes
            // both give "发布了".
            case TYPE_ACTIVITY:
            default:
                act = "发布了";
        }
        return act;
    }

    public static String getObjectType(String type) {
        String objectType = "";
        // Null and any code other than "2", "3" or "4" get the default "动态".
        if ("2".equals(type)) {
            objectType = "声音";
        } else if ("3".equals(type)) {
            objectType = "直播";
        } else if ("4".equals(type)) {
            objectType = "活动";
        } else {
            objectType = "动态";
        }
        return objectType;
    }


}
