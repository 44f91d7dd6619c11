/*
 * Explains how one item of the user's personal information is collected: its label, the current
 * value and the purpose it is used for. The item comes from an int extra (0 avatar, 1 name, 2
 * phone, 3 sex, 4 region, 5 signature, 6 pictures and video), and the values come from a
 * serialized user entity. initViews picks the texts for that item and passes them to setInfoData,
 * which also decides whether the image or the detail text is shown.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.OtherUserInfoEntity;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 *  个人信息收集情况详情
 *
 */
public class InfoDetailActivity extends BaseActivity {

    public static final String INFO_TYPE = "InfoType";

    public static final String USER_INFO = "UserInfo";
    private int infoType;

    private TextView tvInfoName;
    private TextView tvInfoDetail;
    private TextView tvIntent;
    private ImageView ivImg;
    private String strIntent = "用于完成叮咚FM电台注册及使用叮咚FM电台社交等功能";
    private OtherUserInfoEntity userInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        // A missing type extra defaults to 0, the avatar item.
        infoType = getIntent().getIntExtra(INFO_TYPE, 0);
        userInfoEntity = (OtherUserInfoEntity) getIntent().getSerializableExtra(USER_INFO);
        // Without a user entity the views are never bound, so the screen keeps its layout
        // defaults.
        if (userInfoEntity == null) {
            return;
        }
        initViews();
    }

    private void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        setTitleBar(titleBar, "消息设置");
        tvInfoName = (TextView) findViewById(R.id.tv_userInfoName);
        tvInfoDetail = (TextView) findViewById(R.id.tv_info_detail);
        tvIntent = (TextView) findViewById(R.id.tv_info_intent);
        ivImg = (ImageView) findViewById(R.id.iv_userImg);

        if (userInfoEntity != null) {
            if (infoType == 0) {
                ivImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(userInfoEntity.getImgIcon()).placeholder(R.drawable.icon_app).into(ivImg);
                // Only the avatar passes a null detail, which makes setInfoData hide the text and
                // keep the image shown.
                setInfoData("头像", null,strIntent);
            } else if (infoType == 1) {
                // Guests see a fixed placeholder instead of their stored name; the phone item
                // below follows the same rule.
                setInfoData("名字",!LoginUserUtil.getLoginUser().isGuest()?userInfoEntity.getFName():"用户名称",strIntent);
            }else if (infoType == 2){
                StringBuilder stringBuilder = new StringBuilder("手机号码");
                setInfoData("手机号",!LoginUserUtil.getLoginUser().isGuest()?getStringphone(userInfoEntity.getFPhone()).toString():stringBuilder.toString(),"用于完成叮咚FM电台注册");
            }else if (infoType==3){
                // An empty sex value sets nothing, leaving the layout's default texts.
                if(!TextUtils.isEmpty(userInfoEntity.getfSex())) {
                    String sex;
                    // "0" maps to 男, "1" to 女, and any other number to 保密.
                    if (Integer.parseInt(userInfoEntity.getfSex()) == 0) {
                        sex = "男";
                    } else if (1 == Integer.parseInt(userInfoEntity.getfSex())) {
                        sex = "女";
                    } else {
                        sex = "保密";
                    }
                    setInfoData("性别", sex, "用户自行完善信息");
                }
            }
            else if (infoType==4){
                // A null region or signature is shown as 暂未设置.
                setInfoData("地区",userInfoEntity.getFAddress()!=null?userInfoEntity.getFAddress():"暂未设置","用户自行完善信息");
            }
            else if (infoType==5){
                setInfoData("签名",userInfoEntity.getFHostDetail()!=null?userInfoEntity.getFHostDetail():"暂未设置","用户自行完善信息");
            }
            else if (infoType==6){
                setInfoData("图片和视频","在获取您的授权后，在您主动发布图片、视频话题，聊天内容时，叮咚FM电台会收集您的图片和视频作为信息的一部分","丰富用户的社交体验，如发布叮咚话题、聊天发送图片");
            }
        }

    }

    /**
     * Keeps the first three and the last three characters around four stars, for example
     * "13812345678" becomes "138****678". Input of 3 to 5 characters overlaps, so "12345" gives
     * "123****345". A null or shorter value throws at the first substring, the exception is caught
     * and an empty builder is returned.
     */
    private StringBuilder getStringphone(String phone){
        StringBuilder maskedPhone = new StringBuilder();
        try {
             maskedPhone.append(phone.substring(0,3)).append("****").append(phone.substring(phone.length()-3,phone.length()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return maskedPhone;

    }

    public void setInfoData(String strName, String strDetail, String strIntent) {

        // A null detail hides the detail text; any other value hides the image, so only one of the
        // two is visible.
        if (strDetail == null) {
            tvInfoDetail.setVisibility(View.GONE);
        }else {
            ivImg.setVisibility(View.GONE);
        }
        tvInfoName.setText("「" + strName + "」" + "收集情况");
        tvInfoDetail.setText(strDetail);
        tvIntent.setText(strIntent);
    }

    /**
     * The entity is passed as Serializable, which is how onCreate reads it back with
     * getSerializableExtra.
     */
    public static void open(int infoType, OtherUserInfoEntity userInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_TYPE, infoType);
        bundle.putSerializable(USER_INFO, userInfoEntity);
        ActivityUtils.startActivity(bundle, InfoDetailActivity.class);
    }

    @Override
    protected void loadData(boolean mv) {

    }

}
