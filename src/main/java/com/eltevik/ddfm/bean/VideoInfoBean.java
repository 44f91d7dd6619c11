/*
 * Holds one short video's data as public fields with a few getters and setters, and flattens it
 * into an Android Parcel so a list of videos can be passed between screens. writeToParcel writes
 * 26 of the 27 fields in a fixed order, and the Parcel constructor reads them back in that same
 * order; the two must stay in step. The counters and the praise flag have setters so a loaded
 * video can be changed in place. contentVisible is the one field left out of the Parcel.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short video (a video topic) as the video lists return it: the video and its first frame,
 * text, creator, community, review state and counters, and the user's collect / follow / praise
 * state. fLikeNumFake is the like count shown. Fields are public like the list adapters read them;
 * contentVisible (whether the text panel is open) is screen state only. Parcelable, for the list
 * handed to the player screen.
 */
public class VideoInfoBean implements Parcelable {
    public String fId;
    public String fTextContent;
    public String fVideoContent;
    public String fVideoFirstImage;
    public int fVideoWidth;
    public int fVideoHeight;
    public int fVideoDuration;
    public int fVideoIsOnTop;
    public String fObjName;
    public String fObjPic;
    public String fCreateUserid;
    public String fCreateUserName;
    public String fCreateUserPic;
    public int fCreateUserLevel;
    public String fCommunityId;
    public String fCommunityName;
    public int fCheckStatus;
    public long fCheckTime;
    public int fCommentNum;
    public int fShareNum;
    public int fLikeNum;
    public int fLikeNumFake;
    public boolean fIsAllowComment;
    public boolean isCollect;
    public boolean isLikeCreateUser;
    public boolean isPraise;
    /**
     * Not written by writeToParcel, so a copy rebuilt from a Parcel starts with this false (text
     * panel closed), whatever the sender's value was.
     */
    private boolean contentVisible;

    public String getfId() {
        return fId;
    }

    public String getfTextContent() {
        return fTextContent;
    }

    public String getfVideoFirstImage() {
        return fVideoFirstImage;
    }

    public int getfVideoWidth() {
        return fVideoWidth;
    }

    public int getfVideoHeight() {
        return fVideoHeight;
    }

    public int getfVideoIsOnTop() {
        return fVideoIsOnTop;
    }

    public String getfObjPic() {
        return fObjPic;
    }

    public String getfCreateUserid() {
        return fCreateUserid;
    }

    public String getfCreateUserName() {
        return fCreateUserName;
    }

    public String getfCreateUserPic() {
        return fCreateUserPic;
    }

    public String getfCommunityId() {
        return fCommunityId;
    }

    public int getfCheckStatus() {
        return fCheckStatus;
    }

    public int getfCommentNum() {
        return fCommentNum;
    }

    /**
     * Like setfShareNum, setfLikeNum and setfLikeNumFake, this only stores the given value with no
     * range check, so a negative or stale count is kept as given.
     */
    public void setfCommentNum(int fCommentNum) {
        this.fCommentNum = fCommentNum;
    }

    public int getfShareNum() {
        return fShareNum;
    }

    public void setfShareNum(int fShareNum) {
        this.fShareNum = fShareNum;
    }

    public void setfLikeNum(int fLikeNum) {
        this.fLikeNum = fLikeNum;
    }

    public int getfLikeNumFake() {
        return fLikeNumFake;
    }

    public void setfLikeNumFake(int fLikeNumFake) {
        this.fLikeNumFake = fLikeNumFake;
    }

    public boolean isfIsAllowComment() {
        return fIsAllowComment;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isLikeCreateUser() {
        return isLikeCreateUser;
    }

    /**
     * Stores only isPraise; the like counters are not touched here, so a caller that flips praise
     * must also set fLikeNum and fLikeNumFake if the shown count should change.
     */
    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isContentVisible() {
        return contentVisible;
    }

    public void setContentVisible(boolean contentVisible) {
        this.contentVisible = contentVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor reads the same 26
        // values in the same sequence, so adding, removing or reordering a field here without the
        // same change there shifts every later value into the wrong field.
        dest.writeString(this.fId);
        dest.writeString(this.fTextContent);
        dest.writeString(this.fVideoContent);
        dest.writeString(this.fVideoFirstImage);
        dest.writeInt(this.fVideoWidth);
        dest.writeInt(this.fVideoHeight);
        dest.writeInt(this.fVideoDuration);
        dest.writeInt(this.fVideoIsOnTop);
        dest.writeString(this.fObjName);
        dest.writeString(this.fObjPic);
        dest.writeString(this.fCreateUserid);
        dest.writeString(this.fCreateUserName);
        dest.writeString(this.fCreateUserPic);
        dest.writeInt(this.fCreateUserLevel);
        dest.writeString(this.fCommunityId);
        dest.writeString(this.fCommunityName);
        dest.writeInt(this.fCheckStatus);
        dest.writeLong(this.fCheckTime);
        dest.writeInt(this.fCommentNum);
        dest.writeInt(this.fShareNum);
        dest.writeInt(this.fLikeNum);
        dest.writeInt(this.fLikeNumFake);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.fIsAllowComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLikeCreateUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPraise ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default: null for strings, 0 for numbers, false for flags.
     */
    public VideoInfoBean() {
    }

    /**
     * Rebuilds the video by reading in exactly writeToParcel's order. It is protected, so outside
     * code gets instances through CREATOR.
     */
    protected VideoInfoBean(Parcel in) {
        this.fId = in.readString();
        this.fTextContent = in.readString();
        this.fVideoContent = in.readString();
        this.fVideoFirstImage = in.readString();
        this.fVideoWidth = in.readInt();
        this.fVideoHeight = in.readInt();
        this.fVideoDuration = in.readInt();
        this.fVideoIsOnTop = in.readInt();
        this.fObjName = in.readString();
        this.fObjPic = in.readString();
        this.fCreateUserid = in.readString();
        this.fCreateUserName = in.readString();
        this.fCreateUserPic = in.readString();
        this.fCreateUserLevel = in.readInt();
        this.fCommunityId = in.readString();
        this.fCommunityName = in.readString();
        this.fCheckStatus = in.readInt();
        this.fCheckTime = in.readLong();
        this.fCommentNum = in.readInt();
        this.fShareNum = in.readInt();
        this.fLikeNum = in.readInt();
        this.fLikeNumFake = in.readInt();
        // Any non-zero byte reads back as true, matching the 1/0 written above.
        this.fIsAllowComment = in.readByte() != 0;
        this.isCollect = in.readByte() != 0;
        this.isLikeCreateUser = in.readByte() != 0;
        this.isPraise = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild the object. createFromParcel
     * delegates to the Parcel constructor, and newArray returns a null-filled array of the
     * requested size.
     */
    public static final Creator<VideoInfoBean> CREATOR = new Creator<VideoInfoBean>() {
        @Override
        public VideoInfoBean createFromParcel(Parcel source) {
            return new VideoInfoBean(source);
        }

        @Override
        public VideoInfoBean[] newArray(int size) {
            return new VideoInfoBean[size];
        }
    };
}
