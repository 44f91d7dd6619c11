// Stand-in for ImagePicker's ProgressSceneEnum (not served): what a progress dialog is shown for.
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    crop,
    loadMediaItem
}
