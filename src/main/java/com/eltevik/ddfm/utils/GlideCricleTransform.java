/*
 * A Glide bitmap transformation that circle-crops images to the requested size. All instances
 * count as equal and write the same ID into the cache key, so Glide can reuse a cached result made
 * by any instance.
 */
package com.eltevik.ddfm.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: the image cropped to a circle.
 */
public class GlideCricleTransform extends BitmapTransformation {

    private static final String ID = "com.eltevik.ddfm.utils.GlideCricleTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // The class has no state, so any two instances are interchangeable; equals and hashCode
        // must agree with updateDiskCacheKey for Glide's memory and disk caches.
        return o instanceof GlideCricleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
