package com.eltevik.ddfm.utils;

import android.text.TextUtils;

/**
 * Image URLs for the Huawei object storage, with its image-processing parameters: a picture
 * scaled and cropped to fill a box, and a video's first frame at a size.
 */
public class HuaWeiImageUtil {

    private static final String STYLE_IMAGE = "x-image-process=image/resize,m_fill,w_%d,h_%d";
    private static final String VIDEO_FIRST_IMAGE = "x-image-process=video/snapshot,t_0,f_jpg,w_%d,h_%d";

    /** The picture scaled and cropped to w x h; "" for an empty URL. */
    public static String getStyleImage(String url, int w, int h) {
        return append(url, String.format(STYLE_IMAGE, w, h));
    }

    /** The first frame of the video as a w x h JPEG; "" for an empty URL. */
    public static String getVideoFirstImg(String url, int w, int h) {
        return append(url, String.format(VIDEO_FIRST_IMAGE, w, h));
    }

    private static String append(String url, String param) {
        if (TextUtils.isEmpty(url)) return "";
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
