/*
 * Holds one community's text fields and makes them Parcelable so the bean can be passed in a
 * Parcel. writeToParcel and the Parcel constructor move the same eight string fields in the same
 * order, and CREATOR is the entry point Android uses to rebuild an instance. fTopicNum is outside
 * that sequence, so it is null on any copy rebuilt from a Parcel.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * fColumnId	专栏id
 * fBriefIntroduction	专栏简介
 * fName	专辑名称
 * fPicture	图片id
 * fChdate	更新时间
 * fCrdate	创建时间
 * fId	专栏id
 * fMaintenanceId	维护人（用户id）
 */
public class CommunityInfoBean implements Parcelable {
    /**
     * Every value, dates and the topic count included, is kept as a String exactly as set; nothing
     * here parses or validates it.
     */
    private String fBriefIntroduction;
    private String fChdate;
    private String fCrdate;
    private String fId;
    private String fMaintenanceId;
    private String fName;
    private String fPicture;
    private String fColumnId;
    private String fTopicNum;


    public String getfColumnId() {
        return fColumnId;
    }

    public void setfColumnId(String fColumnId) {
        this.fColumnId = fColumnId;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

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

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFMaintenanceId() {
        return fMaintenanceId;
    }

    public void setFMaintenanceId(String fMaintenanceId) {
        this.fMaintenanceId = fMaintenanceId;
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

    public String getfTopicNum() {
        return fTopicNum;
    }

    public void setfTopicNum(String fTopicNum) {
        this.fTopicNum = fTopicNum;
    }

    /**
     * Empty instance to be filled through the setters.
     */
    public CommunityInfoBean() {
    }

    /**
     * Prints seven fields; fColumnId and fTopicNum are not included.
     */
    @Override
    public String toString() {
        return "CommunityInfoBean{" +
                "fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fChdate='" + fChdate + '\'' +
                ", fCrdate='" + fCrdate + '\'' +
                ", fId='" + fId + '\'' +
                ", fMaintenanceId='" + fMaintenanceId + '\'' +
                ", fName='" + fName + '\'' +
                ", fPicture='" + fPicture + '\'' +
                '}';
    }

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format: the Parcel constructor reads positions in this same order,
     * so a field added, removed or moved here must change there at the same position, or later
     * values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fBriefIntroduction);
        dest.writeString(this.fChdate);
        dest.writeString(this.fCrdate);
        dest.writeString(this.fId);
        dest.writeString(this.fMaintenanceId);
        dest.writeString(this.fName);
        dest.writeString(this.fPicture);
        dest.writeString(this.fColumnId);
    }

    protected CommunityInfoBean(Parcel in) {
        this.fBriefIntroduction = in.readString();
        this.fChdate = in.readString();
        this.fCrdate = in.readString();
        this.fId = in.readString();
        this.fMaintenanceId = in.readString();
        this.fName = in.readString();
        this.fPicture = in.readString();
        this.fColumnId = in.readString();
    }

    /**
     * Android looks this field up by name to recreate instances; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<CommunityInfoBean> CREATOR = new Creator<CommunityInfoBean>() {
        @Override
        public CommunityInfoBean createFromParcel(Parcel source) {
            return new CommunityInfoBean(source);
        }

        @Override
        public CommunityInfoBean[] newArray(int size) {
            return new CommunityInfoBean[size];
        }
    };
}
