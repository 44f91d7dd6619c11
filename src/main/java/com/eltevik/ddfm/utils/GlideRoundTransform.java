/*
 * A Glide bitmap transformation that rounds the corners with a radius fixed in pixels when the
 * object is made. Equality, hash and disk cache key all include that radius, so transformations
 * with different radii get separate cache entries.
 */
package com.eltevik.ddfm.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: rounded corners with a radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.eltevik.ddfm.utils.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(int dp) {
        // Converts dp to px with the system density and rounds to nearest: 8 dp at density 3.0
        // gives 24.5, which truncates to 24.
        radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is appended to ID as text, for example "24" for radius 24, so each radius
        // yields its own disk cache key.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
