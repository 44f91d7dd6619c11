/*
 * Customises the image picker for choosing short videos. It loads thumbnails with Glide and builds
 * a dark theme with a green accent. It shows toasts and progress dialogs. Completing a selection
 * or tapping the camera is taken over by posting EventBus events, so that separate trim and record
 * screens handle the result instead of the picker.
 */
package com.eltevik.ddfm.photo.presenter;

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
import com.eltevik.ddfm.events.VideoShortRecordEvent;
import com.eltevik.ddfm.events.VideoShortTrimEvent;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeChatShortVideoPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem imageItem, int size, boolean isQuality) {
        // A content Uri is preferred when present; otherwise the file path is loaded.
        Object path = imageItem.getUri() != null ? imageItem.getUri() : imageItem.path;
        // When isQuality is true the image is decoded as RGB_565 at the requested size, which uses
        // less memory; when it is false it is decoded as ARGB_8888 at original size.
        Glide.with(view.getContext())
                .load(path)
                .apply(new RequestOptions().format(isQuality ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                .override(isQuality ? size : Target.SIZE_ORIGINAL)
                .into((ImageView) view);
    }

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig config = new PickerUiConfig();
        config.setThemeColor(Color.parseColor("#09C768"));//主题色  建议选取深色 影响右上角 确认按钮等
        config.setShowStatusBar(true);//是否显示状态栏
        config.setStatusBarColor(Color.parseColor("#F5F5F5"));//亮色状态栏
        config.setPickerBackgroundColor(Color.BLACK);//弹窗背景色

        config.setSingleCropBackgroundColor(Color.BLACK);//单独图片裁剪背景色
        config.setPreviewBackgroundColor(Color.BLACK);//预览大图背景色
        config.setFolderListOpenDirection(2);//folder文件夹打开的方向


        // The margin of 0 is only the fallback; when a context is available it is replaced below
        // with 100dp converted to pixels.
        config.setFolderListOpenMaxMargin(0);

        config.setCropViewBackgroundColor(Color.BLACK);//裁剪的弹窗背景色


        if (context != null) {
            config.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));
        }
        //自定义标题栏 底部栏 底部栏item 文件夹item 预览栏


        config.setPickerUiProvider(new PickerUiProvider() {
            @Override

            public PickerControllerView getTitleBar(Context context) {
                // This bar, the bottom bar, the folder item, the preview controller and the crop
                // controller all keep the provider's default views.
                return super.getTitleBar(context);
            }

            @Override

            public PickerControllerView getBottomBar(Context context) {

                return super.getBottomBar(context);
            }

            @Override

            public PickerItemView getItemView(Context context) {
                // The default item view is cast to WXItemView so that its background can be
                // darkened; the cast depends on the default provider returning that type.
                WXItemView itemView = (WXItemView) super.getItemView(context);
                itemView.setBackgroundColor(Color.parseColor("#303030"));
                return itemView;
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
        });

        return config;
    }

    @Override
    public void tip(Context context, String tip) {
        // With no context the tip is dropped silently.
        if (context == null) {
            return;
        }
        // The application context is used so the toast does not keep a reference to the activity.
        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // For example, a maxCount of 9 gives the message "最多选择9个文件".
        tip(context, "最多选择" + maxCount + "个文件");
    }
    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum type) {
        // The crop scene gets its own text; every other scene shows the loading text.
        return ProgressDialog.show(activity, null, type == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> images, BaseSelectConfig config) {
        // Returning false lets the picker finish normally; a list that is not null must hold at
        // least one item, because get(0) is read.
        if (images == null || images.get(0).getMimeType() == null) return false;
        List<Activity> list = ActivityUtils.getActivityList();
        // 取当前页面的上一个页面
        if (list.size() > 1) {
            // With a stack such as [Main, Release, Picker], size 3 selects index 1, the screen
            // that opened the picker. postSticky keeps the event for a subscriber that registers
            // later.
            Activity releaseVideoActivity = list.get(list.size() - 2);
            EventBus.getDefault().postSticky(new VideoShortTrimEvent(activity, releaseVideoActivity, images));
        }
        // Completion is consumed even when the stack holds fewer than two activities, in which
        // case no event is posted.
        return true;
    }

    @Override
    public boolean interceptItemClick(Activity activity, ImageItem imageItem, ArrayList<ImageItem> images, ArrayList<ImageItem> selectImages, BaseSelectConfig config, PickerItemAdapter adapter, boolean isUpDate, IReloadExecutor reloadExecutor) {
        return false;
    }
    @Override
    public boolean interceptCameraClick(Activity activity, ICameraExecutor cameraExecutor) {
        //自己处理拍照
        if (activity == null || activity.isDestroyed()) return false;
        // Recording is delegated to an EventBus subscriber with the executor; returning true stops
        // the picker's own camera, and returning false above leaves the camera to the picker when
        // the activity is gone.
        EventBus.getDefault().post(new VideoShortRecordEvent(activity, cameraExecutor));
        return true;
    }
    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> currentSelectedImages) {
        return false;
    }
}
