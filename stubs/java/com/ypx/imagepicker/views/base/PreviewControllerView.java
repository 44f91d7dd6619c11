// Stand-in for ImagePicker's PreviewControllerView (not served): the bar over the preview pager.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.ypx.imagepicker.views.PickerUiConfig;

public abstract class PreviewControllerView extends FrameLayout {

    public PreviewControllerView(Context context) {
        super(context);
    }

    public abstract void bind(PickerUiConfig uiConfig, Actions actions);

    /** position from 0 */
    public abstract void onPageSelected(int position, int total);

    public interface Actions {
        void back();

        void delete();

        void complete();
    }
}
