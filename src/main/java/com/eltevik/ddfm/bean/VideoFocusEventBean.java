package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: the user now follows (focus) or no longer follows the given creator.
 */
public class VideoFocusEventBean {
    private String fCreateUserid;
    private boolean focus;

    public VideoFocusEventBean(String fCreateUserid, boolean focus) {
        this.fCreateUserid = fCreateUserid;
        this.focus = focus;
    }

    public String getfCreateUserid() {
        return fCreateUserid;
    }

    public boolean isFocus() {
        return focus;
    }
}
