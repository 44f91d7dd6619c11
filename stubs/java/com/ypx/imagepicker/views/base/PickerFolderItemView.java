// Stand-in for ImagePicker's PickerFolderItemView (not served): the type of a folder row. This picker shows all media of
// the asked types in one grid (the app's calls never choose a folder), so it makes no folder rows.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerFolderItemView extends FrameLayout {

    public PickerFolderItemView(Context context) {
        super(context);
    }
}
