// Stand-in for ImagePicker's OnImagePickCompleteListener2 (not served): the pick listener that is also told of a cancel or failure.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.PickerError;

public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
    void onPickFailed(PickerError error);
}
