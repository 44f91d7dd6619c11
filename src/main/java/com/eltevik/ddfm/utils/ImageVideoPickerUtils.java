/*
 * Sets up the ImagePicker library's multi-select picker for three cases and connects each to the
 * caller through one shared PickListener adapter. The cases differ in the presenter they pass,
 * which controls what happens after a pick, and in their limits: up to nine pictures with a choice
 * of original size, or a single video. Each pick ends in PickListener, which passes the chosen
 * items to the caller's OnPickListener, or shows a toast for a failure that is not a plain cancel.
 */
package com.eltevik.ddfm.utils;

import android.app.Activity;

import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.imagepicker.WeChatVideoPresenter;
import com.eltevik.ddfm.photo.presenter.WeChatShortVideoPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.util.ArrayList;

/**
 * Opens the picture and video pickers. Pictures come back through the listener; a picked or
 * recorded video goes on through the presenter's events (VideoTrimEvent / VideoRecordEvent for
 * topics, the sticky VideoShortTrimEvent for short videos).
 */
public class ImageVideoPickerUtils {

    /** Up to nine pictures, with the camera and preview. */
    public static void selectImage(Activity activity, OnPickListener listener) {
        // setOriginal(true) offers the original-size choice, while setDefaultOriginal(false)
        // leaves it unticked at the start; the allowed mime types come from ImagePickerConfig.
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(9)
                .setColumnCount(4)
                .setOriginal(true)
                .mimeTypes(ImagePickerConfig.getMimeTypes())
                .setSelectMode(1)
                .setDefaultOriginal(false)
                .showCamera(true)
                .setPreview(true)
                .pick(activity, new PickListener(listener));
    }

    /** One video for a topic. */
    public static void selectVideo(Activity activity, OnPickListener listener) {
        // Uses the same settings as the short-video picker below; only the presenter differs, and
        // it decides where the picked video goes next.
        ImagePicker.withMulti(new WeChatVideoPresenter())
                .setMaxCount(1)
                .setColumnCount(4)
                .mimeTypes(ImagePickerConfig.getVideoTypes())
                .setSelectMode(0)
                .showCamera(true)
                .setVideoSinglePick(false)
                .pick(activity, new PickListener(listener));
    }

    /** One video for the short-video list. */
    public static void shortVideoListSelectVideo(Activity activity, OnPickListener listener) {
        // setSelectMode(0) with a maximum of 1 keeps this to a single video, as in the topic case.
        ImagePicker.withMulti(new WeChatShortVideoPresenter())
                .setMaxCount(1)
                .setColumnCount(4)
                .mimeTypes(ImagePickerConfig.getVideoTypes())
                .setSelectMode(0)
                .showCamera(true)
                .setVideoSinglePick(false)
                .pick(activity, new PickListener(listener));
    }

    public interface OnPickListener {
        void onPick(ArrayList<ImageItem> items);
    }

    /**
     * Adapts the library's callback to OnPickListener; the caller may pass a null listener, which
     * then gets nothing.
     */
    private static class PickListener implements OnImagePickCompleteListener2 {
        private final OnPickListener listener;

        PickListener(OnPickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPickFailed(PickerError error) {
            // A user cancel stays silent, and any other error code shows its message as a short
            // toast.
            if (PickerError.CANCEL.getCode() != error.getCode()) {
                ToastUtils.showShort(error.getMessage());
            }
        }

        @Override
        public void onImagePickComplete(ArrayList<ImageItem> items) {
            if (listener != null) listener.onPick(items);
        }
    }
}
