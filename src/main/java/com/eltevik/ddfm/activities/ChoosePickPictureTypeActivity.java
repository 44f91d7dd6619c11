/*
 * Picture variant of the entry screen. A tap on captureTv takes one photo with the camera after
 * camera permission is granted. A tap on localPictureTv opens a multi-select gallery limited by
 * the entity's work count. Both paths end in SubmitWorkPictureActivity.open with a list of
 * ImageItem and the entity. The camera path stores the output file path in mCurrentPic before
 * launching, and reads it back in onActivityResult under request code 200. That field is saved and
 * restored so the path survives if the activity is recreated while the camera is in front.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.CameraUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.util.ArrayList;

//图片选择
public class ChoosePickPictureTypeActivity extends ChoosePickBaseActivity {
    /**
     * Path returned when the camera intent was launched; it is the only link between the launch
     * and its result.
     */
    private String mCurrentPic;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the system may destroy this activity while the camera app is in the
        // foreground.
        outState.putString("mCurrentPic", mCurrentPic);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentPic = savedInstanceState.getString("mCurrentPic");
    }

    /**
     * Static entry point; the entity travels in the Bundle that ChoosePickBaseActivity.onCreate
     * reads.
     */
    public static void open(WonderfulItemEntity wonderfulEntity) {
        Bundle data = new Bundle();
        data.putParcelable("wonderfulEntity", wonderfulEntity);
        ActivityUtils.startActivity(data, ChoosePickPictureTypeActivity.class);
    }

    @OnClick({R.id.captureTv, R.id.localPictureTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.captureTv:
                // The camera is launched only when permission is granted; on denial the user just
                // sees a toast.
                AndPermission.with(this).runtime().permission(Permission.Group.CAMERA)
                        .onGranted(permissions -> {
                            // Request code 200 must match the check in onActivityResult.
                            mCurrentPic = CameraUtil.takePictureIntent(this, 200);
                        })
                        .onDenied(permissions -> {
                            ToastUtils.showCustomeShortToast("无法获取相机权限");
                        })
                        .start();
                break;

            case R.id.localPictureTv:
                // The entity's work-number limit becomes the picker's maximum selection count.
                int workNumLimit = wonderfulEntity.getfWorkNumLimit();
                ImagePicker.withMulti(new WeChatPresenter())
                        .setMaxCount(workNumLimit)//设置最多选择数量
                        .setColumnCount(4)//设置照片预览列数
                        .setOriginal(true)//显示原图按钮
                        .mimeTypes(ImagePickerConfig.getMimeTypes())
                        .setSelectMode(1)//单选多选mode
                        .setDefaultOriginal(false)//默认选中原图
                        .showCamera(true)//显示相机按钮
                        .setPreview(true)
                        .pick(this, new OnImagePickCompleteListener2() {
                            @Override
                            public void onPickFailed(PickerError error) {
                                // A user cancel is silent; any other picker error shows its
                                // message.
                                if (PickerError.CANCEL.getCode() != error.getCode()) {
                                    ToastUtils.showShort(error.getMessage());
                                }
                            }

                            @Override
                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                // A null or empty selection does nothing, so the screen stays open
                                // for another choice.
                                if (items != null && items.size() > 0) {
                                    SubmitWorkPictureActivity.open(items, wonderfulEntity);
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera result is ignored. A successful one is wrapped as a one-item list,
        // marked not original, so it reuses the gallery path's submit call.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            ArrayList<ImageItem> list = new ArrayList<>();
            ImageItem item = new ImageItem();
            item.setPath(mCurrentPic);
            item.setOriginalImage(false);
            list.add(item);
            SubmitWorkPictureActivity.open(list, wonderfulEntity);
        }
    }
}
