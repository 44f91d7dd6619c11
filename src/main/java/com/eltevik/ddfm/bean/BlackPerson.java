/*
 * Holds a total count and a list of BlackusersBean entries. Each entry has a host id, name,
 * detail, image icon, fan count, level, a like flag and two time strings. The total is stored
 * apart from the list and is not recomputed from the list size.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

public class BlackPerson {

    private int total;
    private List<BlackusersBean> blackusers;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference, which stays null until setBlackusers is called.
     */
    public List<BlackusersBean> getBlackusers() {
        return blackusers;
    }

    public void setBlackusers(List<BlackusersBean> blackusers) {
        this.blackusers = blackusers;
    }

    /**
     * Static nested type, so entries can be created without a BlackPerson, and nothing links an
     * entry back to the total.
     */
    public static class BlackusersBean {

        /**
         * blackUserTime and likeTime are kept as text, with no parsing or format check here.
         */
        private String blackUserTime;
        private int fFansCount;
        private String fHostDetail;
        private String fHostId;
        private String fHostName;
        private int fLevel;
        private String imgIcon;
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

        /**
         * The getter is named isIsLike and the setter setIsLike for the boolean isLike. Both use
         * the same field, which is false until set.
         */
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
