/*
 * Adds video upload fields to the given JSON object and returns that same object. The fields are a
 * first-frame image URL, made by appending a Qiniu frame-grab query at offset 0.5, plus width,
 * height and duration.
 */
package com.eltevik.ddfm.utils;

import com.eltevik.ddfm.bean.VideoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布视频上传的参数
 */
public final class ReleaseVideoUtils {

    public static JSONObject videoObject(JSONObject object,String videoUrl,VideoBean videoBean) throws JSONException {
        object.put("fVideoFirstImage",videoUrl+"?vframe/jpg/offset/0.5");
        int width = videoBean.getWidth();
        int height = videoBean.getHeight();
        object.put("fVideoWidth",width);
        object.put("fVideoHeight",height);
        object.put("fVideoDuration",videoBean.getDuration());

        return object;
    }
}
