/*
 * One layout entry with a name, on/off icons and text colors, a second "red" set of icons and
 * colors, an order number, a type code, an extra-object string and a nested list of ChildsBean. It
 * is both Parcelable and Serializable. The Parcel constructor and writeToParcel move the fields in
 * the same order, with the child list in the middle, so the four red fields must follow it on both
 * sides.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class LayoutsBean implements Parcelable, Serializable {
    /**
     * The order must match writeToParcel exactly: eight scalar values, then childs, then the four
     * red strings. A new field has to be inserted at the same position in both methods.
     */
    protected LayoutsBean(Parcel in) {
        fName = in.readString();
        fIconOn = in.readString();
        fIconOff = in.readString();
        fTextColorOn = in.readString();
        fTextColorOff = in.readString();
        fOrderNo = in.readInt();
        fType = in.readInt();
        fExtObj = in.readString();
        // Uses ChildsBean.CREATOR to rebuild each child. A null list written by writeTypedList
        // reads back as null, and an empty one as an empty ArrayList.
        childs = in.createTypedArrayList(ChildsBean.CREATOR);
        fRedIconOn = in.readString();
        fRedIconOff = in.readString();
        fRedTextColorOn = in.readString();
        fRedTextColorOff = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances; newArray only allocates an array of nulls.
     */
    public static final Creator<LayoutsBean> CREATOR = new Creator<LayoutsBean>() {
        @Override
        public LayoutsBean createFromParcel(Parcel in) {
            return new LayoutsBean(in);
        }

        @Override
        public LayoutsBean[] newArray(int size) {
            return new LayoutsBean[size];
        }
    };

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfIconOn() {
        return fIconOn;
    }

    public void setfIconOn(String fIconOn) {
        this.fIconOn = fIconOn;
    }

    public String getfIconOff() {
        return fIconOff;
    }

    public void setfIconOff(String fIconOff) {
        this.fIconOff = fIconOff;
    }

    public String getfTextColorOn() {
        return fTextColorOn;
    }

    public void setfTextColorOn(String fTextColorOn) {
        this.fTextColorOn = fTextColorOn;
    }

    public String getfTextColorOff() {
        return fTextColorOff;
    }

    public void setfTextColorOff(String fTextColorOff) {
        this.fTextColorOff = fTextColorOff;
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

    public String getfExtObj() {
        return fExtObj;
    }

    public void setfExtObj(String fExtObj) {
        this.fExtObj = fExtObj;
    }

    public List<ChildsBean> getChilds() {
        return childs;
    }

    public void setChilds(List<ChildsBean> childs) {
        this.childs = childs;
    }

    /**
     * The fields are declared after the accessors; declaration order has no effect on the parcel
     * order.
     */
    private String fName;
    private String fIconOn;
    private String fIconOff;
    private String fTextColorOn;
    private String fTextColorOff;
    private int fOrderNo;
    private int fType;
    private String fExtObj;
    /**
     * The second set of icon and text-color strings. In the parcel it is written and read after
     * childs.
     */
    private String fRedIconOn;
    private String fRedIconOff;
    private String fRedTextColorOn;
    private String fRedTextColorOff;

    public String getfRedIconOn() {
        return fRedIconOn;
    }

    public void setfRedIconOn(String fRedIconOn) {
        this.fRedIconOn = fRedIconOn;
    }

    public String getfRedIconOff() {
        return fRedIconOff;
    }

    public void setfRedIconOff(String fRedIconOff) {
        this.fRedIconOff = fRedIconOff;
    }

    public String getfRedTextColorOn() {
        return fRedTextColorOn;
    }

    public void setfRedTextColorOn(String fRedTextColorOn) {
        this.fRedTextColorOn = fRedTextColorOn;
    }

    public String getfRedTextColorOff() {
        return fRedTextColorOff;
    }

    public void setfRedTextColorOff(String fRedTextColorOff) {
        this.fRedTextColorOff = fRedTextColorOff;
    }

    /**
     * getChilds returns this same list reference and setChilds stores the one passed in, so
     * changes to the list are shared with the caller.
     */
    private List<ChildsBean> childs;

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fName);
        dest.writeString(fIconOn);
        dest.writeString(fIconOff);
        dest.writeString(fTextColorOn);
        dest.writeString(fTextColorOff);
        dest.writeInt(fOrderNo);
        dest.writeInt(fType);
        dest.writeString(fExtObj);
        // writeTypedList writes the element count and then each child through its own
        // writeToParcel, so ChildsBean's field order becomes part of this layout.
        dest.writeTypedList(childs);
        dest.writeString(fRedIconOn);
        dest.writeString(fRedIconOff);
        dest.writeString(fRedTextColorOn);
        dest.writeString(fRedTextColorOff);
    }

}
