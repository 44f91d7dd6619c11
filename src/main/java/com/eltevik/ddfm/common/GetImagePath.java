package com.eltevik.ddfm.common;

import android.content.Context;
import android.net.Uri;

import com.eltevik.ddfm.utils.tool.FileUtils;

/**
 * The file path of a picked picture or video.
 */
public class GetImagePath {

    /** See {@link FileUtils#getFilePathByUri(Context, Uri)}. */
    public static String getPath(Context context, Uri uri) {
        return FileUtils.getFilePathByUri(context, uri);
    }
}
