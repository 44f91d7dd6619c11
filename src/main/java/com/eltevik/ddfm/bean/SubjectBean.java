/*
 * Holds one subject record: title, summary, icon, media id, creation and change dates as strings,
 * creating and modifying user ids, delete and on-top markers as ints, and two read counters. Every
 * member is a plain getter or setter with no checks or conversion.
 */
package com.eltevik.ddfm.bean;

public class SubjectBean {

    private String fChdate;
    private String fCrdate;
    private String fCreatedUserid;
    private String fIcon;
    private String fId;
    /**
     * fIsDelete and fIsOnTop are ints, so callers compare numbers rather than test booleans.
     */
    private int fIsDelete;
    private int fIsOnTop;
    private String fMediaId;
    private String fModifyUserid;
    /**
     * fReadNum and fReadNumFake are separate counters; neither is computed from the other here.
     */
    private int fReadNum;
    private int fReadNumFake;
    private String fSummary;
    private String fTitle;

    public String getFChdate() {
        return fChdate;
    }

    public void setFChdate(String fChdate) {
        this.fChdate = fChdate;
    }

    public String getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(String fCrdate) {
        this.fCrdate = fCrdate;
    }

    public String getFCreatedUserid() {
        return fCreatedUserid;
    }

    public void setFCreatedUserid(String fCreatedUserid) {
        this.fCreatedUserid = fCreatedUserid;
    }

    public String getFIcon() {
        return fIcon;
    }

    public void setFIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public int getFIsDelete() {
        return fIsDelete;
    }

    public void setFIsDelete(int fIsDelete) {
        this.fIsDelete = fIsDelete;
    }

    /**
     * This pair, like the fReadNumFake pair, uses a lower-case f, so these names differ from the
     * other accessors.
     */
    public int getfIsOnTop() {
        return fIsOnTop;
    }

    public void setfIsOnTop(int fIsOnTop) {
        this.fIsOnTop = fIsOnTop;
    }

    public String getFMediaId() {
        return fMediaId;
    }

    public void setFMediaId(String fMediaId) {
        this.fMediaId = fMediaId;
    }

    public String getFModifyUserid() {
        return fModifyUserid;
    }

    public void setFModifyUserid(String fModifyUserid) {
        this.fModifyUserid = fModifyUserid;
    }

    public int getFReadNum() {
        return fReadNum;
    }

    public void setFReadNum(int fReadNum) {
        this.fReadNum = fReadNum;
    }

    public int getfReadNumFake() {
        return fReadNumFake;
    }

    public void setfReadNumFake(int fReadNumFake) {
        this.fReadNumFake = fReadNumFake;
    }

    public String getFSummary() {
        return fSummary;
    }

    public void setFSummary(String fSummary) {
        this.fSummary = fSummary;
    }

    public String getFTitle() {
        return fTitle;
    }

    public void setFTitle(String fTitle) {
        this.fTitle = fTitle;
    }
}
