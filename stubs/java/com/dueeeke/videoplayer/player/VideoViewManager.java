// Stand-in for DKPlayer's VideoViewManager (library not served): a registry of VideoViews by tag.
package com.dueeeke.videoplayer.player;

import java.util.LinkedHashMap;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private final LinkedHashMap<String, VideoView> videoViews = new LinkedHashMap<>();

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void add(VideoView videoView, String tag) {
        videoViews.put(tag, videoView);
    }

    public VideoView get(String tag) {
        return videoViews.get(tag);
    }

    public void remove(String tag) {
        videoViews.remove(tag);
    }
}
