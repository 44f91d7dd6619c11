// Stand-in for ImagePicker's entry point (not served): starts the picker or the preview screen and returns the chosen items.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.activity.ImagePreviewActivity;
import com.ypx.imagepicker.activity.MultiImagePickerActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Set;

public class ImagePicker {

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Shows the items one per page from the given position; the user may delete some. When the preview closes the
     * listener gets the items left.
     */
    public static void preview(Activity activity, IPickerPresenter presenter, ArrayList<ImageItem> imageList,
                               int pos, OnImagePickCompleteListener listener) {
        ImagePreviewActivity.start(activity, presenter, imageList, pos, listener);
    }

    public static class MultiPickerBuilder {
        private final IPickerPresenter presenter;
        private final BaseSelectConfig config = new BaseSelectConfig();

        MultiPickerBuilder(IPickerPresenter presenter) {
            this.presenter = presenter;
        }

        public MultiPickerBuilder setMaxCount(int maxCount) {
            config.setMaxCount(maxCount);
            return this;
        }

        public MultiPickerBuilder setColumnCount(int columnCount) {
            config.setColumnCount(columnCount);
            return this;
        }

        public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
            config.setMimeTypes(mimeTypes);
            return this;
        }

        /** {@link BaseSelectConfig#MODE_SINGLE} or {@link BaseSelectConfig#MODE_MULTI}. */
        public MultiPickerBuilder setSelectMode(int selectMode) {
            config.setSelectMode(selectMode);
            return this;
        }

        public MultiPickerBuilder showCamera(boolean showCamera) {
            config.setShowCamera(showCamera);
            return this;
        }

        public MultiPickerBuilder setPreview(boolean preview) {
            config.setPreview(preview);
            return this;
        }

        /** Offers the "original picture" switch. */
        public MultiPickerBuilder setOriginal(boolean original) {
            config.setShowOriginal(original);
            return this;
        }

        public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
            config.setDefaultOriginal(defaultOriginal);
            return this;
        }

        /** Items ticked when the picker opens. */
        public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> lastImageList) {
            config.setLastImageList(lastImageList);
            return this;
        }

        /** When true, a tapped video is picked alone at once. */
        public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
            config.setVideoSinglePick(videoSinglePick);
            return this;
        }

        /** Opens the picker; the listener gets the chosen items, or (as an OnImagePickCompleteListener2) the cancel. */
        public void pick(Activity activity, OnImagePickCompleteListener listener) {
            MultiImagePickerActivity.start(activity, presenter, config, listener);
        }
    }
}
