/*
 * Talks to two chat endpoints over Retrofit and OkHttp. sendMessage posts a ChatRequest; on a
 * successful response, processStream reads the body as server-sent events on its own thread, and
 * handleEvent turns "reply" and "token_stat" events into ChatStreamListener calls. getChatHistory
 * posts a ChatHistoryRequest and hands back the reply's "Response" object. When the base URL
 * equals JNTV.LKE_API_URL, an interceptor signs each request with TC3-HMAC-SHA256, using getAuth
 * and the static hash helpers.
 */
package com.eltevik.ddfm.car.https;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.car.bean.Payload;
import com.eltevik.ddfm.car.bean.StreamEvent;
import com.eltevik.ddfm.car.bean.TokenStatPayload;
import com.eltevik.ddfm.nets.GsonConverterFactory;
import com.eltevik.ddfm.nets.interceptor.HttpLoggingInterceptor;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StreamChatClient {

    private static final String TAG = "StreamChatClient";

    /**
     * Built once from the constructor's base URL, so streaming and history calls on one instance
     * share the same host and the same signing rule.
     */
    private final ChatApiService apiService;
    private final Gson gson;
    private final String botAppKey; // 应用标识

    public StreamChatClient(String baseUrl) {
        this.botAppKey = "YOUR_BOT_APP_KEY";
        this.gson = new Gson();

        // 创建 OkHttpClient
        OkHttpClient client = createOkHttpClient(baseUrl);

        // 创建 Retrofit 实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        apiService = retrofit.create(ChatApiService.class);
    }

    /**
     * The signing interceptor is added before the logging one, so the request it passes to
     * chain.proceed, with any added headers, is what the logging interceptor receives.
     */
    private OkHttpClient createOkHttpClient(String baseUrl) {
        // 日志拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)        // 流式数据关键配置
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // 签名所需的时间戳（秒）
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    Request.Builder builder = chain.request().newBuilder();

                    //获取历史记录时，需要添加鉴权
                    if (baseUrl.equals(JNTV.LKE_API_URL)) {
                        // 提取 JSON 字符串
                        String jsonBody = requestBodyToString(chain.request().body());
                        String auth = null;
                        try {
                            auth = getAuth("YOUR_SECRET_ID",
                                    "YOUR_SECRET_KEY",
                                    "lke.tencentcloudapi.com",
                                    "application/json; charset=utf-8",
                                    timestamp,
                                    jsonBody);
                        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                            // An interceptor can only throw IOException as a checked exception, so
                            // the crypto exceptions are wrapped.
                            throw new RuntimeException(e);
                        }
                        // The action header is fixed, so every request signed by this interceptor
                        // is sent as the same action.
                        builder
                                .header("X-TC-Timestamp", timestamp)
                                .header("X-TC-Version", "2023-11-30")
                                .header("X-TC-Action", "GetMsgRecord")
                                .header("X-TC-Region", "ap-guangzhou")
                                .header("X-TC-Token", "")
                                .header("X-TC-RequestClient", "SDK_JAVA_BAREBONE")
                                .header("Authorization", auth);
                    }
                    Request request = builder.build();
                    return chain.proceed(request);
                })
                .addInterceptor(logging)
                .build();

    }

    public interface ChatHistoryListener {
        void onHistoryMessage(JSONObject response);
    }

    /**
     * Asks for 5 records with type 5. The listener is called only for a successful HTTP status; a
     * failure is just logged, and a non-success status produces no callback.
     */
    public void getChatHistory(String sessionId, ChatHistoryListener chatHistoryListener) {
        ChatHistoryRequest historyRequest = new ChatHistoryRequest();
        historyRequest.setCount(5);
        historyRequest.setType(5);
        historyRequest.setSessionId(sessionId);
        historyRequest.setBotAppKey(botAppKey);
        apiService.getHistory(historyRequest).enqueue(new Callback<JSONObject>() {

            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response.isSuccessful()) {
                    JSONObject responseJson = response.body().getJSONObject("Response");
                    if (chatHistoryListener != null)
                        chatHistoryListener.onHistoryMessage(responseJson);
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Log.e("代码测试", "onFailure: " + t.toString());
            }
        });
    }

    /**
     * The visitor id is the login user's id, or "guest" plus the app's device id when that id is
     * empty and the device runs API 34 or above, where Context.getDeviceId exists. A device id of
     * 7 gives "guest7"; below API 34 an empty id is sent as is.
     */
    public void sendMessage(String message, String sessionId, ChatStreamListener listener) {
        String id = LoginUserUtil.getLoginUser().getUser_id();
        if (id.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            String visitorId = String.valueOf(Utils.getApp().getDeviceId());
            id = "guest" + visitorId;
        }
        ChatRequest request = new ChatRequest(
                sessionId,      // 会话ID
                botAppKey,      // 应用标识
                id,                         // 访客id
                message,        // 消息内容
                true,          // 是否增量返回
                5              // 流式输出频控
        );
        apiService.streamChat(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // processStream takes over the body and closes it when its reading thread ends.
                if (response.isSuccessful() && response.body() != null) {
                    processStream(response.body(), listener);
                } else {
                    // Builds messages such as "请求失败：500 - " followed by the error body text.
                    String errorMsg = "请求失败：" + response.code();
                    if (response.errorBody() != null) {
                        try {
                            errorMsg += " - " + response.errorBody().string();
                        } catch (IOException e) {
                            errorMsg += " - 无法读取错误信息";
                            throw new RuntimeException(e);
                        }
                        listener.onError(new IOException(errorMsg));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError(t);
            }
        });
    }


    /**
     * Reading blocks until the stream ends, so it runs on a new thread instead of the Retrofit
     * callback. "event:" sets the name, each "data:" line is trimmed and appended without a
     * separator, and a blank line dispatches the block. For example "event:reply", "data:{"a"",
     * "data::1}" and then "" call handleEvent("reply", "{"a":1}").
     */
    private void processStream(ResponseBody responseBody, ChatStreamListener listener) {
        new Thread(() -> {
            try (BufferedSource source = responseBody.source()) {
                String currentEvent = null;
                StringBuilder dataBuilder = new StringBuilder();
                boolean hasData = false;

                while (true) {
                    String line = source.readUtf8Line();
                    // A null line on an exhausted source ends the stream: onComplete fires once,
                    // and data buffered without a closing blank line is not dispatched.
                    if (line == null) {
                        if (source.exhausted()) {
                            listener.onComplete();
                            break;
                        }
                        Thread.sleep(10);
                        continue;
                    }

                    if (line.startsWith("event:")) {
                        // The prefix lengths 6 and 5 strip "event:" and "data:"; a space after the
                        // colon is removed by trim.
                        currentEvent = line.substring(6).trim();
                    } else if (line.startsWith("data:")) {
                        hasData = true;
                        String dataContent = line.substring(5).trim();
                        if (!dataContent.isEmpty()) dataBuilder.append(dataContent);
                    } else if (line.isEmpty()) {
                        // 空行表示一个事件结束
                        if (hasData) {
                            // A block with no event name, or with only empty data lines, is
                            // dropped, but the state is still reset for the next block.
                            if (dataBuilder.length() > 0 && currentEvent != null) {
                                handleEvent(currentEvent, dataBuilder.toString(), listener);
                            }
                            dataBuilder.setLength(0);
                            currentEvent = null;
                            hasData = false;
                        }
                    }
                }
            } catch (IOException | InterruptedException e) {
                // On a read error or interrupt, onError is called instead of onComplete.
                listener.onError(e);
                Log.e(TAG, "stream read failed", e);
            } finally {
                try {
                    // Runs on every exit from the loop, including exceptions thrown out of
                    // handleEvent.
                    responseBody.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }

    /**
     * Reply and token_stat data are parsed by Gson into StreamEvent. The payload is then written
     * back to a JSON string and parsed by fastjson into the concrete payload type. Replies flagged
     * is_from_self are not passed on, and any other event name goes to onUnknownEvent with its raw
     * data.
     */
    private void handleEvent(String event, String data, ChatStreamListener listener) {
        try {
            switch (event) {
                case "reply":
                    StreamEvent replyEvent = gson.fromJson(data, StreamEvent.class);
                    if (replyEvent.getPayload() != null) {
                        Payload payload = JSONObject.parseObject(replyEvent.getPayload().toJSONString(), Payload.class);
                        if (!payload.isIs_from_self()) {
                            listener.onReply(payload);
                        }
                    }
                    break;
                case "token_stat":
                    StreamEvent tokenEvent = gson.fromJson(data, StreamEvent.class);
                    if (tokenEvent.getPayload() != null) {
                        listener.onTokenStart(JSONObject.parseObject(tokenEvent.getPayload().toJSONString(), TokenStatPayload.class));
                    }
                    break;
                default:
                    listener.onUnknownEvent(event, data);
            }
        } catch (JsonSyntaxException e) {
            // A Gson syntax error is reported to the listener and then rethrown, which ends the
            // reading thread after the body is closed, without onComplete.
            listener.onError(new Exception("JSON解析错误： " + e.getMessage() + ",数据： " + data));
            throw new RuntimeException(e);
        }
    }

    //生成TC3-HMAC-SHA256签名，访问历史会话记录时使用
    public static String getAuth(String secretId, String secretKey, String host, String contentType, String timestamp, String requestBody) throws NoSuchAlgorithmException, InvalidKeyException {
        String algorithm = "TC3-HMAC-SHA256";
        // The service is the host's first dot-separated label, e.g. "lke" for the host the
        // interceptor passes.
        String service = host.split("\\.")[0];

        String httpRequestMethod = "POST";
        String canonicalHeaders = "content-type:" + contentType + "\n" + "host:" + host + "\n";
        String signedHeaders = "content-type;host";
        String hashedRequestPayload = sha256Hex(requestBody.getBytes(StandardCharsets.UTF_8));
        String canonicalRequest = httpRequestMethod + "\n" + "/" + "\n" + "\n"
                + canonicalHeaders + "\n" + signedHeaders + "\n" + hashedRequestPayload;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Appending "000" turns the seconds timestamp into milliseconds; formatting in UTC gives
        // the timestamp's UTC day.
        String date = sdf.format(new Date(Long.valueOf(timestamp + "000")));
        String credentialScope = date + "/" + service + "/" + "tc3_request";
        String hashedCanonicalRequest = sha256Hex(canonicalRequest.getBytes(StandardCharsets.UTF_8));
        String stringToSign = algorithm + "\n" + timestamp + "\n" + credentialScope + "\n" + hashedCanonicalRequest;

        // Each step keys the next HMAC with the previous result: "TC3" plus the secret key signs
        // the date, that result signs the service, that one signs "tc3_request", and the last key
        // signs the string to sign.
        byte[] secretDate = hmac256(("TC3" + secretKey).getBytes(StandardCharsets.UTF_8), date);
        byte[] secretService = hmac256(secretDate, service);
        byte[] secretSigning = hmac256(secretService, "tc3_request");
        String signature = printHexBinary(hmac256(secretSigning, stringToSign)).toLowerCase();

        String authorization = algorithm + " "
                + "Credential=" + secretId + "/" + credentialScope + ", "
                + "SignedHeaders=" + signedHeaders + ", "
                + "Signature=" + signature;
        return authorization;
    }

    /**
     * Uppercase digits; every caller in this class lowercases the result.
     */
    private static final char[] hexCode = "0123456789ABCDEF".toCharArray();

    public static String sha256Hex(byte[] b) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] d = md.digest(b);
        return printHexBinary(d).toLowerCase();
    }

    /**
     * Writes the high nibble, then the low one. Masking with 0xF drops sign extension, so byte
     * 0xAB (-85) gives (-85 >> 4) & 0xF = 10 and 0xB, printed as "AB".
     */
    public static String printHexBinary(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append(hexCode[(b >> 4) & 0xF]);
            r.append(hexCode[(b & 0xF)]);
        }
        return r.toString();
    }

    /**
     * A new Mac is created per call, so this static method keeps no state between calls.
     */
    public static byte[] hmac256(byte[] key, String msg) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, mac.getAlgorithm());
        mac.init(secretKeySpec);
        return mac.doFinal(msg.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Copies the body into an okio Buffer and decodes it as UTF-8; an IOException is printed and
     * yields an empty string.
     */
    private String requestBodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


}
