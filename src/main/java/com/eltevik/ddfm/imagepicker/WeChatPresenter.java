/*
 * Supplies the image picker with its look and behaviour. It loads thumbnails through Glide, builds
 * a dark themed UI config with a custom item background, and shows toasts and progress dialogs. It
 * also answers each intercept hook, and every one of them returns false, so none takes over a
 * picker event. Nothing here keeps state between calls.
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

public class WeChatPresenter implements IPickerPresenter {
    /**
     * Loads from the item's Uri when it has one, else from its path string. With muteGif true the
     * request prefers 16-bit RGB_565 and is resized to maxShowSize on both sides, so 200 gives a
     * 200 by 200 target. With it false the image is decoded at its original size in ARGB_8888. The
     * view must be an ImageView, as the cast at the end requires.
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
     * Returns a new config on each call, filled with fixed colors, folder list settings and a UI
     * provider.
     */
    @Override
    public PickerUiConfig getUiConfig(Context context) {
        //自定义 UI 配置
        PickerUiConfig wxUiConfig = new PickerUiConfig();
//自定义主色调
        wxUiConfig.setThemeColor(Color.parseColor("#09C768"));
//是否显示状态栏
        wxUiConfig.setShowStatusBar(true);
//状态栏颜色
        wxUiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));
//picker界面背景色
        wxUiConfig.setPickerBackgroundColor(Color.BLACK);
//单图剪裁页面背景色
        wxUiConfig.setSingleCropBackgroundColor(Color.BLACK);
//预览页面背景色
        wxUiConfig.setPreviewBackgroundColor(Color.BLACK);
//文件夹弹出方向
        wxUiConfig.setFolderListOpenDirection(2);
//文件夹列表弹出的最大边距
        wxUiConfig.setFolderListOpenMaxMargin(0);
//剪裁view的背景色
        wxUiConfig.setCropViewBackgroundColor(Color.BLACK);

        // The margin set to 0 above stays 0 only when context is null; otherwise it is replaced by
        // PViewSizeUtils.dp(context, 100).
        if (context != null)
            wxUiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));

        // Every view factory here defers to the default provider except getItemView, which only
        // recolors the default item.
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
                // type makes this throw ClassCastException.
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

    /**
     * A null context shows nothing. The toast uses the application context, so it is not tied to
     * the lifetime of the calling activity.
     */
    @Override
    public void tip(Context context, String tip) {
        if (context == null) return;

        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the message from the limit, so maxCount 9 gives 最多选择9个文件. It is shown through tip, so
     * a null context shows nothing.
     */
    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        tip(context, "最多选择" + maxCount + "个文件");
    }

    /**
     * The crop scene gets the cropping message and every other scene gets the loading one. The
     * dialog is returned so the caller can dismiss it when the work ends.
     */
    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum cropSingle) {
        return ProgressDialog.show(activity, null, cropSingle == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }

    /**
     * Both paths return false, so the result is false for any activity, including a null,
     * finishing or destroyed one.
     */
    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> imageItems) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return false;

        //其他逻辑处理后自行处理取消事件返回值
        return false;
    }

    /**
     * Both paths return false, so a camera tap is never intercepted here, whatever state the
     * activity is in.
     */
    @Override
    public boolean interceptCameraClick(Activity activity, ICameraExecutor cameraExecutor) {
        if (activity == null || activity.isDestroyed())
            return false;
        return false;
    }

    /**
     * Returns false for every click, so the picker's default item handling applies.
     */
    @Override
    public boolean interceptItemClick(Activity activity,
                                      ImageItem source,
                                      ArrayList<ImageItem> allItems,
                                      ArrayList<ImageItem> selectedItems,
                                      BaseSelectConfig selectConfig,
                                      PickerItemAdapter adapter,
                                      boolean isUpdateSelectedItems,
                                      IReloadExecutor iReloadExecutor) {
        return false;
    }

    /**
     * Returns false, so completion takes the picker's default path; WeChatVideoPresenter overrides
     * this to hand the videos off instead.
     */
    @Override
    public boolean interceptPickerCompleteClick(Activity activity,
                                                ArrayList<ImageItem> selectedItems,
                                                BaseSelectConfig config) {
        return false;
    }
}
