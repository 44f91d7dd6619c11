/*
 * Turns a raw Retrofit response into either an onSucc call carrying the JSON "data" element or an
 * onError call carrying a readable message. onResponse branches on the HTTP status. For 200 it
 * reads a JSON envelope with "resultcode" and "message". onFailure turns transport exceptions into
 * short texts. The isAccessFail flag changes where a successful payload goes, and every 200
 * response clears it.
 */
package com.eltevik.ddfm.nets.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.utils.LoginUserUtil;

import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PansoftRetrofitCallback implements Callback<ResponseBody> {

    private static final String TAG = "PansoftRetrofitCallback";
    /**
     * When true, a resultcode "0" payload is parsed as LoginUserEntity and saved locally instead
     * of being handed to onSucc.
     */
    private boolean isAccessFail;
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        int responseCode = response.code();
        switch (responseCode){
            case 200:
                try {
                    if(response.body()!=null){
                        // The body stream can be read only once, so it is read into a string here
                        // and that string is reused below.
                        String body = response.body().string();
                        // Only text starting with "{" is parsed; an empty body, a JSON array or an
                        // HTML page goes to the generic error branch and is logged.
                        if(!TextUtils.isEmpty(body)&&body.startsWith("{")) {
                            JSONObject json = new JSONObject(body);
                            String resultCode = json.optString("resultcode");
                            String message = json.optString("message");
                            // optString returns "" for a missing key, so an envelope without
                            // "resultcode" never counts as success.
                            if ("0".equals(resultCode)) {
                                if(!isAccessFail){
                                    onSucc(json.opt("data"));
                                }else {
                                    LoginUserEntity entity = new Gson().fromJson(json.opt("data").toString(),
                                            LoginUserEntity.class);
                                    LoginUserUtil.saveToLocal(JNTVApplication.getAppContext(),entity);
                                }
                            } else if ("099038".equals(resultCode) || TextUtils.isEmpty(message)) {
                                // 状态码099038或无错误信息时不回调
                            } else {
                                // Any other code that has a non-empty message reaches the subclass
                                // as that message.
                                onError(message);
                            }
                        }else {
                            onError("获取数据失败");
                            Log.e(TAG, "onResponse: 获取数据失败"+response.toString() );
                            Log.e(TAG, "onResponse: "+body );
                        }
                    }else {
                        onError("服务器连接异常");
                    }
                } catch (Exception e) {
                    // Catches parse and IO errors, and also anything thrown inside the subclass's
                    // onSucc or onError within the block.
                    onError("获取数据失败");
                    Log.e(TAG, "onResponse:获取数据失败！ "+response.toString());
                }
                // Runs after every 200 response, whether it succeeded or failed, so the flag
                // affects at most one response.
                isAccessFail = false;
                break;
            case 403:
            case 401:
                try {
                    if(response.errorBody()!=null){
                        // The error body is expected to be a JSON object with "message"; if that
                        // key is missing, getString throws and the catch reports the fallback
                        // text.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        onError(json.getString("message"));
                    }else {
                        onError("登录失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError("无权访问");
                }
                break;
            case 504:
                onError("网络连接异常");
                break;
            default:
                onError("服务器内部错误");
                break;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A null throwable still produces a callback, with an empty message.
        if(t!=null) {
            String message = t.getMessage();
            if(t instanceof UnknownHostException){
                message = "网络异常";
            }
            if(message!=null){
                // "timeout" must match exactly, while the connect failure only needs to appear as
                // a substring of the message.
                if("timeout".equals(message)){
                    message = "连接超时";
                }else if(message.contains("failed to connect to")){
                    message = "网络连接异常";
                }
            }
            onError(message);
        }else {
            onError("");
        }
    }


    /**
     * Receives every failure text, which may be null when the throwable had no message.
     */
    public abstract void onError(String message);


    /**
     * Receives the envelope's "data" value as returned by opt, so it may be a JSONObject, a
     * JSONArray, a primitive or null.
     */
    public abstract void onSucc(Object dataJson);

}
