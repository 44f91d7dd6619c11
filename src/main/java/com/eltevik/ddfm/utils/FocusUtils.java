package com.eltevik.ddfm.utils;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;

import java.util.HashMap;

/**
 * Follows or unfollows a user for the logged-in user.
 */
public class FocusUtils {

    /**
     * @param userId the user to follow
     * @param isLike true when already followed: then unfollows
     * @param callBack gets the server's answer on success
     */
    public static void onFocus(String userId, boolean isLike, FocusCallBack callBack) {
        LoginUserEntity user = LoginUserUtil.getLoginUser();
        HashMap<String, String> params = new HashMap<>();
        params.put("starid", userId);
        params.put("userid", user.getUser_id());
        if (!isLike) params.put("os", "1");
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class, user.getAccess_token());
        (isLike ? service.updateUnLike(params) : service.updateLike(params)).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object data) {
                ToastUtils.show(JNTVApplication.getAppContext(), isLike ? "取消关注成功" : "关注成功");
                if (callBack != null) callBack.onResult(data);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(JNTVApplication.getAppContext(), msg);
            }
        });
    }

    public interface FocusCallBack {
        void onResult(Object model);
    }
}
