/*
 * Plain data holder for the five text fields of a shared column item: show time, picture, host
 * name, collect count and name. Each field has a direct getter and setter with no validation.
 */
package com.eltevik.ddfm.bean;

public class ShareObjColumnEntity {

    /**
     * Held as text, so no date parsing or formatting happens here.
     */
    private String fShowTime;
    private String fPicture;
    private String fHostName;
    /**
     * The count is a String, so callers must parse it before doing any arithmetic.
     */
    private String fCollectNum;
    private String fName;

    public String getFShowTime() {
        return fShowTime;
    }

    public void setFShowTime(String fShowTime) {
        this.fShowTime = fShowTime;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getFHostName() {
        return fHostName;
    }

    public void setFHostName(String fHostName) {
        this.fHostName = fHostName;
    }

    public String getFCollectNum() {
        return fCollectNum;
    }

    public void setFCollectNum(String fCollectNum) {
        this.fCollectNum = fCollectNum;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }
}
