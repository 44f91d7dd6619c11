/*
 * Describes one recommendation entry whose payload is a LiveBean held in fObject, alongside
 * ordering, navigation and timestamp fields. Two parallel accessor sets, getfX/setfX and
 * getFX/setFX, read and write the same fields, so code using either naming sees the same state.
 * Unlike LiveBean, whose timestamps here are Strings, fCrdate and fChdate are longs. Because
 * LiveBean is also Serializable, the entry and its wrapped broadcast serialize together.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class LiveRecommendBean implements Serializable {

    private String fId;
    private int fObjType;
    private String fObjId;
    private long fCrdate;
    private long fChdate;
    private int fOrderNo;
    private String fNavigationId;
    /**
     * Exposed only through getLiveBean/setLiveBean. There is no accessor named after fObject.
     */
    private LiveBean fObject;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public int getfObjType() {
        return fObjType;
    }

    public void setfObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public String getfObjId() {
        return fObjId;
    }

    public void setfObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    public long getfCrdate() {
        return fCrdate;
    }

    public void setfCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public long getfChdate() {
        return fChdate;
    }

    public void setfChdate(long fChdate) {
        this.fChdate = fChdate;
    }

    public int getfOrderNo() {
        return fOrderNo;
    }

    public void setfOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    public LiveBean getLiveBean() {
        return fObject;
    }

    public void setLiveBean(LiveBean fObject) {
        this.fObject = fObject;
    }

    public String getfNavigationId() {
        return fNavigationId;
    }

    public void setfNavigationId(String fNavigationId) {
        this.fNavigationId = fNavigationId;
    }

    /**
     * From here on, the capitalized accessors duplicate the lowercase-prefixed ones above and
     * touch the same fields. Changing a field's type means updating both sets.
     */
    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String fObjId) {
        this.fObjId = fObjId;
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

    public int getFOrderNo() {
        return fOrderNo;
    }

    public void setFOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    public String getFNavigationId() {
        return fNavigationId;
    }

    public void setFNavigationId(String fNavigationId) {
        this.fNavigationId = fNavigationId;
    }
}
