/*
 * Holds one recommendation record: string ids, an integer object type and order number, two long
 * stamps, a navigation id, and a nested OBJ with a name, icon, cover, host name, position and two
 * time spans. Every accessor reads or writes one field, and nothing is checked or derived. Each
 * top-level field except fObj and fObject has two accessor spellings, getfX and getFX, that share
 * the same field. The class and OBJ both implement Serializable, so a whole record, nested object
 * included, can go through Java serialization.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class ActivityRecommendBean implements Serializable {

    private String fId;
    private int fObjType;
    private String fObjId;
    /**
     * Both stamps are long values, unlike the String creation date in the album beans, and each
     * reads as 0 until it is set.
     */
    private long fCrdate;
    private long fChdate;
    private int fOrderNo;

    private String fObj;
    /**
     * Java serialization writes this field too, so OBJ has to stay Serializable; a field of a
     * non-serializable type would make writeObject throw NotSerializableException.
     */
    private OBJ  fObject;
    private String fNavigationId;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public int getfObjType() {
        return fObjType;
    }

    public void setfObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public String getfObjId() {
        return fObjId;
    }

    public void setfObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    public long getfCrdate() {
        return fCrdate;
    }

    public void setfCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public long getfChdate() {
        return fChdate;
    }

    public void setfChdate(long fChdate) {
        this.fChdate = fChdate;
    }

    public int getfOrderNo() {
        return fOrderNo;
    }

    public void setfOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    public OBJ getfObject() {
        return fObject;
    }

    public void setfObject(OBJ fObject) {
        this.fObject = fObject;
    }

    public String getfNavigationId() {
        return fNavigationId;
    }

    public void setfNavigationId(String fNavigationId) {
        this.fNavigationId = fNavigationId;
    }
    /**
     * From here the same fields get a second, capitalised set of accessors. For example,
     * setFOrderNo(3) followed by getfOrderNo() returns 3.
     */
    public String getFId() {
        return fId;
    }

    public void setFId(String FId) {
        this.fId = FId;
    }

    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int FObjType) {
        this.fObjType = FObjType;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String FObjId) {
        this.fObjId = FObjId;
    }

    public long getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(long FCrdate) {
        this.fCrdate = FCrdate;
    }

    public long getFChdate() {
        return fChdate;
    }

    public void setFChdate(long FChdate) {
        this.fChdate = FChdate;
    }

    public int getFOrderNo() {
        return fOrderNo;
    }

    public void setFOrderNo(int FOrderNo) {
        this.fOrderNo = FOrderNo;
    }

    public String getFNavigationId() {
        return fNavigationId;
    }

    public void setFNavigationId(String FNavigationId) {
        this.fNavigationId = FNavigationId;
    }



    /**
     * Joins every field into one line and quotes the strings, so a null string shows as 'null'.
     * OBJ does not override toString, so fObject appears as its class name and hash code.
     */
    @Override
    public String toString() {
        return "ActivityRecommendBean{" +
                "fId='" + fId + '\'' +
                ", fObjType=" + fObjType +
                ", fObjId='" + fObjId + '\'' +
                ", fCrdate=" + fCrdate +
                ", fChdate=" + fChdate +
                ", fOrderNo=" + fOrderNo +
                ", fObj='" + fObj + '\'' +
                ", fObject=" + fObject +
                ", fNavigationId='" + fNavigationId + '\'' +
                '}';
    }

    /**
     * Static nested type, so an OBJ keeps no reference to an outer record and can be built or
     * deserialized on its own. It has only the getFX/setFX accessor form.
     */
    public static class OBJ implements Serializable {

        private String fName;
        private String fIcon;
        /**
         * The live start/end pair and the begin/end pair are independent fields, and setting one
         * pair leaves the other unchanged.
         */
        private long fLiveStarttime;
        private long fLiveEndtime;
        private String fHostName;
        private String fCover;
        private long fBeginTime;
        private long fEndTime;
        private String fActivityPosition;

        public String getFName() {
            return fName;
        }

        public void setFName(String FName) {
            this.fName = FName;
        }

        public String getFIcon() {
            return fIcon;
        }

        public void setFIcon(String FIcon) {
            this.fIcon = FIcon;
        }

        public long getFLiveStarttime() {
            return fLiveStarttime;
        }

        public void setFLiveStarttime(long FLiveStarttime) {
            this.fLiveStarttime = FLiveStarttime;
        }

        public long getFLiveEndtime() {
            return fLiveEndtime;
        }

        public void setFLiveEndtime(long FLiveEndtime) {
            this.fLiveEndtime = FLiveEndtime;
        }

        public String getFHostName() {
            return fHostName;
        }

        public void setFHostName(String FHostName) {
            this.fHostName = FHostName;
        }

        public String getFCover() {
            return fCover;
        }

        public void setFCover(String FCover) {
            this.fCover = FCover;
        }

        public long getFBeginTime() {
            return fBeginTime;
        }

        public void setFBeginTime(long FBeginTime) {
            this.fBeginTime = FBeginTime;
        }

        public long getFEndTime() {
            return fEndTime;
        }

        public void setFEndTime(long FEndTime) {
            this.fEndTime = FEndTime;
        }

        public String getFActivityPosition() {
            return fActivityPosition;
        }

        public void setFActivityPosition(String FActivityPosition) {
            this.fActivityPosition = FActivityPosition;
        }
    }
}
