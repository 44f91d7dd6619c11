/*
 * Holds the data part of the getCommunityList reply: two lists of community entries, collect and
 * own, whose elements are plain holders with a getter and setter per field. CommunityActivity
 * reads only own, showing each entry's picture, name and brief introduction and passing its fId on
 * to the detail screen. OwnBean carries the same fields as CollectBean plus fRedirectColumnId.
 */
package com.eltevik.ddfm.activities.user_home_page;

import java.util.List;

public class CommunityBean {

    /**
     * Not read by CommunityActivity; stays null until setCollect is called or the reply fills it.
     */
    private List<CollectBean> collect;
    /**
     * CommunityActivity treats null and empty alike, showing its no-data layout in both cases.
     */
    private List<OwnBean> own;

    public List<CollectBean> getCollect() {
        return collect;
    }

    public void setCollect(List<CollectBean> collect) {
        this.collect = collect;
    }

    public List<OwnBean> getOwn() {
        return own;
    }

    public void setOwn(List<OwnBean> own) {
        this.own = own;
    }

    /**
     * Same field set as OwnBean except fRedirectColumnId; the two classes share no supertype, so a
     * change to one does not reach the other.
     */
    public static class CollectBean {

        private String fBriefIntroduction;
        private String fChdate;
        private String fColumnId;
        private String fCrdate;
        private String fId;
        private String fMaintenanceId;
        private String fName;
        private String fPicture;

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

        public String getFColumnId() {
            return fColumnId;
        }

        public void setFColumnId(String fColumnId) {
            this.fColumnId = fColumnId;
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

        public String getFMaintenanceId() {
            return fMaintenanceId;
        }

        public void setFMaintenanceId(String fMaintenanceId) {
            this.fMaintenanceId = fMaintenanceId;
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
    }

    public static class OwnBean {

        /**
         * Shown as the row's introduction text in the community list.
         */
        private String fBriefIntroduction;
        private String fChdate;
        private String fColumnId;
        private String fCrdate;
        /**
         * Passed to CommunityDetailActivity.open when the row is tapped.
         */
        private String fId;
        private String fMaintenanceId;
        /**
         * Shown as the row title in the community list.
         */
        private String fName;
        /**
         * Loaded into the row icon by Glide; a failed load shows the error drawable instead.
         */
        private String fPicture;
        /**
         * The only field OwnBean has beyond CollectBean; no shown code reads it.
         */
        private String fRedirectColumnId;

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

        public String getFColumnId() {
            return fColumnId;
        }

        public void setFColumnId(String fColumnId) {
            this.fColumnId = fColumnId;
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

        public String getFMaintenanceId() {
            return fMaintenanceId;
        }

        public void setFMaintenanceId(String fMaintenanceId) {
            this.fMaintenanceId = fMaintenanceId;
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

        public String getFRedirectColumnId() {
            return fRedirectColumnId;
        }

        public void setFRedirectColumnId(String fRedirectColumnId) {
            this.fRedirectColumnId = fRedirectColumnId;
        }
    }
}
