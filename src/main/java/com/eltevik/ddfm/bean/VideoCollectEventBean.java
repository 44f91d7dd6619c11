package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: the short video fId is now collected (or no longer).
 */
public class VideoCollectEventBean {
    private String fId;
    private boolean collect;

    public VideoCollectEventBean(String fId, boolean collect) {
        this.fId = fId;
        this.collect = collect;
    }

    public String getfId() {
        return fId;
    }

    public boolean isCollect() {
        return collect;
    }
}
