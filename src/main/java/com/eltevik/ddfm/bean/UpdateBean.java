package com.eltevik.ddfm.bean;

/**
 * Version info from checkAppVersion: lowVersion/highVersion are version codes (below low = forced
 * update, below high = optional), url is the APK, title/desc the dialog texts.
 */
public class UpdateBean {
    private String highVersion;
    private String lowVersion;
    private String url;
    private String title;
    private String desc;

    public String getHighVersion() {
        return highVersion;
    }

    public String getLowVersion() {
        return lowVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
