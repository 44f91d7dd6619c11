/*
 * Describes one recommended entry: an id, the id, name and picture of the recommended object,
 * creation and change times as longs, an order number, a navigation id, and a nested OBJ holding
 * the object's sound and album details. It is Serializable so whole entries can be passed at once.
 * Two fields, fObj and fObjType, have no accessors, and within this class they are read only by
 * toString.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class SoundRecommendBean implements Serializable{

    private String fId;
    private String fObjId;
    private long fCrdate;
    private long fChdate;
    private int fOrderNo;
    private String fObjName;
    private String fObjPic;
    private String fNavigationId;
    /**
     * This String field is separate from fObject; no getter or setter touches it.
     */
    private String fObj;
    /**
     * No accessor reads or writes fObjType; within this class it is used only in toString.
     */
    private int fObjType;
    /**
     * This is the nested object that getFObj returns and setFObj replaces.
     */
    private OBJ fObject;

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String fObjId) {
        this.fObjId = fObjId;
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

    public int getFOrderNo() {
        return fOrderNo;
    }

    public void setFOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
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

    /**
     * Despite its name, this returns fObject, the OBJ instance, and not the String field fObj;
     * setFObj likewise writes fObject.
     */
    public OBJ getFObj() {
        return fObject;
    }

    public void setFObj(OBJ fObject) {
        this.fObject = fObject;
    }

    public String getFNavigationId() {
        return fNavigationId;
    }

    public void setFNavigationId(String fNavigationId) {
        this.fNavigationId = fNavigationId;
    }

    /**
     * Prints both fObject, through OBJ.toString, and the String fObj, so the two can be told apart
     * in logs.
     */
    @Override
    public String toString() {
        return "SoundRecommendBean{" +
                "fId='" + fId + '\'' +
                ", fObjType=" + fObjType +
                ", fObjId='" + fObjId + '\'' +
                ", fCrdate=" + fCrdate +
                ", fChdate=" + fChdate +
                ", fOrderNo=" + fOrderNo +
                ", fObjName='" + fObjName + '\'' +
                ", fObjPic='" + fObjPic + '\'' +
                ", fObject=" + fObject +
                ", fObj='" + fObj + '\'' +
                ", fNavigationId='" + fNavigationId + '\'' +
                '}';
    }

    /**
     * A static nested holder for the recommended object's picture, album name and id, sound URL,
     * name, plain obj fields, and album custom tag and name. Its accessors store and return values
     * unchanged.
     */
    public static class OBJ {

        private String fPicture;
        private String fAlbumName;
        private String fSoundUrl;
        private String fName;
        private String fAlbumId;
        /**
         * objName, objPic and objID sit beside the f-prefixed fields and have their own accessors.
         */
        private String objName;
        private String objPic;
        private String objID;
        private String fAlbumCustomTag;
        private String fAlbumCustomName;

        public String getObjID() {
            return objID;
        }

        public void setObjID(String objID) {
            this.objID = objID;
        }

        public String getObjPic() {
            return objPic;
        }

        public void setObjPic(String objPic) {
            this.objPic = objPic;
        }

        public String getObjName() {
            return objName;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }

        public String getFPicture() {
            return fPicture;
        }

        public void setFPicture(String fPicture) {
            this.fPicture = fPicture;
        }

        public String getFAlbumName() {
            return fAlbumName;
        }

        public void setFAlbumName(String fAlbumName) {
            this.fAlbumName = fAlbumName;
        }

        public String getFSoundUrl() {
            return fSoundUrl;
        }

        public void setFSoundUrl(String fSoundUrl) {
            this.fSoundUrl = fSoundUrl;
        }

        public String getFName() {
            return fName;
        }

        public void setFName(String fName) {
            this.fName = fName;
        }

        public String getFAlbumId() {
            return fAlbumId;
        }

        public void setFAlbumId(String fAlbumId) {
            this.fAlbumId = fAlbumId;
        }

		/**
		 * The custom tag and name accessors use a lower-case f, unlike the other accessors in OBJ.
		 */
		public String getfAlbumCustomTag() {
			return fAlbumCustomTag;
		}

		public void setfAlbumCustomTag(String fAlbumCustomTag) {
			this.fAlbumCustomTag = fAlbumCustomTag;
		}

		public String getfAlbumCustomName() {
			return fAlbumCustomName;
		}

		public void setfAlbumCustomName(String fAlbumCustomName) {
			this.fAlbumCustomName = fAlbumCustomName;
		}

		/**
		 * Includes every OBJ field and ends with the two custom album fields.
		 */
		@Override
        public String toString() {
            return "OBJ{" +
                    "fPicture='" + fPicture + '\'' +
                    ", fAlbumName='" + fAlbumName + '\'' +
                    ", fSoundUrl='" + fSoundUrl + '\'' +
                    ", fName='" + fName + '\'' +
					", fAlbumId='" + fAlbumId + '\'' +
					",fAlbumCustomTag" + fAlbumCustomTag + '\'' +
					",fAlbumCustomName" + fAlbumCustomName + '\'' +
					'}';
        }
    }
}
