/*
 * Static UI helpers for feature-list items. They build a bottom caption from an object-type code
 * and a creation time and fill title and caption views from an InfosBean. They also load images
 * through Glide with rounded corners, apply colour strings and toggle the visibility of marker
 * icons. Several of them return early when a view or URL is null.
 */
package com.eltevik.ddfm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.Dynamic;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.views.RoundedCornersTransform;

import java.util.Date;

public final class SpecialUtils {

    // 按类型返回底部文字（类型名 + 时间），未知类型为"专题"
    public static String getStrBottom(int fObjType, long fCrdate) {
        // Codes that are not listed, such as 4, 6 or 11, return the bare "专题" with no time.
        // Example: type 2 gives "声音 " followed by the formatted time.
        String baseStr = "专题";
        switch (fObjType) {
            case 0:
                baseStr = getBottomStr("栏目", fCrdate);
                break;
            case 1:
                baseStr = getBottomStr("话题", fCrdate);
                break;
            case 2:
                baseStr = getBottomStr("声音", fCrdate);
                break;
            case 3:
                baseStr = getBottomStr("新闻", fCrdate);
                break;
            case 5:
                baseStr = getBottomStr("活动", fCrdate);
                break;
            case 8:
                baseStr = getBottomStr("直播", fCrdate);
                break;
            case 9:
                baseStr = getBottomStr("主播", fCrdate);
                break;
            case 10:
                baseStr = getBottomStr("专辑", fCrdate);
                break;
            case 12:
                baseStr = getBottomStr("广告", fCrdate);
                break;
            case 13:
                baseStr = getBottomStr("社区", fCrdate);
                break;
            case 20:
                baseStr = getBottomStr("专题", fCrdate);
                break;
        }
        return baseStr;
    }

    private static String getBottomStr(String baseStr, long fCrdate) {
        // The creation time is passed to Dynamic.formatCommentTime as decimal text together with
        // the current time, and that method decides the time wording.
        return baseStr + " " + Dynamic.formatCommentTime(new Date(), fCrdate + "");
    }

    public static void showModuleTitleTime(InfosBean data, TextView title, TextView public_time) {
        if (data == null) return;
        if (title != null) {
            title.setText(data.getfTitle());
        }
        if (public_time != null) {
            // The caption comes from the bean's object type and creation time through
            // getStrBottom.
            String strBottom = getStrBottom(data.getfObjType(), data.getfCrdate());
            public_time.setText(strBottom);
        }
    }

    public static void loadModuleImg(Context context, String imgUrl, ImageView ivIcon) {
        if (imgUrl == null) return;
        // CenterCrop runs before RoundedCorners(10), so the corners are cut on the cropped image.
        // The default image shows while loading and on error.
        Glide.with(context).load(imgUrl).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).placeholder(R.drawable.special_default_img)
                .error(R.drawable.special_default_img).into(ivIcon);
    }

    public static void loadBgImg(final Context context, String bgUrl, View clZhuanti) {
        if (bgUrl == null) return;
        // Loads into a CustomTarget so the bitmap can become a View background instead of
        // ImageView content. DiskCacheStrategy.ALL caches both the source and the decoded result.
        Glide.with(context).asBitmap().load(bgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.special_default_img)
                .error(R.drawable.special_default_img).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The 20-pixel radius is applied to the drawable here, not through a Glide
                // transform.
                circularBitmapDrawable.setCornerRadius(20f);
                clZhuanti.setBackground(circularBitmapDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    public static void imgRoundCorner(String url, ImageView imageView, int width, int height) {
        // The request uses the application context, so it is tied to the app's lifecycle rather
        // than to the calling screen.
        RoundedCornersTransform transform = new RoundedCornersTransform(JNTVApplication.getAppContext(), 20.0f);//圆角半径
        // All four corners are rounded, and override below loads the image at exactly width by
        // height.
        transform.setNeedCorner(true, true, true, true);
        RequestOptions options = new RequestOptions().transform(transform);
        Glide.with(JNTVApplication.getAppContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .override(width, height)
                .into(imageView);
    }


    public static void setTextColor(TextView textView, String color) {
        if (color == null) return;
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; such a
        // colour leaves the text colour as it is.
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
        }
    }


    /**
     * Icons show only when fLike is 1. Type 3 shows root, type 2 radio and type 1 light, and
     * showing one does not hide the others. Any other type, or fLike other than 1, hides all
     * three.
     */
    public static void showIcon(View root, ImageView radio, ImageView light, int type, int fLike) {
        if (fLike == 1) {
            if (type == 3) {
                showImgIcon(root, type);
            } else if (type == 2) {
                showImgIcon(radio, type);
            } else if (type == 1) {
                showImgIcon(light, type);
            } else {
                hideIcon(root, radio, light);
            }
        } else {
            hideIcon(root, radio, light);
        }
    }

    public static void showImgIcon(View icon, int fType) {
        if (icon == null) return;
        // Zero or a negative type hides the icon. The calls from showIcon always pass a positive
        // type, so they always show it.
        if (fType > 0) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three views and skips any that are null.
     */
    public static void hideIcon(View root, ImageView radio, ImageView light) {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        if (radio != null) {
            radio.setVisibility(View.GONE);
        }
        if (light != null) {
            light.setVisibility(View.GONE);
        }
    }

}
