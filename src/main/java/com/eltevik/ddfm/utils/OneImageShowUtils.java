/*
 * Shows the first picture of a list in one ImageView, sized by its aspect ratio. Tapping it opens
 * a preview of the whole list, starting at index 0.
 */
package com.eltevik.ddfm.utils;

import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.PictureContentBean;
import com.eltevik.ddfm.image_download.ImageUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.List;

/**
 * 部分单张图片
 */
public final class OneImageShowUtils {

    public static void showOneImage(ImageView imageView, List<PictureContentBean> list) {
        if (list == null) return;
        if (list.size() <= 0) return;
        String w = null;
        String h = null;

        w = list.get(0).getW();
        h = list.get(0).getH();
        String url = list.get(0).getUrl();
        imageView.setOnClickListener(v -> {
            ImageUtils.preview(list, ActivityUtils.getTopActivity(), 0);
        });
        // A missing width or height counts as 457, so an image without sizes is treated as square.
        int wW = w == null ? 457 : Integer.parseInt(w);
        int hH = h == null ? 457 : Integer.parseInt(h);
        int wr = 340;
        int hr = 340;
        // Only the longer side is checked against 200. For example, 300x800 is taller and its
        // height is over 200, so it loads at 457x612. If the longer side is 200 or less, the
        // 340x340 default stays.
        if (wW == hH) {
            if (wW > 200) {
                wr = 457;
                hr = 457;
            }
        } else if (wW < hH) {
            if (hH > 200) {
                wr = 457;
                hr = 612;
            }
        } else {
            if (wW > 200) {
                wr = 457;
                hr = 340;
            }

        }
        LoadImageUtils.loadOverride(imageView,url, wr,hr, R.mipmap.placehold_picture);


    }
}
