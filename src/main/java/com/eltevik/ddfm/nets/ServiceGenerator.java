/*
 * Creates Retrofit service proxies through two routes. One is a lazily built Retrofit with default
 * Gson and a client carrying ServiceGeneratorInterceptor; the other is the shared instance from
 * RetrofitManager. The first route's Retrofit is built once under the class lock and reused by
 * every later call. A static signing value can also be stored here for other code to read.
 */
package com.eltevik.ddfm.nets;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.nets.interceptor.ServiceGeneratorInterceptor;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceGenerator {

    private static final String TAG = "ServiceGenerator";

    public static final String BASE_URL = JNTV.SERVICE_BASE_IP;
    /**
     * Built by the first createService call and reused by later calls, so the interceptor is added
     * to httpClient only once.
     */
    private static Retrofit retrofit;//定为静态的
    /**
     * Uses plain Gson, so the custom entity adapters registered in RetrofitManager do not apply to
     * services created on this route.
     */
    private static final Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create());

    private static final OkHttpClient.Builder httpClient = HttpClientUtils.getHttpClient();

    //创建一个接口服务
    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null, null);
    }

    //创建一个带用户名密码的网络请求接口服务
    @Deprecated
    public static synchronized <S> S createService(Class<S> serviceClass, String username, String password) {

        //只在第一次创建时初始化
        if (retrofit == null)
        {
            // 自定义拦截器
            ServiceGeneratorInterceptor interceptor = new ServiceGeneratorInterceptor();
            // 使用 addInterceptor 注册拦截器
            httpClient.addInterceptor(interceptor);

            // The builder's interceptor list is live, so entries removed here are also gone from
            // the client built below.
            List<Interceptor> interceptors = httpClient.interceptors();
            //移除为null的拦截器
            if (interceptors.contains(null)) {
                for (int i = 0; i < interceptors.size(); i++) {
                    Interceptor interceptor1 = interceptors.get(i);
                    if (null == interceptor1) {
                        interceptors.remove(i);
                    }
                }
            }

            retrofit = builder.client(httpClient.build()).build();
        }
        return retrofit.create(serviceClass);
    }

    /**
     * 使用RetrofitManager的全局实例创建服务,signClassName未使用
     *
     * @param serviceClass
     * @param <S>
     * @return
     */
    public static <S> S createService(Class<S> serviceClass, String signClassName) {
        // Ignores signClassName and returns a proxy from RetrofitManager's shared instance.
        return RetrofitManager.getInstance().create(serviceClass);
    }

    public static void setDingDongSignXY(String signXY) {
        ServiceGenerator.dingdongSignXY = signXY;
    }

    /**
     * Static and written without a lock; the last setDingDongSignXY call wins.
     */
    public static String dingdongSignXY;
}
