// Stand-in for ImagePicker's SingleCropControllerView (not served): the type of a crop screen's bar. The app's picks never
// ask for cropping, so this picker has no crop screen that would show it.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class SingleCropControllerView extends FrameLayout {

    public SingleCropControllerView(Context context) {
        super(context);
    }
}
