/*
 * Describes one activity and derives from its fields what the screens show. It reports whether a
 * sign-up window, vote window, live time, place and phone exist, which phase the activity and its
 * sign-up are in, the badge for that phase, and which submit screen to open for its work type.
 * Both phase methods compare the device clock with a pair of epoch-millisecond bounds through
 * stateOf, so their answer changes over time and is never cached. The object travels either as a
 * Parcel, through writeToParcel and the Parcel constructor kept in the same order, or as a
 * Serializable.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ChoosePickPictureTypeActivity;
import com.eltevik.ddfm.activities.ChoosePickSoundTypeActivity;
import com.eltevik.ddfm.activities.ChoosePickVideoTypeActivity;
import com.eltevik.ddfm.activities.SubmitWorkTextActivity;

import java.io.Serializable;
import java.util.Date;

/**
 * An activity (event): its texts, cover, times (epoch milliseconds), place and contact, the kind of
 * activity (fActivityType: 0/3 need no sign-up, 1 sign-up, 2 sign-up with a work to vote on) and of
 * work (fWorkType: 0 text, 1 picture, 2 sound, 3 video). signInfoEntity is the user's sign-up, set
 * by the detail screen; it travels in the Parcel but not in the Serializable form.
 * signTime is when the user signed up (the "my activities" paging cursor).
 */
public class WonderfulItemEntity implements Parcelable, Serializable {

    private String fId;
    private String fName;
    private String fCover;
    private String fBriefIntroduction;
    private int fActivityType;
    private int fWorkType;
    private int fWorkShowType;
    private int fWorkNumLimit;
    private long fBeginTime;
    private long fEndTime;
    private long fSignBeginTime;
    private long fSignEndTime;
    private long fVoteBeginTime;
    private long fVoteEndTime;
    /**
     * Unlike the other times this is a String, not epoch milliseconds; hasLiveTime only checks
     * that it is non-empty.
     */
    private String fLiveTime;
    private String fActivityPosition;
    private String fContactPhone;
    private String fMediaName;
    private String fActivityCreateUserId;
    private String fShareTitle;
    private String fShareSubtitle;
    private String fShareIcon;
    private long signTime;
    /**
     * transient, so Java serialization skips it and a deserialized copy has null here until the
     * detail screen sets it again.
     */
    private transient SignInfoEntity signInfoEntity;

    /**
     * Leaves all times at 0, so hasSignTime and hasVoteTime answer false until the setters fill
     * both bounds.
     */
    public WonderfulItemEntity() {
    }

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

    public String getFCover() {
        return fCover;
    }

    public void setFCover(String fCover) {
        this.fCover = fCover;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

    public int getFActivityType() {
        return fActivityType;
    }

    public void setFActivityType(int fActivityType) {
        this.fActivityType = fActivityType;
    }

    public int getFWorkType() {
        return fWorkType;
    }

    public void setFWorkType(int fWorkType) {
        this.fWorkType = fWorkType;
    }

    public int getFWorkShowType() {
        return fWorkShowType;
    }

    public void setFWorkShowType(int fWorkShowType) {
        this.fWorkShowType = fWorkShowType;
    }

    public int getfWorkNumLimit() {
        return fWorkNumLimit;
    }

    public void setfWorkNumLimit(int fWorkNumLimit) {
        this.fWorkNumLimit = fWorkNumLimit;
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

    public long getFSignBeginTime() {
        return fSignBeginTime;
    }

    public void setFSignBeginTime(long fSignBeginTime) {
        this.fSignBeginTime = fSignBeginTime;
    }

    public long getfSignEndTime() {
        return fSignEndTime;
    }

    public void setfSignEndTime(long fSignEndTime) {
        this.fSignEndTime = fSignEndTime;
    }

    public long getfVoteBeginTime() {
        return fVoteBeginTime;
    }

    public void setfVoteBeginTime(long fVoteBeginTime) {
        this.fVoteBeginTime = fVoteBeginTime;
    }

    public long getfVoteEndTime() {
        return fVoteEndTime;
    }

    public void setfVoteEndTime(long fVoteEndTime) {
        this.fVoteEndTime = fVoteEndTime;
    }

    public String getfLiveTime() {
        return fLiveTime;
    }

    public void setfLiveTime(String fLiveTime) {
        this.fLiveTime = fLiveTime;
    }

    public String getFActivityPosition() {
        return fActivityPosition;
    }

    public void setFActivityPosition(String fActivityPosition) {
        this.fActivityPosition = fActivityPosition;
    }

    public String getFContactPhone() {
        return fContactPhone;
    }

    public void setFContactPhone(String fContactPhone) {
        this.fContactPhone = fContactPhone;
    }

    public String getfMediaName() {
        return fMediaName;
    }

    public void setfMediaName(String fMediaName) {
        this.fMediaName = fMediaName;
    }

    public String getfActivityCreateUserId() {
        return fActivityCreateUserId;
    }

    public void setfActivityCreateUserId(String fActivityCreateUserId) {
        this.fActivityCreateUserId = fActivityCreateUserId;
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

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public SignInfoEntity getSignInfoEntity() {
        return signInfoEntity;
    }

    public void setSignInfoEntity(SignInfoEntity signInfoEntity) {
        this.signInfoEntity = signInfoEntity;
    }

    /**
     * Both bounds must be positive, or the sign-up window counts as absent; for example begin
     * 1,000 with end 0 gives false.
     */
    public boolean hasSignTime() {
        return fSignBeginTime > 0 && fSignEndTime > 0;
    }

    /**
     * Same rule as hasSignTime: a 0 for either vote bound means no vote window.
     */
    public boolean hasVoteTime() {
        return fVoteBeginTime > 0 && fVoteEndTime > 0;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one counts as no live time; the
     * same holds for hasActivityPosition and hasContactPhone.
     */
    public boolean hasLiveTime() {
        return !TextUtils.isEmpty(fLiveTime);
    }

    public boolean hasActivityPosition() {
        return !TextUtils.isEmpty(fActivityPosition);
    }

    public boolean hasContactPhone() {
        return !TextUtils.isEmpty(fContactPhone);
    }

    /**
     * 1 before fBeginTime, 3 after fEndTime, 2 while the activity runs.
     */
    public int getActivityState() {
        return stateOf(fBeginTime, fEndTime);
    }

    /**
     * Sign-up state: 1 not begun, 3 ended, 2 open.
     */
    public int getActivitySignState() {
        // Does not check hasSignTime first: with both sign-up bounds at 0 the current time is
        // already past the end, so this returns 3.
        return stateOf(fSignBeginTime, fSignEndTime);
    }

    /**
     * Both bounds count as running: now equal to startTime or to endTime gives 2. For example,
     * with start 1,000 and end 2,000 this gives 1 at now 999, 2 from 1,000 through 2,000, and 3 at
     * 2,001.
     */
    private static int stateOf(long startTime, long endTime) {
        // The device clock in epoch milliseconds, the same unit as the stored times; changing the
        // device clock changes the phase reported.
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
     * The badge drawable of getActivityState.
     */
    public int getActivityStateRes() {
        // -1 is the fallback if no case matches. Since stateOf only returns 1, 2 or 3, one of the
        // three drawables is always returned.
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

    /**
     * Opens the submit screen for this activity's kind of work.
     */
    public void submitWork() {
        // Each case hands this entity to the static open method of the matching screen. Any
        // fWorkType outside 0..3 opens nothing and gives no feedback.
        switch (fWorkType) {
            case 0:
                SubmitWorkTextActivity.open(this);
                break;
            case 1:
                ChoosePickPictureTypeActivity.open(this);
                break;
            case 2:
                ChoosePickSoundTypeActivity.open(this);
                break;
            case 3:
                ChoosePickVideoTypeActivity.open(this);
                break;
            default:
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fId);
        dest.writeString(this.fName);
        dest.writeString(this.fCover);
        dest.writeString(this.fBriefIntroduction);
        dest.writeInt(this.fActivityType);
        dest.writeInt(this.fWorkType);
        dest.writeInt(this.fWorkShowType);
        dest.writeInt(this.fWorkNumLimit);
        dest.writeLong(this.fBeginTime);
        dest.writeLong(this.fEndTime);
        dest.writeLong(this.fSignBeginTime);
        dest.writeLong(this.fSignEndTime);
        dest.writeLong(this.fVoteBeginTime);
        dest.writeLong(this.fVoteEndTime);
        dest.writeString(this.fLiveTime);
        dest.writeString(this.fActivityPosition);
        dest.writeString(this.fContactPhone);
        dest.writeString(this.fMediaName);
        dest.writeString(this.fActivityCreateUserId);
        dest.writeString(this.fShareTitle);
        dest.writeString(this.fShareSubtitle);
        dest.writeString(this.fShareIcon);
        dest.writeLong(this.signTime);
        // writeParcelable writes a null marker when signInfoEntity is null, so an unset sign-up
        // reads back as null instead of failing.
        dest.writeParcelable(this.signInfoEntity, flags);
    }

    /**
     * Rebuilds the entity by reading in writeToParcel's order. It is protected, so outside code
     * gets instances through CREATOR.
     */
    protected WonderfulItemEntity(Parcel in) {
        this.fId = in.readString();
        this.fName = in.readString();
        this.fCover = in.readString();
        this.fBriefIntroduction = in.readString();
        this.fActivityType = in.readInt();
        this.fWorkType = in.readInt();
        this.fWorkShowType = in.readInt();
        this.fWorkNumLimit = in.readInt();
        this.fBeginTime = in.readLong();
        this.fEndTime = in.readLong();
        this.fSignBeginTime = in.readLong();
        this.fSignEndTime = in.readLong();
        this.fVoteBeginTime = in.readLong();
        this.fVoteEndTime = in.readLong();
        this.fLiveTime = in.readString();
        this.fActivityPosition = in.readString();
        this.fContactPhone = in.readString();
        this.fMediaName = in.readString();
        this.fActivityCreateUserId = in.readString();
        this.fShareTitle = in.readString();
        this.fShareSubtitle = in.readString();
        this.fShareIcon = in.readString();
        this.signTime = in.readLong();
        // Passing SignInfoEntity's class loader lets the Parcel find that class while
        // unmarshalling; a null written for an absent sign-up comes back as null.
        this.signInfoEntity = in.readParcelable(SignInfoEntity.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR to rebuild entities. createFromParcel delegates
     * to the Parcel constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Creator<WonderfulItemEntity> CREATOR = new Creator<WonderfulItemEntity>() {
        @Override
        public WonderfulItemEntity createFromParcel(Parcel source) {
            return new WonderfulItemEntity(source);
        }

        @Override
        public WonderfulItemEntity[] newArray(int size) {
            return new WonderfulItemEntity[size];
        }
    };
}
