/*
 * Offers sign-up when the user has no sign info yet, sign-up is enabled and the participant limit
 * is not reached; every other case goes to the next link. A click first checks for login, then for
 * a bound phone number, and only then opens the sign-up form page in the in-app browser. The file
 * also builds a small JSON request body.
 */
package com.eltevik.ddfm.ratify.wonderfulRatify;

import android.view.View;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.BrowerActivity;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.activities.account.PhoneBindingActivity;
import com.eltevik.ddfm.bean.SignInfoEntity;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.view.WonderfulBottomView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 准备报名： 1.报名信息为空 2.报名开启中 3.报名人数未达上限
 */
public class GoSignUpRatify implements Ratify<WonderfulItemEntity, WonderfulBottomView> {
    @Override
    public void execute(Chain<WonderfulItemEntity> chain, WonderfulBottomView view) {
        WonderfulItemEntity itemEntity = chain.request();
        SignInfoEntity signInfoEntity = itemEntity.getSignInfoEntity();
        if (signInfoEntity.getSignInfo() == null
                && signInfoEntity.isSignEnable()
                && !signInfoEntity.isOverNumLimit()) {
            view.setImageResource(R.mipmap.activity_bottom_bar_1, "我要报名");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked first, so a user who is both logged out and without a phone
                    // number is sent to login, not to phone binding.
                    if (LoginUserUtil.getLoginUser().isNeedLogin()) {
                        ToastUtils.showCustomeShortToast("请先登录");
                        LoginActivity.open();
                    } else {
                        if (LoginUserUtil.getLoginUser().isNeedBindPhoneNum()) {
                            PhoneBindingActivity.open();
                            ToastUtils.showCustomeShortToast("请先绑定手机号");
                        } else {
                            // The page address appends the activity id and the current user id as
                            // query values. For activity id 7 and user id 42, it ends with
                            // ?activityId=7&userId=42.
                            BrowerActivity.open(JNTV.WEB_PREFIX + "/wx/appActivitySigninfo?activityId=" + itemEntity.getFId() + "&userId=" + LoginUserUtil.getLoginUser().getUser_id(), "填写报名信息");
                        }
                    }
                }
            });
        } else {
            chain.proceed(itemEntity);
        }

    }

    /**
     * 构建 JSON 请求体
     */
    public RequestBody getParams() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("fExt1", "abc");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The media type carries no charset, so OkHttp encodes the string as UTF-8. If the put
        // failed, the body is just an empty JSON object.
        MediaType JSON = MediaType.parse("application/json");
        return RequestBody.create(JSON, jsonObj.toString());
    }

}
