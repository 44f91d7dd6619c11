/*
 * Works like WeChatPresenter for thumbnails, theme, toasts and progress dialogs. It differs in
 * handing two actions to other code over the default EventBus: a completed selection goes out as a
 * VideoTrimEvent and a camera tap as a VideoRecordEvent. Both of those intercepts return true once
 * they post, so the picker skips its own handling for them. Item clicks and cancel still return
 * false.
 */
package com.eltevik.ddfm.imagepicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.eltevik.ddfm.events.VideoRecordEvent;
import com.eltevik.ddfm.events.VideoTrimEvent;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WeChatVideoPresenter implements IPickerPresenter {
    /**
     * Loads from the Uri when present, else from the path. With muteGif true it uses RGB_565 sized
     * to maxShowSize on both sides, so 150 gives 150 by 150. With it false it keeps the original
     * size in ARGB_8888. picker_view must be an ImageView.
     */
    @Override
    public void displayImage(View picker_view, ImageItem imageItem, int maxShowSize, boolean muteGif) {
        Glide.with(picker_view.getContext())
                .load(imageItem.getUri() != null ? imageItem.getUri() : imageItem.path)
                .apply(new RequestOptions()
                        .format(muteGif ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                .override(muteGif ? maxShowSize : Target.SIZE_ORIGINAL)
                .into((ImageView) picker_view);
    }

    /**
     * Returns a new config per call with the same values as WeChatPresenter: green theme, light
     * status bar, and black page and crop backgrounds.
     */
    @Override
    public PickerUiConfig getUiConfig(Context context) {
        //自定义 UI 配置
        PickerUiConfig wxUiConfig = new PickerUiConfig();
        wxUiConfig.setThemeColor(Color.parseColor("#09C768"));
        wxUiConfig.setShowStatusBar(true);
        wxUiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));
        wxUiConfig.setPickerBackgroundColor(Color.BLACK);
        wxUiConfig.setSingleCropBackgroundColor(Color.BLACK);
        wxUiConfig.setPreviewBackgroundColor(Color.BLACK);
        wxUiConfig.setFolderListOpenDirection(2);
        // This 0 is kept only when context is null, since the check below overwrites it with
        // PViewSizeUtils.dp(context, 100).
        wxUiConfig.setFolderListOpenMaxMargin(0);
        wxUiConfig.setCropViewBackgroundColor(Color.BLACK);

        if (context != null)
            wxUiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));

        // Only getItemView differs from the default provider, giving each grid item a #303030
        // background.
        PickerUiProvider pickerUiProvider = new PickerUiProvider() {
            @Override
            public PickerControllerView getTitleBar(Context context) {
                return super.getTitleBar(context);
            }

            @Override
            public PickerControllerView getBottomBar(Context context) {
                return super.getBottomBar(context);
            }

            @Override
            public PickerItemView getItemView(Context context) {
                // The cast holds only while the default provider returns a WXItemView; any other
                // type throws ClassCastException.
                WXItemView wxItemView = (WXItemView) super.getItemView(context);
                wxItemView.setBackgroundColor(Color.parseColor("#303030"));

                return wxItemView;
            }

            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                return super.getFolderItemView(context);
            }

            @Override
            public PreviewControllerView getPreviewControllerView(Context context) {
                return super.getPreviewControllerView(context);
            }

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return super.getSingleCropControllerView(context);
            }
        };

        wxUiConfig.setPickerUiProvider(pickerUiProvider);
        return wxUiConfig;
    }

    @Override
    public void tip(Context context, String tip) {
        // A null context shows nothing. The application context keeps the toast independent of the
        // calling activity.
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // Builds the message from the limit, so maxCount 3 gives 最多选择3个文件.
        tip(context, "最多选择" + maxCount + "个文件");
    }

    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum cropSingle) {
        // The crop scene shows the cropping text and any other scene shows the loading text. The
        // returned dialog lets the caller dismiss it.
        return ProgressDialog.show(activity, null, cropSingle == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }

    /**
     * 选择完成后交由视频裁剪处理
     *
     * @param selectedItems 视频选择结果集
     * @return false表示走默认完成流程
     */
    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedItems, BaseSelectConfig config) {
        // Only the first item is inspected, yet the whole list goes into the event. A null list,
        // or a first item with no MIME type, returns false.
        if (selectedItems == null || selectedItems.get(0).getMimeType() == null) return false;
        //发送视频裁剪事件
        EventBus.getDefault().post(new VideoTrimEvent(activity,selectedItems));

        // True tells the picker not to run its default completion, which leaves the selection to
        // whatever subscribes to VideoTrimEvent.
        return true;
    }

    /**
     * A null or destroyed activity returns false without posting; unlike WeChatPresenter, the
     * finishing state is not checked. Otherwise the activity and the camera executor are posted as
     * a VideoRecordEvent and true is returned, so the picker does not take its own camera path.
     */
    @Override
    public boolean interceptCameraClick(Activity activity, ICameraExecutor cameraExecutor) {
        if (activity == null || activity.isDestroyed())
            return false;

        EventBus.getDefault().post(new VideoRecordEvent(activity,cameraExecutor));
        return true;
    }

    @Override
    public boolean interceptItemClick(Activity activity,
                                      ImageItem source,
                                      ArrayList<ImageItem> allItems,
                                      ArrayList<ImageItem> selectedItems,
                                      BaseSelectConfig selectConfig,
                                      PickerItemAdapter adapter,
                                      boolean isUpdateSelectedItems,
                                      IReloadExecutor iReloadExecutor) {
        // Returns false for every click, so selection stays with the picker.
        return false;
    }

    /**
     * Returns false for any activity, even a null one, so cancel is never intercepted here.
     */
    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> imageItems) {
        //其他逻辑处理后自行处理取消事件返回值
        return false;
    }


}
