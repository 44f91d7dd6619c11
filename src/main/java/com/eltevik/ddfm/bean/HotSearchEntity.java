/*
 * Plain record of one hot-search entry: its keyword, the object it points to (fObj, fObjId,
 * fObjType), an order number, a delete flag, and the creation and change dates and user ids. It
 * has only accessors and a toString, and no value is checked or converted.
 */
package com.eltevik.ddfm.bean;

/***
 * 热搜实体
 */

public class HotSearchEntity {

    /**
     * Both dates are held as strings; nothing in this class parses or compares them.
     */
    private String fChdate;
    private String fCrdate;
    private String fCreatedUserid;
    private String fId;
    /**
     * Int flag; any value is accepted by the setter.
     */
    private int fIsDelete;
    private String fKeyWord;
    private String fModifyUserid;
    private String fObj;
    private String fObjId;
    /**
     * Int code for the kind of the referenced object; this class defines no values for it.
     */
    private int fObjType;
    /**
     * Only stored; nothing in this class sorts by it.
     */
    private int fOrderNo;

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

    public String getFKeyWord() {
        return fKeyWord;
    }

    public void setFKeyWord(String fKeyWord) {
        this.fKeyWord = fKeyWord;
    }

    public String getFModifyUserid() {
        return fModifyUserid;
    }

    public void setFModifyUserid(String fModifyUserid) {
        this.fModifyUserid = fModifyUserid;
    }

    public String getFObj() {
        return fObj;
    }

    public void setFObj(String fObj) {
        this.fObj = fObj;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public int getFOrderNo() {
        return fOrderNo;
    }

    public void setFOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    /**
     * String fields are wrapped in single quotes and int fields are left bare. A null string
     * prints as the word null inside the quotes, e.g. fKeyWord='null', so a null field and the
     * text "null" look the same in the output.
     */
    @Override
    public String toString() {
        return "HotSearchEntity{" +
                "fChdate='" + fChdate + '\'' +
                ", fCrdate='" + fCrdate + '\'' +
                ", fCreatedUserid='" + fCreatedUserid + '\'' +
                ", fId='" + fId + '\'' +
                ", fIsDelete=" + fIsDelete +
                ", fKeyWord='" + fKeyWord + '\'' +
                ", fModifyUserid='" + fModifyUserid + '\'' +
                ", fObj='" + fObj + '\'' +
                ", fObjId='" + fObjId + '\'' +
                ", fObjType=" + fObjType +
                ", fOrderNo=" + fOrderNo +
                '}';
    }
}
