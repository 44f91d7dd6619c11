/*
 * Describes a sound book: its category, name, picture, brief introduction, creation date string,
 * play and sound counts, and a list of hosts. CategoryBean and HostsBean are static nested types,
 * so they can be created without an outer SoundBookBean. Every member is a plain accessor that
 * stores and returns values as given.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

public class SoundBookBean {
    private CategoryBean category;
    private String fBriefIntroduction;
    /**
     * The creation date is kept as a raw string; this class does no parsing or formatting.
     */
    private String fCrdate;
    private String fId;
    private String fName;
    private String fPicture;
    private int fPlayNum;
    /**
     * fSoundNum is stored on its own and is not derived from any list here.
     */
    private int fSoundNum;
    /**
     * Holds the list as it was set. getHosts returns the same List reference, so changes made
     * through it affect this bean. The field is null until setHosts is called.
     */
    private List<HostsBean> hosts;

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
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

    public int getFPlayNum() {
        return fPlayNum;
    }

    public void setFPlayNum(int fPlayNum) {
        this.fPlayNum = fPlayNum;
    }

    public int getFSoundNum() {
        return fSoundNum;
    }

    public void setFSoundNum(int fSoundNum) {
        this.fSoundNum = fSoundNum;
    }

    public List<HostsBean> getHosts() {
        return hosts;
    }

    public void setHosts(List<HostsBean> hosts) {
        this.hosts = hosts;
    }

    /**
     * A category entry made of an int key, a picture URL string and a value string.
     */
    public static class CategoryBean {
        private int fDictionaryKey;
        private String fDictionaryPictureUrl;
        private String fDictionaryValue;

        public int getFDictionaryKey() {
            return fDictionaryKey;
        }

        public void setFDictionaryKey(int fDictionaryKey) {
            this.fDictionaryKey = fDictionaryKey;
        }

        public String getFDictionaryPictureUrl() {
            return fDictionaryPictureUrl;
        }

        public void setFDictionaryPictureUrl(String fDictionaryPictureUrl) {
            this.fDictionaryPictureUrl = fDictionaryPictureUrl;
        }

        public String getFDictionaryValue() {
            return fDictionaryValue;
        }

        public void setFDictionaryValue(String fDictionaryValue) {
            this.fDictionaryValue = fDictionaryValue;
        }
    }

    /**
     * One host of the book, with fan count, level, icon, detail text and like state. blackUserTime
     * and likeTime are stored as strings and are not parsed.
     */
    public static class HostsBean {
        private String blackUserTime;
        private int fFansCount;
        private String fHostDetail;
        private String fHostId;
        private String fHostName;
        private int fLevel;
        private String imgIcon;
        /**
         * This boolean is exposed as isIsLike and setIsLike, which put an is prefix before the
         * field name.
         */
        private boolean isLike;
        private String likeTime;

        public String getBlackUserTime() {
            return blackUserTime;
        }

        public void setBlackUserTime(String blackUserTime) {
            this.blackUserTime = blackUserTime;
        }

        public int getFFansCount() {
            return fFansCount;
        }

        public void setFFansCount(int fFansCount) {
            this.fFansCount = fFansCount;
        }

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

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public String getLikeTime() {
            return likeTime;
        }

        public void setLikeTime(String likeTime) {
            this.likeTime = likeTime;
        }
    }
}
