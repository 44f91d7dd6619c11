/*
 * Lets the logged-in user review what personal information the app has collected. onCreate sets
 * the title and explanation text and wires seven SuperTextView rows to onClick. loadData then
 * fetches the user's info through Retrofit and parses the reply with fastjson into infoEntity.
 * Each row opens InfoDetailActivity with an index from 0 to 6 and whatever infoEntity holds at
 * that moment, which is still null if the reply has not arrived yet.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.OtherUserInfoEntity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.HashMap;

public class UserInfoListActivity extends BaseActivity implements View.OnClickListener {


    private OtherUserInfoEntity infoEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_list);
        initViews();
        loadData(true);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // The user's own id fills both "userid" and "id", so the other-user query is asked about
        // the logged-in user.
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser(UserInfoListActivity.this);
        HashMap<String, String> map = new HashMap<>();
        String userId = loginUser.getUser_id();
        map.put("userid", userId);
        map.put("id", userId);

        // The service is built with the user's access token, and enqueue delivers the result later
        // through onSucc or onError.
        ServiceGenerator.createService(PansoftRetrofitInterface.class, loginUser.getAccess_token())
                .queryOtherUserInfo(map)
                .enqueue(new PansoftRetrofitCallback() {
                    @Override
                    public void onSucc(Object data) {
                        // A null or empty reply leaves infoEntity as it was, so it stays null
                        // until a non-empty reply arrives. Errors are shown to the user.
                        if (data == null || TextUtils.isEmpty(data.toString())) {
                            return;
                        }
                        // The reply's string form is parsed as JSON, replacing any earlier entity.
                        infoEntity = JSON.parseObject(data.toString(), OtherUserInfoEntity.class);
                    }


                    @Override
                    public void onError(String error_msg) {
                        // The server's error message is shown as a short toast.
                        Toast.makeText(UserInfoListActivity.this, error_msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void initViews() {
        CommonTitleBar titlebar = findViewById(R.id.titlebar);
        setTitleBar(titlebar, "消息设置");
        String message = "你可以查阅叮咚对你的个人信息的收集情况。以下只统计 Android" + "1.1.8" + "及之后版本叮咚所收集的信息。你使用旧版本叮咚FM电台期间的信息收集情况，叮咚FM电台无法完整统计到。";
        TextView tvExplain = findViewById(R.id.tv_versionExplain);
        tvExplain.setText(message);


        SuperTextView imgTxt = findViewById(R.id.userImg);
        SuperTextView headText = findViewById(R.id.userName);
        SuperTextView phone = findViewById(R.id.userPhone);
        SuperTextView sex = findViewById(R.id.userSex);
        SuperTextView address = findViewById(R.id.userAddress);
        SuperTextView sign = findViewById(R.id.userSign);
        SuperTextView picture = findViewById(R.id.userPictureVideo);


        // All seven rows share this activity as their listener; onClick dispatches on the view id.
        imgTxt.setOnClickListener(this);
        headText.setOnClickListener(this);
        phone.setOnClickListener(this);
        sex.setOnClickListener(this);
        address.setOnClickListener(this);
        sign.setOnClickListener(this);
        picture.setOnClickListener(this);

    }


    public static void open() {
        ActivityUtils.startActivity(UserInfoListActivity.class);
    }


    @Override
    public void onClick(View view) {
        // Index mapping: image 0, name 1, phone 2, sex 3, address 4, sign 5, pictures and video 6.
        // The cases are not in index order.
        switch (view.getId()) {
            case R.id.userImg: {
                InfoDetailActivity.open(0, infoEntity);
            }
            break;
            case R.id.userName: {
                InfoDetailActivity.open(1, infoEntity);
            }
            break;
            case R.id.userSex: {
                InfoDetailActivity.open(3, infoEntity);
            }
            break;
            case R.id.userPhone: {
                InfoDetailActivity.open(2, infoEntity);
            }
            break;
            case R.id.userSign: {
                InfoDetailActivity.open(5, infoEntity);
            }
            break;
            case R.id.userAddress: {
                InfoDetailActivity.open(4, infoEntity);
            }
            break;
            case R.id.userPictureVideo: {
                InfoDetailActivity.open(6, infoEntity);
            }
            break;
        }
    }
}
