package com.eltevik.ddfm.bean;

/**
 * One row of the play-list dialog: the programme's name and id, and whether it is the one playing.
 */
public class PlayListBean {
    private String fName;
    private String fId;
    private boolean plaing;

    public PlayListBean(String fName, String fId) {
        this.fName = fName;
        this.fId = fId;
    }

    public String getfName() {
        return fName;
    }

    public String getfId() {
        return fId;
    }

    public boolean isPlaing() {
        return plaing;
    }

    public void setPlaing(boolean plaing) {
        this.plaing = plaing;
    }
}
