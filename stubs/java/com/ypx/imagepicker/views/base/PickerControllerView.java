// Stand-in for ImagePicker's PickerControllerView (not served): a bar of the picker screen (title bar or bottom bar).
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

public abstract class PickerControllerView extends FrameLayout {

    public PickerControllerView(Context context) {
        super(context);
    }

    /** Called once by the picker: the pick's settings, colours, and what the bar's buttons do. */
    public abstract void bind(BaseSelectConfig config, PickerUiConfig uiConfig, Actions actions);

    /** Called whenever the ticked items change. */
    public abstract void refreshCompleteViewState(ArrayList<ImageItem> selectedList, BaseSelectConfig config);

    public interface Actions {
        void cancel();

        void complete();

        void preview();

        void setOriginal(boolean original);
    }
}
