/*
 * Supplies TLS pieces for HttpClientUtils: an SSLSocketFactory from a TLS context set up with the
 * default X509 trust manager, and the default HttpsURLConnection hostname verifier. Each
 * getSSLSocketFactory call builds a new SSLContext.
 */
package com.eltevik.ddfm.nets;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 使用平台默认证书校验的 SSL 配置
 */
public class SSLSocketClient {

    /**
     * 使用 {@link HttpClientUtils#getX509TrustManager()} 的 SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented; the trust manager is the
            // one OkHttp also receives in HttpClientUtils.
            sslContext.init(null, new TrustManager[]{HttpClientUtils.getX509TrustManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 使用平台默认的主机名校验
     */
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
