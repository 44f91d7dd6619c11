package com.eltevik.ddfm.bean;

/**
 * The newest notice of each kind for the message centre: comment, praise and system, as text.
 */
public class MessageCenterBean {
    private String comment;
    private String praise;
    private String system;

    public String getComment() {
        return comment;
    }

    public String getPraise() {
        return praise;
    }

    public String getSystem() {
        return system;
    }
}
