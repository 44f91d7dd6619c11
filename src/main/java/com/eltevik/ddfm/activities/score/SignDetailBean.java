/*
 * Carries the sign-in response that SignActivity reads: today's points, the streak length, whether
 * today was already signed, and the list of per-day rules. SignActivity treats rule index i as day
 * i + 1 of the streak. The list order therefore decides which cell each rule fills and whether it
 * counts toward the streak total. SignRulesBean holds one rule, and SignActivity reads only its
 * fPoint.
 */
package com.eltevik.ddfm.activities.score;

import java.util.List;

public class SignDetailBean {

    /**
     * Shown as "+N" in the header and in the success dialog.
     */
    private int todaySignPoint;
    /**
     * Sets how many leading rules are summed and highlighted; a value larger than the list marks
     * every entry.
     */
    private int continuousDays;
    /**
     * When false, SignActivity shows the success dialog.
     */
    private boolean todaySigned;
    /**
     * Read with get(i) for each progress cell, so it needs one entry per cell, in day order.
     */
    private List<SignRulesBean> signRules;

    public int getTodaySignPoint() {
        return todaySignPoint;
    }

    public void setTodaySignPoint(int todaySignPoint) {
        this.todaySignPoint = todaySignPoint;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public List<SignRulesBean> getSignRules() {
        return signRules;
    }

    public void setSignRules(List<SignRulesBean> signRules) {
        this.signRules = signRules;
    }

    public boolean isTodaySigned() {
        return todaySigned;
    }

    public void setTodaySigned(boolean todaySigned) {
        this.todaySigned = todaySigned;
    }

    public static class SignRulesBean {

        private int fId;
        private String fName;
        private String fIcon;
        private String fDesc;
        private int fType;
        /**
         * Points for this rule's day; added to the running totals and shown as "+N" on its cell.
         */
        private int fPoint;
        private int fStatus;
        private int fTimesThreshold;
        private int fDurationThreshold;
        private long fCrdate;
        private long fChdate;
        private int fCtype;

        public int getFId() {
            return fId;
        }

        public void setFId(int fId) {
            this.fId = fId;
        }

        public String getFName() {
            return fName;
        }

        public void setFName(String fName) {
            this.fName = fName;
        }

        public String getFIcon() {
            return fIcon;
        }

        public void setFIcon(String fIcon) {
            this.fIcon = fIcon;
        }

        public String getFDesc() {
            return fDesc;
        }

        public void setFDesc(String fDesc) {
            this.fDesc = fDesc;
        }

        public int getFType() {
            return fType;
        }

        public void setFType(int fType) {
            this.fType = fType;
        }

        public int getFPoint() {
            return fPoint;
        }

        public void setFPoint(int fPoint) {
            this.fPoint = fPoint;
        }

        public int getFStatus() {
            return fStatus;
        }

        public void setFStatus(int fStatus) {
            this.fStatus = fStatus;
        }

        public int getFTimesThreshold() {
            return fTimesThreshold;
        }

        public void setFTimesThreshold(int fTimesThreshold) {
            this.fTimesThreshold = fTimesThreshold;
        }

        public int getFDurationThreshold() {
            return fDurationThreshold;
        }

        public void setFDurationThreshold(int fDurationThreshold) {
            this.fDurationThreshold = fDurationThreshold;
        }

        public long getFCrdate() {
            return fCrdate;
        }

        public void setFCrdate(long fCrdate) {
            this.fCrdate = fCrdate;
        }

        public long getFChdate() {
            return fChdate;
        }

        public void setFChdate(long fChdate) {
            this.fChdate = fChdate;
        }

        public int getFCtype() {
            return fCtype;
        }

        public void setFCtype(int fCtype) {
            this.fCtype = fCtype;
        }
    }
}
