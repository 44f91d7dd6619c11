package com.eltevik.ddfm.bean;

/**
 * Extra data of a recommend menu entry: the web url to open, or the mini program's original id and
 * page path.
 */
public class FExtObjBean {
    private String url;
    private String id;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
