package com.eltevik.ddfm.utils.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Shows the first frame of local videos in image views (Glide decodes the frame and caches it).
 * {@link #init(Context)} gives the shared instance its context.
 */
public class LoadVideoThumbUtil {

    private static LoadVideoThumbUtil sInstance;
    private static Context sContext;

    public static synchronized LoadVideoThumbUtil getInstance() {
        if (sInstance == null) sInstance = new LoadVideoThumbUtil();
        return sInstance;
    }

    public void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public void loadImage(ImageView imageView, String videoPath, int placeholder) {
        Context context = sContext != null ? sContext : imageView.getContext();
        Glide.with(context)
                .load(new File(videoPath))
                .apply(RequestOptions.frameOf(0).centerCrop())
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }
}
