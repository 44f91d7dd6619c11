/*
 * Requests the current user's UserSig with an asynchronous Retrofit call keyed by the logged-in
 * user id, then parses the JSON reply. On success it writes the signature into the stored login
 * user before handing it to the listener. On an HTTP error, a non-"0" resultcode, a parse
 * exception, a network failure or empty data, the failure is logged or dropped and the listener is
 * not called, so callers must not wait on it.
 */
package com.eltevik.ddfm.liteav.util;

import android.text.TextUtils;
import android.util.Log;

import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 腾讯 IM 的 UserSig：由服务器为当前用户签发，取得后存入本地用户信息
 */
public class AuthenManager {

    private static final String TAG = "AuthenManager";

    /**
     * 取得 UserSig 后回调（Retrofit 在主线程回调）；失败时不回调
     */
    public interface OnSigListener {
        void onSig(String userSig);
    }

    public static void getSig(OnSigListener listener) {
        LoginUserEntity loginUser = LoginUserUtil.getLoginUser();
        Map<String, String> params = new HashMap<>();
        params.put("userid", loginUser.getUser_id());
        RetrofitManager.getInstance()
                .create(PansoftRetrofitInterface.class)
                .getTecentSigNew(params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        String userSig = null;
                        try {
                            // Retrofit leaves body() null for unsuccessful responses, so it is
                            // checked first. string() consumes the body, so it is read only once.
                            if (response.isSuccessful() && response.body() != null) {
                                JSONObject json = new JSONObject(response.body().string());
                                // optString never returns null, so a missing data field is caught
                                // by the emptiness check below rather than here.
                                if ("0".equals(json.optString("resultcode"))) {
                                    userSig = json.optString("data");
                                } else {
                                    Log.e(TAG, "getSig: " + json.optString("message"));
                                }
                            } else {
                                Log.e(TAG, "getSig: HTTP " + response.code());
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "getSig: ", e);
                        }
                        // A null or empty signature stops here, so nothing is saved and onSig is
                        // not called.
                        if (TextUtils.isEmpty(userSig)) {
                            return;
                        }
                        // Saving before the callback lets code run from onSig read the new
                        // signature back from local storage.
                        LoginUserEntity user = LoginUserUtil.getLoginUser();
                        user.setTecentSig(userSig);
                        LoginUserUtil.saveToLocal(user);
                        listener.onSig(userSig);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(TAG, "getSig: ", t);
                    }
                });
    }
}
