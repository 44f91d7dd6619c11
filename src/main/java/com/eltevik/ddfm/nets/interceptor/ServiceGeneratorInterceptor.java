/*
 * Interceptor that signs requests for the ServiceGenerator client, using client credentials in a
 * Basic Authorization header instead of a user token. The signed string is built as in
 * AddHeaderTokenInterceptor: sorted parameters from the query, form fields or JSON body as
 * key=value# pairs, then the timestamp and nonce, hashed with HMAC-SHA256. It also fixes
 * Accept-Language to zh-CN.
 */
package com.eltevik.ddfm.nets.interceptor;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.utils.HmacSHA256Utils;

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
 * describe:添加Basic认证和签名请求头
 */
public class ServiceGeneratorInterceptor implements Interceptor {
    private static final String TAG = "ServiceGeneratorInterce";

    @Override
    public Response intercept(Chain chain) throws IOException {
        String authentication = "YOUR_CLIENT_ID" + ":" + "YOUR_CLIENT_SECRET";
        // NO_WRAP keeps the Base64 text on one line; otherwise Android's encoder appends a line
        // break, which is not allowed in a header value.
        String authorization = "Basic " + Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);

        Request originalRequest = chain.request();
        String method = originalRequest.method();

        String timestamp = System.currentTimeMillis() + "";
        // A random UUID followed by the timestamp, so two requests in the same millisecond still
        // get different nonces.
        String timestampstr = UUID.randomUUID() + timestamp;

        StringBuilder stringBuilder = new StringBuilder();

        //拼接字符串格式： 根据TreeMap的key拼接key=value，并将每个参数用"#"分隔
        if ("GET".equals(method)) {
            getKeyValueFromHttpUrl(originalRequest, stringBuilder);
        } else if ("POST".equals(method)) {

            //1.post请求,如果是formdata则:
            if (originalRequest.body() instanceof FormBody) {
                Log.d(TAG, "intercept: FormBody");
                TreeMap<String, String> paramsMap = new TreeMap<String, String>();//自然排序
                FormBody formBody = (FormBody) originalRequest.body();
                for (int i = 0; i < formBody.size(); i++) {
                    // The TreeMap sorts by name, so field order in the form does not change the
                    // signature; a repeated name keeps its last value.
                    paramsMap.put(formBody.encodedName(i), formBody.value(i));
                }
                spliceTreeMapKeyValue(stringBuilder, paramsMap);
            } else if (originalRequest.body() != null) {
                // 2.如果body部分是json,则
                RequestBody originalRequestBody = originalRequest.body();
                Log.d(TAG, "intercept: RequestBody " + originalRequestBody);
                Buffer buffer = new Buffer();
                originalRequestBody.writeTo(buffer);
                String bodyStr = buffer.readUtf8();
                // An empty body adds nothing, but the URL query is still appended below.
                if (bodyStr != null && !bodyStr.equals("")) {
                    Log.d(TAG, "intercept: " + bodyStr);
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    try {
                        // Parsing fails for anything but a JSON object of plain values; the
                        // exception is printed and the body is left out of the signature.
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
        Log.d(TAG, "intercept: stringBuilder:" + stringBuilder);

        //4.进行SHA256_HMAC，生成最终sign
        String encodedSign = HmacSHA256Utils.sha256_HMAC(stringBuilder.toString(), "YOUR_SIGN_SECRET");
        Log.d(TAG, "intercept: 添加Header");

        // header() overwrites any Authorization or Accept-Language the caller already set.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .header("Authorization", authorization)
                .header("Accept-Language", "zh-CN")
                .header("Dingdong-Sign", encodedSign)
                .header("Dingdong-Timestamp", timestamp)
                .header("Dingdong-Nonce", timestampstr);
        Request newRequest = requestBuilder.build();

        return chain.proceed(newRequest);
    }


    /**
     * 设置公用的key和value值
     *
     * @param originalRequest
     * @param stringBuilder
     */
    public static void getKeyValueFromHttpUrl(Request originalRequest, StringBuilder stringBuilder) {
        // Reads decoded query names and values; a parameter with no value contributes
        // "name=null#".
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
    private static void spliceTreeMapKeyValue(StringBuilder stringBuilder, TreeMap<String, String> stringHashMap) {

        // Appends pairs in ascending key order, each ending in "#"; an empty map appends nothing.
        for (Map.Entry<String, String> stringEntry : stringHashMap.entrySet()) {
            stringBuilder.append(stringEntry.getKey() + "=" + stringEntry.getValue() + "#");
        }


    }
}
