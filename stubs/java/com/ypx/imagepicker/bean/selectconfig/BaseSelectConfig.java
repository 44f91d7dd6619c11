// Stand-in for ImagePicker's BaseSelectConfig (not served): what a pick asks for (count, columns, types, mode, camera...).
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

public class BaseSelectConfig {

    /** one item, picked by a tap */
    public static final int MODE_SINGLE = 0;
    /** several items, ticked and then confirmed */
    public static final int MODE_MULTI = 1;

    private int maxCount = 9;
    private int columnCount = 4;
    private Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    private int selectMode = MODE_MULTI;
    private boolean showCamera;
    private boolean preview = true;
    private boolean showOriginal;
    private boolean defaultOriginal;
    private boolean videoSinglePick = true;
    private ArrayList<ImageItem> lastImageList = new ArrayList<>();

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSinglePick() {
        return selectMode == MODE_SINGLE;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    public boolean isDefaultOriginal() {
        return defaultOriginal;
    }

    public void setDefaultOriginal(boolean defaultOriginal) {
        this.defaultOriginal = defaultOriginal;
    }

    public boolean isVideoSinglePick() {
        return videoSinglePick;
    }

    public void setVideoSinglePick(boolean videoSinglePick) {
        this.videoSinglePick = videoSinglePick;
    }

    public ArrayList<ImageItem> getLastImageList() {
        return lastImageList;
    }

    public void setLastImageList(ArrayList<ImageItem> lastImageList) {
        this.lastImageList = lastImageList == null ? new ArrayList<>() : lastImageList;
    }

    /** Whether only videos are asked for. */
    public boolean isOnlyVideo() {
        for (MimeType type : mimeTypes) {
            if (!type.isVideo()) {
                return false;
            }
        }
        return !mimeTypes.isEmpty();
    }

    public boolean isOnlyImage() {
        for (MimeType type : mimeTypes) {
            if (type.isVideo()) {
                return false;
            }
        }
        return true;
    }
}
