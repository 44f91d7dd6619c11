package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: the short video fId was deleted.
 */
public class VideoDeleteEventBean {
    private String fId;

    public VideoDeleteEventBean(String fId) {
        this.fId = fId;
    }

    public String getfId() {
        return fId;
    }
}
