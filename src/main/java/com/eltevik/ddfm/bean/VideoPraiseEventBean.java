package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: the short video fId is now praised (or not) and has fLikeNum likes.
 */
public class VideoPraiseEventBean {
    private String fId;
    private boolean praise;
    private int fLikeNum;

    public VideoPraiseEventBean(String fId, boolean praise, int fLikeNum) {
        this.fId = fId;
        this.praise = praise;
        this.fLikeNum = fLikeNum;
    }

    public String getfId() {
        return fId;
    }

    public boolean isPraise() {
        return praise;
    }

    public int getfLikeNum() {
        return fLikeNum;
    }
}
