// Stand-in for ImagePicker's PickerItemView (not served): one cell of the picker grid.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.views.PickerUiConfig;

public abstract class PickerItemView extends FrameLayout {

    public PickerItemView(Context context) {
        super(context);
    }

    /** The view the presenter loads the picture into. */
    public abstract View getImageView();

    /** Shows the item's state: ticked or not and its number among the ticked (from 1), video length. */
    public abstract void bindData(ImageItem item, boolean selected, int selectIndex, PickerUiConfig uiConfig);
}
