/*
 * Plain mutable holder for one news record: four String fields and two long fields, each with a
 * matching getter and setter and no checks or derived values.
 */
package com.eltevik.ddfm.bean;

public class NewsEntity {

    private String fId;
    private String fNewsTitle;
    private String fNewsLabel;
    private String fXinaoteId;
    /**
     * The long fields start at 0 and the String fields at null until a setter runs, and nothing
     * here gives the unit of the two long values.
     */
    private long fCrdate;
    private long fChdate;

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFNewsTitle() {
        return fNewsTitle;
    }

    public void setFNewsTitle(String fNewsTitle) {
        this.fNewsTitle = fNewsTitle;
    }

    public String getFNewsLabel() {
        return fNewsLabel;
    }

    public void setFNewsLabel(String fNewsLabel) {
        this.fNewsLabel = fNewsLabel;
    }

    public String getFXinaoteId() {
        return fXinaoteId;
    }

    public void setFXinaoteId(String fXinaoteId) {
        this.fXinaoteId = fXinaoteId;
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
}
