// Stand-in for ImagePicker's IPickerPresenter (not served): the app's hooks for showing, styling and steering a pick.
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

public interface IPickerPresenter {

    /** Loads the item's picture into the view (an ImageView); muteGif/quality: a small still is enough. */
    void displayImage(View view, ImageItem item, int size, boolean muteGif);

    PickerUiConfig getUiConfig(Context context);

    void tip(Context context, String msg);

    void overMaxCountTip(Context context, int maxCount);

    DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum progressSceneEnum);

    /** true: the presenter handled the back/cancel itself. */
    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList);

    /** true: the presenter handled the camera cell; it reports back through the executor. */
    boolean interceptCameraClick(Activity activity, ICameraExecutor takePhoto);

    /** true: the presenter handled the tap on the item. */
    boolean interceptItemClick(Activity activity, ImageItem currentItem, ArrayList<ImageItem> allItems,
                               ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig,
                               PickerItemAdapter adapter, boolean isClickCheckBox, IReloadExecutor reloadExecutor);

    /** true: the presenter carries the selection on itself; the picker stays open. */
    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig);
}
