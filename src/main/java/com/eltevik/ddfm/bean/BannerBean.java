/*
 * Holds one banner record: name, icon and URL strings, integer type, order and interval values,
 * long creation and change stamps, an object id, and work, column, media and message fields.
 * ADBean builds on it. A Gson annotation lets either of two JSON keys fill the object id, and
 * every other field is a plain accessor pair.
 */
package com.eltevik.ddfm.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable covers this class and subclasses such as ADBean. Every field is a String or a
 * primitive, so no nested type needs to be serializable.
 */
public class BannerBean implements Serializable {

    private String fIcon;
    private String fSmallIcon;
    private String fLogId;
    private String fName;
    private String fId;
    /**
     * These ints read as 0 until set, and nothing here limits their range.
     */
    private int fCarouselType;
    private int fObjType;
    private int fOrderNo;
    private String fRecommendIcon;
    private String fUrl;
    /**
     * These stamps are long here, while AlbuminfoBean and AlbumTypeBean keep fCrdate as a String.
     */
    private long fCrdate;
    private long fChdate;
    /**
     * When Gson reads JSON, a key named fObjId or fObjValue fills this field; when it writes, it
     * uses fObjId.
     */
    @SerializedName(value = "fObjId", alternate = {"fObjValue"})

    private String fObjId;
    private int fInterval;
    private int fWorkType;
    private String fColumnId;
    private String fMediaId;
    private String fMessageContent;

    /**
     * Accessors mix the getfX and getFX spellings. Each field has only one pair, so callers must
     * use the spelling shown for that field.
     */
    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfIcon() {
        return fIcon;
    }

    public void setfIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public String getfSmallIcon() {
        return fSmallIcon;
    }

    public void setfSmallIcon(String fSmallIcon) {
        this.fSmallIcon = fSmallIcon;
    }

    public String getfLogId() {
        return fLogId;
    }

    public void setfLogId(String fLogId) {
        this.fLogId = fLogId;
    }

    public int getfInterval() {
        return fInterval;
    }

    public void setfInterval(int fInterval) {
        this.fInterval = fInterval;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String FId) {
        this.fId = FId;
    }

    public int getFCarouselType() {
        return fCarouselType;
    }

    public void setFCarouselType(int FCarouselType) {
        this.fCarouselType = FCarouselType;
    }

    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int FObjType) {
        this.fObjType = FObjType;
    }

    public int getFOrderNo() {
        return fOrderNo;
    }

    public void setFOrderNo(int FOrderNo) {
        this.fOrderNo = FOrderNo;
    }

    public String getFRecommendIcon() {
        return fRecommendIcon;
    }

    public void setFRecommendIcon(String FRecommendIcon) {
        this.fRecommendIcon = FRecommendIcon;
    }

    public String getFUrl() {
        return fUrl;
    }

    public void setFUrl(String FUrl) {
        this.fUrl = FUrl;
    }

    public long getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(long FCrdate) {
        this.fCrdate = FCrdate;
    }

    public long getFChdate() {
        return fChdate;
    }

    public void setFChdate(long FChdate) {
        this.fChdate = FChdate;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String FObjId) {
        this.fObjId = FObjId;
    }

    /**
     * Joins the fields from fIcon through fInterval into one line and quotes the strings, so a
     * null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "BannerBean{" +
                "fIcon='" + fIcon + '\'' +
                ", fSmallIcon='" + fSmallIcon + '\'' +
                ", fLogId='" + fLogId + '\'' +
                ", fName='" + fName + '\'' +
                ", fId='" + fId + '\'' +
                ", fCarouselType=" + fCarouselType +
                ", fObjType=" + fObjType +
                ", fOrderNo=" + fOrderNo +
                ", fRecommendIcon='" + fRecommendIcon + '\'' +
                ", fUrl='" + fUrl + '\'' +
                ", fCrdate=" + fCrdate +
                ", fChdate=" + fChdate +
                ", fObjId='" + fObjId + '\'' +
                ", fInterval=" + fInterval +
                '}';
    }

    public int getFWorkType() {
        return fWorkType;
    }

    public void setFWorkType(int fWorkType) {
        this.fWorkType = fWorkType;
    }

    public String getFColumnId() {
        return fColumnId;
    }

    public void setFColumnId(String fColumnId) {
        this.fColumnId = fColumnId;
    }

    public String getFMediaId() {
        return fMediaId;
    }

    public void setFMediaId(String fMediaId) {
        this.fMediaId = fMediaId;
    }

    public String getFMessageContent() {
        return fMessageContent;
    }

    public void setFMessageContent(String fMessageContent) {
        this.fMessageContent = fMessageContent;
    }
}
