/*
 * Holds a user profile as flat fields plus two nested groups of counts and lists, and lets the
 * whole graph pass through an Android Parcel. The outer entity and its two nested info beans are
 * Parcelable: each writes its fields in a fixed order in writeToParcel, and its protected Parcel
 * constructor, called from its static CREATOR, reads them back in that same order. The list
 * elements declared here are Serializable, not Parcelable, so Parcel.writeList stores each one
 * with Java serialization, along with any lists it holds. Apart from the Parcel code and toString,
 * the members are plain getters and setters with no checks, so any field may be null, zero or
 * false until something sets it.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level profile record. A freshly built instance has every String and nested bean null and
 * every int 0. The only ways a value gets in are the setters and the Parcel constructor. No field
 * is validated or derived from another.
 */
public class UserInfoDataEntity implements Parcelable {

    /**
     * Field declaration order has no effect on the Parcel layout. Only the order of the write
     * calls in writeToParcel and the read calls in the Parcel constructor decides where each value
     * sits in the stream.
     */
    private String fAddress;
    private int fAlbumCount;
    private int fAudioCount;
    private String fAuthPhone;
    /**
     * Declared fifth, but written and read last in the Parcel code, and printed as shopUrl in
     * toString.
     */
    private String newShopUrl;

    /**
     * This accessor pair uses a lowercase f after get/set, as the ones for fSex through fExtIcon
     * do, while most others use an uppercase F. Under JavaBeans naming, getFAddress maps to a
     * property named FAddress but getfPlace maps to fPlace, so anything that binds properties by
     * accessor name sees the two styles differently.
     */
    public String getfPlace() {
        return fPlace;
    }

    public void setfPlace(String fPlace) {
        this.fPlace = fPlace;
    }

    /**
     * Declared after its accessors. In the Parcel stream it is the fifth value, right after
     * fAuthPhone.
     */
    private String fPlace;
    private String fSex;
    private String fBackgroundPic;
    private String fBirthday;
    private String fBrief;
    private String fExtIcon;
    /**
     * The counters, balance, level and score are plain ints. Any value a setter stores, including
     * a negative one, goes through the Parcel unchanged.
     */
    private int fBalance;
    private int fFansCount;
    private int fFollowingCount;
    private String fHostDetail;
    private String fJob;
    private int fLevel;
    private String fName;
    private String fPhone;
    private String fQqId;
    private String fQqName;
    private int fScore;
    private String fSinaWeiboId;
    private String fSinaWeiboName;
    private String fType;
    private String fWechatName;
    private String fWechatUnionId;
    private String imgIcon;
    /**
     * Parcelled with writeParcelable, so its own writeToParcel and CREATOR decide its layout
     * inside this entity's stream. A null value is written as a null marker and comes back as
     * null.
     */
    private OrdinaryUserInfoBean ordinaryUserInfo;
    private String userid;
    /**
     * Handled in the same way as ordinaryUserInfo, but it sits two values later in the stream,
     * after userid.
     */
    private ZhuBoUserInfoBean zhuBoUserInfo;

    /**
     * Setters store the argument as is. Beans and lists are not copied, so the caller and this
     * entity then share the same object, and a later change through either reference shows up in
     * both.
     */
    public void setFAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public void setFAlbumCount(int fAlbumCount) {
        this.fAlbumCount = fAlbumCount;
    }

    public void setFAudioCount(int fAudioCount) {
        this.fAudioCount = fAudioCount;
    }

    public void setFAuthPhone(String fAuthPhone) {
        this.fAuthPhone = fAuthPhone;
    }

    public void setFBalance(int fBalance) {
        this.fBalance = fBalance;
    }

    public void setFFansCount(int fFansCount) {
        this.fFansCount = fFansCount;
    }

    public void setFFollowingCount(int fFollowingCount) {
        this.fFollowingCount = fFollowingCount;
    }

    public void setFHostDetail(String fHostDetail) {
        this.fHostDetail = fHostDetail;
    }

    public void setFJob(String fJob) {
        this.fJob = fJob;
    }

    public void setFLevel(int fLevel) {
        this.fLevel = fLevel;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public void setFPhone(String fPhone) {
        this.fPhone = fPhone;
    }

    public void setFQqId(String fQqId) {
        this.fQqId = fQqId;
    }

    public void setFQqName(String fQqName) {
        this.fQqName = fQqName;
    }

    public void setFScore(int fScore) {
        this.fScore = fScore;
    }

    public void setFSinaWeiboId(String fSinaWeiboId) {
        this.fSinaWeiboId = fSinaWeiboId;
    }

    public void setFSinaWeiboName(String fSinaWeiboName) {
        this.fSinaWeiboName = fSinaWeiboName;
    }

    public void setFType(String fType) {
        this.fType = fType;
    }

    public void setFWechatName(String fWechatName) {
        this.fWechatName = fWechatName;
    }

    public void setFWechatUnionId(String fWechatUnionId) {
        this.fWechatUnionId = fWechatUnionId;
    }

    public void setImgIcon(String imgIcon) {
        this.imgIcon = imgIcon;
    }

    public void setOrdinaryUserInfo(OrdinaryUserInfoBean ordinaryUserInfo) {
        this.ordinaryUserInfo = ordinaryUserInfo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setZhuBoUserInfo(ZhuBoUserInfoBean zhuBoUserInfo) {
        this.zhuBoUserInfo = zhuBoUserInfo;
    }

    /**
     * Getters return the stored reference itself. Changing a returned bean or list changes this
     * entity's state, and what gets written the next time it is parcelled.
     */
    public String getFAddress() {
        return fAddress;
    }

    public int getFAlbumCount() {
        return fAlbumCount;
    }

    public int getFAudioCount() {
        return fAudioCount;
    }

    public String getFAuthPhone() {
        return fAuthPhone;
    }

    public int getFBalance() {
        return fBalance;
    }

    public int getFFansCount() {
        return fFansCount;
    }

    public int getFFollowingCount() {
        return fFollowingCount;
    }

    public String getFHostDetail() {
        return fHostDetail;
    }

    public String getFJob() {
        return fJob;
    }

    public int getFLevel() {
        return fLevel;
    }

    public String getFName() {
        return fName;
    }

    public String getFPhone() {
        return fPhone;
    }

    public String getFQqId() {
        return fQqId;
    }

    public String getFQqName() {
        return fQqName;
    }

    public int getFScore() {
        return fScore;
    }

    public String getFSinaWeiboId() {
        return fSinaWeiboId;
    }

    public String getFSinaWeiboName() {
        return fSinaWeiboName;
    }

    public String getFType() {
        return fType;
    }

    public String getFWechatName() {
        return fWechatName;
    }

    public String getFWechatUnionId() {
        return fWechatUnionId;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public OrdinaryUserInfoBean getOrdinaryUserInfo() {
        return ordinaryUserInfo;
    }

    public String getUserid() {
        return userid;
    }

    public ZhuBoUserInfoBean getZhuBoUserInfo() {
        return zhuBoUserInfo;
    }

    /**
     * Part of the lowercase-f accessor group, together with getfPlace and setfPlace. Keep each
     * accessor's exact spelling when editing, because the two styles map to different JavaBeans
     * property names.
     */
    public String getfSex() {
        return fSex;
    }

    public void setfSex(String fSex) {
        this.fSex = fSex;
    }

    public String getfBackgroundPic() {
        return fBackgroundPic;
    }

    public void setfBackgroundPic(String fBackgroundPic) {
        this.fBackgroundPic = fBackgroundPic;
    }

    public String getfBirthday() {
        return fBirthday;
    }

    public void setfBirthday(String fBirthday) {
        this.fBirthday = fBirthday;
    }

    public String getfBrief() {
        return fBrief;
    }

    public void setfBrief(String fBrief) {
        this.fBrief = fBrief;
    }

    public String getfExtIcon() {
        return fExtIcon;
    }

    public void setfExtIcon(String fExtIcon) {
        this.fExtIcon = fExtIcon;
    }

    /**
     * newShopUrl has the only accessors here without an f-prefixed name. Its data still takes part
     * in writeToParcel and toString like every other field.
     */
    public String getNewShopUrl() {
        return newShopUrl;
    }

    public void setNewShopUrl(String newShopUrl) {
        this.newShopUrl = newShopUrl;
    }

    /**
     * Returns 0 because no field holds a file descriptor. The CONTENTS_FILE_DESCRIPTOR bit would
     * be needed only if one did.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values without names, so the Parcel constructor must read exactly this
     * sequence of types. Adding, removing or reordering a write without the matching read shifts
     * every later value. For example, swapping only the fAlbumCount and fAudioCount writes
     * silently exchanges the two counts on the reading side. Swapping a writeInt with a
     * writeString instead misreads the rest of the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fAddress);
        // fAlbumCount and fAudioCount are the second and third values, both ints, read back into
        // the same fields by the second and third reads.
        dest.writeInt(this.fAlbumCount);
        dest.writeInt(this.fAudioCount);
        dest.writeString(this.fAuthPhone);
        // fPlace goes here, after fAuthPhone, to match the read order in the constructor rather
        // than the field declaration order.
        dest.writeString(this.fPlace);
        dest.writeString(this.fSex);
        dest.writeString(this.fBackgroundPic);
        dest.writeString(this.fBirthday);
        dest.writeString(this.fBrief);
        dest.writeString(this.fExtIcon);
        // fBalance, fFansCount and fFollowingCount form a run of three ints. The reads must also
        // take three ints at this point.
        dest.writeInt(this.fBalance);
        dest.writeInt(this.fFansCount);
        dest.writeInt(this.fFollowingCount);
        dest.writeString(this.fHostDetail);
        dest.writeString(this.fJob);
        dest.writeInt(this.fLevel);
        dest.writeString(this.fName);
        dest.writeString(this.fPhone);
        dest.writeString(this.fQqId);
        dest.writeString(this.fQqName);
        dest.writeInt(this.fScore);
        dest.writeString(this.fSinaWeiboId);
        dest.writeString(this.fSinaWeiboName);
        dest.writeString(this.fType);
        dest.writeString(this.fWechatName);
        dest.writeString(this.fWechatUnionId);
        dest.writeString(this.imgIcon);
        // writeParcelable records the nested bean's class name before its contents, or a null
        // marker when the field is null. It passes flags down, so the nested writeToParcel
        // receives the same flags this method got.
        dest.writeParcelable(this.ordinaryUserInfo, flags);
        dest.writeString(this.userid);
        dest.writeParcelable(this.zhuBoUserInfo, flags);
        // newShopUrl is the last value. A field appended after it, with a matching read appended
        // at the end of the constructor, keeps both sides aligned without moving any earlier
        // value.
        dest.writeString(this.newShopUrl);
    }

    /**
     * Objects built this way start with all defaults and are filled only through the setters.
     */
    public UserInfoDataEntity() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading the same 31 values in
     * the same order and with the same types. CREATOR.createFromParcel calls it. Reading a Parcel
     * written by a different field layout gives shifted or wrong values rather than a clear error.
     */
    protected UserInfoDataEntity(Parcel in) {
        this.fAddress = in.readString();
        this.fAlbumCount = in.readInt();
        this.fAudioCount = in.readInt();
        this.fAuthPhone = in.readString();
        this.fPlace = in.readString();
        this.fSex = in.readString();
        this.fBackgroundPic = in.readString();
        this.fBirthday = in.readString();
        this.fBrief = in.readString();
        this.fExtIcon = in.readString();
        // These three ints pair with the three writeInt calls for fBalance, fFansCount and
        // fFollowingCount. Reading a String here instead would desynchronise every following
        // field.
        this.fBalance = in.readInt();
        this.fFansCount = in.readInt();
        this.fFollowingCount = in.readInt();
        this.fHostDetail = in.readString();
        this.fJob = in.readString();
        this.fLevel = in.readInt();
        this.fName = in.readString();
        this.fPhone = in.readString();
        this.fQqId = in.readString();
        this.fQqName = in.readString();
        this.fScore = in.readInt();
        this.fSinaWeiboId = in.readString();
        this.fSinaWeiboName = in.readString();
        this.fType = in.readString();
        this.fWechatName = in.readString();
        this.fWechatUnionId = in.readString();
        this.imgIcon = in.readString();
        // The bean class's own loader lets readParcelable resolve the class name stored by
        // writeParcelable and find that class's CREATOR. If the stream holds the null marker, the
        // field ends up null.
        this.ordinaryUserInfo = in.readParcelable(OrdinaryUserInfoBean.class.getClassLoader());
        this.userid = in.readString();
        // Same pattern as ordinaryUserInfo, using ZhuBoUserInfoBean's loader. It must stay between
        // the reads of userid and newShopUrl to mirror the writes.
        this.zhuBoUserInfo = in.readParcelable(ZhuBoUserInfoBean.class.getClassLoader());
        this.newShopUrl = in.readString();
    }

    /**
     * Android looks up a Parcelable's creator through a public static final field named exactly
     * CREATOR, so this field's name and modifiers must not change. createFromParcel delegates
     * straight to the Parcel constructor.
     */
    public static final Parcelable.Creator<UserInfoDataEntity> CREATOR = new Parcelable.Creator<UserInfoDataEntity>() {
        @Override
        public UserInfoDataEntity createFromParcel(Parcel source) {
            return new UserInfoDataEntity(source);
        }

        @Override
        public UserInfoDataEntity[] newArray(int size) {
            // Only allocates an array of the requested size with every slot null. The Parcel code
            // fills the slots when it unparcels arrays of this type.
            return new UserInfoDataEntity[size];
        }
    };

    /**
     * Prints all 31 fields in one line, with Strings wrapped in single quotes. A null String
     * therefore shows as 'null'; a new entity starts UserInfoDataEntity{fAddress='null',
     * fAlbumCount=0. newShopUrl appears fifth under the label shopUrl. The two nested beans are
     * appended through their own toString, which none of the nested classes overrides, so they
     * print as Object's class name and hash code rather than their contents.
     */
    @Override
    public String toString() {
        return "UserInfoDataEntity{" +
                "fAddress='" + fAddress + '\'' +
                ", fAlbumCount=" + fAlbumCount +
                ", fAudioCount=" + fAudioCount +
                ", fAuthPhone='" + fAuthPhone + '\'' +
                ", shopUrl='" + newShopUrl + '\'' +
                ", fPlace='" + fPlace + '\'' +
                ", fSex='" + fSex + '\'' +
                ", fBackgroundPic='" + fBackgroundPic + '\'' +
                ", fBirthday='" + fBirthday + '\'' +
                ", fBrief='" + fBrief + '\'' +
                ", fExtIcon='" + fExtIcon + '\'' +
                ", fBalance=" + fBalance +
                ", fFansCount=" + fFansCount +
                ", fFollowingCount=" + fFollowingCount +
                ", fHostDetail='" + fHostDetail + '\'' +
                ", fJob='" + fJob + '\'' +
                ", fLevel=" + fLevel +
                ", fName='" + fName + '\'' +
                ", fPhone='" + fPhone + '\'' +
                ", fQqId='" + fQqId + '\'' +
                ", fQqName='" + fQqName + '\'' +
                ", fScore=" + fScore +
                ", fSinaWeiboId='" + fSinaWeiboId + '\'' +
                ", fSinaWeiboName='" + fSinaWeiboName + '\'' +
                ", fType='" + fType + '\'' +
                ", fWechatName='" + fWechatName + '\'' +
                ", fWechatUnionId='" + fWechatUnionId + '\'' +
                ", imgIcon='" + imgIcon + '\'' +
                ", ordinaryUserInfo=" + ordinaryUserInfo +
                ", userid='" + userid + '\'' +
                ", zhuBoUserInfo=" + zhuBoUserInfo +
                '}';
    }

    /**
     * Parcelable group of three counts and three lists, whose element classes are nested below.
     * The outer entity parcels it through writeParcelable and readParcelable.
     */
    public static class OrdinaryUserInfoBean implements Parcelable {
        /**
         * The counts are stored apart from the lists. Nothing here keeps columnNum equal to
         * columnList.size() or ties the other counts to their lists, so each count says only what
         * was last set or unparcelled.
         */
        private int columnNum;
        private int topicNum;
        private int zhuBoNum;
        /**
         * All three lists are null on a bean built with the no-argument constructor. After a
         * Parcel round trip each one is a non-null ArrayList, empty if a null list was written.
         */
        private List<ColumnListBean> columnList;
        private List<TopicListBean> topicList;
        private List<ZhuBoListBean> zhuBoList;

        /**
         * Like the outer setters, these store references without copying. A list passed to
         * setColumnList and then changed by the caller changes this bean too.
         */
        public void setColumnNum(int columnNum) {
            this.columnNum = columnNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public void setZhuBoNum(int zhuBoNum) {
            this.zhuBoNum = zhuBoNum;
        }

        public void setColumnList(List<ColumnListBean> columnList) {
            this.columnList = columnList;
        }

        public void setTopicList(List<TopicListBean> topicList) {
            this.topicList = topicList;
        }

        public void setZhuBoList(List<ZhuBoListBean> zhuBoList) {
            this.zhuBoList = zhuBoList;
        }

        public int getColumnNum() {
            return columnNum;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getZhuBoNum() {
            return zhuBoNum;
        }

        public List<ColumnListBean> getColumnList() {
            return columnList;
        }

        public List<TopicListBean> getTopicList() {
            return topicList;
        }

        public List<ZhuBoListBean> getZhuBoList() {
            return zhuBoList;
        }

        /**
         * Returns 0 because none of the fields, including the serialized list elements, is a file
         * descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the three counts, then the three lists. writeList stores a length followed by
         * each element through writeValue. Because the elements are Serializable and not
         * Parcelable, each one is written with Java serialization. The constructor below must keep
         * this counts-then-lists order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.columnNum);
            dest.writeInt(this.topicNum);
            dest.writeInt(this.zhuBoNum);
            // A null list is written as a length of -1 with no elements. An empty list is written
            // as a length of 0.
            dest.writeList(this.columnList);
            dest.writeList(this.topicList);
            dest.writeList(this.zhuBoList);
        }

        /**
         * Leaves the counts at 0 and all three lists null, so callers that use this constructor
         * must set the lists before iterating them.
         */
        public OrdinaryUserInfoBean() {
        }

        /**
         * Reads the three ints, then the three lists, in the order writeToParcel wrote them. Each
         * element class's loader is passed so the Parcel can resolve the serialized classes when
         * rebuilding the elements.
         */
        protected OrdinaryUserInfoBean(Parcel in) {
            this.columnNum = in.readInt();
            this.topicNum = in.readInt();
            this.zhuBoNum = in.readInt();
            // readList appends into the list it is given, so the list is created first. With a
            // stored length of -1 or 0 nothing is appended, and the field ends up as an empty
            // ArrayList rather than null.
            this.columnList = new ArrayList<>();
            in.readList(this.columnList, ColumnListBean.class.getClassLoader());
            this.topicList = new ArrayList<>();
            in.readList(this.topicList, TopicListBean.class.getClassLoader());
            this.zhuBoList = new ArrayList<>();
            in.readList(this.zhuBoList, ZhuBoListBean.class.getClassLoader());
        }

        /**
         * Same contract as the outer CREATOR. readParcelable in the outer Parcel constructor
         * reaches this field through the class name that writeParcelable stored.
         */
        public static final Parcelable.Creator<OrdinaryUserInfoBean> CREATOR = new Parcelable.Creator<OrdinaryUserInfoBean>() {
            @Override
            public OrdinaryUserInfoBean createFromParcel(Parcel source) {
                return new OrdinaryUserInfoBean(source);
            }

            @Override
            public OrdinaryUserInfoBean[] newArray(int size) {
                return new OrdinaryUserInfoBean[size];
            }
        };

        /**
         * Column entry carried in OrdinaryUserInfoBean.columnList as a Java-serialized object.
         * Serializing it also serializes commentUsers and hosts with every element, so those
         * element classes must be Serializable, and the two shown below are. No serialVersionUID
         * is declared, so Java computes one from the class shape; bytes written before a field
         * change can fail to deserialize after it.
         */
        public static class ColumnListBean implements Serializable {

            private String fBriefIntroduction;
            private String fChatRoomId;
            private int fCollectNum;
            private String fColumnId;
            private int fCommentNum;
            private String fCommunityId;
            private int fDuration;
            /**
             * Times are held in two independent forms: fEndTime, fPresentTime, fShowTime and
             * fStartTime as Strings, and fEndTimeStamp as an int. Nothing here derives one from
             * another, so each setter changes only the field it names.
             */
            private String fEndTime;
            private int fEndTimeStamp;
            private String fMediaId;
            private String fMediaName;
            private String fName;
            private String fPhone;
            private String fPicture;
            private int fPlayNum;
            private String fPresentTime;
            private String fProgramId;
            private String fRectanglePicture;
            private String fReplayUrl;
            private String fShowTime;
            private String fStartTime;
            /**
             * The three flags default to false. Only their setters or deserialization change them.
             */
            private boolean isCollect;
            private boolean isLive;
            private boolean isManager;
            /**
             * Both lists are null until set. Unlike the lists parcelled with readList above, Java
             * serialization restores a null list as null and an empty list as empty.
             */
            private List<CommentUsersBean> commentUsers;
            private List<HostsBean> hosts;

            public void setFBriefIntroduction(String fBriefIntroduction) {
                this.fBriefIntroduction = fBriefIntroduction;
            }

            public void setFChatRoomId(String fChatRoomId) {
                this.fChatRoomId = fChatRoomId;
            }

            public void setFCollectNum(int fCollectNum) {
                this.fCollectNum = fCollectNum;
            }

            public void setFColumnId(String fColumnId) {
                this.fColumnId = fColumnId;
            }

            public void setFCommentNum(int fCommentNum) {
                this.fCommentNum = fCommentNum;
            }

            public void setFCommunityId(String fCommunityId) {
                this.fCommunityId = fCommunityId;
            }

            public void setFDuration(int fDuration) {
                this.fDuration = fDuration;
            }

            public void setFEndTime(String fEndTime) {
                this.fEndTime = fEndTime;
            }

            public void setFEndTimeStamp(int fEndTimeStamp) {
                this.fEndTimeStamp = fEndTimeStamp;
            }

            public void setFMediaId(String fMediaId) {
                this.fMediaId = fMediaId;
            }

            public void setFMediaName(String fMediaName) {
                this.fMediaName = fMediaName;
            }

            public void setFName(String fName) {
                this.fName = fName;
            }

            public void setFPhone(String fPhone) {
                this.fPhone = fPhone;
            }

            public void setFPicture(String fPicture) {
                this.fPicture = fPicture;
            }

            public void setFPlayNum(int fPlayNum) {
                this.fPlayNum = fPlayNum;
            }

            public void setFPresentTime(String fPresentTime) {
                this.fPresentTime = fPresentTime;
            }

            public void setFProgramId(String fProgramId) {
                this.fProgramId = fProgramId;
            }

            public void setFRectanglePicture(String fRectanglePicture) {
                this.fRectanglePicture = fRectanglePicture;
            }

            public void setFReplayUrl(String fReplayUrl) {
                this.fReplayUrl = fReplayUrl;
            }

            public void setFShowTime(String fShowTime) {
                this.fShowTime = fShowTime;
            }

            public void setFStartTime(String fStartTime) {
                this.fStartTime = fStartTime;
            }

            public void setIsCollect(boolean isCollect) {
                this.isCollect = isCollect;
            }

            public void setIsLive(boolean isLive) {
                this.isLive = isLive;
            }

            public void setIsManager(boolean isManager) {
                this.isManager = isManager;
            }

            /**
             * Stores the caller's list as is. Elements added to it later are included the next
             * time this bean is serialized.
             */
            public void setCommentUsers(List<CommentUsersBean> commentUsers) {
                this.commentUsers = commentUsers;
            }

            public void setHosts(List<HostsBean> hosts) {
                this.hosts = hosts;
            }

            public String getFBriefIntroduction() {
                return fBriefIntroduction;
            }

            public String getFChatRoomId() {
                return fChatRoomId;
            }

            public int getFCollectNum() {
                return fCollectNum;
            }

            public String getFColumnId() {
                return fColumnId;
            }

            public int getFCommentNum() {
                return fCommentNum;
            }

            public String getFCommunityId() {
                return fCommunityId;
            }

            public int getFDuration() {
                return fDuration;
            }

            public String getFEndTime() {
                return fEndTime;
            }

            public int getFEndTimeStamp() {
                return fEndTimeStamp;
            }

            public String getFMediaId() {
                return fMediaId;
            }

            public String getFMediaName() {
                return fMediaName;
            }

            public String getFName() {
                return fName;
            }

            public String getFPhone() {
                return fPhone;
            }

            public String getFPicture() {
                return fPicture;
            }

            public int getFPlayNum() {
                return fPlayNum;
            }

            public String getFPresentTime() {
                return fPresentTime;
            }

            public String getFProgramId() {
                return fProgramId;
            }

            public String getFRectanglePicture() {
                return fRectanglePicture;
            }

            public String getFReplayUrl() {
                return fReplayUrl;
            }

            public String getFShowTime() {
                return fShowTime;
            }

            public String getFStartTime() {
                return fStartTime;
            }

            /**
             * Under JavaBeans naming, isIsCollect maps to a property named isCollect, as do
             * isIsLive and isIsManager for their fields. The doubled prefix comes from field names
             * that already start with is.
             */
            public boolean isIsCollect() {
                return isCollect;
            }

            public boolean isIsLive() {
                return isLive;
            }

            public boolean isIsManager() {
                return isManager;
            }

            public List<CommentUsersBean> getCommentUsers() {
                return commentUsers;
            }

            public List<HostsBean> getHosts() {
                return hosts;
            }

            /**
             * Seven-field record serialized as part of ColumnListBean.commentUsers. It has the
             * same fields as HostsBean and ZhuBoListBean but is a separate class, so an instance
             * of one cannot be stored where another is expected, and a change to one leaves the
             * others untouched.
             */
            public static class CommentUsersBean implements Serializable {
                private int fFansCount;
                private String fHostDetail;
                private String fHostId;
                private String fHostName;
                private int fLevel;
                private String imgIcon;
                /**
                 * Defaults to false on a new instance and after deserialization of data that held
                 * false.
                 */
                private boolean isLike;

                public void setFFansCount(int fFansCount) {
                    this.fFansCount = fFansCount;
                }

                public void setFHostDetail(String fHostDetail) {
                    this.fHostDetail = fHostDetail;
                }

                public void setFHostId(String fHostId) {
                    this.fHostId = fHostId;
                }

                public void setFHostName(String fHostName) {
                    this.fHostName = fHostName;
                }

                public void setFLevel(int fLevel) {
                    this.fLevel = fLevel;
                }

                public void setImgIcon(String imgIcon) {
                    this.imgIcon = imgIcon;
                }

                public void setIsLike(boolean isLike) {
                    this.isLike = isLike;
                }

                /**
                 * Accessors return and store values directly. The int fields have no range checks,
                 * and the String fields may be null.
                 */
                public int getFFansCount() {
                    return fFansCount;
                }

                public String getFHostDetail() {
                    return fHostDetail;
                }

                public String getFHostId() {
                    return fHostId;
                }

                public String getFHostName() {
                    return fHostName;
                }

                public int getFLevel() {
                    return fLevel;
                }

                public String getImgIcon() {
                    return imgIcon;
                }

                public boolean isIsLike() {
                    return isLike;
                }
            }

            /**
             * Element type of ColumnListBean.hosts, with the same fields as CommentUsersBean. It
             * is serialized together with the enclosing column entry, not on its own.
             */
            public static class HostsBean implements Serializable {
                private int fFansCount;
                private String fHostDetail;
                private String fHostId;
                private String fHostName;
                private int fLevel;
                private String imgIcon;
                /**
                 * Defaults to false on a new instance.
                 */
                private boolean isLike;

                public void setFFansCount(int fFansCount) {
                    this.fFansCount = fFansCount;
                }

                public void setFHostDetail(String fHostDetail) {
                    this.fHostDetail = fHostDetail;
                }

                public void setFHostId(String fHostId) {
                    this.fHostId = fHostId;
                }

                public void setFHostName(String fHostName) {
                    this.fHostName = fHostName;
                }

                public void setFLevel(int fLevel) {
                    this.fLevel = fLevel;
                }

                public void setImgIcon(String imgIcon) {
                    this.imgIcon = imgIcon;
                }

                public void setIsLike(boolean isLike) {
                    this.isLike = isLike;
                }

                public int getFFansCount() {
                    return fFansCount;
                }

                public String getFHostDetail() {
                    return fHostDetail;
                }

                public String getFHostId() {
                    return fHostId;
                }

                public String getFHostName() {
                    return fHostName;
                }

                public int getFLevel() {
                    return fLevel;
                }

                public String getImgIcon() {
                    return imgIcon;
                }

                public boolean isIsLike() {
                    return isLike;
                }
            }
        }

        /**
         * Topic entry carried element by element in OrdinaryUserInfoBean.topicList through Java
         * serialization. Its ints and booleans are plain values with no range checks, and none of
         * its fields is derived from another.
         */
        public static class TopicListBean implements Serializable {

            /**
             * fCheckStatus, fIsOnTop, fShareObjectType and fTopicType are int codes this class
             * does not interpret. They are stored and returned exactly as set.
             */
            private int fCheckStatus;
            /**
             * Time-like data is split across types: fCheckTime is an int while fOnTopTime is a
             * String. Any conversion between them happens outside this class.
             */
            private int fCheckTime;
            private int fCollectNum;
            private int fCommentNum;
            private String fCommunityId;
            private int fCreateUserLevel;
            private String fCreateUserName;
            private String fCreateUserPic;
            private String fCreateUserid;
            private String fId;
            /**
             * fIsAllowComment is a boolean, so its getter is isFIsAllowComment. The flag-like
             * fIsOnTop is an int, read through getFIsOnTop.
             */
            private boolean fIsAllowComment;
            private int fIsOnTop;
            private int fLikeNum;
            private String fOnTopTime;
            private String fPictureContent;
            private int fPopularity;
            private int fReadNum;
            private int fShareNum;
            private String fShareObjectId;
            private String fShareObjectName;
            private String fShareObjectPicture;
            private int fShareObjectType;
            private String fSoundContent;
            private int fSoundDuration;
            private String fTextContent;
            private String fTopTopicTitle;
            private int fTopicType;
            private String fVideoContent;
            private String fVideoFirstImage;
            /**
             * The three trailing flags default to false on a new instance.
             */
            private boolean isCollect;
            private boolean isLikeCreateUser;
            private boolean isPraise;

            public void setFCheckStatus(int fCheckStatus) {
                this.fCheckStatus = fCheckStatus;
            }

            public void setFCheckTime(int fCheckTime) {
                this.fCheckTime = fCheckTime;
            }

            public void setFCollectNum(int fCollectNum) {
                this.fCollectNum = fCollectNum;
            }

            public void setFCommentNum(int fCommentNum) {
                this.fCommentNum = fCommentNum;
            }

            public void setFCommunityId(String fCommunityId) {
                this.fCommunityId = fCommunityId;
            }

            public void setFCreateUserLevel(int fCreateUserLevel) {
                this.fCreateUserLevel = fCreateUserLevel;
            }

            public void setFCreateUserName(String fCreateUserName) {
                this.fCreateUserName = fCreateUserName;
            }

            public void setFCreateUserPic(String fCreateUserPic) {
                this.fCreateUserPic = fCreateUserPic;
            }

            public void setFCreateUserid(String fCreateUserid) {
                this.fCreateUserid = fCreateUserid;
            }

            public void setFId(String fId) {
                this.fId = fId;
            }

            public void setFIsAllowComment(boolean fIsAllowComment) {
                this.fIsAllowComment = fIsAllowComment;
            }

            public void setFIsOnTop(int fIsOnTop) {
                this.fIsOnTop = fIsOnTop;
            }

            public void setFLikeNum(int fLikeNum) {
                this.fLikeNum = fLikeNum;
            }

            public void setFOnTopTime(String fOnTopTime) {
                this.fOnTopTime = fOnTopTime;
            }

            public void setFPictureContent(String fPictureContent) {
                this.fPictureContent = fPictureContent;
            }

            public void setFPopularity(int fPopularity) {
                this.fPopularity = fPopularity;
            }

            public void setFReadNum(int fReadNum) {
                this.fReadNum = fReadNum;
            }

            public void setFShareNum(int fShareNum) {
                this.fShareNum = fShareNum;
            }

            public void setFShareObjectId(String fShareObjectId) {
                this.fShareObjectId = fShareObjectId;
            }

            public void setFShareObjectName(String fShareObjectName) {
                this.fShareObjectName = fShareObjectName;
            }

            public void setFShareObjectPicture(String fShareObjectPicture) {
                this.fShareObjectPicture = fShareObjectPicture;
            }

            public void setFShareObjectType(int fShareObjectType) {
                this.fShareObjectType = fShareObjectType;
            }

            public void setFSoundContent(String fSoundContent) {
                this.fSoundContent = fSoundContent;
            }

            public void setFSoundDuration(int fSoundDuration) {
                this.fSoundDuration = fSoundDuration;
            }

            public void setFTextContent(String fTextContent) {
                this.fTextContent = fTextContent;
            }

            public void setFTopTopicTitle(String fTopTopicTitle) {
                this.fTopTopicTitle = fTopTopicTitle;
            }

            public void setFTopicType(int fTopicType) {
                this.fTopicType = fTopicType;
            }

            public void setFVideoContent(String fVideoContent) {
                this.fVideoContent = fVideoContent;
            }

            public void setFVideoFirstImage(String fVideoFirstImage) {
                this.fVideoFirstImage = fVideoFirstImage;
            }

            public void setIsCollect(boolean isCollect) {
                this.isCollect = isCollect;
            }

            public void setIsLikeCreateUser(boolean isLikeCreateUser) {
                this.isLikeCreateUser = isLikeCreateUser;
            }

            public void setIsPraise(boolean isPraise) {
                this.isPraise = isPraise;
            }

            /**
             * Getters hand back the stored values unchanged. A topic that was never filled returns
             * 0, false or null for every field.
             */
            public int getFCheckStatus() {
                return fCheckStatus;
            }

            public int getFCheckTime() {
                return fCheckTime;
            }

            public int getFCollectNum() {
                return fCollectNum;
            }

            public int getFCommentNum() {
                return fCommentNum;
            }

            public String getFCommunityId() {
                return fCommunityId;
            }

            public int getFCreateUserLevel() {
                return fCreateUserLevel;
            }

            public String getFCreateUserName() {
                return fCreateUserName;
            }

            public String getFCreateUserPic() {
                return fCreateUserPic;
            }

            public String getFCreateUserid() {
                return fCreateUserid;
            }

            public String getFId() {
                return fId;
            }

            public boolean isFIsAllowComment() {
                return fIsAllowComment;
            }

            public int getFIsOnTop() {
                return fIsOnTop;
            }

            public int getFLikeNum() {
                return fLikeNum;
            }

            public String getFOnTopTime() {
                return fOnTopTime;
            }

            public String getFPictureContent() {
                return fPictureContent;
            }

            public int getFPopularity() {
                return fPopularity;
            }

            public int getFReadNum() {
                return fReadNum;
            }

            public int getFShareNum() {
                return fShareNum;
            }

            public String getFShareObjectId() {
                return fShareObjectId;
            }

            public String getFShareObjectName() {
                return fShareObjectName;
            }

            public String getFShareObjectPicture() {
                return fShareObjectPicture;
            }

            public int getFShareObjectType() {
                return fShareObjectType;
            }

            public String getFSoundContent() {
                return fSoundContent;
            }

            public int getFSoundDuration() {
                return fSoundDuration;
            }

            public String getFTextContent() {
                return fTextContent;
            }

            public String getFTopTopicTitle() {
                return fTopTopicTitle;
            }

            public int getFTopicType() {
                return fTopicType;
            }

            public String getFVideoContent() {
                return fVideoContent;
            }

            public String getFVideoFirstImage() {
                return fVideoFirstImage;
            }

            public boolean isIsCollect() {
                return isCollect;
            }

            public boolean isIsLikeCreateUser() {
                return isLikeCreateUser;
            }

            public boolean isIsPraise() {
                return isPraise;
            }
        }

        /**
         * Element of OrdinaryUserInfoBean.zhuBoList. writeList serializes one object per list
         * slot, and the constructor's readList resolves this class through the loader it is given.
         * It has the same shape as CommentUsersBean and HostsBean but is a distinct class.
         */
        public static class ZhuBoListBean implements Serializable {
            private int fFansCount;
            private String fHostDetail;
            private String fHostId;
            private String fHostName;
            private int fLevel;
            private String imgIcon;
            /**
             * Defaults to false on a new instance.
             */
            private boolean isLike;

            public void setFFansCount(int fFansCount) {
                this.fFansCount = fFansCount;
            }

            public void setFHostDetail(String fHostDetail) {
                this.fHostDetail = fHostDetail;
            }

            public void setFHostId(String fHostId) {
                this.fHostId = fHostId;
            }

            public void setFHostName(String fHostName) {
                this.fHostName = fHostName;
            }

            public void setFLevel(int fLevel) {
                this.fLevel = fLevel;
            }

            public void setImgIcon(String imgIcon) {
                this.imgIcon = imgIcon;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }

            /**
             * Accessors store and return values directly, with the same no-check behaviour as the
             * other nested records.
             */
            public int getFFansCount() {
                return fFansCount;
            }

            public String getFHostDetail() {
                return fHostDetail;
            }

            public String getFHostId() {
                return fHostId;
            }

            public String getFHostName() {
                return fHostName;
            }

            public int getFLevel() {
                return fLevel;
            }

            public String getImgIcon() {
                return imgIcon;
            }

            public boolean isIsLike() {
                return isLike;
            }
        }
    }


    /**
     * Second Parcelable group. It pairs album, column and topic counts with lists of
     * AlbumListBean, ColumnListBeanX and TopicItemBean. The outer entity parcels it with
     * writeParcelable and readParcelable, right after userid.
     */
    public static class ZhuBoUserInfoBean implements Parcelable {
        /**
         * As in OrdinaryUserInfoBean, the counts are independent of the list sizes. For example,
         * setting albumNum to 5 while albumList holds two entries is stored and parcelled as is.
         */
        private int albumNum;
        private int columnNum;
        private int topicNum;
        /**
         * Null on a bean built with the no-argument constructor. Each becomes a non-null ArrayList
         * after unparceling, empty if null or an empty list was written.
         */
        private List<AlbumListBean> albumList;
        private List<ColumnListBeanX> columnList;
        private List<TopicItemBean> topicList;

        /**
         * Setters keep the caller's references, so lists handed in stay shared with the caller.
         */
        public void setAlbumNum(int albumNum) {
            this.albumNum = albumNum;
        }

        public void setColumnNum(int columnNum) {
            this.columnNum = columnNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public void setAlbumList(List<AlbumListBean> albumList) {
            this.albumList = albumList;
        }

        public void setColumnList(List<ColumnListBeanX> columnList) {
            this.columnList = columnList;
        }

        public void setTopicList(List<TopicItemBean> topicList) {
            this.topicList = topicList;
        }

        public int getAlbumNum() {
            return albumNum;
        }

        public int getColumnNum() {
            return columnNum;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public List<AlbumListBean> getAlbumList() {
            return albumList;
        }

        public List<ColumnListBeanX> getColumnList() {
            return columnList;
        }

        public List<TopicItemBean> getTopicList() {
            return topicList;
        }

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes albumNum, columnNum and topicNum, then albumList, columnList and topicList. The
         * Parcel constructor reads the same six values in the same order. Each list element goes
         * through writeValue, so its class decides how it is stored; AlbumListBean and
         * ColumnListBeanX elements are Serializable and are written with Java serialization.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.albumNum);
            dest.writeInt(this.columnNum);
            dest.writeInt(this.topicNum);
            // A null list is written as a length of -1, which the reader turns into an empty list.
            dest.writeList(this.albumList);
            dest.writeList(this.columnList);
            dest.writeList(this.topicList);
        }

        /**
         * Leaves the counts at 0 and all three lists null.
         */
        public ZhuBoUserInfoBean() {
        }

        /**
         * Mirrors writeToParcel exactly: three ints, then three lists. Changing the order on one
         * side only puts list data into the count fields, or the reverse.
         */
        protected ZhuBoUserInfoBean(Parcel in) {
            this.albumNum = in.readInt();
            this.columnNum = in.readInt();
            this.topicNum = in.readInt();
            // Each list is created empty before readList appends into it. The element class's
            // loader lets the Parcel resolve the stored classes, and TopicItemBean's loader is
            // used for topicList.
            this.albumList = new ArrayList<>();
            in.readList(this.albumList, AlbumListBean.class.getClassLoader());
            this.columnList = new ArrayList<>();
            in.readList(this.columnList, ColumnListBeanX.class.getClassLoader());
            this.topicList = new ArrayList<>();
            in.readList(this.topicList, TopicItemBean.class.getClassLoader());
        }

        /**
         * Creator is written without the Parcelable prefix because this class implements
         * Parcelable and so inherits the nested interface name. It is the same Parcelable.Creator
         * type as the other two CREATOR fields, and it must keep the name CREATOR.
         */
        public static final Creator<ZhuBoUserInfoBean> CREATOR = new Creator<ZhuBoUserInfoBean>() {
            @Override
            public ZhuBoUserInfoBean createFromParcel(Parcel source) {
                return new ZhuBoUserInfoBean(source);
            }

            @Override
            public ZhuBoUserInfoBean[] newArray(int size) {
                return new ZhuBoUserInfoBean[size];
            }
        };

        /**
         * Album entry carried in ZhuBoUserInfoBean.albumList. It holds only Strings and ints and
         * no nested objects, so its serialized form depends on these six fields alone.
         */
        public static class AlbumListBean implements Serializable {

            private String fBriefIntroduction;
            private String fId;
            private String fName;
            private String fPicture;
            /**
             * fPlayNum and fSoundNum are plain ints with no checks. A count set here is not
             * compared against any list.
             */
            private int fPlayNum;
            private int fSoundNum;

            public void setFBriefIntroduction(String fBriefIntroduction) {
                this.fBriefIntroduction = fBriefIntroduction;
            }

            public void setFId(String fId) {
                this.fId = fId;
            }

            public void setFName(String fName) {
                this.fName = fName;
            }

            public void setFPicture(String fPicture) {
                this.fPicture = fPicture;
            }

            public void setFPlayNum(int fPlayNum) {
                this.fPlayNum = fPlayNum;
            }

            public void setFSoundNum(int fSoundNum) {
                this.fSoundNum = fSoundNum;
            }

            /**
             * Getters return stored values directly. Fields never set return null or 0.
             */
            public String getFBriefIntroduction() {
                return fBriefIntroduction;
            }

            public String getFId() {
                return fId;
            }

            public String getFName() {
                return fName;
            }

            public String getFPicture() {
                return fPicture;
            }

            public int getFPlayNum() {
                return fPlayNum;
            }

            public int getFSoundNum() {
                return fSoundNum;
            }
        }

        /**
         * Holds the same fields as ColumnListBean but is a separate Serializable class, and its
         * commentUsers and hosts share one element type, UserHostBean. Serializing it writes both
         * lists and all their elements, so every object placed in them has to be serializable for
         * the Parcel write to succeed. No serialVersionUID is declared here either.
         */
        public static class ColumnListBeanX implements Serializable {

            private String fBriefIntroduction;
            private String fChatRoomId;
            private int fCollectNum;
            private String fColumnId;
            private int fCommentNum;
            private String fCommunityId;
            private int fDuration;
            /**
             * fEndTime is a String and fEndTimeStamp an int. Neither is derived from the other, so
             * keeping them consistent is up to whoever sets them.
             */
            private String fEndTime;
            private int fEndTimeStamp;
            private String fMediaId;
            private String fMediaName;
            private String fName;
            private String fPhone;
            private String fPicture;
            private int fPlayNum;
            private String fPresentTime;
            private String fProgramId;
            private String fRectanglePicture;
            private String fReplayUrl;
            private String fShowTime;
            private String fStartTime;
            /**
             * The three flags default to false and change only through their setters or
             * deserialization.
             */
            private boolean isCollect;
            private boolean isLive;
            private boolean isManager;
            /**
             * Both lists are null until set, and Java serialization keeps a null as null. If a
             * caller passes the same list to both setters, one serialization stream writes it once
             * and restores both fields pointing to a single list.
             */
            private List<UserHostBean> commentUsers;
            private List<UserHostBean> hosts;

            public void setFBriefIntroduction(String fBriefIntroduction) {
                this.fBriefIntroduction = fBriefIntroduction;
            }

            public void setFChatRoomId(String fChatRoomId) {
                this.fChatRoomId = fChatRoomId;
            }

            public void setFCollectNum(int fCollectNum) {
                this.fCollectNum = fCollectNum;
            }

            public void setFColumnId(String fColumnId) {
                this.fColumnId = fColumnId;
            }

            public void setFCommentNum(int fCommentNum) {
                this.fCommentNum = fCommentNum;
            }

            public void setFCommunityId(String fCommunityId) {
                this.fCommunityId = fCommunityId;
            }

            public void setFDuration(int fDuration) {
                this.fDuration = fDuration;
            }

            public void setFEndTime(String fEndTime) {
                this.fEndTime = fEndTime;
            }

            public void setFEndTimeStamp(int fEndTimeStamp) {
                this.fEndTimeStamp = fEndTimeStamp;
            }

            public void setFMediaId(String fMediaId) {
                this.fMediaId = fMediaId;
            }

            public void setFMediaName(String fMediaName) {
                this.fMediaName = fMediaName;
            }

            public void setFName(String fName) {
                this.fName = fName;
            }

            public void setFPhone(String fPhone) {
                this.fPhone = fPhone;
            }

            public void setFPicture(String fPicture) {
                this.fPicture = fPicture;
            }

            public void setFPlayNum(int fPlayNum) {
                this.fPlayNum = fPlayNum;
            }

            public void setFPresentTime(String fPresentTime) {
                this.fPresentTime = fPresentTime;
            }

            public void setFProgramId(String fProgramId) {
                this.fProgramId = fProgramId;
            }

            public void setFRectanglePicture(String fRectanglePicture) {
                this.fRectanglePicture = fRectanglePicture;
            }

            public void setFReplayUrl(String fReplayUrl) {
                this.fReplayUrl = fReplayUrl;
            }

            public void setFShowTime(String fShowTime) {
                this.fShowTime = fShowTime;
            }

            public void setFStartTime(String fStartTime) {
                this.fStartTime = fStartTime;
            }

            public void setIsCollect(boolean isCollect) {
                this.isCollect = isCollect;
            }

            public void setIsLive(boolean isLive) {
                this.isLive = isLive;
            }

            public void setIsManager(boolean isManager) {
                this.isManager = isManager;
            }

            /**
             * Stores the caller's list without copying. The same list object may be shared with
             * the caller and, if passed to setHosts too, with the hosts field.
             */
            public void setCommentUsers(List<UserHostBean> commentUsers) {
                this.commentUsers = commentUsers;
            }

            public void setHosts(List<UserHostBean> hosts) {
                this.hosts = hosts;
            }

            public String getFBriefIntroduction() {
                return fBriefIntroduction;
            }

            public String getFChatRoomId() {
                return fChatRoomId;
            }

            public int getFCollectNum() {
                return fCollectNum;
            }

            public String getFColumnId() {
                return fColumnId;
            }

            public int getFCommentNum() {
                return fCommentNum;
            }

            public String getFCommunityId() {
                return fCommunityId;
            }

            public int getFDuration() {
                return fDuration;
            }

            public String getFEndTime() {
                return fEndTime;
            }

            public int getFEndTimeStamp() {
                return fEndTimeStamp;
            }

            public String getFMediaId() {
                return fMediaId;
            }

            public String getFMediaName() {
                return fMediaName;
            }

            public String getFName() {
                return fName;
            }

            public String getFPhone() {
                return fPhone;
            }

            public String getFPicture() {
                return fPicture;
            }

            public int getFPlayNum() {
                return fPlayNum;
            }

            public String getFPresentTime() {
                return fPresentTime;
            }

            public String getFProgramId() {
                return fProgramId;
            }

            public String getFRectanglePicture() {
                return fRectanglePicture;
            }

            public String getFReplayUrl() {
                return fReplayUrl;
            }

            public String getFShowTime() {
                return fShowTime;
            }

            public String getFStartTime() {
                return fStartTime;
            }

            public boolean isIsCollect() {
                return isCollect;
            }

            public boolean isIsLive() {
                return isLive;
            }

            public boolean isIsManager() {
                return isManager;
            }

            /**
             * Returns the live list, or null if none was set. Changes made through it are
             * serialized with this bean the next time it is parcelled.
             */
            public List<UserHostBean> getCommentUsers() {
                return commentUsers;
            }

            public List<UserHostBean> getHosts() {
                return hosts;
            }

        }
    }

}
