/*
 * Parcelable record of one report or feedback entry, with ids, dates, descriptions, handler
 * details and two integer codes for source type and status. writeToParcel and the Parcel
 * constructor move the twelve fields in one fixed order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackBean implements Parcelable {
    /**
     * Dates here are strings as received, not parsed.
     */
    private String fChdate;// 最后更新时间
    private String fCrdate;// 创建时间
    private String fCreateUser;// 创建人
    private String fFeedbackAnswer;// 处理回复
    private String fId;// ID

    private String fObjId; // 数据产生的源头的ID
    private int fObjType;// 源头表类型 0：栏目；1：话题；2：声音；3：新闻；8：直播；9：用户；20：专题；
    private String fProcessUserId;// 处理人id
    private String fProcessUserName;// 处理的用户名称
    private String fReportDesc;// 举报描述
    private String fReportOwnDesc;
    private int fStatus;// 状态 -1：删除；0：未处理；1：已处理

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

    public String getFCreateUser() {
        return fCreateUser;
    }

    public void setFCreateUser(String fCreateUser) {
        this.fCreateUser = fCreateUser;
    }

    public String getFFeedbackAnswer() {
        return fFeedbackAnswer;
    }

    public void setFFeedbackAnswer(String fFeedbackAnswer) {
        this.fFeedbackAnswer = fFeedbackAnswer;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    /**
     * fObjType and fStatus are plain ints with no range check, so codes outside the listed ones
     * pass through unchanged.
     */
    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public String getFProcessUserId() {
        return fProcessUserId;
    }

    public void setFProcessUserId(String fProcessUserId) {
        this.fProcessUserId = fProcessUserId;
    }

    public String getFProcessUserName() {
        return fProcessUserName;
    }

    public void setFProcessUserName(String fProcessUserName) {
        this.fProcessUserName = fProcessUserName;
    }

    public String getFReportDesc() {
        return fReportDesc;
    }

    public void setFReportDesc(String fReportDesc) {
        this.fReportDesc = fReportDesc;
    }

    public String getFReportOwnDesc() {
        return fReportOwnDesc;
    }

    public void setFReportOwnDesc(String fReportOwnDesc) {
        this.fReportOwnDesc = fReportOwnDesc;
    }

    public int getFStatus() {
        return fStatus;
    }

    public void setFStatus(int fStatus) {
        this.fStatus = fStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten strings and two ints go out in declaration order. The ints are the 7th value (fObjType)
     * and the 12th (fStatus), and the reader must use readInt at exactly those positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fChdate);
        dest.writeString(this.fCrdate);
        dest.writeString(this.fCreateUser);
        dest.writeString(this.fFeedbackAnswer);
        dest.writeString(this.fId);
        dest.writeString(this.fObjId);
        dest.writeInt(this.fObjType);
        dest.writeString(this.fProcessUserId);
        dest.writeString(this.fProcessUserName);
        dest.writeString(this.fReportDesc);
        dest.writeString(this.fReportOwnDesc);
        // An int never set is written as 0, which the field comments read as type 栏目 and status
        // 未处理, so an unfilled bean looks like an unprocessed column report after a round trip.
        dest.writeInt(this.fStatus);
    }

    /**
     * Empty instance to be filled through the setters.
     */
    public FeedBackBean() {
    }

    /**
     * Reads back in the same order as writeToParcel; a mismatch would put values into the wrong
     * fields or read a string slot as an int.
     */
    protected FeedBackBean(Parcel in) {
        this.fChdate = in.readString();
        this.fCrdate = in.readString();
        this.fCreateUser = in.readString();
        this.fFeedbackAnswer = in.readString();
        this.fId = in.readString();
        this.fObjId = in.readString();
        this.fObjType = in.readInt();
        this.fProcessUserId = in.readString();
        this.fProcessUserName = in.readString();
        this.fReportDesc = in.readString();
        this.fReportOwnDesc = in.readString();
        this.fStatus = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild FeedBackBean from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<FeedBackBean> CREATOR = new Creator<FeedBackBean>() {
        @Override
        public FeedBackBean createFromParcel(Parcel source) {
            return new FeedBackBean(source);
        }

        @Override
        public FeedBackBean[] newArray(int size) {
            return new FeedBackBean[size];
        }
    };
}
