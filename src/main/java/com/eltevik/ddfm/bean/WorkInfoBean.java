/*
 * Holds one work record with its author, media and counter fields, plus fields describing an
 * activity, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the first group of fields in one fixed order, and CREATOR uses that
 * constructor to rebuild objects. A few getters transform the value instead of returning the raw
 * field: the name passes through SmileUtils and the read count is shortened to a ten-thousands
 * unit. getActivityState compares the begin and end times with the device clock, and
 * getActivityStateRes turns that state into a drawable.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.utils.blankj.Utils;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Fields are public and also have accessors, so code that reads fName or fReadNum directly gets
 * the raw stored value rather than the converted text the getters return.
 */
public class WorkInfoBean implements Parcelable {

    public int rank;
    public String fActivityId;
    public int fCommentNum;
    public String fBriefIntroduction;
    public String fChdate;
    public String fCrdate;
    public String fId;
    public int fIsDelete;
    public String fName;
    public int fOrderNo;
    public String fPicture;
    public String fPictureContent;
    public int fReadNum;
    public String fSoundContent;
    public int fSoundDuration;
    public int fStatus;
    public String fTextContent;
    public String fUserIcon;
    public String fUserId;
    public String fUserName;
    public String fVideoContent;
    public String fVideoFirstImage;
    public int fVoteNum;

    private int workType;

    public int getfCommentNum() {
        return fCommentNum;
    }

    public void setfCommentNum(int fCommentNum) {
        this.fCommentNum = fCommentNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getFActivityId() {
        return fActivityId;
    }

    public void setFActivityId(String fActivityId) {
        this.fActivityId = fActivityId;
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

    public int getFIsDelete() {
        return fIsDelete;
    }

    public void setFIsDelete(int fIsDelete) {
        this.fIsDelete = fIsDelete;
    }

    /**
     * The conversion runs on every call and the result is turned into a plain String, so any spans
     * SmileUtils produces are not kept; writeToParcel and toString use the unconverted fName.
     */
    public String getFName() {
        // 将标题中的表情文本转换后再返回
        return SmileUtils.getSmiledText(Utils.getApp(), this.fName).toString();
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public int getFOrderNo() {
        return fOrderNo;
    }

    public void setFOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getFPictureContent() {
        return fPictureContent;
    }

    public void setFPictureContent(String fPictureContent) {
        this.fPictureContent = fPictureContent;
    }

    /**
     * Counts above 10000 are divided by 10000 and formatted with two decimals plus the 万 suffix,
     * e.g. 25000 gives 2.5f and then "2.50万". Exactly 10000 is not above the limit and stays
     * "10000", as does any smaller count in its plain decimal form.
     */
    public String getFReadNum() {
        return fReadNum > 10000 ? new DecimalFormat("0.00").
                format(fReadNum * 1.0f / 10000) + "万" : fReadNum + "";
    }

    public void setFReadNum(int fReadNum) {
        this.fReadNum = fReadNum;
    }

    public String getFSoundContent() {
        return fSoundContent;
    }

    public void setFSoundContent(String fSoundContent) {
        this.fSoundContent = fSoundContent;
    }

    public int getFSoundDuration() {
        return fSoundDuration;
    }

    public void setFSoundDuration(int fSoundDuration) {
        this.fSoundDuration = fSoundDuration;
    }

    public int getFStatus() {
        return fStatus;
    }

    public void setFStatus(int fStatus) {
        this.fStatus = fStatus;
    }

    public String getFTextContent() {
        return fTextContent;
    }

    public void setFTextContent(String fTextContent) {
        this.fTextContent = fTextContent;
    }

    public String getFUserIcon() {
        return fUserIcon;
    }

    public void setFUserIcon(String fUserIcon) {
        this.fUserIcon = fUserIcon;
    }

    public String getFUserId() {
        return fUserId;
    }

    public void setFUserId(String fUserId) {
        this.fUserId = fUserId;
    }

    public String getFUserName() {
        return fUserName;
    }

    public void setFUserName(String fUserName) {
        this.fUserName = fUserName;
    }

    public String getFVideoContent() {
        return fVideoContent;
    }

    public void setFVideoContent(String fVideoContent) {
        this.fVideoContent = fVideoContent;
    }

    public String getFVideoFirstImage() {
        return fVideoFirstImage;
    }

    public void setFVideoFirstImage(String fVideoFirstImage) {
        this.fVideoFirstImage = fVideoFirstImage;
    }

    public int getFVoteNum() {
        return fVoteNum;
    }

    public void setFVoteNum(int fVoteNum) {
        this.fVoteNum = fVoteNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format: the Parcel constructor must read the same types in the same
     * sequence, so a field added, removed or reordered here needs the matching change there.
     * workType and the fields declared after toString (fActivityPosition, fBeginTime, fEndTime,
     * fWorkType, fActivityType, fActivityCover) are not written, so a copy rebuilt from a parcel
     * holds their default values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fActivityId);
        dest.writeInt(this.fCommentNum);
        dest.writeString(this.fBriefIntroduction);
        dest.writeString(this.fChdate);
        dest.writeString(this.fCrdate);
        dest.writeString(this.fId);
        dest.writeInt(this.fIsDelete);
        dest.writeString(this.fName);
        dest.writeInt(this.fOrderNo);
        dest.writeString(this.fPicture);
        dest.writeString(this.fPictureContent);
        dest.writeInt(this.fReadNum);
        dest.writeString(this.fSoundContent);
        dest.writeInt(this.fSoundDuration);
        dest.writeInt(this.fStatus);
        dest.writeString(this.fTextContent);
        dest.writeString(this.fUserIcon);
        dest.writeString(this.fUserId);
        dest.writeString(this.fUserName);
        dest.writeString(this.fVideoContent);
        dest.writeString(this.fVideoFirstImage);
        dest.writeInt(this.fVoteNum);
        dest.writeInt(this.rank);
    }

    public WorkInfoBean() {
    }

    /**
     * Reads in exactly writeToParcel's order; any mismatch would shift the later values into the
     * wrong fields.
     */
    protected WorkInfoBean(Parcel in) {
        this.fActivityId = in.readString();
        this.fCommentNum = in.readInt();
        this.fBriefIntroduction = in.readString();
        this.fChdate = in.readString();
        this.fCrdate = in.readString();
        this.fId = in.readString();
        this.fIsDelete = in.readInt();
        this.fName = in.readString();
        this.fOrderNo = in.readInt();
        this.fPicture = in.readString();
        this.fPictureContent = in.readString();
        this.fReadNum = in.readInt();
        this.fSoundContent = in.readString();
        this.fSoundDuration = in.readInt();
        this.fStatus = in.readInt();
        this.fTextContent = in.readString();
        this.fUserIcon = in.readString();
        this.fUserId = in.readString();
        this.fUserName = in.readString();
        this.fVideoContent = in.readString();
        this.fVideoFirstImage = in.readString();
        this.fVoteNum = in.readInt();
        this.rank = in.readInt();
    }

    /**
     * The Android framework looks up this static field by name when unparceling a WorkInfoBean, so
     * it must stay public, static and named CREATOR.
     */
    public static final Creator<WorkInfoBean> CREATOR = new Creator<WorkInfoBean>() {
        @Override
        public WorkInfoBean createFromParcel(Parcel source) {
            return new WorkInfoBean(source);
        }

        @Override
        public WorkInfoBean[] newArray(int size) {
            return new WorkInfoBean[size];
        }
    };

    @Override
    public String toString() {
        return "WorkInfoBean{" +
                "workType=" + workType +
                ", fActivityId='" + fActivityId + '\'' +
                ", fCommentNum=" + fCommentNum +
                ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fChdate='" + fChdate + '\'' +
                ", fCrdate='" + fCrdate + '\'' +
                ", fId='" + fId + '\'' +
                ", fIsDelete=" + fIsDelete +
                ", fName='" + fName + '\'' +
                ", fOrderNo=" + fOrderNo +
                ", fPicture='" + fPicture + '\'' +
                ", fPictureContent='" + fPictureContent + '\'' +
                ", fReadNum=" + fReadNum +
                ", fSoundContent='" + fSoundContent + '\'' +
                ", fSoundDuration=" + fSoundDuration +
                ", fStatus=" + fStatus +
                ", fTextContent='" + fTextContent + '\'' +
                ", fUserIcon='" + fUserIcon + '\'' +
                ", fUserId='" + fUserId + '\'' +
                ", fUserName='" + fUserName + '\'' +
                ", fVideoContent='" + fVideoContent + '\'' +
                ", fVideoFirstImage='" + fVideoFirstImage + '\'' +
                ", fVoteNum=" + fVoteNum +
                ", rank=" + rank +
                '}';
    }

    private String fActivityPosition;

    /**
     * Compared against new Date().getTime() in getActivityState, so both times must be epoch
     * milliseconds; left unset they are 0.
     */
    private long fBeginTime;
    private long fEndTime;

    public String getFActivityPosition() {
        return fActivityPosition;
    }

    public void setFActivityPosition(String activityPosition) {
        fActivityPosition = activityPosition;
    }

    public long getFBeginTime() {
        return fBeginTime;
    }

    public void setFBeginTime(long fBeginTime) {
        this.fBeginTime = fBeginTime;
    }

    public long getFEndTime() {
        return fEndTime;
    }

    public void setFEndTime(long fEndTime) {
        this.fEndTime = fEndTime;
    }

    private int fWorkType;

    public int getFWorkType() {
        return fWorkType;
    }

    public void setFWorkType(int fWorkType) {
        this.fWorkType = fWorkType;
    }

    private int fActivityType;

    public int getFActivityType() {
        return fActivityType;
    }

    public void setFActivityType(int activityType) {
        fActivityType = activityType;
    }

    public String getFActivityCover() {
        return fActivityCover;
    }

    public void setFActivityCover(String activityCover) {
        fActivityCover = activityCover;
    }

    private String fActivityCover;

    /**
     * Returns 1 before fBeginTime, 3 after fEndTime, otherwise 2, and both boundary instants count
     * as 2. The start check runs first, so if fEndTime is earlier than fBeginTime a time before
     * the start still yields 1. With both times unset at 0, any current time is after the end and
     * gives 3. The result depends on the clock, so it can change between calls.
     */
    public int getActivityState() {
        long startTime = getFBeginTime();
        long endTime = getFEndTime();
        long nowTime = new Date().getTime();
        if (nowTime < startTime) {
            return 1;
        }

        if (nowTime > endTime) {
            return 3;
        }

        return 2;
    }

    /**
     * Maps the three states to their drawables; res keeps -1 only for a state outside 1 to 3,
     * which getActivityState does not produce.
     */
    public int getActivityStateRes() {
        int res = -1;
        switch (getActivityState()) {
            case 1:
                res = R.drawable.topic_other_activity_1;
                break;
            case 2:
                res = R.drawable.topic_other_activity_2;
                break;
            case 3:
                res = R.drawable.topic_other_activity_3;
                break;
        }
        return res;
    }


}
