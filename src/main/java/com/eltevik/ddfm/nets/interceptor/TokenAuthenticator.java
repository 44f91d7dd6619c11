/*
 * OkHttp authenticator that runs when a request is challenged. It refreshes the access token and
 * returns the original request re-signed with the new bearer token. The refresh is tried up to
 * three times with half-second pauses. The resultcode in the JSON reply then decides between
 * re-signing, registering as a guest, sending a registered user to the login screen, or giving up.
 * Returning null makes OkHttp hand the challenged response to the caller. The signing steps mirror
 * AddHeaderTokenInterceptor, so the retried request carries a fresh timestamp, nonce and
 * signature.
 */
package com.eltevik.ddfm.nets.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.activities.account.LoginActivity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.car.activities.WelcomeActivity;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.HmacSHA256Utils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Authenticator;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:重新验证的方式
 */
public class TokenAuthenticator implements Authenticator {
    private static final String TAG = "TokenAuthenticator";

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // 刷新token,最多尝试MAX_TRY_TIMES次
        ResponseBody responseBody = null;
        // The loop stops at the first non-null body or after MAX_TRY_TIMES attempts. Example:
        // three 500 replies without a body give attempts 0, 1 and 2, with two 500 ms pauses, and
        // then reach the null check below.
        for (int i = 0; responseBody == null && i < MAX_TRY_TIMES; i++) {
            if (i>0){
                Log.d(TAG, "authenticate: 请等待,正在重试");
                try {
                    // Sleeps on the calling OkHttp thread; an interrupt is printed and the retry
                    // goes ahead at once.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            responseBody = getResponseBody(i);
        }
        if (responseBody == null){
            Log.d(TAG, "authenticate: 无法获取服务器数据");
            // Null stops OkHttp from retrying; the challenged response goes back to the caller.
            return null;
        }

        //okhttp服务器返回内容的解析方式
        BufferedSource source = responseBody.source();
        // Reads the whole body into memory; the clone below reads a copy, so the buffer itself
        // stays intact.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        MediaType contentType = responseBody.contentType();
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null) {
            // Falls back to UTF-8 when the content type names no charset.
            charset = contentType.charset(StandardCharsets.UTF_8);
        }

        String result = buffer.clone().readString(charset);
        JSONObject jo = null;
        String resultcode = null;
        String message = "";
        try {
            // An empty reply gives up without re-signing.
            if ("".equals(result)){
                return null;
            }
            jo = new JSONObject(result);
            resultcode = jo.optString("resultcode");
            message = jo.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the JSON did not parse, resultcode stays null and the final branch logs an empty
        // message.
        if ("0".equals(resultcode)) {
            // The "data" object becomes the new login, which execute stores and uses for the
            // token.
            LoginUserEntity loginUser = new Gson().fromJson(jo.opt("data").toString(), LoginUserEntity.class);
            return execute(response, loginUser);
        } else if ("099015".equals(resultcode) || "099999".equals(resultcode)) {
            String userType = LoginUserUtil.getLoginUser().getUser_type();
            // user_type为0或空时为游客
            if ("0".equals(userType) || "".equals(userType)) {
                Log.d(TAG, "authenticate: 游客");
                Request request = clearLoginData(response);
                if (request != null) {
                    return request;
                }

            } else {
                clearLoginData(response);
                LoginActivity.open();
            }
        } else {
            Log.e(TAG, "authenticate: " + message);
        }
        return null;
    }

    private Request clearLoginData(Response response) throws IOException {

        // Replaces the stored user with an empty entity before the synchronous guest registration
        // runs.
        LoginUserUtil.saveToLocal(new LoginUserEntity());
        // Synchronous call on the OkHttp thread; a reply with resultcode "0" supplies the guest
        // login that is stored and used for signing.
        CommonResonseBean data = RequestDataManager.getInstance().guesterRegisterAsyn();
        String code = data.getResultcode();
        if ("0".equals(code)) {
            return execute(response, (LoginUserEntity) data.getData());
        } else {
            Log.e(TAG, "clearLoginData: " + data.getMessage());
        }
        return null;
    }

    /**
     * 用新的token重新签名原请求
     */
    private Request execute(Response response, LoginUserEntity loginUser) {

        StringBuilder stringBuilder = new StringBuilder();

        // A new login is saved with the loginType of the user stored now; a null login falls back
        // to the stored user.
        if (null != loginUser) {
            loginUser.setLoginType(LoginUserUtil.getLoginUser().getLoginType());
            LoginUserUtil.saveToLocal(JNTVApplication.getAppContext(), loginUser);
        } else {
            loginUser = LoginUserUtil.getLoginUser();
        }

        // Only the Authorization header carries the token; the signed string below does not
        // include it.
        String token = loginUser.getAccess_token();
        String basicAuthentication = "bearer " + token;

        String timestamp = System.currentTimeMillis() + "";
        // A fresh timestamp and nonce, so the retried request is not signed with the values
        // already sent.
        String nounce = UUID.randomUUID() + timestamp;

        Request originalRequest = response.request();
        String method = originalRequest.method();

        //拼接字符串格式： 根据TreeMap的key拼接key=value，并将每个参数用"#"分隔
        if (method.equals("GET")) {
            getKeyValueFromHttpUrl(originalRequest, stringBuilder);
        } else if (method.equals("POST")) {

            //1.post请求,分为body部分是formdata和body,解决方式,如果是formdata则:
            if (originalRequest.body() instanceof FormBody) {
                FormBody formBody = (FormBody) originalRequest.body();
                TreeMap<String, String> paramsMap = new TreeMap<String, String>();//自然排序
                //参数排序取formBody里面的参数value
                for (int i = 0; i < formBody.size(); i++) {
                    paramsMap.put(formBody.encodedName(i), formBody.value(i));
                }
                spliceTreeMapKeyValue(stringBuilder, paramsMap);
            } else if (originalRequest.body() != null) {
                // 2.如果body部分是json,则
                RequestBody originalRequestBody = originalRequest.body();
                Buffer buffer = new Buffer();
                try {
                    // A write failure is printed, and signing continues with whatever the buffer
                    // holds.
                    originalRequestBody.writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String bodyStr = buffer.readUtf8();
                if (!"".equals(bodyStr)) {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    try {
                        // Same rule as the interceptors: only a JSON object of plain values is
                        // signed, and anything else is skipped.
                        Map map = (gson.fromJson(bodyStr, new TypeToken<TreeMap<String, String>>() {
                        }.getType()));
                        //把一个map转化为string
                        spliceTreeMapKeyValue(stringBuilder, (TreeMap<String, String>) map);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }

                //url后面可能也会包含参数，以下需要单独将url的参数处理一下
                getKeyValueFromHttpUrl(originalRequest, stringBuilder);
            }
        }
        //3.最后拼接时间戳和随机数
        stringBuilder.append("Dingdong-Timestamp=" + timestamp + "#Dingdong-Nonce=" + nounce);

        //4.进行SHA256_HMAC，生成最终sign
        String encodedPasswordSign = HmacSHA256Utils.sha256_HMAC(stringBuilder.toString(), "YOUR_SIGN_SECRET");

        // newBuilder keeps the method and body; only these four headers are replaced.
        return originalRequest.newBuilder()
                .header("Authorization", basicAuthentication)
                .header("Dingdong-Sign", encodedPasswordSign)
                .header("Dingdong-Timestamp", timestamp)
                .header("Dingdong-Nonce", nounce)
                .build();
    }

    /**
     * 设置公用的key和value值
     *
     * @param originalRequest
     * @param stringBuilder
     */
    private void getKeyValueFromHttpUrl(Request originalRequest, StringBuilder stringBuilder) {
        // Query pairs are sorted by name and appended as key=value#; a repeated name keeps its
        // last value.
        HttpUrl httpUrl = originalRequest.url();
        TreeMap<String, String> stringHashMap = new TreeMap<String, String>();

        for (int i = 0; i < httpUrl.querySize(); i++) {
            String key = httpUrl.queryParameterName(i);
            String value = httpUrl.queryParameterValue(i);
            stringHashMap.put(key, value);
        }
        //把一个map转化为string
        spliceTreeMapKeyValue(stringBuilder, stringHashMap);
    }

    /**
     * 拼接
     *
     * @param stringBuilder
     * @param stringHashMap
     */
    private void spliceTreeMapKeyValue(StringBuilder stringBuilder, TreeMap<String, String> stringHashMap) {

        // Appends in ascending key order, each pair ending in "#", so the timestamp pair follows
        // directly.
        for (Map.Entry<String, String> stringEntry : stringHashMap.entrySet()) {
            stringBuilder.append(stringEntry.getKey() + "=" + stringEntry.getValue() + "#");
        }


    }

    private ResponseBody getResponseBody(int i) throws IOException {
        // Synchronous refresh call; each attempt from authenticate issues a new one.
        retrofit2.Response<ResponseBody> responseResponse = RequestDataManager.getInstance().refreshToken();
        ResponseBody responseBody = responseResponse.body();
        int code = responseResponse.code();
        Log.d(TAG, "getResponseBody: " + i);
        // On attempt i = 2, the last while MAX_TRY_TIMES is 3, a 500 clears user data and opens
        // login unless the welcome screen is on top. The body is returned even when null, and the
        // loop ends anyway.
        if (i >= 2 && code == 500) {
            if (!(ActivityUtils.getTopActivity() instanceof WelcomeActivity)) {
                LoginUserUtil.clearUserData();
                LoginActivity.open();
            }
            return responseBody;
        } else if (code == 500) {
            if (responseBody != null) {
                return responseBody;
            }
            return null;
        }

        if (responseBody != null) {
            return responseBody;
        }

        // For other codes without a body the error body is used, so a failed refresh still reaches
        // the JSON check in authenticate.
        return responseResponse.errorBody();
    }

    /**
     * Upper bound on refresh attempts in authenticate.
     */
    public static final int MAX_TRY_TIMES = 3;
}
