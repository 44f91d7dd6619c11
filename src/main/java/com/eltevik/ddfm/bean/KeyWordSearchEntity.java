/*
 * Search result that holds a total count and a list of hits. Each hit is an ObjectsBean that can
 * be written to an Android Parcel and rebuilt from one. Its Parcel constructor and writeToParcel
 * move every one of its fields in one fixed sequence, and the two must stay in step. The outer
 * class is not Parcelable.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KeyWordSearchEntity {

    /**
     * Stored on its own and never derived from objects. For example, total can be 50 while the
     * list holds 10 hits.
     */
    private int total;
    /**
     * Null until setObjects is called; getObjects returns this same list reference, not a copy.
     */
    private List<ObjectsBean> objects;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ObjectsBean> getObjects() {
        return objects;
    }

    public void setObjects(List<ObjectsBean> objects) {
        this.objects = objects;
    }

    /**
     * One search hit carrying album, column, host, sound and media fields plus three boolean
     * flags. Its only declared constructor reads from a Parcel, so Java code gets instances
     * through CREATOR.
     */
    public static class ObjectsBean implements Parcelable {

        private String fAlbumName;
        private String fBriefIntroduction;
        private String fColumnId;
        private int fCollectNum;
        private int fDuration;
        private int fFansCount;
        private String fHostDetail;
        private String fHostId;
        private String fHostName;
        private String fId;
        private String fMediaId;
        private String fName;
        private int fPlayNum;
        private String fRectanglePicture;
        private String fShowTime;
        private int fSoundNum;
        private String fSoundUrl;
        private String imgIcon;
        private boolean isCollect;
        private boolean isLive;

        /**
         * Reads run in exactly the order writeToParcel writes: fColumnId, fName, fPicture and
         * fRectanglePicture, then fCollectNum and fFansCount, and so on to the three flag bytes.
         * Swapping two reads, or adding a field to only one side, puts values into the wrong
         * fields or misaligns every read after it.
         */
        protected ObjectsBean(Parcel in) {
            fColumnId = in.readString();
            fName = in.readString();
            fPicture = in.readString();
            fRectanglePicture = in.readString();
            fCollectNum = in.readInt();
            fFansCount = in.readInt();
            fShowTime = in.readString();
            fMediaId = in.readString();
            fHostName = in.readString();
            fHostId = in.readString();
            imgIcon = in.readString();
            fHostDetail = in.readString();
            fSoundUrl = in.readString();
            fBriefIntroduction = in.readString();
            fSoundNum = in.readInt();
            fDuration = in.readInt();
            fPlayNum = in.readInt();
            fAlbumName = in.readString();
            fId = in.readString();
            // Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte
            // reads back as true.
            isCollect = in.readByte() != 0;
            isLive = in.readByte() != 0;
            // isManager is declared further down the class, which Java allows, and it is the last
            // value in the parcel.
            isManager = in.readByte() != 0;
        }

        /**
         * The Parcelable mechanism uses CREATOR to rebuild hits, e.g. from an Intent extra.
         * newArray only allocates an array of nulls.
         */
        public static final Creator<ObjectsBean> CREATOR = new Creator<ObjectsBean>() {
            @Override
            public ObjectsBean createFromParcel(Parcel in) {
                return new ObjectsBean(in);
            }

            @Override
            public ObjectsBean[] newArray(int size) {
                return new ObjectsBean[size];
            }
        };

        public String getfId() {
            return fId;
        }

        public void setfId(String fId) {
            this.fId = fId;
        }

        public String getfBriefIntroduction() {
            return fBriefIntroduction;
        }

        public void setfBriefIntroduction(String fBriefIntroduction) {
            this.fBriefIntroduction = fBriefIntroduction;
        }

        public int getfSoundNum() {
            return fSoundNum;
        }

        public void setfSoundNum(int fSoundNum) {
            this.fSoundNum = fSoundNum;
        }

        public String getfColumnId() {
            return fColumnId;
        }

        public void setfColumnId(String fColumnId) {
            this.fColumnId = fColumnId;
        }

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public String getfPicture() {
            return fPicture;
        }

        public void setfPicture(String fPicture) {
            this.fPicture = fPicture;
        }

        /**
         * fPicture is declared among the accessors, but it is still the third string in the parcel
         * order.
         */
        private String fPicture;

        public String getfRectanglePicture() {
            return fRectanglePicture;
        }

        public void setfRectanglePicture(String fRectanglePicture) {
            this.fRectanglePicture = fRectanglePicture;
        }

        public int getfCollectNum() {
            return fCollectNum;
        }

        public void setfCollectNum(int fCollectNum) {
            this.fCollectNum = fCollectNum;
        }

        public int getfFansCount() {
            return fFansCount;
        }

        public void setfFansCount(int fFansCount) {
            this.fFansCount = fFansCount;
        }

        public String getfShowTime() {
            return fShowTime;
        }

        public void setfShowTime(String fShowTime) {
            this.fShowTime = fShowTime;
        }

        public String getfMediaId() {
            return fMediaId;
        }

        public void setfMediaId(String fMediaId) {
            this.fMediaId = fMediaId;
        }

        public String getfHostName() {
            return fHostName;
        }

        public void setfHostName(String fHostName) {
            this.fHostName = fHostName;
        }

        public String getfHostId() {
            return fHostId;
        }

        public void setfHostId(String fHostId) {
            this.fHostId = fHostId;
        }

        public String getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(String imgIcon) {
            this.imgIcon = imgIcon;
        }

        public String getfHostDetail() {
            return fHostDetail;
        }

        public void setfHostDetail(String fHostDetail) {
            this.fHostDetail = fHostDetail;
        }

        public String getfSoundUrl() {
            return fSoundUrl;
        }

        public void setfSoundUrl(String fSoundUrl) {
            this.fSoundUrl = fSoundUrl;
        }

        public int getfDuration() {
            return fDuration;
        }

        public void setfDuration(int fDuration) {
            this.fDuration = fDuration;
        }

        public int getfPlayNum() {
            return fPlayNum;
        }

        public void setfPlayNum(int fPlayNum) {
            this.fPlayNum = fPlayNum;
        }

        public String getfAlbumName() {
            return fAlbumName;
        }

        public void setfAlbumName(String fAlbumName) {
            this.fAlbumName = fAlbumName;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public boolean isLive() {
            return isLive;
        }

        public void setLive(boolean live) {
            isLive = live;
        }

        public boolean isManager() {
            return isManager;
        }

        public void setManager(boolean manager) {
            isManager = manager;
        }

        /**
         * Sent through the parcel as the final byte, after isLive.
         */
        private boolean isManager;

        /**
         * flags is ignored. The write order here defines the wire layout and is mirrored line for
         * line by the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fColumnId);
            dest.writeString(fName);
            dest.writeString(fPicture);
            dest.writeString(fRectanglePicture);
            dest.writeInt(fCollectNum);
            dest.writeInt(fFansCount);
            dest.writeString(fShowTime);
            dest.writeString(fMediaId);
            dest.writeString(fHostName);
            dest.writeString(fHostId);
            dest.writeString(imgIcon);
            dest.writeString(fHostDetail);
            dest.writeString(fSoundUrl);
            dest.writeString(fBriefIntroduction);
            dest.writeInt(fSoundNum);
            dest.writeInt(fDuration);
            dest.writeInt(fPlayNum);
            dest.writeString(fAlbumName);
            // fId comes near the end of the parcel, after fAlbumName, even though it is an
            // identifier.
            dest.writeString(fId);
            dest.writeByte((byte) (isCollect ? 1 : 0));
            dest.writeByte((byte) (isLive ? 1 : 0));
            dest.writeByte((byte) (isManager ? 1 : 0));
        }

        /**
         * 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
