/*
 * Data holder for one program, covering album, media, timing, counters, flags, a list of
 * LikeUserEntity and a list of nested HostsBean entries. Fields are plain, and each accessor
 * stores or returns its value unchanged; for lists this means a caller editing a returned list
 * edits this object's list. Accessor names mix getfX, getFX and isIsX forms, and callers must use
 * them exactly as written. toString prints the fields, and the list elements through their own
 * toString.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

public class ProgramInfoDataEntity {

    /**
     * 专辑id
     */
    private String fAlbumId;
    /**
     * 专辑名称
     */
    private String fAlbumName;

    /**
     * Kept as a String rather than a boolean, so whatever text is set is stored as given, with no
     * parsing in this class.
     */
    private String fIsImageText;




    /**
     * Read through getfId and setfId, in lowercase-f form, while most fields below use an
     * uppercase F.
     */
    private String fId;

    /**
     * 文件下载路径
     */
    private String fDownloadUrl;

    /**
     * 音频路径
     */
    private String fSoundUrl;
    /**
     * 是否已下载
     */
    private int fIsDownload;
    /**
     * From here the accessors use the getFX/setFX form, so the casing changes in the middle of the
     * class.
     */
    private String fBriefIntroduction;
    private String fChatRoomId;
    /**
     * The three flags are false until set, and their accessors are isIsCollect, isIsLive and
     * isIsManager.
     */
    private boolean isCollect;
    private boolean isLive;
    private boolean isManager;

    /**
     * The collect count is an int while the comment count is a long, so code that sums or copies
     * them must widen the int.
     */
    private int fCollectNum;
    private long fCommentNum;
    private String fColumnId;
    private String fCommunityId;
    /**
     * A plain int with no unit conversion here; the value is returned exactly as stored.
     */
    private int fDuration;
    /**
     * fEndTime as text and fEndTimeStamp as an int are set independently, so nothing keeps them in
     * step, and the int holds at most 2,147,483,647.
     */
    private String fEndTime;
    private int fEndTimeStamp;
    private String fMediaId;
    private String fMediaName;
    private String fName;
    private String fPhone;
    private String fPicture;
    private int fPlayNum;
    /**
     * All the time fields in this block are Strings, stored without any parsing or format check.
     */
    private String fPresentTime;
    private String fProgramId;
    private String fRectanglePicture;
    private String fReplayUrl;
    private String fShowTime;
    private String fStartTime;
    /**
     * Both lists are null until set, with no empty default, so callers should null-check them
     * before iterating.
     */
    private List<LikeUserEntity> commentUsers;
    private List<HostsBean> hosts;

    public String getfIsImageText() {
        return fIsImageText;
    }

    public void setfIsImageText(String fIsImageText) {
        this.fIsImageText = fIsImageText;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getfAlbumId() {
        return fAlbumId;
    }

    public void setfAlbumId(String fAlbumId) {
        this.fAlbumId = fAlbumId;
    }

    public String getfAlbumName() {
        return fAlbumName;
    }

    public void setfAlbumName(String fAlbumName) {
        this.fAlbumName = fAlbumName;
    }

    public String getfDownloadUrl() {
        return fDownloadUrl;
    }

    public void setfDownloadUrl(String fDownloadUrl) {
        this.fDownloadUrl = fDownloadUrl;
    }

    public String getfSoundUrl() {
        return fSoundUrl;
    }

    public void setfSoundUrl(String fSoundUrl) {
        this.fSoundUrl = fSoundUrl;
    }

    public int getfIsDownload() {
        return fIsDownload;
    }

    public void setfIsDownload(int fIsDownload) {
        this.fIsDownload = fIsDownload;
    }

    /**
     * getFBriefIntroduction uses an uppercase F, unlike getfAlbumId above it.
     */
    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

    public String getFChatRoomId() {
        return fChatRoomId;
    }

    public void setFChatRoomId(String fChatRoomId) {
        this.fChatRoomId = fChatRoomId;
    }

    public int getFCollectNum() {
        return fCollectNum;
    }

    public void setFCollectNum(int fCollectNum) {
        this.fCollectNum = fCollectNum;
    }

    public String getFColumnId() {
        return fColumnId;
    }

    public void setFColumnId(String fColumnId) {
        this.fColumnId = fColumnId;
    }

    public String getFCommunityId() {
        return fCommunityId;
    }

    public void setFCommunityId(String fCommunityId) {
        this.fCommunityId = fCommunityId;
    }

    public int getFDuration() {
        return fDuration;
    }

    public void setFDuration(int fDuration) {
        this.fDuration = fDuration;
    }

    /**
     * Returns a long, the only counter here wider than int.
     */
    public long getfCommentNum() {
        return fCommentNum;
    }

    public void setfCommentNum(long fCommentNum) {
        this.fCommentNum = fCommentNum;
    }

    public String getFEndTime() {
        return fEndTime;
    }

    public void setFEndTime(String fEndTime) {
        this.fEndTime = fEndTime;
    }

    /**
     * Returns the int timestamp as stored, without deriving it from fEndTime.
     */
    public int getFEndTimeStamp() {
        return fEndTimeStamp;
    }

    public void setFEndTimeStamp(int fEndTimeStamp) {
        this.fEndTimeStamp = fEndTimeStamp;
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

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public int getFPlayNum() {
        return fPlayNum;
    }

    public void setFPlayNum(int fPlayNum) {
        this.fPlayNum = fPlayNum;
    }

    public String getFPresentTime() {
        return fPresentTime;
    }

    public void setFPresentTime(String fPresentTime) {
        this.fPresentTime = fPresentTime;
    }

    public String getFProgramId() {
        return fProgramId;
    }

    public void setFProgramId(String fProgramId) {
        this.fProgramId = fProgramId;
    }

    public String getFRectanglePicture() {
        return fRectanglePicture;
    }

    public void setFRectanglePicture(String fRectanglePicture) {
        this.fRectanglePicture = fRectanglePicture;
    }

    public String getFReplayUrl() {
        return fReplayUrl;
    }

    public void setFReplayUrl(String fReplayUrl) {
        this.fReplayUrl = fReplayUrl;
    }

    public String getFShowTime() {
        return fShowTime;
    }

    public void setFShowTime(String fShowTime) {
        this.fShowTime = fShowTime;
    }

    public String getFStartTime() {
        return fStartTime;
    }

    public void setFStartTime(String fStartTime) {
        this.fStartTime = fStartTime;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isIsManager() {
        return isManager;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Returns the stored list reference, so adding to it changes this entity's list.
     */
    public List<LikeUserEntity> getCommentUsers() {
        return commentUsers;
    }

    public void setCommentUsers(List<LikeUserEntity> commentUsers) {
        this.commentUsers = commentUsers;
    }

    /**
     * Same as above: the returned list is the live one, and it may be null.
     */
    public List<HostsBean> getHosts() {
        return hosts;
    }

    public void setHosts(List<HostsBean> hosts) {
        this.hosts = hosts;
    }

    /**
     * List fields print through their elements' own toString; HostsBean defines one below.
     */
    @Override
    public String toString() {
        return "ProgramInfoDataEntity{" +
                "fAlbumId='" + fAlbumId + '\'' +
                ", fDownloadUrl='" + fDownloadUrl + '\'' +
                ", fId='" + fId + '\'' +
                ", fIsImageText='" + fIsImageText + '\'' +
                ", fSoundUrl='" + fSoundUrl + '\'' +
                ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fChatRoomId='" + fChatRoomId + '\'' +
                ", fIsDownload=" + fIsDownload +
                ", fCollectNum=" + fCollectNum +
                ", fCommentNum=" + fCommentNum +
                ", fColumnId='" + fColumnId + '\'' +
                ", fCommunityId='" + fCommunityId + '\'' +
                ", fDuration=" + fDuration +
                ", fEndTime='" + fEndTime + '\'' +
                ", fEndTimeStamp=" + fEndTimeStamp +
                ", fMediaId='" + fMediaId + '\'' +
                ", fMediaName='" + fMediaName + '\'' +
                ", fName='" + fName + '\'' +
                ", fPhone='" + fPhone + '\'' +
                ", fPicture='" + fPicture + '\'' +
                ", fPlayNum=" + fPlayNum +
                ", fPresentTime='" + fPresentTime + '\'' +
                ", fProgramId='" + fProgramId + '\'' +
                ", fRectanglePicture='" + fRectanglePicture + '\'' +
                ", fReplayUrl='" + fReplayUrl + '\'' +
                ", fShowTime='" + fShowTime + '\'' +
                ", fStartTime='" + fStartTime + '\'' +
                ", isCollect=" + isCollect +
                ", isLive=" + isLive +
                ", isManager=" + isManager +
                ", commentUsers=" + commentUsers +
                ", hosts=" + hosts +
                '}';
    }

    /**
     * Static nested class, so an instance needs no enclosing ProgramInfoDataEntity; each one is a
     * single entry of hosts.
     */
    public static class HostsBean {

        private String fHostDetail;
        private String fHostId;
        private String fHostName;
        /**
         * Plain int level, zero until set.
         */
        private int fLevel;
        private String imgIcon;
        /**
         * False until set and read through isIsLike.
         */
        private boolean isLike;

        public String getFHostDetail() {
            return fHostDetail;
        }

        public void setFHostDetail(String fHostDetail) {
            this.fHostDetail = fHostDetail;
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

        public int getFLevel() {
            return fLevel;
        }

        public void setFLevel(int fLevel) {
            this.fLevel = fLevel;
        }

        public String getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(String imgIcon) {
            this.imgIcon = imgIcon;
        }

        /**
         * Named isIsLike, with a doubled "is", matching the other boolean accessors in this file.
         */
        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        /**
         * Prints all six host fields, so a printed hosts list shows every entry in full.
         */
        @Override
        public String toString() {
            return "HostsBean{" +
                    "fHostDetail='" + fHostDetail + '\'' +
                    ", fHostId='" + fHostId + '\'' +
                    ", fHostName='" + fHostName + '\'' +
                    ", fLevel=" + fLevel +
                    ", imgIcon='" + imgIcon + '\'' +
                    ", isLike=" + isLike +
                    '}';
        }
    }
}
