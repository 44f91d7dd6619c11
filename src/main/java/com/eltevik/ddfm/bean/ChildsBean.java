/*
 * Carries one entry's id, name, icon, display type, order number, type, visibility flag,
 * extra-object string and drag flag, and lets Android pass it between components as a Parcelable.
 * The public constructor fills seven fields. fExtObj and canDrag start as null and false and
 * change only through their setters, yet both are still written to the parcel and read back from
 * it.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe:  小导航
 */
public class ChildsBean implements Parcelable {
    private int fId;
    private String fName;
    private String fIcon;
    private int fDisplayType;
    private int fOrderNo;
    private int fType;
    private int fIsShow;
    private String fExtObj;

    private boolean canDrag;


    public ChildsBean(int fId, String fName, String fIcon, int fDisplayType, int fOrderNo, int fType, int fIsShow) {
        this.fId = fId;
        this.fName = fName;
        this.fIcon = fIcon;
        this.fDisplayType = fDisplayType;
        this.fOrderNo = fOrderNo;
        this.fType = fType;
        this.fIsShow = fIsShow;
    }


    /**
     * Reads values in exactly the order writeToParcel writes them, because a Parcel stores no
     * field names; reordering, adding or removing a field on one side only shifts every later
     * value into the wrong field.
     */
    protected ChildsBean(Parcel in) {
        fId = in.readInt();
        fName = in.readString();
        fIcon = in.readString();
        fDisplayType = in.readInt();
        fOrderNo = in.readInt();
        fType = in.readInt();
        fIsShow = in.readInt();
        fExtObj = in.readString();
        // The boolean travels as one byte: writeToParcel sends 1 or 0, and any non-zero byte reads
        // back as true.
        canDrag = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ChildsBean> CREATOR = new Creator<ChildsBean>() {
        @Override
        public ChildsBean createFromParcel(Parcel in) {
            return new ChildsBean(in);
        }

        @Override
        public ChildsBean[] newArray(int size) {
            return new ChildsBean[size];
        }
    };

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfIcon() {
        return fIcon;
    }

    public void setfIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public int getfDisplayType() {
        return fDisplayType;
    }

    public void setfDisplayType(int fDisplayType) {
        this.fDisplayType = fDisplayType;
    }

    public int getfOrderNo() {
        return fOrderNo;
    }

    public void setfOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }


    public int getfType() {
        return fType;
    }

    public void setfType(int fType) {
        this.fType = fType;
    }

    public int getfIsShow() {
        return fIsShow;
    }

    public void setfIsShow(int fIsShow) {
        this.fIsShow = fIsShow;
    }

    public String getfExtObj() {
        return fExtObj;
    }

    public void setfExtObj(String fExtObj) {
        this.fExtObj = fExtObj;
    }


    public boolean isCanDrag() {
        return canDrag;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(fId);
        // writeString accepts null and readString gives null back, so null name, icon and extra
        // strings survive the round trip.
        parcel.writeString(fName);
        parcel.writeString(fIcon);
        parcel.writeInt(fDisplayType);
        parcel.writeInt(fOrderNo);
        parcel.writeInt(fType);
        parcel.writeInt(fIsShow);
        parcel.writeString(fExtObj);
        parcel.writeByte((byte) (canDrag ? 1 : 0));
    }
}
