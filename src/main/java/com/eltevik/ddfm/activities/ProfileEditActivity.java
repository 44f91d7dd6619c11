/*
 * Lets the user view and edit their profile. loadData fetches the user entity and bindView fills
 * the rows. Each row opens a sub-screen, a bottom dialog or a picker, and the choice updates both
 * the row and the fields that a commit later sends. Picking a head image runs the image picker and
 * then a square UCrop, and onActivityResult records the cropped file. The commit button either
 * uploads that file and chains its URL into the profile update, or sends the update with an empty
 * image URL. getObserver judges the response on both paths, and a successful update makes
 * onDestroy post an EventBus event.
 */
package com.eltevik.ddfm.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.UserInfoDataEntity;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.imagepicker.ImagePickerConfig;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.AddressUtils;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.UriUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yalantis.ucrop.UCrop;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener only for the option views of the sex dialog, which onClick
 * routes to changeSex.
 */
public class ProfileEditActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.nickNameStv)
    SuperTextView nickNameStv;

    @BindView(R.id.sexStv)
    SuperTextView sexStv;

    @BindView(R.id.brithdayStv)
    SuperTextView brithdayStv;

    @BindView(R.id.addressStv)
    SuperTextView addressStv;

    @BindView(R.id.signStv)
    SuperTextView signStv;

    @BindView(R.id.briefIntroStv)
    SuperTextView briefIntroStv;

    @BindView(R.id.imageHeader)
    CircleImageView imageHeader;
    /**
     * Holds the latest sex dialog so that onClick can dismiss it; a new one is built on each tap
     * of sexStv.
     */
    private DialogPlus dialogPlus;
    /**
     * Path of the cropped head image, set only after a successful crop; while it is non-null the
     * commit button uploads the image before updating the profile.
     */
    private String realFilePath;
    /**
     * User entity from loadData or from a sub-screen result; it stays null until loadData gets
     * resultcode "0", so the pickers guard it and sub-screens may receive null.
     */
    private UserInfoDataEntity data;
    /**
     * Image shown in the header; bindView takes the server icon only while this is null, so a
     * cropped local path set earlier survives later rebinds.
     */
    private String userHeaderImg;
    /**
     * strSex, strBirthday and strAddress are set only by picks made on this screen and are sent as
     * they are, null included.
     */
    private String strSex;
    private String strBirthday;
    private String strAddress;
    /**
     * Set only when the update returns result "SUCCESS"; onDestroy reads it to decide whether to
     * post the refresh event.
     */
    private boolean isProfileSuccess;
    private String fName;//昵称
    private String signStr;//签名
    private String brief;//简介
    /**
     * Created lazily on the first row click or upload; getObserver captures its value when called,
     * so a commit without an image before any row click gets a null dialog.
     */
    private Dialog loadingDialog;

    public static final int CHANGE_USER_PROFILE_REQUEST_CODE = 10011;

    /**
     * Binds the views, wires the three buttons found by id and starts loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        ButterKnife.bind(this);

        Button bt_update = (Button) findViewById(R.id.bt_commit_change);
        TextView tv_back = (TextView) findViewById(R.id.tv_edit_back);
        Button changeImg = (Button) findViewById(R.id.bt_change_user_img);
        changeImg.setOnClickListener(v -> selectHeadImages());
        tv_back.setOnClickListener(v -> finish());
        bt_update.setOnClickListener(v -> {
            // A non-null realFilePath means a cropped image is waiting to be uploaded, so the
            // image URL for the update comes from the upload.
            if (realFilePath != null) {
                uploadFileToServer(realFilePath);
            } else {
                // Without a new image the update is sent with an empty image URL, and no loading
                // dialog is shown first, unlike uploadFileToServer.
                updateUserInfoObservable("").subscribe(getObserver());
            }
        });
        loadData(true);
    }

    /**
     * Builds a new observer for each commit. Result codes are checked in order: four codes only
     * show the message; two more show it, return RESULT_OK and finish; otherwise a "SUCCESS"
     * result marks success and finishes. Any other response leaves the screen open, and onSuccess
     * itself shows nothing.
     */
    private CommonObserver<CommonResonseBean> getObserver() {
        return new CommonObserver<CommonResonseBean>(loadingDialog) {
            @Override
            public void onSuccess(CommonResonseBean objectCommonResonseBean) {
                if ("000011".equals(objectCommonResonseBean.getResultcode()) ||
                        "000012".equals(objectCommonResonseBean.getResultcode()) ||
                        "000013".equals(objectCommonResonseBean.getResultcode()) ||
                        "000014".equals(objectCommonResonseBean.getResultcode())) {
                    ToastUtils.showCustomeShortToast(objectCommonResonseBean.getMessage());
                } else if ("000007".equals(objectCommonResonseBean.getResultcode()) || "000008".equals(objectCommonResonseBean.getResultcode())) {
                    //TIM服务器错误
                    ToastUtils.showCustomeShortToast(objectCommonResonseBean.getMessage());
                    // Only this branch sets a result for the caller; the success branch finishes
                    // without one.
                    setResult(RESULT_OK);//重置资料
                    finish();
                } else if ("SUCCESS".equals(objectCommonResonseBean.getResult())) {
                    isProfileSuccess = true;
                    finish();
                }
            }
        };
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Runs the request on the IO thread and delivers on the main thread; bindToLifecycle ends
        // the stream with the activity, so a late response never touches destroyed views.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<UserInfoDataEntity>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<UserInfoDataEntity> response) {
                        String resultcode = response.getResultcode();
                        // Only resultcode "0" stores and binds the entity; any other code leaves
                        // the screen with empty rows.
                        if (resultcode.equals("0")) {
                            data = response.getData();
                            bindView();
                        }
                    }
                });
    }

    /**
     * Copies the entity into the rows and into the commit fields fName, signStr and brief, so it
     * runs again after each sub-screen result. It expects data to be non-null, and an empty value
     * leaves that row's current text unchanged.
     */
    private void bindView() {
        String place = data.getfPlace();//地区
        fName = data.getFName();//user name
        String birthday = data.getfBirthday();//出生年月
        String sex = data.getfSex();//性别
        brief = data.getfBrief();//简介
        signStr = data.getFHostDetail();//个性签名
        if (userHeaderImg == null) {
            userHeaderImg = data.getImgIcon();
        }

        if (!TextUtils.isEmpty(fName)) {
            nickNameStv.setRightString(fName);
        }

        // Codes "0", "1" and "2" map to labels; any other value leaves the sex row as it was.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                sexStv.setRightString("男");
            } else if (sex.equals("1")) {
                sexStv.setRightString("女");
            } else if(sex.equals("2")){
                sexStv.setRightString("保密");
            }
        }

        if (!TextUtils.isEmpty(birthday)) {
            brithdayStv.setRightString(birthday);
        }

        if (!TextUtils.isEmpty(place)) {
            addressStv.setRightString(place);
        }

        if (!TextUtils.isEmpty(signStr)) {
            // Display limit of 17 characters, e.g. a 20-character signature shows its first 17
            // plus "...". signStr keeps the full text, the value a later commit sends.
            String signShow = signStr;
            if (signStr.length() > 17) {
                signShow = signStr.substring(0, 17) + "...";
            }
            signStv.setRightString(signShow);
        }

        if (!TextUtils.isEmpty(brief)) {
            // Same rule with 10 characters: a 12-character brief shows 10 plus "..."; `brief`
            // keeps the full text.
            String briefShow = brief;
            if (brief.length() > 10) {
                briefShow = brief.substring(0, 10) + "...";
            }
            briefIntroStv.setRightString(briefShow);
        }

        // With no URL the header keeps whatever image it already shows.
        if (!TextUtils.isEmpty(userHeaderImg)) {
            Glide.with(this).load(userHeaderImg).into(imageHeader);
        }
    }

    /**
     * Makes the loading dialog ready before any action, so a later upload can show it. Nickname,
     * signature and brief open sub-screens with request code 200 and pass data; onActivityResult
     * takes back the edited entity. Sex, birthday and address are picked here.
     */
    @OnClick({R.id.nickNameStv, R.id.sexStv, R.id.brithdayStv, R.id.addressStv, R.id.signStv, R.id.briefIntroStv, R.id.imageHeader})
    public void onViewClicked(View view) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.customLoadingDialog(this, "请等待");
        }
        switch (view.getId()) {
            case R.id.nickNameStv:
                NickNameEditActivity.openForResult(data, 200);
                break;
            case R.id.sexStv:
                // A new bottom dialog is built on each tap, and this activity listens to its four
                // option views.
                dialogPlus = DialogPlus.newDialog(ProfileEditActivity.this)
                        .setGravity(Gravity.BOTTOM)
                        .setContentHolder(new ViewHolder(R.layout.show_person_sex))
                        .create();
                dialogPlus.getHolderView().findViewById(R.id.male).setOnClickListener(this);
                dialogPlus.getHolderView().findViewById(R.id.close).setOnClickListener(this);
                dialogPlus.getHolderView().findViewById(R.id.famale).setOnClickListener(this);
                dialogPlus.getHolderView().findViewById(R.id.secert).setOnClickListener(this);
                dialogPlus.show();
                break;
            case R.id.brithdayStv:
                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(this, (date, v) -> {
                    SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd ");
                    strBirthday = sdt.format(date);
                    // The row and `strBirthday` update even when `data` is null; the commit sends
                    // `strBirthday`, not `data`.
                    if (data != null && date != null) {
                        data.setfBirthday(strBirthday);
                    }
                    brithdayStv.setRightString(strBirthday);
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .isCenterLabel(false)
                        .build();
                pvTime.show();
                break;
            case R.id.addressStv:
                // Only province and city are kept, joined by a space: province "P" and city "C"
                // give "P C"; the area argument is ignored.
                new AddressUtils(ProfileEditActivity.this).show((province, city, area) -> {
                    strAddress = province + " " + city;
                    if (data != null) {
                        data.setfPlace(strAddress);
                    }
                    addressStv.setRightString(strAddress);
                });
                break;
            case R.id.signStv:
                EditSignActivity.openForResult(data, 200);
                break;
            case R.id.briefIntroStv:
                BriefIntroActivity.openForResult(data, 200);
                break;
            case R.id.imageHeader:
                //跳转到选图控件
                selectHeadImages();
                break;
            default:
        }
    }

    /**
     * 选择头像
     */
    private void selectHeadImages() {
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setMaxCount(1)     //设置选择图片的最大数
                .setColumnCount(4)   //设置相册一行显示几个图片
                .mimeTypes(ImagePickerConfig.getMimeTypes())//设置要加载的文件类型，可指定单一类型
                .setSelectMode(0)//选择模式
                .showCamera(true)  //显示拍照
                .setPreview(true)  //是否开启预览
                .pick(this, new OnImagePickCompleteListener2() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                //图片选择回调
                if (items != null && items.size() > 0) {
                    String path = items.get(0).getPath();
                    if (path != null) {
                        // FileProvider.getUriForFile throws IllegalArgumentException when no
                        // provider matches this authority or the file lies outside its configured
                        // paths.
                        String authority = Utils.getApp().getPackageName() + ".fileprovider";
                        File file = new File(path);
                        Uri downloadUri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
                        startCrop(downloadUri);
                    }
                }
            }

            @Override
            public void onPickFailed(PickerError error) {
                // Cancellation is told apart by error code, so backing out of the picker shows no
                // toast.
                if (PickerError.CANCEL.getCode() != error.getCode()) {
                    ToastUtils.showShort(error.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each of the three choices dismisses the dialog and passes code "0", "1" or "2" to
        // changeSex; close only dismisses.
        switch (v.getId()) {
            case R.id.male:
                if (dialogPlus != null) {
                    dialogPlus.dismiss();
                }
                changeSex("0");
                break;
            case R.id.famale:
                if (dialogPlus != null) {
                    dialogPlus.dismiss();
                }
                changeSex("1");
                break;
            case R.id.secert:
                if (dialogPlus != null) {
                    dialogPlus.dismiss();
                }
                changeSex("2");
                break;
            case R.id.close:
                if (dialogPlus != null) {
                    dialogPlus.dismiss();
                }
                break;
            default:
        }
    }

    /**
     * Stores the code for the commit, mirrors it into data so that sub-screens and rebinds see it,
     * and updates the label; any code other than "0" or "1" shows the third label.
     */
    private void changeSex(String type) {
        strSex = type;
        if (data != null) {
            data.setfSex(type);
        }
        if (type.equals("0")) {
            sexStv.setRightString("男");
        } else if (type.equals("1")) {
            sexStv.setRightString("女");
        } else {
            sexStv.setRightString("保密");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting only after a successful update means listeners refresh once, after the screen
        // has closed; a back press or a failed update posts nothing.
        if (isProfileSuccess) {
            EventBus.getDefault().post(EventString.UPDATE_USER_INFO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter data shadows the field. A result for request 200 replaces the whole entity
        // with the "data" extra and rebinds it, which resets fName, signStr and brief, while
        // strSex, strBirthday and strAddress keep their picks.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            this.data = data.getParcelableExtra("data");
            bindView();
        } else {
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    // Setting the crop path here keeps bindView's null check from later putting
                    // back the server icon.
                    userHeaderImg = resultUri.getPath();
                    //采用不缓存头像方式
                    Glide.with(this).load(userHeaderImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageHeader);
                    // This path is what the commit button uploads.
                    realFilePath = UriUtils.getRealFilePath(ProfileEditActivity.this, resultUri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
                ToastUtils.showCustomeShortToast("图片设置失败,请重试");
            }
        }
    }

    /**
     * Crops into a fixed file, uCrop.jpg, in the external cache, with a 1:1 ratio and the result
     * capped at the distance_100dp dimension in pixels; if that resolves to 300 px, the output is
     * at most 300x300. The result comes back to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        Log.d(TAG, "startCrop: " + getExternalCacheDir());
        File pathFile = new File(getExternalCacheDir(), "uCrop.jpg");
        // The same file name is reused for every crop, so a leftover from an earlier crop is
        // deleted first.
        if (pathFile.exists()) { //避免上次缓存照片未删除
            if (pathFile.delete()) {
                Log.d(TAG, "startCrop: 图片已经删除");
            }
        }
        Uri destinationUri = Uri.fromFile(pathFile);
        UCrop uCrop = UCrop.of(uri, destinationUri);
        uCrop.withAspectRatio(1, 1);
        int croppedImageSize = (int) getResources().getDimension(R.dimen.distance_100dp);
        options.setAllowedGestures(3, 0, 3);
        options.setToolbarTitle("移动和缩放");
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(10);
        options.setMaxScaleMultiplier(3);
        options.setHideBottomControls(true);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.withMaxResultSize(croppedImageSize, croppedImageSize);
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.parseColor("#ffffff"));
        options.setCropFrameColor(Color.parseColor("#ffffff"));
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    /**
     * The parameter is the cropped file path. It shows the loading dialog, uploads the file,
     * stores the returned URL under "imageHeaderUrl", then flatMaps into the profile update with
     * that URL, so getObserver sees only the update's response.
     */
    private void uploadFileToServer(String userHeaderImg) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.customLoadingDialog(this, "请等待");
        }
        loadingDialog.show();
        RequestDataManager.getInstance()
                .uploadSingleFileToQiNiu(userHeaderImg)
                .compose(bindToLifecycle())
                .map(url -> {
                    SPUtils.getInstance().put("imageHeaderUrl", url);
                    return url;
                })
                .flatMap(this::updateUserInfoObservable)
                .subscribe(getObserver());
    }

    /**
     * 修改用户信息，成功后finish
     *
     * @param imgUrl 头像
     * @return Observable
     */
    private Observable<CommonResonseBean> updateUserInfoObservable(String imgUrl) {
        // Sends every field at once. strSex, strBirthday and strAddress stay null unless picked on
        // this screen; fName, signStr and brief hold the last bound values.
        return RequestDataManager
                .getInstance()
                .updateUserInfo(this, bindToLifecycle(), fName, strSex, strBirthday, strAddress, "", imgUrl, signStr, brief);
    }

    private void setTimFaceUrl(String imgUrl) {
        TIMUtils.setFaceUrl(imgUrl);
    }

    /**
     * Serializes five of the commit fields into an application/json request body; a JSONException
     * is only printed, and the body is still built from the entries put before it.
     */
    protected RequestBody getParam() {
        JSONObject param = new JSONObject();
        try {
            param.put("fName", fName);//昵称
            param.put("", strSex);//性别
            param.put("", strAddress);//居住地
            param.put("fHostDetail", signStr);//签名
            param.put("fBrief", brief);//简介
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), param.toString());
    }


}
