package com.eltevik.ddfm.bean;

/**
 * One picture of a topic's picture content (JSON): its url and its width and height in pixels, as
 * numeric strings.
 */
public class PictureContentBean {
    private String url;
    private String w;
    private String h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }
}
