/*
 * Builds and holds the app-wide Retrofit instance. Its OkHttp client caches responses on disk,
 * signs every request, falls back to cached data when offline and re-authenticates on challenges.
 * The Gson converter with custom type adapters is built once in the static block. The client and
 * Retrofit are created lazily on the first getInstance call and reused afterwards. A separate
 * helper turns a bundled certificate asset into an SSL socket factory whose trust managers accept
 * only chains anchored at that certificate.
 */
package com.eltevik.ddfm.nets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.PraiseBean;
import com.eltevik.ddfm.bean.RecommendEntity;
import com.eltevik.ddfm.gsonadapter.EventEntityGsonAdapter;
import com.eltevik.ddfm.gsonadapter.PraiseBeanGsonAdapter;
import com.eltevik.ddfm.gsonadapter.RecommendEntityGsonAdapter;
import com.eltevik.ddfm.nets.interceptor.AddHeaderTokenInterceptor;
import com.eltevik.ddfm.nets.interceptor.InternetInterceptor;
import com.eltevik.ddfm.nets.interceptor.OffLineNetInterceptor;
import com.eltevik.ddfm.nets.interceptor.TokenAuthenticator;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Describe:Retrofit相关
 */
public class RetrofitManager {

    /**
     * Same base URL as ServiceGenerator, so both Retrofit instances send requests to one server.
     */
    public static final String serverAddress = ServiceGenerator.BASE_URL;

    /**
     * Null until the first getInstance call creates it under the class lock; shared by every
     * caller after that.
     */
    private static Retrofit retrofit;

    private static OkHttpClient initOkhttp() {
        // Responses are cached in a "responses" folder under the disk cache directory, capped at
        // 1024 * 1024 * 20 = 20,971,520 bytes.
        File diskCacheDir = FileUtil.getDiskCacheDir(Utils.getApp(), "responses");
        // 缓存对象
        Cache cache = new Cache(diskCacheDir, 1024 * 1024 * 20);

        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder builder = okHttpClient.newBuilder();

        //添加自定义请求设置
        TokenAuthenticator tokenAuthenticator = new TokenAuthenticator();
        // OffLineNetInterceptor is added before AddHeaderTokenInterceptor, so in offline mode the
        // cache-only headers are already set when signing runs. InternetInterceptor is a network
        // interceptor and runs only when a request actually reaches the network, so it can rewrite
        // the Cache-Control that the cache stores. OkHttp consults TokenAuthenticator on 401
        // responses, and it returns either a re-signed request or null to stop.
        builder.authenticator(tokenAuthenticator)
                .cache(cache)
                .addNetworkInterceptor(new InternetInterceptor())
                .addInterceptor(new OffLineNetInterceptor())
                .addInterceptor(new AddHeaderTokenInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), HttpClientUtils.getX509TrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier());

        return builder.build();
    }

    /**
     * Shared by every Retrofit built here; it is assigned once in the static block, before any
     * getInstance call can run.
     */
    private static final Converter.Factory gsonConverterFactory;

    static {
        // Registers custom adapters for the three entity types; every other type goes through
        // Gson's default reflection.
        Gson gson = new GsonBuilder()
                // 自定义解析
                .registerTypeAdapter(EventEntity.class, new EventEntityGsonAdapter())


                .registerTypeAdapter(RecommendEntity.class, new RecommendEntityGsonAdapter())

                .registerTypeAdapter(PraiseBean.class, new PraiseBeanGsonAdapter())
                .create();
        gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    /**
     * The whole check-and-build holds the class lock, so concurrent first calls share one
     * instance; every later call still takes the lock.
     */
    public static Retrofit getInstance() {

        synchronized (RetrofitManager.class) {
            if (retrofit == null) {
                // 使用baseUrl设置后台请求的url的前面部分
                retrofit = new Retrofit.Builder()
                        // 自定义OkHttpClient
                        .client(initOkhttp())
                        .baseUrl(serverAddress)
                        // 使用自定义gson
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            return retrofit;
        }
    }

    /**
     * 获取SSLSocketFactory
     */
    public static SSLSocketFactory getSslSocketFactory() {
        //设置证书
        InputStream trustedCertificateIs = null;
        try {
            // If opening the asset fails, the exception is printed and the stream stays null. Any
            // failure below, a missing asset included, ends in the outer catch, and the method
            // then returns null.
            trustedCertificateIs = Utils.getApp().getAssets().open("www.radio-app.example.cer");
        } catch (IOException e) {
            e.printStackTrace();
        }
        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate trustedCertificate;
            try {
                trustedCertificate = certificateFactory.generateCertificate(trustedCertificateIs);
            } finally {
                trustedCertificateIs.close();
            }
            // load(null, null) creates an empty keystore of the platform default type. It then
            // receives the single certificate under the alias "ca", so the trust managers built
            // from it accept only chains anchored at that certificate.
            KeyStore trustedKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustedKeyStore.load(null, null);
            trustedKeyStore.setCertificateEntry("ca", trustedCertificate);
            TrustManagerFactory tmfTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmfTrust.init(trustedKeyStore);
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom make the context use defaults, so no
            // client certificate is presented.
            sslContext.init(null, tmfTrust.getTrustManagers(), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if any step above threw.
        return sslContext != null ? sslContext.getSocketFactory() : null;
    }
}
