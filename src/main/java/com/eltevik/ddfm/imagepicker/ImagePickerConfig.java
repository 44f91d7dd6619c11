package com.eltevik.ddfm.imagepicker;

import com.ypx.imagepicker.bean.MimeType;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the app's pickers load: pictures for image picks, videos for video picks.
 */
public class ImagePickerConfig {

    public static Set<MimeType> getMimeTypes() {
        return EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP);
    }

    public static Set<MimeType> getVideoTypes() {
        return EnumSet.of(MimeType.MP4, MimeType.THREEGPP, MimeType.AVI, MimeType.MKV, MimeType.QUICKTIME);
    }
}
