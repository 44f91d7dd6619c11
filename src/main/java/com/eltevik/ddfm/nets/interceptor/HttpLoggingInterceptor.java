/*
 * An OkHttp interceptor that, at BASIC level, logs each request's method and URL. It then logs the
 * response code, message, URL and elapsed milliseconds, or the IOException if the call failed. At
 * NONE, the default, it only proceeds with the request.
 */
package com.eltevik.ddfm.nets.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求日志：BASIC 级别记录请求行与响应码、耗时
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLogging";

    public enum Level {
        NONE,
        BASIC
    }

    /**
     * volatile so a level set from one thread is seen by calls running on OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        // Timing starts after the request line is logged and covers the rest of the chain,
        // including the server's response.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            // Rethrown unchanged, so the caller sees the same failure it would without logging.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // This logs the URL of the request the response belongs to, which can differ from the one
        // logged on the way out, for example after a redirect.
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        return response;
    }
}
