/*
 * Carries the three string identifiers of a commented object across Android Parcel boundaries: its
 * id, its owner's id and its type. writeToParcel writes them in the order id, owner id, type. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Reordering either side without the other would swap the values.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @projectName ddfm
 * @packageName com.eltevik.ddfm.bean
 * @description 用于传输评论的各种id，如 对象id，对象拥有者id，对象类型
 */

public class CommentObjHolder implements Parcelable {
    private String objid; //对象id
    private String objOwnerId; //对象拥有者id
    private String objType; //对象类型

    public CommentObjHolder(String objid, String objOwnerId, String objType) {
        this.objid = objid;
        this.objOwnerId = objOwnerId;
        this.objType = objType;
    }

    public String getObjid() {
        return objid;
    }

    public String getObjOwnerId() {
        return objOwnerId;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public void setObjOwnerId(String objOwnerId) {
        this.objOwnerId = objOwnerId;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so any of the three ids may be null and reads back as
        // null.
        dest.writeString(objid);
        dest.writeString(objOwnerId);
        dest.writeString(objType);
    }

    /**
     * Android rebuilds the object through a public static final field named exactly CREATOR;
     * newArray supplies typed arrays for parcelled arrays of this class.
     */
    public static final Creator<CommentObjHolder> CREATOR = new Creator<CommentObjHolder>() {
        @Override
        public CommentObjHolder createFromParcel(Parcel in) {
            return new CommentObjHolder(in);
        }

        @Override
        public CommentObjHolder[] newArray(int size) {
            return new CommentObjHolder[size];
        }
    };

    protected CommentObjHolder(Parcel in) {
        objid = in.readString();
        objOwnerId = in.readString();
        objType = in.readString();
    }
}
