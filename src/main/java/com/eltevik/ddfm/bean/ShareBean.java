/*
 * Plain data holder for one share record: an id, a share type code, a title, a brief introduction,
 * two long date values and an app download URL. Each field has a getter and setter that copy the
 * value straight through, with no checks, defaults or conversion.
 */
package com.eltevik.ddfm.bean;

public class ShareBean {

    private String fId;
    /**
     * Kept as a raw int code; nothing here limits it to known values.
     */
    private int fShareType;
    private String fTitle;
    private String fBriefIntroduction;
    /**
     * Stored as a long with no unit or time zone conversion applied in this class.
     */
    private long fCrdate;
    private long fChdate;
    /**
     * May be null if never set; getters return whatever was last stored.
     */
    private String fAppDownloadUrl;

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public int getFShareType() {
        return fShareType;
    }

    public void setFShareType(int fShareType) {
        this.fShareType = fShareType;
    }

    public String getFTitle() {
        return fTitle;
    }

    public void setFTitle(String fTitle) {
        this.fTitle = fTitle;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

    public long getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public long getFChdate() {
        return fChdate;
    }

    public void setFChdate(long fChdate) {
        this.fChdate = fChdate;
    }

    public String getFAppDownloadUrl() {
        return fAppDownloadUrl;
    }

    public void setFAppDownloadUrl(String fAppDownloadUrl) {
        this.fAppDownloadUrl = fAppDownloadUrl;
    }
}
