/*
 * Holds one recommended item: creation and change timestamps, ids, name, picture, type and order
 * number, plus an optional nested FOBj with live-session start and end times and a host name. FOBj
 * compares the device clock with those times to classify the session as upcoming, live or replay,
 * and maps that state to one of three drawable resources for a tip badge. Everything else is plain
 * getters and setters. Both FOBj methods read the clock on each call, so their results can change
 * between calls on the same object.
 */
package com.eltevik.ddfm.recomend;

import com.eltevik.ddfm.R;

import java.util.Date;

public class RecommendLivingBean {

    private long fChdate;
    private long fCrdate;
    /**
     * Nested live-session details, which may stay null; toString prints it through Object.toString
     * because FOBj does not override it.
     */
    private FOBj fFOBj;
    private String fId;
    private String fNavigationId;
    private String fObj;
    private String fObjId;
    private String fObjName;
    private String fObjPic;
    private int fObjType;
    private int fOrderNo;

    public FOBj getfFOBj() {
        return fFOBj;
    }

    public void setfFOBj(FOBj fFOBj) {
        this.fFOBj = fFOBj;
    }

    public long getFChdate() {
        return fChdate;
    }

    public void setFChdate(long fChdate) {
        this.fChdate = fChdate;
    }

    public long getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFNavigationId() {
        return fNavigationId;
    }

    public void setFNavigationId(String fNavigationId) {
        this.fNavigationId = fNavigationId;
    }

    public String getFObj() {
        return fObj;
    }

    public void setFObj(String fObj) {
        this.fObj = fObj;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    public String getFObjName() {
        return fObjName;
    }

    public void setFObjName(String fObjName) {
        this.fObjName = fObjName;
    }

    public String getFObjPic() {
        return fObjPic;
    }

    public void setFObjPic(String fObjPic) {
        this.fObjPic = fObjPic;
    }

    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public int getFOrderNo() {
        return fOrderNo;
    }

    public void setFOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    @Override
    public String toString() {
        return "RecommendLivingBean{" +
                "fChdate=" + fChdate +
                ", fCrdate=" + fCrdate +
                ", fId='" + fId + '\'' +
                ", fNavigationId='" + fNavigationId + '\'' +
                ", fObj='" + fObj + '\'' +
                ", fFOBj=" + fFOBj +
                ", fObjId='" + fObjId + '\'' +
                ", fObjName='" + fObjName + '\'' +
                ", fObjPic='" + fObjPic + '\'' +
                ", fObjType=" + fObjType +
                ", fOrderNo=" + fOrderNo +
                '}';
    }

    /**
     * Live-session details whose start and end times drive the state and badge methods below.
     */
    public static class FOBj {

        private String fName;
        private String fIcon;
        /**
         * Compared directly with new Date().getTime(), so both times must be epoch milliseconds
         * for the state logic to hold.
         */
        private long fLiveStarttime;
        private long fLiveEndtime;
        private String fHostName;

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

        public long getFLiveStarttime() {
            return fLiveStarttime;
        }

        public void setFLiveStarttime(long fLiveStarttime) {
            this.fLiveStarttime = fLiveStarttime;
        }

        public long getFLiveEndtime() {
            return fLiveEndtime;
        }

        public void setFLiveEndtime(long fLiveEndtime) {
            this.fLiveEndtime = fLiveEndtime;
        }

        public String getFHostName() {
            return fHostName;
        }

        public void setFHostName(String fHostName) {
            this.fHostName = fHostName;
        }


        /**
         * Returns 1 before the start, 3 after the end and 2 otherwise, so both bounds count as
         * live: with start 1000 and end 2000, a clock of 1000 or 2000 gives 2, 999 gives 1 and
         * 2001 gives 3. If end is before start, the first check wins: start 2000, end 1000 and
         * clock 1500 gives 1.
         */
        public int getActivityState() {
            long startTime = this.getFLiveStarttime();
            long endTime = this.getFLiveEndtime();
            long currentTime = new Date().getTime();
            if (currentTime < startTime) {
                //预告中
                return 1;
            } else if (currentTime > endTime) {
                //重播中
                return 3;
            } else {
                //直播中
                return 2;
            }
        }

        /**
         * Maps the state from getActivityState to a drawable id. That method only returns 1, 2 or
         * 3, so the -1 default is never returned. The clock is read again here, so the badge
         * reflects the moment of this call.
         */
        public int getTipsResource() {
            int resource = -1;
            switch (this.getActivityState()) {
                case 1:
                    resource = R.drawable.topic_other_live_1;
                    break;
                case 2:
                    resource = R.drawable.topic_other_live_2;
                    break;
                case 3:
                    resource = R.drawable.topic_other_live_3;
                    break;
                default:
                    break;
            }
            return resource;
        }
    }
}
