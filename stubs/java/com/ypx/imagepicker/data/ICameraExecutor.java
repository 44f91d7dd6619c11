// Stand-in for ImagePicker's ICameraExecutor (not served): hands a photo/video taken outside the picker back to it.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

public interface ICameraExecutor {
    /** The picker reloads its media; an item with a path is ticked as well. */
    void onTakePhotoResult(ImageItem imageItem);
}
