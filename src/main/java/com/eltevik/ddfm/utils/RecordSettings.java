/*
 * Holds the folders and the index tables that short-video recording settings are read from. The
 * two folder paths are made the first time the class is used, during class initialization, so the
 * app instance from Utils.getApp() must already exist by then. chooseCameraFacingId scans the
 * device's cameras on each call.
 */
package com.eltevik.ddfm.utils;

import android.hardware.Camera;

import com.eltevik.ddfm.utils.blankj.Utils;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

import java.io.File;

/**
 * Short-video recording settings: the working folders and the tables of preview sizes, encoding
 * sizes, bitrates and audio channels that the recorder and transcoder pick from by index.
 */
public class RecordSettings {

    /** Recorded, trimmed and transcoded videos. */
    public static final String VIDEO_STORAGE_DIR = makeDir("video");
    /** Compressed pictures before upload. */
    public static final String COMPRESS_PIC_STORAGE_DIR = makeDir("compress_pic");

    /**
     * Seven preview levels, index 0 being 120P and index 6 being 1080P, so a stored index selects
     * a level by position. Reordering the entries changes the meaning of saved indices.
     */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_ARRAY = {
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_120P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_240P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_360P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_960P,
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1080P,
    };

    /** Four shapes for each height (square, 4:3, 16:9 and wider), smallest first. */
    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] ENCODING_SIZE_LEVEL_ARRAY = {
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_240P_1,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_240P_2,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_240P_3,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_240P_4,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_360P_1,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_360P_2,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_360P_3,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_360P_4,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_2,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_3,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_4,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_1,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_2,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3,
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_4,
    };

    /** Bitrates in bit/s; index 6 is the one used for 720-wide video. */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000,
    };

    /**
     * Index 0 selects mono and index 1 selects stereo.
     */
    public static final int[] AUDIO_CHANNEL_NUM_ARRAY = {1, 2};

    /** The back camera when the device has one, else the front camera. */
    public static PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        // One CameraInfo object is reused, and each getCameraInfo call overwrites it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first back-facing camera found ends the scan, so its index does not matter.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            }
        }
        // A device reporting zero cameras also lands here and gets the front setting.
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    /**
     * Returns an absolute folder path ending in a separator, so callers can append a file name
     * directly, for example ".../files/video/" + "a.mp4".
     */
    private static String makeDir(String name) {
        // getExternalFilesDir can return null when shared storage is unavailable; the app's
        // internal files folder is used in that case.
        File base = Utils.getApp().getExternalFilesDir(null);
        if (base == null) base = Utils.getApp().getFilesDir();
        File dir = new File(base, name);
        // The mkdirs result is ignored, so a folder that already exists, or one that cannot be
        // created, still yields its path.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
