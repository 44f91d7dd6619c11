/*
 * Describes another user's profile as one Serializable object. It holds contact and account
 * fields, counters such as fans, following, albums and audio, flags for liked and blacklisted
 * state, a medals object, and two nested beans, ZhuBoUserInfoBean and OrdinaryUserInfoBean, each
 * carrying counts plus lists. Every field has a plain getter and setter, with no validation and no
 * link enforced between a count and the size of its list. Java serialization writes the whole
 * object graph, so BadgeBean and every list element type must also be Serializable, or writing
 * throws NotSerializableException.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.List;

public class OtherUserInfoEntity implements Serializable {

    /**
     * fAddress starts null. Each String field stays null until set, and toString prints it as the
     * text null inside quotes.
     */
    private String fAddress;


    /**
     * The int counters start at 0 and are not derived from any list here, so a caller must set
     * them separately from the nested lists.
     */
    private int fAlbumCount;
    private int fAudioCount;
    private String fAuthPhone;
    private String fBackgroundPic;
    private String fBrief;
    private int fBalance;
    private int fFansCount;
    private int fFollowingCount;
    private String fHostDetail;
    private String fJob;
    private String fPlace;
    private int fLevel;
    /**
     * Both flags start false. Their accessors are isLike/setLike and isBlackUser/setBlackUser,
     * dropping the field's is prefix in the setter.
     */
    private boolean isLike;
    private boolean isBlackUser;
    private String fSex;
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
     * Both nested beans start null, and the explicit null on zhuBoUserInfo is the same as the
     * default. Readers should null-check them, since nothing here guarantees either is set.
     */
    private OrdinaryUserInfoBean ordinaryUserInfo;
    private String userid;
    private ZhuBoUserInfoBean zhuBoUserInfo=null;
    private BadgeBean medals;//勋章
    private int topicLikeNum;
    //  普通与主播转换（是否在转换）
    private boolean userInfoIsChanging;

    /**
     * Returns the stored BadgeBean reference, which is null until setMedals runs.
     */
    public BadgeBean getMedals() {
        return medals;
    }

    public void setMedals(BadgeBean medals) {
        this.medals = medals;
    }

    /**
     * Getters for fPlace, fBackgroundPic, fSex and fBrief use a lowercase f (getfPlace) while the
     * rest use getF. As a result, JavaBeans-style property names derived from these methods differ
     * between the two groups.
     */
    public String getfPlace() {
        return fPlace;
    }

    public void setfPlace(String fPlace) {
        this.fPlace = fPlace;
    }

    public boolean isBlackUser() {
        return isBlackUser;
    }

    public void setBlackUser(boolean blackUser) {
        isBlackUser = blackUser;
    }

    public String getfBackgroundPic() {
        return fBackgroundPic;
    }

    public void setfBackgroundPic(String fBackgroundPic) {
        this.fBackgroundPic = fBackgroundPic;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getfSex() {
        return fSex;
    }

    public void setfSex(String fSex) {
        this.fSex = fSex;
    }

    public String getfBrief() {
        return fBrief;
    }

    public void setfBrief(String fBrief) {
        this.fBrief = fBrief;
    }

    public String getFAddress() {
        return fAddress;
    }

    public void setFAddress(String fAddress) {
        this.fAddress = fAddress;
    }

    public int getFAlbumCount() {
        return fAlbumCount;
    }

    public void setFAlbumCount(int fAlbumCount) {
        this.fAlbumCount = fAlbumCount;
    }

    public int getFAudioCount() {
        return fAudioCount;
    }

    public void setFAudioCount(int fAudioCount) {
        this.fAudioCount = fAudioCount;
    }

    public String getFAuthPhone() {
        return fAuthPhone;
    }

    public void setFAuthPhone(String fAuthPhone) {
        this.fAuthPhone = fAuthPhone;
    }

    public int getFBalance() {
        return fBalance;
    }

    public void setFBalance(int fBalance) {
        this.fBalance = fBalance;
    }

    public int getFFansCount() {
        return fFansCount;
    }

    public void setFFansCount(int fFansCount) {
        this.fFansCount = fFansCount;
    }

    public int getFFollowingCount() {
        return fFollowingCount;
    }

    public void setFFollowingCount(int fFollowingCount) {
        this.fFollowingCount = fFollowingCount;
    }

    public String getFHostDetail() {
        return fHostDetail;
    }

    public void setFHostDetail(String fHostDetail) {
        this.fHostDetail = fHostDetail;
    }

    public String getFJob() {
        return fJob;
    }

    public void setFJob(String fJob) {
        this.fJob = fJob;
    }

    public int getFLevel() {
        return fLevel;
    }

    public void setFLevel(int fLevel) {
        this.fLevel = fLevel;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getFPhone() {
        return fPhone;
    }

    public void setFPhone(String fPhone) {
        this.fPhone = fPhone;
    }

    public String getFQqId() {
        return fQqId;
    }

    public void setFQqId(String fQqId) {
        this.fQqId = fQqId;
    }

    public String getFQqName() {
        return fQqName;
    }

    public void setFQqName(String fQqName) {
        this.fQqName = fQqName;
    }

    public int getFScore() {
        return fScore;
    }

    public void setFScore(int fScore) {
        this.fScore = fScore;
    }

    public String getFSinaWeiboId() {
        return fSinaWeiboId;
    }

    public void setFSinaWeiboId(String fSinaWeiboId) {
        this.fSinaWeiboId = fSinaWeiboId;
    }

    public String getFSinaWeiboName() {
        return fSinaWeiboName;
    }

    public void setFSinaWeiboName(String fSinaWeiboName) {
        this.fSinaWeiboName = fSinaWeiboName;
    }

    public String getFType() {
        return fType;
    }

    public void setFType(String fType) {
        this.fType = fType;
    }

    public String getFWechatName() {
        return fWechatName;
    }

    public void setFWechatName(String fWechatName) {
        this.fWechatName = fWechatName;
    }

    public String getFWechatUnionId() {
        return fWechatUnionId;
    }

    public void setFWechatUnionId(String fWechatUnionId) {
        this.fWechatUnionId = fWechatUnionId;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(String imgIcon) {
        this.imgIcon = imgIcon;
    }

    /**
     * Returns whatever was last set, possibly null. The entity never creates an empty
     * OrdinaryUserInfoBean on demand.
     */
    public OrdinaryUserInfoBean getOrdinaryUserInfo() {
        return ordinaryUserInfo;
    }

    public void setOrdinaryUserInfo(OrdinaryUserInfoBean ordinaryUserInfo) {
        this.ordinaryUserInfo = ordinaryUserInfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Like getOrdinaryUserInfo, this returns null until a setter runs.
     */
    public ZhuBoUserInfoBean getZhuBoUserInfo() {
        return zhuBoUserInfo;
    }

    public void setZhuBoUserInfo(ZhuBoUserInfoBean zhuBoUserInfo) {
        this.zhuBoUserInfo = zhuBoUserInfo;
    }

    public int getTopicLikeNum() {
        return topicLikeNum;
    }

    public void setTopicLikeNum(int topicLikeNum) {
        this.topicLikeNum = topicLikeNum;
    }

    /**
     * The accessor pair is isUserInfoIsChanging/setUserInfoIsChanging, keeping the field name
     * whole.
     */
    public boolean isUserInfoIsChanging() {
        return userInfoIsChanging;
    }

    public void setUserInfoIsChanging(boolean userInfoIsChanging) {
        this.userInfoIsChanging = userInfoIsChanging;
    }

    /**
     * Builds one string from most fields and calls toString on ordinaryUserInfo, zhuBoUserInfo and
     * medals. Their output is nested inline and shows null when unset, and lists inside them print
     * through the lists' own toString.
     */
    @Override
    public String toString() {
        return "OtherUserInfoEntity{" +
                "fAddress='" + fAddress + '\'' +
                ", fAlbumCount=" + fAlbumCount +
                ", fAudioCount=" + fAudioCount +
                ", fAuthPhone='" + fAuthPhone + '\'' +
                ", fBalance=" + fBalance +
                ", fFansCount=" + fFansCount +
                ", fFollowingCount=" + fFollowingCount +
                ", fHostDetail='" + fHostDetail + '\'' +
                ", fJob='" + fJob + '\'' +
                ", fLevel=" + fLevel +
                ", isLike=" + isLike +
                ", isBlackUser=" + isBlackUser +
                ", fBackgroundPic='" + fBackgroundPic + '\'' +
                ", fSex='" + fSex + '\'' +
                ", fName='" + fName + '\'' +
                ", fBrief='" + fBrief + '\'' +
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
                ", medals=" + medals +
                ", topicLikeNum=" + topicLikeNum +
                ", fPlace='" + fPlace + '\'' +
                '}';
    }

    /**
     * Host-side data for the profile: three counters and three lists. The counters are stored
     * independently of the lists, so albumNum need not equal albumList.size().
     */
    public static class ZhuBoUserInfoBean implements Serializable {

        private int albumNum;
        private int columnNum;
        private int topicNum;
        private List<AlbumTypeBean> albumList;
        private List<ColumnEntity> columnList;
        private List<TopicEntity> topicList;

        /**
         * Plain counter accessors, and the setters accept any int, negatives included.
         */
        public int getAlbumNum() {
            return albumNum;
        }

        public void setAlbumNum(int albumNum) {
            this.albumNum = albumNum;
        }

        public int getColumnNum() {
            return columnNum;
        }

        public void setColumnNum(int columnNum) {
            this.columnNum = columnNum;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes to it are
         * seen by this bean. The setters likewise keep the reference they are given, null
         * included.
         */
        public List<AlbumTypeBean> getAlbumList() {
            return albumList;
        }

        public void setAlbumList(List<AlbumTypeBean> albumList) {
            this.albumList = albumList;
        }

        public List<ColumnEntity> getColumnList() {
            return columnList;
        }

        public void setColumnList(List<ColumnEntity> columnList) {
            this.columnList = columnList;
        }

        public List<TopicEntity> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicEntity> topicList) {
            this.topicList = topicList;
        }

        /**
         * Prints the three counters, then the three lists, and a null list prints as null.
         */
        @Override
        public String toString() {
            return "ZhuBoUserInfoBean{" +
                    "albumNum=" + albumNum +
                    ", columnNum=" + columnNum +
                    ", topicNum=" + topicNum +
                    ", albumList=" + albumList +
                    ", columnList=" + columnList +
                    ", topicList=" + topicList +
                    '}';
        }
    }

    /**
     * Ordinary-user data for the profile: counters for columns, topics and zhuBo entries, plus the
     * matching lists. As in ZhuBoUserInfoBean, each count is set on its own and never checked
     * against its list.
     */
    public static class OrdinaryUserInfoBean implements Serializable{

        private int columnNum;
        private int topicNum;
        private int zhuBoNum;
        private List<ColumnEntity> columnList;
        private List<TopicEntity> topicList;
        private List<UserHostBean> zhuBoList;

        public int getColumnNum() {
            return columnNum;
        }

        public void setColumnNum(int columnNum) {
            this.columnNum = columnNum;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public int getZhuBoNum() {
            return zhuBoNum;
        }

        public void setZhuBoNum(int zhuBoNum) {
            this.zhuBoNum = zhuBoNum;
        }

        public List<ColumnEntity> getColumnList() {
            return columnList;
        }

        public void setColumnList(List<ColumnEntity> columnList) {
            this.columnList = columnList;
        }

        public List<TopicEntity> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicEntity> topicList) {
            this.topicList = topicList;
        }

        /**
         * Returns the list reference as stored, which is null if it was never set.
         */
        public List<UserHostBean> getZhuBoList() {
            return zhuBoList;
        }

        public void setZhuBoList(List<UserHostBean> zhuBoList) {
            this.zhuBoList = zhuBoList;
        }

        /**
         * Prints the counters first, then the lists, each by string concatenation, so null fields
         * print as null.
         */
        @Override
        public String toString() {
            return "OrdinaryUserInfoBean{" +
                    "columnNum=" + columnNum +
                    ", topicNum=" + topicNum +
                    ", zhuBoNum=" + zhuBoNum +
                    ", columnList=" + columnList +
                    ", topicList=" + topicList +
                    ", zhuBoList=" + zhuBoList +
                    '}';
        }
    }
}
