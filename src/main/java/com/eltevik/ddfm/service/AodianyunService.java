/*
 * Signs the logged-in user in to the live-video platform in the background and stores the result
 * for later use. open queues a request on the IntentService worker thread. onHandleIntent first
 * asks the server for a signature over the access id, key and an expiry time, and pulls it out
 * with readSign. It then logs in with the user's id, nickname and avatar plus that signature. Only
 * a response whose data carries a non-empty token is written to SPUtils under TOKEN_VALUE; each
 * failure is logged and leaves the stored value as it was.
 */
package com.eltevik.ddfm.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.eltevik.ddfm.bean.AodianyunBean;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Response;

/**
 * 视频直播平台的无感登录：为当前用户生成签名并登录，得到的 token 以 cookie 形式
 * （tokenKey=token）存入 {@link #TOKEN_VALUE}，直播页面据此免登录
 */
public class AodianyunService extends IntentService {

    private static final String TAG = "AodianyunService";

    /**
     * 直播平台登录 token 的存储键
     */
    public static final String TOKEN_VALUE = "aodianyun_token_value";

    private static final String EXTRA_TYPE = "type";

    /**
     * 登录
     */
    private static final int TYPE_LOGIN = 0;

    /**
     * 直播平台的接入账号（占位）
     */
    private static final String ACCESS_ID = "YOUR_AODIANYUN_ACCESS_ID";
    private static final String ACCESS_KEY = "YOUR_AODIANYUN_ACCESS_KEY";

    /**
     * token 有效期（秒）
     */
    private static final String EXPIRE = "86400";

    public AodianyunService() {
        super(TAG);
    }

    /**
     * Starts the service from the application context, so callers need no Activity; onHandleIntent
     * acts only on TYPE_LOGIN and drops any other type.
     */
    public static void open(int type) {
        Intent intent = new Intent(Utils.getApp(), AodianyunService.class);
        intent.putExtra(EXTRA_TYPE, type);
        Utils.getApp().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing type extra defaults to TYPE_LOGIN, so an intent without it still logs in.
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, TYPE_LOGIN) != TYPE_LOGIN) {
            return;
        }
        LoginUserEntity user = LoginUserUtil.getLoginUser();
        // There is nothing to do for a guest, because the login call needs the app user's id and
        // profile.
        if (user.isNeedLogin()) {
            return;
        }
        PansoftRetrofitInterface service = RetrofitManager.getInstance().create(PansoftRetrofitInterface.class);
        try {
            // The signing call takes an absolute Unix time in seconds: at 1,000,000 s now, adding
            // 86400 gives 1,086,400.
            String expireTime = String.valueOf(System.currentTimeMillis() / 1000 + Long.parseLong(EXPIRE));
            // Both calls run synchronously with execute(), which is allowed because onHandleIntent
            // runs off the main thread; network and parse errors end in the catch below.
            Response<Object> signResponse = service.aodianyun(ACCESS_ID, ACCESS_KEY, expireTime).execute();
            String sign = readSign(signResponse.body());
            if (TextUtils.isEmpty(sign)) {
                Log.e(TAG, "onHandleIntent: no sign " + signResponse.code());
                return;
            }
            // The user id fills two separate parameters here, and the lifetime sent is the
            // relative EXPIRE, not the absolute expireTime used for signing.
            Response<AodianyunBean> loginResponse = service.aodianyunLogin(user.getUser_id(), user.getUser_nickname(),
                    user.getUser_img(), user.getUser_id(), EXPIRE, ACCESS_ID, sign).execute();
            AodianyunBean bean = loginResponse.body();
            if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getToken())) {
                Log.e(TAG, "onHandleIntent: login failed " + bean);
                return;
            }
            SPUtils.getInstance().put(TOKEN_VALUE, bean.getData().getTokenKey() + "=" + bean.getData().getToken());
        } catch (Exception e) {
            Log.e(TAG, "onHandleIntent: ", e);
        }
    }

    /**
     * 签名接口返回 {"Flag":..,"FlagString":..,"Data":{"sign":..}}
     */
    private String readSign(Object body) {
        if (body == null) {
            return null;
        }
        // Turns whatever Gson built for the untyped body back into a JSON tree, so Data.sign can
        // be read without a bean; a missing or non-object level gives null, which the caller
        // treats as failure.
        JsonElement element = new Gson().toJsonTree(body);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonElement data = ((JsonObject) element).get("Data");
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement sign = data.getAsJsonObject().get("sign");
        return sign == null || sign.isJsonNull() ? null : sign.getAsString();
    }
}
