/*
 * Looks up a file's video type and MIME type from the extension after the last dot, ignoring case,
 * in a table filled once when the class loads. Unknown, missing or null extensions produce a fresh
 * result with type 0 and a null MIME type.
 */
package com.eltevik.ddfm.utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * The video type of a file, by its extension. Type codes: 21 MP4, 22 M4V, 23 3GPP, 24 3GPP2,
 * 25 WMV, 26 ASF, 27 MKV, 28 MPEG-TS, 29 AVI, 30 WEBM, 200 MPEG-PS; 0 for anything else.
 */
public class MediaFile {

    /**
     * Keys are upper-case extensions without the dot, and values are shared, immutable
     * MediaFileType objects.
     */
    private static final HashMap<String, MediaFileType> FILE_TYPE_MAP = new HashMap<>();

    static {
        // Several extensions can share one code: "3GP" and "3GPP" both map to 23, and "MPG" and
        // "MPEG" both map to 200.
        add("MP4", 21, "video/mp4");
        add("M4V", 22, "video/mp4");
        add("3GP", 23, "video/3gpp");
        add("3GPP", 23, "video/3gpp");
        add("3G2", 24, "video/3gpp2");
        add("3GPP2", 24, "video/3gpp2");
        add("WMV", 25, "video/x-ms-wmv");
        add("ASF", 26, "video/x-ms-asf");
        add("MKV", 27, "video/x-matroska");
        add("TS", 28, "video/mp2ts");
        add("AVI", 29, "video/avi");
        add("WEBM", 30, "video/webm");
        add("MPG", 200, "video/mpeg");
        add("MPEG", 200, "video/mpeg");
    }

    private static void add(String extension, int fileType, String mimeType) {
        FILE_TYPE_MAP.put(extension, new MediaFileType(fileType, mimeType));
    }

    public static MediaFileType getFileType(String path) {
        // A null path counts as having no dot, so it falls through to the type-0 result.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // Example: "clip.Mp4" gives "MP4", so the type is 21 and "video/mp4". For "/a.b/file" the
        // last dot lies in the folder, so "B/FILE" matches nothing. Locale.ROOT keeps the
        // upper-casing the same under every device locale.
        MediaFileType type = dot < 0 ? null : FILE_TYPE_MAP.get(path.substring(dot + 1).toUpperCase(Locale.ROOT));
        return type != null ? type : new MediaFileType(0, null);
    }

    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }
}
