package com.eltevik.ddfm.bean;

/**
 * A radio channel of QueryRadioMedia: id and name (one pager page each).
 */
public class ChannelDataEntity {
    private String fId;
    private String fName;

    public String getfId() {
        return fId;
    }

    public String getfName() {
        return fName;
    }
}
