/*
 * Plain holder for one ledger entry from the score list response. ScoreBillAdapter reads fDesc,
 * fCrdate and fPoint to draw a row, and ScoreBillActivity reads fChdate as the paging cursor.
 */
package com.eltevik.ddfm.activities.score;

public class ScoreBillBean {

    private int fId;
    private String fUserid;
    private int fTaskId;
    private String fDesc;
    /**
     * Kept as a String and shown as given with the points suffix appended, unlike the int fPoint
     * in SignRulesBean.
     */
    private String fPoint;
    /**
     * Epoch milliseconds, since ScoreBillAdapter hands it straight to SimpleDateFormat.
     */
    private long fCrdate;
    /**
     * Sent back as text with the next page request, so its value decides where that page starts.
     */
    private long fChdate;
    private long fExpiredate;

    public int getFId() {
        return fId;
    }

    public void setFId(int fId) {
        this.fId = fId;
    }

    public String getFUserid() {
        return fUserid;
    }

    public void setFUserid(String fUserid) {
        this.fUserid = fUserid;
    }

    public int getFTaskId() {
        return fTaskId;
    }

    public void setFTaskId(int fTaskId) {
        this.fTaskId = fTaskId;
    }

    public String getFDesc() {
        return fDesc;
    }

    public void setFDesc(String fDesc) {
        this.fDesc = fDesc;
    }

    public String getFPoint() {
        return fPoint;
    }

    public void setFPoint(String fPoint) {
        this.fPoint = fPoint;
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

    public long getFExpiredate() {
        return fExpiredate;
    }

    public void setFExpiredate(long fExpiredate) {
        this.fExpiredate = fExpiredate;
    }
}
