package com.eltevik.ddfm.utils;

import android.content.Context;
import android.net.Uri;

import com.eltevik.ddfm.utils.tool.FileUtils;

/**
 * The file path behind a Uri.
 */
public class UriUtils {

    /** See {@link FileUtils#getFilePathByUri(Context, Uri)}. */
    public static String getRealFilePath(Context context, Uri uri) {
        return FileUtils.getFilePathByUri(context, uri);
    }
}
