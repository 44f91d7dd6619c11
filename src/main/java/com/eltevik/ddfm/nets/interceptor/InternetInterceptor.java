package com.eltevik.ddfm.nets.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * describe:用请求的Cache-Control覆盖响应的缓存头
 */
public class InternetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheControl = request.cacheControl().toString();
        Response response = chain.proceed(request);
        Response re = getRes(response, cacheControl);
        Log.d("缓存", "getRes: " + cacheControl + "...." + re.cacheControl().toString());
        return re;
    }

    private Response getRes(Response response, String cacheControl) {
        // A request without cache directives gives an empty string, and then the response passes
        // through untouched.
        if (cacheControl == null || cacheControl.isEmpty()) return response;
        return response.newBuilder()
                .removeHeader("pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", cacheControl).build();
    }

}
