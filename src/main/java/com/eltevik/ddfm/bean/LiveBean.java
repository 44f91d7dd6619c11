/*
 * Holds one live broadcast record. It can be passed between Android components as a Parcelable,
 * which writes and reads every field in one fixed order, or through Java serialization. The start
 * and end getters convert stored times to milliseconds. getActivityState compares those times with
 * the device clock to label the broadcast as upcoming, running or over, and getTipsResource turns
 * that label into a drawable id.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevik.ddfm.R;

import java.io.Serializable;
import java.util.Date;

public class LiveBean implements Parcelable, Serializable {
    private String fBriefIntroduce;
    private String fChdate;
    private int fCommentNum;
    private String fCrdate;
    private String fHostId;
    private String fHostName;
    private String fIcon;
    private String fId;
    private int fIsOnTop;//	1置顶；0非置顶
    /**
     * Stored exactly as received or set, in seconds or milliseconds. Only the getter converts it,
     * so the parcel and toString carry the raw value.
     */
    private long fLiveEndtime;
    private String fLiveRoomId;
    /**
     * Stored raw, like fLiveEndtime, and converted only by its getter.
     */
    private long fLiveStarttime;
    private String fMediaId;
    private String fMediaName;//所属媒体名称
    private int fMemberNum;//观看总人数
    private String fName;
    private String fOnTopTime;//置顶的时间
    private String appUrl;
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getfShareTitle() {
        return fShareTitle;
    }

    public void setfShareTitle(String fShareTitle) {
        this.fShareTitle = fShareTitle;
    }

    public String getfShareSubtitle() {
        return fShareSubtitle;
    }

    public void setfShareSubtitle(String fShareSubtitle) {
        this.fShareSubtitle = fShareSubtitle;
    }

    public String getfShareIcon() {
        return fShareIcon;
    }

    public void setfShareIcon(String fShareIcon) {
        this.fShareIcon = fShareIcon;
    }

    /**
     * These share fields are declared after their accessors, but in the parcel they are written
     * and read last, after shareUrl.
     */
    private String fShareTitle;
    private String fShareSubtitle;
    private String fShareIcon;

    public String getFBriefIntroduce() {
        return fBriefIntroduce;
    }

    public void setFBriefIntroduce(String fBriefIntroduce) {
        this.fBriefIntroduce = fBriefIntroduce;
    }

    public String getFChdate() {
        return fChdate;
    }

    public void setFChdate(String fChdate) {
        this.fChdate = fChdate;
    }

    public int getFCommentNum() {
        return fCommentNum;
    }

    public void setFCommentNum(int fCommentNum) {
        this.fCommentNum = fCommentNum;
    }

    public String getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(String fCrdate) {
        this.fCrdate = fCrdate;
    }

    public String getFHostId() {
        return fHostId;
    }

    public void setFHostId(String fHostId) {
        this.fHostId = fHostId;
    }

    public String getFHostName() {
        return fHostName;
    }

    public void setFHostName(String fHostName) {
        this.fHostName = fHostName;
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

    public int getFIsOnTop() {
        return fIsOnTop;
    }

    public void setFIsOnTop(int fIsOnTop) {
        this.fIsOnTop = fIsOnTop;
    }

    public long getFLiveEndtime() {
        // A value with exactly 10 decimal characters is taken as seconds and scaled to
        // milliseconds. For example, 1500000000 becomes 1500000000000. A 13-digit millisecond
        // value or 0 is returned unchanged.
        if (String.valueOf(fLiveEndtime).length() == 10) {
            return 1000 * fLiveEndtime;
        }
        return fLiveEndtime;
    }

    public void setFLiveEndtime(long fLiveEndtime) {
        this.fLiveEndtime = fLiveEndtime;
    }

    public String getFLiveRoomId() {
        return fLiveRoomId;
    }

    public void setFLiveRoomId(String fLiveRoomId) {
        this.fLiveRoomId = fLiveRoomId;
    }

    public long getFLiveStarttime() {
        // Same rule as the end time. A 10-character value is multiplied by 1000 and anything else
        // passes through, so callers always compare in milliseconds when the source used either
        // unit.
        if (String.valueOf(fLiveStarttime).length() == 10) {
            return fLiveStarttime * 1000;
        }
        return fLiveStarttime;
    }

    public void setFLiveStarttime(long fLiveStarttime) {
        this.fLiveStarttime = fLiveStarttime;
    }

    public String getFMediaId() {
        return fMediaId;
    }

    public void setFMediaId(String fMediaId) {
        this.fMediaId = fMediaId;
    }

    public String getFMediaName() {
        return fMediaName;
    }

    public void setFMediaName(String fMediaName) {
        this.fMediaName = fMediaName;
    }

    public int getFMemberNum() {
        return fMemberNum;
    }

    public void setFMemberNum(int fMemberNum) {
        this.fMemberNum = fMemberNum;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getFOnTopTime() {
        return fOnTopTime;
    }

    public void setFOnTopTime(String fOnTopTime) {
        this.fOnTopTime = fOnTopTime;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel writes them.
     * Adding, removing or reordering a field in one method without the other shifts every later
     * read onto the wrong value.
     */
    protected LiveBean(Parcel in) {
        fBriefIntroduce = in.readString();
        fChdate = in.readString();
        fCommentNum = in.readInt();
        fCrdate = in.readString();
        fHostId = in.readString();
        fHostName = in.readString();
        fIcon = in.readString();
        fId = in.readString();
        fIsOnTop = in.readInt();
        fLiveEndtime = in.readLong();
        fLiveRoomId = in.readString();
        fLiveStarttime = in.readLong();
        fMediaId = in.readString();
        fMediaName = in.readString();
        fMemberNum = in.readInt();
        fName = in.readString();
        fOnTopTime = in.readString();
        appUrl = in.readString();
        shareUrl=in.readString();
        fShareTitle=in.readString();
        fShareSubtitle=in.readString();
        fShareIcon=in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fBriefIntroduce);
        dest.writeString(fChdate);
        dest.writeInt(fCommentNum);
        dest.writeString(fCrdate);
        dest.writeString(fHostId);
        dest.writeString(fHostName);
        dest.writeString(fIcon);
        dest.writeString(fId);
        dest.writeInt(fIsOnTop);
        dest.writeLong(fLiveEndtime);
        dest.writeString(fLiveRoomId);
        dest.writeLong(fLiveStarttime);
        dest.writeString(fMediaId);
        dest.writeString(fMediaName);
        dest.writeInt(fMemberNum);
        dest.writeString(fName);
        dest.writeString(fOnTopTime);
        dest.writeString(appUrl);
        dest.writeString(shareUrl);
        dest.writeString(fShareTitle);
        dest.writeString(fShareSubtitle);
        dest.writeString(fShareIcon);
    }

    @Override
    public String toString() {
        return "LiveBean{" +
                "fBriefIntroduce='" + fBriefIntroduce + '\'' +
                ", fChdate='" + fChdate + '\'' +
                ", fCommentNum=" + fCommentNum +
                ", fCrdate='" + fCrdate + '\'' +
                ", fHostId='" + fHostId + '\'' +
                ", fHostName='" + fHostName + '\'' +
                ", fIcon='" + fIcon + '\'' +
                ", fId='" + fId + '\'' +
                ", fIsOnTop=" + fIsOnTop +
                ", fLiveEndtime=" + fLiveEndtime +
                ", fLiveRoomId='" + fLiveRoomId + '\'' +
                ", fLiveStarttime=" + fLiveStarttime +
                ", fMediaId='" + fMediaId + '\'' +
                ", fMediaName='" + fMediaName + '\'' +
                ", fMemberNum=" + fMemberNum +
                ", fName='" + fName + '\'' +
                ", fOnTopTime='" + fOnTopTime + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ",fShareTitle='" + fShareTitle + '\'' +
                ",fShareSubtitle='" + fShareSubtitle + '\'' +
                ",fShareIcon='" + fShareIcon + '\'' +
                '}';
    }

    /**
     * The Android framework looks up this static field by name to recreate LiveBean instances and
     * arrays from a Parcel, so it must stay public, static and named CREATOR.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    /**
     * 返回直播状态
     * <p>
     * 1 未开始
     * <p>
     * 2  进行中
     * <p>
     * 3  已结束
     */
    public int getActivityState() {
        int activityStatus;
        // The normalized getters are used so that a start in seconds is compared with the clock in
        // the same unit.
        long activityStartTime = getFLiveStarttime();
        long activityEndTime = getFLiveEndtime();
        long currTime = new Date().getTime();
        // Now equal to the start time or the end time falls through to state 2, so both bounds
        // count as running. For example, with start 1000, end 2000 and now 2000, the result is 2.
        // An unset end of 0 gives 3 for any present time once the start has passed.
        if (currTime < activityStartTime) {
            activityStatus = 1;
        } else if (currTime > activityEndTime) {
            activityStatus = 3;
        } else {
            activityStatus = 2;
        }
        return activityStatus;
    }

    /**
     * 返回不同状态的预览小图标
     */
    public int getTipsResource(){
        // -1 is returned for any state other than 1, 2 or 3. Callers must check for it before
        // using the value as a resource id.
        int showResource=-1;
        int activityState=getActivityState();
        switch (activityState){
            case 1:
                showResource = R.drawable.topic_other_live_1;
                break;
            case 2:
                showResource = R.drawable.topic_other_live_2;
                break;
            case 3:
                showResource = R.drawable.topic_other_live_3;
                break;default:
        }
        return showResource;
    }
}
