/*
 * Serializable holder for the live program currently on air: ten string fields with getters,
 * setters and a toString, carrying ids, names, picture references, a font colour and three times.
 * No value is parsed or checked here.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

/**
 * 当前直播节目
 * fId
 * fName 节目详情||专辑详情
 * fPicture 节目详情略缩图
 * fRectanglePicture 长方形的节目缩略图
 * fFontColor 颜色
 * fColumnId 专辑id
 * fMediaId 音频id
 * fPresentTime  当前时间
 * fStartTime  开始时间
 * fEndTime    结束时间
 */
public class CurrentLiveProgramBean implements Serializable {
    /**
     * Because no serialVersionUID is declared, Java derives one from the class shape, so adding,
     * renaming or retyping a field makes previously serialized instances fail to deserialize.
     */
    private String fId;
    private String fName;
    private String fPicture;
    private String fRectanglePicture;
    /**
     * The colour is kept as text as received; it is not converted to a colour int here.
     */
    private String fFontColor;
    private String fColumnId;
    private String fMediaId;
    /**
     * The present, start and end times are plain strings with no ordering check between start and
     * end.
     */
    private String fPresentTime;
    private String fStartTime;
    private String fEndTime;

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getFRectanglePicture() {
        return fRectanglePicture;
    }

    public void setFRectanglePicture(String fRectanglePicture) {
        this.fRectanglePicture = fRectanglePicture;
    }

    public String getFFontColor() {
        return fFontColor;
    }

    public void setFFontColor(String fFontColor) {
        this.fFontColor = fFontColor;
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

    public String getFPresentTime() {
        return fPresentTime;
    }

    public void setFPresentTime(String fPresentTime) {
        this.fPresentTime = fPresentTime;
    }

    public String getFStartTime() {
        return fStartTime;
    }

    public void setFStartTime(String fStartTime) {
        this.fStartTime = fStartTime;
    }

    public String getFEndTime() {
        return fEndTime;
    }

    public void setFEndTime(String fEndTime) {
        this.fEndTime = fEndTime;
    }

    /**
     * Prints all ten fields in declaration order, each value in quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "CurrentLiveProgramBean{" +
                "fId='" + fId + '\'' +
                ", fName='" + fName + '\'' +
                ", fPicture='" + fPicture + '\'' +
                ", fRectanglePicture='" + fRectanglePicture + '\'' +
                ", fFontColor='" + fFontColor + '\'' +
                ", fColumnId='" + fColumnId + '\'' +
                ", fMediaId='" + fMediaId + '\'' +
                ", fPresentTime='" + fPresentTime + '\'' +
                ", fStartTime='" + fStartTime + '\'' +
                ", fEndTime='" + fEndTime + '\'' +
                '}';
    }
}
