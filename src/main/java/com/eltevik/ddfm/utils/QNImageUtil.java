/*
 * Builds Qiniu image-processing URLs by appending a query with the requested width and height to
 * an image URL. An empty URL gives "".
 */
package com.eltevik.ddfm.utils;

import android.text.TextUtils;

/**
 * 七牛图片处理工具类
 * 根据所需要的大小生成相对应图片
 */
public class QNImageUtil {

    //在图片链接后面加上这个参数，达到一个缩放的效果，在根据所需要的大小，进行拼接
    //缩放，并指定输出缩略图的格式为 jpg，jpg 图片的压缩质量为 60，渐进显示
    private static String SixPQN_ImageUrl = "?imageMogr2/auto-orient/thumbnail/%dx%d/format/jpg/interlace/1/quality/60/imageView2/ignore-error/1";

    //GIF
    private static String SixPQN_ImageUrl_GIF = "?imageMogr2/auto-orient/thumbnail/%dx%d/quality/40/imageView2/ignore-error/1";
    //直接裁剪出对应的尺寸和质量
    private static String sixPQN_Banner_ImageUrl = "?imageView2/1/w/%d/h/%d/q/60";

    public static String getSixPImage(String imgUrl, int w, int h) {
        if (TextUtils.isEmpty(imgUrl)) return "";
        // GIFs get a thumbnail query without the jpg format step, at quality 40.
        if (imgUrl.endsWith(".gif")) {
            return String.format(imgUrl + SixPQN_ImageUrl_GIF, w, h);
        }
        return String.format(imgUrl + SixPQN_ImageUrl, w, h);
    }

    public static String getBannerImg(String imgUrl, int w, int h) {
        if (TextUtils.isEmpty(imgUrl)) return "";
        // Crops to the exact size: "a.png" with 750 and 300 gives
        // "a.png?imageView2/1/w/750/h/300/q/60".
        return String.format(imgUrl + sixPQN_Banner_ImageUrl, w, h);
    }
}
