// Stand-in for Qiniu's UploadManager (SDK at this API not served): uploads a file as one multipart/form-data POST to the
// zone's upload URL (Configuration: system property "qiniu.upload.url", default http://127.0.0.1:18080/qiniu/upload)
// with form fields "token", "key" (when given), any UploadOptions params, and "file"; a 200 answer with a JSON body such
// as {"key":...,"hash":...} is success. Asynchronous results arrive on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        new Thread(() -> {
            Result result = upload(filePath, key, token, options);
            MAIN.post(() -> completionHandler.complete(key, result.info, result.response));
        }, "qiniu-upload").start();
    }

    public ResponseInfo syncPut(String filePath, String key, String token, UploadOptions options) {
        return upload(filePath, key, token, options).info;
    }

    private static final class Result {
        final ResponseInfo info;
        final JSONObject response;

        Result(ResponseInfo info, JSONObject response) {
            this.info = info;
            this.response = response;
        }
    }

    private Result upload(String filePath, String key, String token, UploadOptions options) {
        String url = config.zone.uploadUrl(config.useHttps);
        String host = android.net.Uri.parse(url).getHost();
        if (TextUtils.isEmpty(token)) {
            return new Result(new ResponseInfo(ResponseInfo.InvalidToken, null, "invalid token", host), null);
        }
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || file.length() == 0) {
            // An empty file gets InvalidFile in this stub, unlike the Qiniu SDK, which reports a
            // zero-size file under its own zero-size status code.
            return new Result(new ResponseInfo(ResponseInfo.InvalidFile, null, "file missing or empty: " + filePath, host), null);
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        String mimeType = "application/octet-stream";
        if (options != null) {
            if (options.params != null) {
                for (Map.Entry<String, String> e : options.params.entrySet()) {
                    form.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            if (options.mimeType != null) {
                mimeType = options.mimeType;
            }
        }
        form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            JSONObject json = null;
            String error = null;
            try {
                json = body.isEmpty() ? null : new JSONObject(body);
            } catch (JSONException e) {
                error = "bad response: " + body;
            }
            if (json != null && json.has("error")) {
                error = json.optString("error");
            } else if (!response.isSuccessful() && error == null) {
                error = "HTTP " + response.code();
            }
            return new Result(new ResponseInfo(response.code(), response.header("X-Reqid"), error, host), json);
        } catch (IOException e) {
            return new Result(new ResponseInfo(ResponseInfo.NetworkError, null, e.toString(), host), null);
        }
    }
}
