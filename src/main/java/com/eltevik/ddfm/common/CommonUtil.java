/*
 * Holds the content type codes shared across the app and maps user level names to medal images. It
 * also decides once per process whether the device screen is tall enough to count as full-screen,
 * and caches that answer in static fields for later calls.
 */
package com.eltevik.ddfm.common;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.eltevik.ddfm.R;

public class CommonUtil {
    /**
     * Codes run 0 to 11, then 13; no constant here uses 12, and 99 marks an external URL.
     */
    public static final int TYPE_COLUMN = 0;//栏目
    public static final int TYPE_TOPIC = 1;//话题
    public static final int TYPE_AUDIO = 2;//声音
    public static final int TYPE_NEW = 3;//新闻资讯
    public static final int TYPE_RE_LISTEN = 4;//重温收听
    public static final int TYPE_ACTIVITY = 5;//活动
    public static final int TYPE_WORKS = 6;//微作品
    public static final int TYPE_COMMENT = 7;//评论
    public static final int TYPE_ACTIVITY_LIVE = 8;//活动现场直播
    public static final int TYPE_USER = 9;//用户
    public static final int TYPE_ALBUM = 10;//专辑
    public static final int TYPE_SUBJECT = 11;//专题
    public static final int TYPE_COMMUNITY = 13;//社区
    public static final int TYPE_URL = 99;//外部URL


    /**
     * Exact, case-sensitive match; the medal number falls from 9 for "Sh" to 1 for "Xw", and an
     * unmatched name returns 0, which is no resource.
     */
    public static int getBadgeResource(String usrLevelName) {
        int resId = 0;
        switch (usrLevelName) {
            case "Sh":
                resId = R.mipmap.personal_live_medal_default_9;
                break;
            case "Jtyy":
                resId = R.mipmap.personal_live_medal_default_8;
                break;
            case "Gg":
                resId = R.mipmap.personal_live_medal_default_7;
                break;
            case "Sjc":
                resId = R.mipmap.personal_live_medal_default_6;
                break;
            case "Gs":
                resId = R.mipmap.personal_live_medal_default_5;
                break;
            case "Yy":
                resId = R.mipmap.personal_live_medal_default_4;
                break;
            case "Jt":
                resId = R.mipmap.personal_live_medal_default_3;
                break;
            case "Jj":
                resId = R.mipmap.personal_live_medal_default_2;
                break;
            case "Xw":
                resId = R.mipmap.personal_live_medal_default_1;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Volatile so a result cached on one thread is visible to the others.
     */
    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    public static boolean isAllScreenDevice(Context context) {
        // 只检测一次，结果缓存
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // Marked as checked before the test runs, so the pre-Lollipop return and a missing
        // WindowManager both leave false cached for good.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize reports the full display including system bars.
            display.getRealSize(point);
            float width, height;
            // Orders the sides so width is always the shorter one, making the ratio independent of
            // orientation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // 长宽比不小于 1.97 视为全面屏
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

}
