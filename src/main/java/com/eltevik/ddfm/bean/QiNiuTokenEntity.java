package com.eltevik.ddfm.bean;

/**
 * Upload token for one Qiniu upload, and the URL the uploaded file will have.
 */
public class QiNiuTokenEntity {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
