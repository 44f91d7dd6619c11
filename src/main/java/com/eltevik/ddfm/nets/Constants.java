package com.eltevik.ddfm.nets;

import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 下载的新版本安装包文件名
     */
    public static final String APP_NAME = "ddfm.apk";

    /**
     * 应用在外部存储上的根目录
     */
    public static final String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ddfm";

    /**
     * 拍摄、剪辑的视频临时保存目录
     */
    public static final String SAVE_REAL_PATH = appRootDir + File.separator + "temp";

    /**
     * 下载的音频保存目录
     */
    public static final String MUSIC_DOWN = appRootDir + File.separator + "music";

    /**
     * 选中的视频（Intent extra 键）
     */
    public static final String CHECK_VIDEO = "check_video";

    /**
     * 分页加载每页条数
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 在线客服的 IM 账号
     */
    public static final String ANSER_ID = "admin";

    /**
     * 搜索页签：栏目、专辑、声音、主播
     */
    public static final String[] SEARCH_TITLE = {"栏目", "专辑", "声音", "主播"};

    /**
     * 对象类型：0 栏目、10 专辑、2 声音、9 主播（与热搜的 fObjType 相同）
     */
    private static final int[] SEARCH_TYPE = {0, 10, 2, 9};

    /**
     * 搜索页签对应的搜索类型
     *
     * @param position    页签位置
     * @param defaultType 位置无对应类型时返回的值
     */
    public static int getType(int position, int defaultType) {
        if (position >= 0 && position < SEARCH_TYPE.length) {
            return SEARCH_TYPE[position];
        }
        return defaultType;
    }
}
