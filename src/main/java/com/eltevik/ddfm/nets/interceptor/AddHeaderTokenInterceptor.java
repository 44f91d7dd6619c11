/*
 * Application interceptor that signs every outgoing request and attaches the logged-in user's
 * bearer token. It collects the request parameters into key-sorted maps, joins them as key=value#
 * pairs, appends a timestamp and nonce, and computes an HMAC-SHA256 of the string. Timestamp,
 * nonce and signature travel as headers, so the server can repeat the computation. GET requests
 * sign their query and form POSTs their fields; other POSTs sign their JSON body followed by the
 * query. TokenAuthenticator builds the same string when it re-signs a request.
 */
package com.eltevik.ddfm.nets.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.utils.HmacSHA256Utils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * describe:对所有请求添加参数
 */
public class AddHeaderTokenInterceptor implements Interceptor {

    private static final String TAG = "AddHeaderTokenIntercept";
    public String sign;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        // Reads the stored login on every request, so a token saved by TokenAuthenticator is used
        // by the next request.
        String token = LoginUserUtil.getLoginUser(Utils.getApp()).getAccess_token();
        String basicAuthentication = "bearer " + token;
        String timestamp = System.currentTimeMillis() + "";
        // The nonce is a random UUID followed by the millisecond timestamp, so two requests in the
        // same millisecond still get different nonces.
        String timestampstr = UUID.randomUUID() + timestamp;
        String method = originalRequest.method();

        StringBuilder stringBuilder = new StringBuilder();

        //拼接字符串格式： 根据TreeMap的key拼接key=value，并将每个参数用"#"分隔
        if (METHOD_GET.equals(method))
        {
            getKeyValueFromHttpUrl(originalRequest, stringBuilder);
        } else if (METHOD_POST.equals(method)) {

            //1.post请求,分为body部分是formdata和body,解决方式,如果是formdata则:
            if (originalRequest.body() instanceof FormBody) {
                FormBody formBody = (FormBody) originalRequest.body();
                TreeMap<String, String> paramsMap = new TreeMap<String, String>();//自然排序
                //参数排序取formBody里面的参数value
                for (int i = 0; i < formBody.size(); i++) {
                    // Names are taken in encoded form and values decoded. The TreeMap orders by
                    // name, and a repeated name keeps only its last value. Example: fields b=2,
                    // a=1 append "a=1#b=2#".
                    paramsMap.put(formBody.encodedName(i), formBody.value(i));
                }
                spliceTreeMapKeyValue(stringBuilder, paramsMap);
            } else if (originalRequest.body() != null) {
                // 2.如果body部分是json,则
                RequestBody originalRequestBody = originalRequest.body();
                Buffer buffer = new Buffer();
                // The body is copied into a local buffer only to read it; the original body is
                // still passed on below.
                originalRequestBody.writeTo(buffer);
                String bodyStr = buffer.readUtf8();
                if (null != bodyStr && !"".equals(bodyStr)) {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    try {
                        // Only a JSON object whose values are plain values parses into a TreeMap
                        // of strings. Otherwise the JsonSyntaxException is caught and the body
                        // adds nothing to the signed string.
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
        stringBuilder.append("Dingdong-Timestamp=" + timestamp + "#Dingdong-Nonce=" + timestampstr);
        Log.d(TAG, "intercept: " + stringBuilder.toString());
        //4.进行***SHA256_HMAC***，生成最终sign

        String encodedPassword = "YOUR_SIGN_SECRET";
        // Example: a GET with ?b=2&a=1 signs "a=1#b=2#Dingdong-Timestamp=T#Dingdong-Nonce=N",
        // where T and N are the header values sent below.
        String signature = HmacSHA256Utils.sha256_HMAC(stringBuilder.toString(), encodedPassword);

        // header() replaces any same-named header already on the request; method and body are
        // carried over unchanged.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .header("Authorization", basicAuthentication)
                .header("Dingdong-Sign", signature)
                .header("Dingdong-Timestamp", timestamp)
                .header("Dingdong-Nonce", timestampstr)
                .method(originalRequest.method(), originalRequest.body());
        return chain.proceed(requestBuilder.build());
    }

    /**
     * 设置公用的key和value值
     *
     * @param originalRequest
     * @param stringBuilder
     */
    private void getKeyValueFromHttpUrl(Request originalRequest, StringBuilder stringBuilder) {
        HttpUrl httpUrl = originalRequest.url();
        TreeMap<String, String> stringHashMap = new TreeMap<String, String>();

        // queryParameterValue is null for a parameter written without "=", which concatenates as
        // "name=null#".
        for (int i = 0; i < httpUrl.querySize(); i++) {
            String key = httpUrl.queryParameterName(i);
            String value = httpUrl.queryParameterValue(i);
            stringHashMap.put(key, value);
        }
        //把一个map转化为string
        spliceTreeMapKeyValue(stringBuilder, stringHashMap);
    }

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * 拼接
     *
     * @param stringBuilder
     * @param stringHashMap
     */
    private void spliceTreeMapKeyValue(StringBuilder stringBuilder, TreeMap<String, String> stringHashMap) {

        // Every pair, the last one included, ends with "#", so the timestamp pair appended
        // afterwards needs no leading separator.
        for (Map.Entry<String, String> stringEntry : stringHashMap.entrySet()) {
            stringBuilder.append(stringEntry.getKey() + "=" + stringEntry.getValue() + "#");
        }


    }
}
