package com.eltevik.ddfm.image_download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eltevik.ddfm.bean.PictureContentBean;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Web images: the full-screen preview of a set of pictures, and a picture downloaded as a bitmap.
 */
public class ImageUtils {

    /** Extras of {@link ImagePreviewActivity}: the picture addresses (String[]) and the one shown first (int). */
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_POSITION = "position";

    /** Opens the pictures full screen at position; they can be swiped through. */
    public static void preview(String[] urls, Context context, int position) {
        if (urls == null || urls.length == 0 || context == null) return;
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, Math.max(0, Math.min(position, urls.length - 1)));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The same for pictures given as beans. */
    public static void preview(List<PictureContentBean> pictures, Context context, int position) {
        if (pictures == null) return;
        String[] urls = new String[pictures.size()];
        for (int i = 0; i < urls.length; i++) urls[i] = pictures.get(i).getUrl();
        preview(urls, context, position);
    }

    /** Downloads the picture at url (call off the main thread); null when it can't be had. */
    public static Bitmap getImageInputStream(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
