/*
 * Builds OkHttpClient.Builder instances with 30-second connect, read and write timeouts. TLS uses
 * the platform's default trust store and hostname verifier, supplied by SSLSocketClient. Each call
 * returns a new Builder, so callers can add interceptors without affecting each other.
 */
package com.eltevik.ddfm.nets;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient 配置
 */
public class HttpClientUtils {

    /**
     * 超时与 SSL 已设置好的 OkHttpClient.Builder
     */
    public static OkHttpClient.Builder getHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), getX509TrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
    }

    /**
     * 平台默认（校验系统信任的证书）的 X509TrustManager
     */
    public static X509TrustManager getX509TrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // Only the first trust manager is used; a failed cast, like any other exception here,
            // is rethrown wrapped in a RuntimeException.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
