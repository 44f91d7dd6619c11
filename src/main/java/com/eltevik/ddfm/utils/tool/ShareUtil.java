package com.eltevik.ddfm.utils.tool;

/**
 * The share page of each kind of object, under the web prefix's "/wx/": the caller appends the
 * object's id. Index: 0 sound, 1 topic (and video topic), 2 activity, 3 special.
 */
public class ShareUtil {

    private static final String[] SHARE_URLS = {
            "audioText?audioId=",
            "topicDetail?topicId=",
            "activityDetail?activityId=",
            "specialAppIndex?specialId=",
    };

    /** The page part for the index; the topic page for an unknown index. */
    public static String shareUrl(int index) {
        return index >= 0 && index < SHARE_URLS.length ? SHARE_URLS[index] : SHARE_URLS[1];
    }
}
