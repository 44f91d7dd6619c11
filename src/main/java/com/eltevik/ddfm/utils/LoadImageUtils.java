/*
 * Wraps Glide loads into ImageViews, and every request is built on the application context, so
 * requests are not bound to any activity's lifecycle. Most network loads go through getGlideUrl,
 * which turns a null or empty string into a null model. Callers pass the same resource as
 * placeholder and error, so a missing URL and a failed download look the same. The square-image
 * and video-cover entry points first adjust the URL through HuaWeiImageUtil or a parsed JSON bean
 * and then delegate to imageCenterCrop. Local paths, drawable resources, the circle transform and
 * loadRoundImg hand the raw value to Glide instead of a GlideUrl.
 */
package com.eltevik.ddfm.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.views.RoundedCornersTransform;
import com.eltevik.ddfm.bean.PictureContentBean;

import jp.wasabeef.glide.transformations.BlurTransformation;

public final class LoadImageUtils {

    /**
     * 加载话题征集图片
     */
    public static void showTopicInquiryImg(String url, ImageView imageView) {
        // 224 is used for both width and height, so this always requests a 224x224 square style
        // image.
        int size = 224;
        showSquareImg(url, imageView, size);
    }

    /**
     * 加载方图
     */
    public static void showSquareImg(String url, ImageView imageView, int size) {
        // The size is given to HuaWeiImageUtil.getStyleImage as both width and height. If the
        // resulting string is null or empty, imageCenterCrop shows the placeholder picture.
        imageCenterCrop(imageView, HuaWeiImageUtil.getStyleImage(url, size, size), R.mipmap.placehold_picture);
    }


    /**
     * 加载直播视频封面
     */
    public static void showLiveThumbImg(String url, ImageView imageView) {
        // Returns before Glide is touched, because into() rejects a null view.
        if (imageView == null) {
            return;
        }

        // An empty url becomes a null model, so Glide shows the live-video placeholder as its
        // error drawable.
        if (TextUtils.isEmpty(url)) {
            imageCenterCrop(imageView, null, R.mipmap.placehold_video_live);
        } else {
            imageCenterCrop(imageView, url, R.mipmap.placehold_video_live);
        }
    }

    /**
     * 加载录播视频封面
     */
    public static void showVideoThumbImg(String json, ImageView imageView) {

        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(json)) {
            imageCenterCrop(imageView, null, R.mipmap.placehold_video_live);
        } else {
            // Only the url of the parsed PictureContentBean is used. A non-empty string that is
            // not valid JSON makes fastjson throw here.
            PictureContentBean pictureContentBean = JSONObject.parseObject(json, PictureContentBean.class);
            String url = pictureContentBean.getUrl();
            // The url is passed to HuaWeiImageUtil.getVideoFirstImg with the arguments 388 and 690
            // before loading.
            imageCenterCrop(imageView, HuaWeiImageUtil.getVideoFirstImg(url, 388, 690), R.mipmap.placehold_video_live);

        }
    }

    /**
     * Glide加载网络图片 设置图片占位资源
     */
    public static void imageCenterCrop(ImageView imageView, String url, int placeholder) {
        // A null or empty url yields a null GlideUrl. Glide treats a null model as a failed load
        // and shows the error drawable, which here is the same placeholder.
        GlideUrl glideUrl = getGlideUrl(url);
        RequestBuilder<Drawable> drawableBit;
        // CenterCrop 等比缩放图片,改变后以某一边为基准，图片会大于等于imageView;  fitCenter,等比压缩
        drawableBit = Glide.with(JNTVApplication.getAppContext()).load(glideUrl)
                .placeholder(placeholder).error(placeholder).centerCrop();

        drawableBit.into(imageView);
    }

    /**
     * Returns null for a null or empty string, because GlideUrl does not accept an empty URL.
     * Otherwise it wraps the string with an empty header set, so no extra HTTP headers are sent.
     */
    public static GlideUrl getGlideUrl(String url) {
        GlideUrl stringUrl = null;
        if (url != null && !"".equals(url)) {
            stringUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .build());
        }
        return stringUrl;
    }


    /**
     * Glide加载网络图片 设置图片占位资源
     */
    public static void imageCenterCropDontAni(ImageView imageView, String url, int placeholder) {
        // Same as imageCenterCrop, except that dontAnimate makes the image replace the placeholder
        // without a transition animation.
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).dontAnimate()//清除动画
                .placeholder(placeholder).error(placeholder).centerCrop().into(imageView);
    }


    /**
     * There is no centerCrop here, so scaling is left to what Glide derives from the view's scale
     * type.
     */
    public static void imageDontAni(ImageView imageView, String url, int placeholder) {
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url))//清除动画
                .dontAnimate().placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Glide加载网络图片 设置图片占位资源
     */
    public static void loadImage(ImageView imageView, String url, int placeholder) {
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Glide加载网络图片 设置图片占位资源
     */
    public static void loadImage(ImageView imageView, Uri uri, int placeholder) {
        // A null Uri stays a null model. Otherwise its string form goes through getGlideUrl, so an
        // empty string is also treated as missing.
        GlideUrl glideUrl = null;
        if (uri != null) {
            glideUrl = getGlideUrl(uri.toString());
        }
        Glide.with(JNTVApplication.getAppContext()).load(glideUrl).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Glide加载本地图片
     */
    public static void loadLocalImage(ImageView imageView, Uri uri, int placeholder) {
        // Only the path part of the Uri is kept, so the scheme and query are dropped, and the path
        // string is loaded as given rather than through getGlideUrl.
        String url = null;
        if (uri != null) {
            url = uri.getPath();
        }
        loadImg(imageView, url, placeholder);
    }

    /**
     * Glide加载本地图片
     */
    public static void loadLocalImage(ImageView imageView, String uri, int placeholder) {
        loadImg(imageView, uri, placeholder);
    }

    private static void loadImg(ImageView imageView, String uri, int placeholder) {
        glideRequestBuilder(uri).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Loads the raw string, so Glide decides from its form whether to read a file path, a content
     * URI or an http URL.
     */
    private static RequestBuilder<Drawable> glideRequestBuilder(String uri) {
        return Glide.with(JNTVApplication.getAppContext()).load(uri);
    }

    /**
     * Glide加载网络图片 不设置图片占位资源
     */
    public static void loadImageNoPlaceHolder(ImageView imageView, String url) {
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).into(imageView);
    }

    /**
     * Glide加载本地图片 不设置图片占位资源
     */
    public static void loadImageDrawable(ImageView imageView, int res) {
        Glide.with(JNTVApplication.getAppContext()).load(res).into(imageView);
    }


    /**
     * Glide加载图片 配置参数
     */
    public static void loadApply(ImageView imageView, String url, RequestOptions options, int placeholder) {
        // apply(options) runs after placeholder and error, so a placeholder or error set in
        // options overrides the ones from the argument.
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).placeholder(placeholder).error(placeholder).apply(options).into(imageView);
    }


    /**
     * Glide加载图片 高斯模糊
     */
    public static void loadTransform(ImageView imageView, String url, BlurTransformation transformation, int placeholder) {
        // No error drawable is set, so on failure Glide falls back to showing the placeholder.
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).placeholder(placeholder).transform(transformation).into(imageView);
    }

    /**
     * Glide加载图片 自定义圆角
     */
    public static void loadTransform(ImageView imageView, String url, GlideRoundTransform transform, int placeholder) {
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).placeholder(placeholder).transform(transform).into(imageView);
    }

    /**
     * Glide加载图片 自定义圆形
     */
    public static void loadTransform(ImageView imageView, String url, GlideCricleTransform transform, int placeholder) {
        // The url reaches Glide as a plain string, not through getGlideUrl, so an empty string is
        // not mapped to null.
        Glide.with(JNTVApplication.getAppContext()).load(url).placeholder(placeholder).transform(transform).into(imageView);
    }

    /**
     * Glide加载图片 高斯模糊(不用设置占位资源）
     */
    public static void loadTransform(ImageView imageView, String url, BlurTransformation transformation) {
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).transform(transformation).into(imageView);
    }

    /**
     * Glide加载图片 设置宽高
     */
    public static void loadOverride(ImageView imageView, String url, int width, int height, int placeholder) {
        // override fixes the decoded size to width by height pixels, whatever the view's measured
        // size.
        Glide.with(JNTVApplication.getAppContext()).load(getGlideUrl(url)).placeholder(placeholder).override(width, height).into(imageView);
    }


    /**
     * Glide加载圆角图片
     */
    public static void loadRoundImg(ImageView imageView, String imgsUrl, int placeholder, int radius) {
        // The main image gets the corner transform on all four corners. The thumbnail request
        // loads the placeholder resource with centerCrop and rounded corners, so the placeholder
        // also looks rounded while the raw imgsUrl loads.
        RoundedCornersTransform transform = new RoundedCornersTransform(JNTVApplication.getAppContext(), radius);
        // 设置哪些角圆角显示
        transform.setNeedCorner(true, true, true, true);
        //设置加载过程中图片
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).transform(transform);
        Glide.with(JNTVApplication.getAppContext()).load(imgsUrl).thumbnail(loadTransform(placeholder, radius)).apply(options).into(imageView);
    }

    /**
     * Used only by loadRoundImg. It shares its name with the public loadTransform methods but
     * returns a request instead of starting one.
     */
    private static RequestBuilder<Drawable> loadTransform(int placeholder, int radius) {
        return Glide.with(JNTVApplication.getAppContext()).load(placeholder).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)));
    }
}
