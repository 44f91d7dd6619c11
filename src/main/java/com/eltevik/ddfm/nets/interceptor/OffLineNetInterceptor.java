/*
 * Application interceptor that checks the network before each request. When the device reports no
 * connection, it rewrites the request so that only OkHttp's cache may answer, accepting entries up
 * to seven days stale. Requests made while online pass through unchanged.
 */
package com.eltevik.ddfm.nets.interceptor;

import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.HttpUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * describe:无网络时强制使用缓存
 */
public class OffLineNetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        boolean isConnected = HttpUtil.isNetworkConnected(Utils.getApp());
        // 覆盖原来的请求,添加如下header
        if (!isConnected) {
            // 60 * 60 * 24 * 7 = 604,800 seconds. The header() call below replaces the
            // Cache-Control that FORCE_CACHE set, so this limit is the one that applies.
            int maxStale = 60 * 60 * 24 * 7;//离线状态下缓存有效时间
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
        return chain.proceed(request);
    }

}
