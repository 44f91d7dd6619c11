/*
 * Holds sign-up state as a Parcelable model: an activityId, two flags, a SignInfoBean, a
 * WorkInfoBean and a list of SignItemsBean. getSignState turns the flags and the presence and
 * contents of the nested objects into one int code, testing them in a fixed priority. Each class
 * writes its fields into a Parcel in writeToParcel and rebuilds them in a protected Parcel
 * constructor that its static CREATOR calls, so the outer parcel carries the nested beans inside
 * it. In each class the write order and the read order must stay identical, because Parcel values
 * carry no names and are read back purely by position.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Plain mutable holder with getters and setters, plus Parcelable support so instances can be put
 * in an Intent or Bundle; nothing here checks that the nested objects agree with one another.
 */
public class SignInfoEntity implements Parcelable {
    /**
     * Travels through the Parcel and toString; only a setter is offered, so code outside the class
     * reads it back only through those two paths.
     */
    private String activityId;
    /**
     * When true this wins over every other field in getSignState, which then returns 7 without
     * looking further.
     */
    private boolean isOverNumLimit;
    private boolean isSignEnable;
    /**
     * A null here is meaningful: getSignState returns 1 for it, and writeParcelable keeps the null
     * across a Parcel round trip.
     */
    private SignInfoBean signInfo;
    /**
     * Only its fName and fStatus are read here, inside getSignState, and only after signInfo is
     * known to be non-null.
     */
    private WorkInfoBean workInfo;
    /**
     * May be null; writeTypedList and createTypedArrayList keep a null list as null rather than
     * turning it into an empty one.
     */
    private List<SignItemsBean> signItems;

    /**
     * Reduces the entity to a single code by checking conditions in order and returning at the
     * first match, so a higher check hides every lower one. The possible results are 7, 8, 1, 2,
     * 3, 4, 5 and 9; 6 is never produced. Example: isOverNumLimit false, isSignEnable true,
     * signInfo set, workInfo with fName "a" and fStatus 1 passes every test and falls through to
     * 9. The same values with fStatus 2 give 5, and with fName empty give 3 whatever fStatus
     * holds.
     */
    public int getSignState() {
        // Checked first, so an entity that is both over the limit and not enabled reports 7, not
        // 8.
        if(isOverNumLimit) {
            return 7;
        }
        // Reached only when the limit flag is false; the nested objects are not looked at in this
        // case, so they may be null without harm.
        if (!isSignEnable) {
            return 8;
        }
        // From here on the result depends on the nested objects; each null check guards the
        // dereferences below it, so the order of these branches must be kept to avoid a
        // NullPointerException.
        if (null == signInfo) {
            return 1;
        } else if (null == workInfo) {
            return 2;
        } else if (TextUtils.isEmpty(workInfo.fName)) {
            return 3;
        } else if (workInfo.fStatus == 0) {
            return 4;
        } else if (workInfo.fStatus == 2) {
            return 5;
        }else{
            return 9;
        }
    }

    public boolean isOverNumLimit() {
        return isOverNumLimit;
    }

    public void setIsOverNumLimit(boolean isOverNumLimit) {
        this.isOverNumLimit = isOverNumLimit;
    }
    public boolean isSignEnable() {
        return isSignEnable;
    }

    public void setIsSignEnable(boolean isSignEnable) {
        this.isSignEnable = isSignEnable;
    }

    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoBean signInfo) {
        this.signInfo = signInfo;
    }

    public WorkInfoBean getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(WorkInfoBean workInfo) {
        this.workInfo = workInfo;
    }

    public List<SignItemsBean> getSignItems() {
        return signItems;
    }

    public void setSignItems(List<SignItemsBean> signItems) {
        this.signItems = signItems;
    }

    /**
     * There is no matching getter; the value is carried only through the Parcel and toString.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }



    /**
     * Leaves every field at its Java default: null objects and both flags false, which makes
     * getSignState return 8 until isSignEnable is set.
     */
    public SignInfoEntity() {
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six values in a fixed order that the Parcel constructor below reads back one by one;
     * adding or moving a field here without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityId);
        // Parcel has no plain boolean writer used here, so each flag is stored as one byte, 1 for
        // true and 0 for false.
        dest.writeByte(this.isOverNumLimit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSignEnable ? (byte) 1 : (byte) 0);
        // writeParcelable stores the class name before the contents, which lets the reader pick
        // the right CREATOR; a null value is written as a null marker and comes back as null.
        dest.writeParcelable(this.signInfo, flags);
        dest.writeParcelable(this.workInfo, flags);
        // Writes the size followed by each item via its own writeToParcel, with no class name per
        // element, so the reader must be given SignItemsBean.CREATOR explicitly.
        dest.writeTypedList(this.signItems);
    }

    /**
     * Mirrors writeToParcel step for step; it is only meant to be given a Parcel produced by that
     * method, positioned at the start of this object's data.
     */
    protected SignInfoEntity(Parcel in) {
        this.activityId = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written above.
        this.isOverNumLimit = in.readByte() != 0;
        this.isSignEnable = in.readByte() != 0;
        // The class loader is passed so readParcelable can find SignInfoBean's CREATOR by the
        // class name stored in the Parcel.
        this.signInfo = in.readParcelable(SignInfoBean.class.getClassLoader());
        this.workInfo = in.readParcelable(WorkInfoBean.class.getClassLoader());
        // Uses the same CREATOR the nested class exposes; a size of -1 written for a null list
        // gives back null.
        this.signItems = in.createTypedArrayList(SignItemsBean.CREATOR);
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<SignInfoEntity> CREATOR = new Creator<SignInfoEntity>() {
        @Override
        public SignInfoEntity createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields in write
            // order.
            return new SignInfoEntity(source);
        }

        @Override
        public SignInfoEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new SignInfoEntity[size];
        }
    };

    /**
     * Includes the nested beans through their own toString methods and prints the list with
     * List.toString, so nulls show as "null".
     */
    @Override
    public String toString() {
        return "SignInfoEntity{" +
                "activityId='" + activityId + '\'' +
                ", isOverNumLimit=" + isOverNumLimit +
                ", isSignEnable=" + isSignEnable +
                ", signInfo=" + signInfo +
                ", workInfo=" + workInfo +
                ", signItems=" + signItems +
                '}';
    }

    /**
     * Nested Parcelable holding 56 string fields and one int, fOrderNo; getSignState only tests
     * this object for null.
     */
    public static class SignInfoBean implements Parcelable {
        /**
         * Fields are listed in plain string sort order (fExt1, fExt10 to fExt19, fExt2 and so on),
         * and writeToParcel, the Parcel constructor and toString all follow that same order.
         */
        private String fChdate;
        private String fContactPhone;
        private String fCrdate;
        /**
         * fExt1 through fExt50 are fifty separate string slots with no logic of their own; each
         * has a getter, setter and a position in the Parcel.
         */
        private String fExt1;
        private String fExt10;
        private String fExt11;
        private String fExt12;
        private String fExt13;
        private String fExt14;
        private String fExt15;
        private String fExt16;
        private String fExt17;
        private String fExt18;
        private String fExt19;
        private String fExt2;
        private String fExt20;
        private String fExt21;
        private String fExt22;
        private String fExt23;
        private String fExt24;
        private String fExt25;
        private String fExt26;
        private String fExt27;
        private String fExt28;
        private String fExt29;
        private String fExt3;
        private String fExt30;
        private String fExt31;
        private String fExt32;
        private String fExt33;
        private String fExt34;
        private String fExt35;
        private String fExt36;
        private String fExt37;
        private String fExt38;
        private String fExt39;
        private String fExt4;
        private String fExt40;
        private String fExt41;
        private String fExt42;
        private String fExt43;
        private String fExt44;
        private String fExt45;
        private String fExt46;
        private String fExt47;
        private String fExt48;
        private String fExt49;
        private String fExt5;
        private String fExt50;
        private String fExt6;
        private String fExt7;
        private String fExt8;
        private String fExt9;
        private String fId;
        private String fName;
        /**
         * The only non-string field, so it alone is written with writeInt and read with readInt;
         * the rest go through writeString and readString.
         */
        private int fOrderNo;
        private String fUserId;

        /**
         * The accessors below only get or set a single field and apply no checks or conversion.
         */
        public String getFChdate() {
            return fChdate;
        }

        public void setFChdate(String fChdate) {
            this.fChdate = fChdate;
        }

        public String getFContactPhone() {
            return fContactPhone;
        }

        public void setFContactPhone(String fContactPhone) {
            this.fContactPhone = fContactPhone;
        }

        public String getFCrdate() {
            return fCrdate;
        }

        public void setFCrdate(String fCrdate) {
            this.fCrdate = fCrdate;
        }

        public String getFExt1() {
            return fExt1;
        }

        public void setFExt1(String fExt1) {
            this.fExt1 = fExt1;
        }

        public String getFExt10() {
            return fExt10;
        }

        public void setFExt10(String fExt10) {
            this.fExt10 = fExt10;
        }

        public String getFExt11() {
            return fExt11;
        }

        public void setFExt11(String fExt11) {
            this.fExt11 = fExt11;
        }

        public String getFExt12() {
            return fExt12;
        }

        public void setFExt12(String fExt12) {
            this.fExt12 = fExt12;
        }

        public String getFExt13() {
            return fExt13;
        }

        public void setFExt13(String fExt13) {
            this.fExt13 = fExt13;
        }

        public String getFExt14() {
            return fExt14;
        }

        public void setFExt14(String fExt14) {
            this.fExt14 = fExt14;
        }

        public String getFExt15() {
            return fExt15;
        }

        public void setFExt15(String fExt15) {
            this.fExt15 = fExt15;
        }

        public String getFExt16() {
            return fExt16;
        }

        public void setFExt16(String fExt16) {
            this.fExt16 = fExt16;
        }

        public String getFExt17() {
            return fExt17;
        }

        public void setFExt17(String fExt17) {
            this.fExt17 = fExt17;
        }

        public String getFExt18() {
            return fExt18;
        }

        public void setFExt18(String fExt18) {
            this.fExt18 = fExt18;
        }

        public String getFExt19() {
            return fExt19;
        }

        public void setFExt19(String fExt19) {
            this.fExt19 = fExt19;
        }

        public String getFExt2() {
            return fExt2;
        }

        public void setFExt2(String fExt2) {
            this.fExt2 = fExt2;
        }

        public String getFExt20() {
            return fExt20;
        }

        public void setFExt20(String fExt20) {
            this.fExt20 = fExt20;
        }

        public String getFExt21() {
            return fExt21;
        }

        public void setFExt21(String fExt21) {
            this.fExt21 = fExt21;
        }

        public String getFExt22() {
            return fExt22;
        }

        public void setFExt22(String fExt22) {
            this.fExt22 = fExt22;
        }

        public String getFExt23() {
            return fExt23;
        }

        public void setFExt23(String fExt23) {
            this.fExt23 = fExt23;
        }

        public String getFExt24() {
            return fExt24;
        }

        public void setFExt24(String fExt24) {
            this.fExt24 = fExt24;
        }

        public String getFExt25() {
            return fExt25;
        }

        public void setFExt25(String fExt25) {
            this.fExt25 = fExt25;
        }

        public String getFExt26() {
            return fExt26;
        }

        public void setFExt26(String fExt26) {
            this.fExt26 = fExt26;
        }

        public String getFExt27() {
            return fExt27;
        }

        public void setFExt27(String fExt27) {
            this.fExt27 = fExt27;
        }

        public String getFExt28() {
            return fExt28;
        }

        public void setFExt28(String fExt28) {
            this.fExt28 = fExt28;
        }

        public String getFExt29() {
            return fExt29;
        }

        public void setFExt29(String fExt29) {
            this.fExt29 = fExt29;
        }

        public String getFExt3() {
            return fExt3;
        }

        public void setFExt3(String fExt3) {
            this.fExt3 = fExt3;
        }

        public String getFExt30() {
            return fExt30;
        }

        public void setFExt30(String fExt30) {
            this.fExt30 = fExt30;
        }

        public String getFExt31() {
            return fExt31;
        }

        public void setFExt31(String fExt31) {
            this.fExt31 = fExt31;
        }

        public String getFExt32() {
            return fExt32;
        }

        public void setFExt32(String fExt32) {
            this.fExt32 = fExt32;
        }

        public String getFExt33() {
            return fExt33;
        }

        public void setFExt33(String fExt33) {
            this.fExt33 = fExt33;
        }

        public String getFExt34() {
            return fExt34;
        }

        public void setFExt34(String fExt34) {
            this.fExt34 = fExt34;
        }

        public String getFExt35() {
            return fExt35;
        }

        public void setFExt35(String fExt35) {
            this.fExt35 = fExt35;
        }

        public String getFExt36() {
            return fExt36;
        }

        public void setFExt36(String fExt36) {
            this.fExt36 = fExt36;
        }

        public String getFExt37() {
            return fExt37;
        }

        public void setFExt37(String fExt37) {
            this.fExt37 = fExt37;
        }

        public String getFExt38() {
            return fExt38;
        }

        public void setFExt38(String fExt38) {
            this.fExt38 = fExt38;
        }

        public String getFExt39() {
            return fExt39;
        }

        public void setFExt39(String fExt39) {
            this.fExt39 = fExt39;
        }

        public String getFExt4() {
            return fExt4;
        }

        public void setFExt4(String fExt4) {
            this.fExt4 = fExt4;
        }

        public String getFExt40() {
            return fExt40;
        }

        public void setFExt40(String fExt40) {
            this.fExt40 = fExt40;
        }

        public String getFExt41() {
            return fExt41;
        }

        public void setFExt41(String fExt41) {
            this.fExt41 = fExt41;
        }

        public String getFExt42() {
            return fExt42;
        }

        public void setFExt42(String fExt42) {
            this.fExt42 = fExt42;
        }

        public String getFExt43() {
            return fExt43;
        }

        public void setFExt43(String fExt43) {
            this.fExt43 = fExt43;
        }

        public String getFExt44() {
            return fExt44;
        }

        public void setFExt44(String fExt44) {
            this.fExt44 = fExt44;
        }

        public String getFExt45() {
            return fExt45;
        }

        public void setFExt45(String fExt45) {
            this.fExt45 = fExt45;
        }

        public String getFExt46() {
            return fExt46;
        }

        public void setFExt46(String fExt46) {
            this.fExt46 = fExt46;
        }

        public String getFExt47() {
            return fExt47;
        }

        public void setFExt47(String fExt47) {
            this.fExt47 = fExt47;
        }

        public String getFExt48() {
            return fExt48;
        }

        public void setFExt48(String fExt48) {
            this.fExt48 = fExt48;
        }

        public String getFExt49() {
            return fExt49;
        }

        public void setFExt49(String fExt49) {
            this.fExt49 = fExt49;
        }

        public String getFExt5() {
            return fExt5;
        }

        public void setFExt5(String fExt5) {
            this.fExt5 = fExt5;
        }

        public String getFExt50() {
            return fExt50;
        }

        public void setFExt50(String fExt50) {
            this.fExt50 = fExt50;
        }

        public String getFExt6() {
            return fExt6;
        }

        public void setFExt6(String fExt6) {
            this.fExt6 = fExt6;
        }

        public String getFExt7() {
            return fExt7;
        }

        public void setFExt7(String fExt7) {
            this.fExt7 = fExt7;
        }

        public String getFExt8() {
            return fExt8;
        }

        public void setFExt8(String fExt8) {
            this.fExt8 = fExt8;
        }

        public String getFExt9() {
            return fExt9;
        }

        public void setFExt9(String fExt9) {
            this.fExt9 = fExt9;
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

        public int getFOrderNo() {
            return fOrderNo;
        }

        public void setFOrderNo(int fOrderNo) {
            this.fOrderNo = fOrderNo;
        }

        public String getFUserId() {
            return fUserId;
        }

        public void setFUserId(String fUserId) {
            this.fUserId = fUserId;
        }

        /**
         * Lists all 57 fields in declaration order, quoting string values; null strings appear as
         * 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "SignInfoBean{" +
                    "fChdate='" + fChdate + '\'' +
                    ", fContactPhone='" + fContactPhone + '\'' +
                    ", fCrdate='" + fCrdate + '\'' +
                    ", fExt1='" + fExt1 + '\'' +
                    ", fExt10='" + fExt10 + '\'' +
                    ", fExt11='" + fExt11 + '\'' +
                    ", fExt12='" + fExt12 + '\'' +
                    ", fExt13='" + fExt13 + '\'' +
                    ", fExt14='" + fExt14 + '\'' +
                    ", fExt15='" + fExt15 + '\'' +
                    ", fExt16='" + fExt16 + '\'' +
                    ", fExt17='" + fExt17 + '\'' +
                    ", fExt18='" + fExt18 + '\'' +
                    ", fExt19='" + fExt19 + '\'' +
                    ", fExt2='" + fExt2 + '\'' +
                    ", fExt20='" + fExt20 + '\'' +
                    ", fExt21='" + fExt21 + '\'' +
                    ", fExt22='" + fExt22 + '\'' +
                    ", fExt23='" + fExt23 + '\'' +
                    ", fExt24='" + fExt24 + '\'' +
                    ", fExt25='" + fExt25 + '\'' +
                    ", fExt26='" + fExt26 + '\'' +
                    ", fExt27='" + fExt27 + '\'' +
                    ", fExt28='" + fExt28 + '\'' +
                    ", fExt29='" + fExt29 + '\'' +
                    ", fExt3='" + fExt3 + '\'' +
                    ", fExt30='" + fExt30 + '\'' +
                    ", fExt31='" + fExt31 + '\'' +
                    ", fExt32='" + fExt32 + '\'' +
                    ", fExt33='" + fExt33 + '\'' +
                    ", fExt34='" + fExt34 + '\'' +
                    ", fExt35='" + fExt35 + '\'' +
                    ", fExt36='" + fExt36 + '\'' +
                    ", fExt37='" + fExt37 + '\'' +
                    ", fExt38='" + fExt38 + '\'' +
                    ", fExt39='" + fExt39 + '\'' +
                    ", fExt4='" + fExt4 + '\'' +
                    ", fExt40='" + fExt40 + '\'' +
                    ", fExt41='" + fExt41 + '\'' +
                    ", fExt42='" + fExt42 + '\'' +
                    ", fExt43='" + fExt43 + '\'' +
                    ", fExt44='" + fExt44 + '\'' +
                    ", fExt45='" + fExt45 + '\'' +
                    ", fExt46='" + fExt46 + '\'' +
                    ", fExt47='" + fExt47 + '\'' +
                    ", fExt48='" + fExt48 + '\'' +
                    ", fExt49='" + fExt49 + '\'' +
                    ", fExt5='" + fExt5 + '\'' +
                    ", fExt50='" + fExt50 + '\'' +
                    ", fExt6='" + fExt6 + '\'' +
                    ", fExt7='" + fExt7 + '\'' +
                    ", fExt8='" + fExt8 + '\'' +
                    ", fExt9='" + fExt9 + '\'' +
                    ", fId='" + fId + '\'' +
                    ", fName='" + fName + '\'' +
                    ", fOrderNo=" + fOrderNo +
                    ", fUserId='" + fUserId + '\'' +
                    '}';
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 57 fields in the order the Parcel constructor reads them; since every field
         * but one is a string, a swapped pair here would not fail but would silently put values
         * into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString returns it as null, so unset fields survive
            // the round trip.
            dest.writeString(this.fChdate);
            dest.writeString(this.fContactPhone);
            dest.writeString(this.fCrdate);
            // The fExt fields follow string sort order, so fExt10 comes right after fExt1, and the
            // constructor below reads them in that same order.
            dest.writeString(this.fExt1);
            dest.writeString(this.fExt10);
            dest.writeString(this.fExt11);
            dest.writeString(this.fExt12);
            dest.writeString(this.fExt13);
            dest.writeString(this.fExt14);
            dest.writeString(this.fExt15);
            dest.writeString(this.fExt16);
            dest.writeString(this.fExt17);
            dest.writeString(this.fExt18);
            dest.writeString(this.fExt19);
            dest.writeString(this.fExt2);
            dest.writeString(this.fExt20);
            dest.writeString(this.fExt21);
            dest.writeString(this.fExt22);
            dest.writeString(this.fExt23);
            dest.writeString(this.fExt24);
            dest.writeString(this.fExt25);
            dest.writeString(this.fExt26);
            dest.writeString(this.fExt27);
            dest.writeString(this.fExt28);
            dest.writeString(this.fExt29);
            dest.writeString(this.fExt3);
            dest.writeString(this.fExt30);
            dest.writeString(this.fExt31);
            dest.writeString(this.fExt32);
            dest.writeString(this.fExt33);
            dest.writeString(this.fExt34);
            dest.writeString(this.fExt35);
            dest.writeString(this.fExt36);
            dest.writeString(this.fExt37);
            dest.writeString(this.fExt38);
            dest.writeString(this.fExt39);
            dest.writeString(this.fExt4);
            dest.writeString(this.fExt40);
            dest.writeString(this.fExt41);
            dest.writeString(this.fExt42);
            dest.writeString(this.fExt43);
            dest.writeString(this.fExt44);
            dest.writeString(this.fExt45);
            dest.writeString(this.fExt46);
            dest.writeString(this.fExt47);
            dest.writeString(this.fExt48);
            dest.writeString(this.fExt49);
            dest.writeString(this.fExt5);
            dest.writeString(this.fExt50);
            dest.writeString(this.fExt6);
            dest.writeString(this.fExt7);
            dest.writeString(this.fExt8);
            dest.writeString(this.fExt9);
            dest.writeString(this.fId);
            dest.writeString(this.fName);
            // Written as an int between fName and fUserId, matching the readInt at the same
            // position in the constructor.
            dest.writeInt(this.fOrderNo);
            dest.writeString(this.fUserId);
        }

        /**
         * Leaves all strings null and fOrderNo at 0.
         */
        public SignInfoBean() {
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; a Parcel with fewer
         * values than expected makes later reads return defaults instead of throwing.
         */
        protected SignInfoBean(Parcel in) {
            this.fChdate = in.readString();
            this.fContactPhone = in.readString();
            this.fCrdate = in.readString();
            // Same fExt order as the writer: 1, 10 to 19, 2, 20 to 29, and so on up to 9.
            this.fExt1 = in.readString();
            this.fExt10 = in.readString();
            this.fExt11 = in.readString();
            this.fExt12 = in.readString();
            this.fExt13 = in.readString();
            this.fExt14 = in.readString();
            this.fExt15 = in.readString();
            this.fExt16 = in.readString();
            this.fExt17 = in.readString();
            this.fExt18 = in.readString();
            this.fExt19 = in.readString();
            this.fExt2 = in.readString();
            this.fExt20 = in.readString();
            this.fExt21 = in.readString();
            this.fExt22 = in.readString();
            this.fExt23 = in.readString();
            this.fExt24 = in.readString();
            this.fExt25 = in.readString();
            this.fExt26 = in.readString();
            this.fExt27 = in.readString();
            this.fExt28 = in.readString();
            this.fExt29 = in.readString();
            this.fExt3 = in.readString();
            this.fExt30 = in.readString();
            this.fExt31 = in.readString();
            this.fExt32 = in.readString();
            this.fExt33 = in.readString();
            this.fExt34 = in.readString();
            this.fExt35 = in.readString();
            this.fExt36 = in.readString();
            this.fExt37 = in.readString();
            this.fExt38 = in.readString();
            this.fExt39 = in.readString();
            this.fExt4 = in.readString();
            this.fExt40 = in.readString();
            this.fExt41 = in.readString();
            this.fExt42 = in.readString();
            this.fExt43 = in.readString();
            this.fExt44 = in.readString();
            this.fExt45 = in.readString();
            this.fExt46 = in.readString();
            this.fExt47 = in.readString();
            this.fExt48 = in.readString();
            this.fExt49 = in.readString();
            this.fExt5 = in.readString();
            this.fExt50 = in.readString();
            this.fExt6 = in.readString();
            this.fExt7 = in.readString();
            this.fExt8 = in.readString();
            this.fExt9 = in.readString();
            this.fId = in.readString();
            this.fName = in.readString();
            // The single readInt, matching the writeInt placed between fName and fUserId.
            this.fOrderNo = in.readInt();
            this.fUserId = in.readString();
        }

        /**
         * Looked up by readParcelable in the outer constructor through the class name stored by
         * writeParcelable.
         */
        public static final Creator<SignInfoBean> CREATOR = new Creator<SignInfoBean>() {
            @Override
            public SignInfoBean createFromParcel(Parcel source) {
                return new SignInfoBean(source);
            }

            @Override
            public SignInfoBean[] newArray(int size) {
                return new SignInfoBean[size];
            }
        };
    }

    /**
     * Nested Parcelable for each element of signItems; its three int fields are fExtType, fNo and
     * fNotEmpty, and the other seven are strings.
     */
    public static class SignItemsBean implements Parcelable {
        private String fActivityId;
        private String fChdate;
        private String fCrdate;
        private String fExtDetail;
        private String fExtOption;
        private String fExtTag;
        /**
         * An int, so it is written with writeInt; its values are not interpreted anywhere in this
         * class.
         */
        private int fExtType;
        private String fId;
        private int fNo;
        /**
         * Stored as an int rather than a boolean, and carried as a full int in the Parcel.
         */
        private int fNotEmpty;

        public String getFActivityId() {
            return fActivityId;
        }

        public void setFActivityId(String fActivityId) {
            this.fActivityId = fActivityId;
        }

        public String getFChdate() {
            return fChdate;
        }

        public void setFChdate(String fChdate) {
            this.fChdate = fChdate;
        }

        public String getFCrdate() {
            return fCrdate;
        }

        public void setFCrdate(String fCrdate) {
            this.fCrdate = fCrdate;
        }

        public String getFExtDetail() {
            return fExtDetail;
        }

        public void setFExtDetail(String fExtDetail) {
            this.fExtDetail = fExtDetail;
        }

        public String getFExtOption() {
            return fExtOption;
        }

        public void setFExtOption(String fExtOption) {
            this.fExtOption = fExtOption;
        }

        public String getFExtTag() {
            return fExtTag;
        }

        public void setFExtTag(String fExtTag) {
            this.fExtTag = fExtTag;
        }

        public int getFExtType() {
            return fExtType;
        }

        public void setFExtType(int fExtType) {
            this.fExtType = fExtType;
        }

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public int getFNo() {
            return fNo;
        }

        public void setFNo(int fNo) {
            this.fNo = fNo;
        }

        public int getFNotEmpty() {
            return fNotEmpty;
        }

        public void setFNotEmpty(int fNotEmpty) {
            this.fNotEmpty = fNotEmpty;
        }

        /**
         * Writes ten values whose order must match the Parcel constructor; writeTypedList in the
         * outer class calls this once per list element.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fActivityId);
            dest.writeString(this.fChdate);
            dest.writeString(this.fCrdate);
            dest.writeString(this.fExtDetail);
            dest.writeString(this.fExtOption);
            dest.writeString(this.fExtTag);
            // Ints sit at three fixed positions among the strings: after fExtTag, after fId, and
            // last.
            dest.writeInt(this.fExtType);
            dest.writeString(this.fId);
            dest.writeInt(this.fNo);
            dest.writeInt(this.fNotEmpty);
        }

        /**
         * Leaves strings null and all three ints at 0.
         */
        public SignItemsBean() {
        }

        /**
         * Reads the ten values in the same order as writeToParcel; called per element by
         * createTypedArrayList through CREATOR.
         */
        protected SignItemsBean(Parcel in) {
            this.fActivityId = in.readString();
            this.fChdate = in.readString();
            this.fCrdate = in.readString();
            this.fExtDetail = in.readString();
            this.fExtOption = in.readString();
            this.fExtTag = in.readString();
            this.fExtType = in.readInt();
            this.fId = in.readString();
            this.fNo = in.readInt();
            this.fNotEmpty = in.readInt();
        }

        /**
         * Passed explicitly to createTypedArrayList in the outer constructor, because typed lists
         * store no class name per element.
         */
        public static final Parcelable.Creator<SignItemsBean> CREATOR = new Parcelable.Creator<SignItemsBean>() {
            @Override
            public SignItemsBean createFromParcel(Parcel source) {
                return new SignItemsBean(source);
            }

            @Override
            public SignItemsBean[] newArray(int size) {
                return new SignItemsBean[size];
            }
        };

        /**
         * Prints all ten fields in declaration order, quoting the strings but not the ints.
         */
        @Override
        public String toString() {
            return "SignItemsBean{" +
                    "fActivityId='" + fActivityId + '\'' +
                    ", fChdate='" + fChdate + '\'' +
                    ", fCrdate='" + fCrdate + '\'' +
                    ", fExtDetail='" + fExtDetail + '\'' +
                    ", fExtOption='" + fExtOption + '\'' +
                    ", fExtTag='" + fExtTag + '\'' +
                    ", fExtType=" + fExtType +
                    ", fId='" + fId + '\'' +
                    ", fNo=" + fNo +
                    ", fNotEmpty=" + fNotEmpty +
                    '}';
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
