/*
 * Share request parameters that can be passed between Android components as a Parcelable. The id
 * defaults to the logged-in user and os defaults to "1". The five strings are written to a Parcel
 * and read back through CREATOR in one fixed order.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltevik.ddfm.utils.LoginUserUtil;

/**
 * @描述: 分享参数实体类
 */
public class ShareParam implements Parcelable {

    /**
     * Evaluated for every instance, including the Parcel constructor, so a logged-in user must be
     * available whenever one is created.
     */
    public String id = LoginUserUtil.getLoginUser().getUser_id();
    public String objectid;
    public String objecttype;
    public String opertype;
    public String os ="1";

    public ShareParam(){

    }
    /**
     * Reads in exactly the order writeToParcel writes; reordering either side alone swaps field
     * values.
     */
    protected ShareParam(Parcel in) {
        objectid = in.readString();
        objecttype = in.readString();
        opertype = in.readString();
        id = in.readString();
        os=in.readString();
    }

    public static final Creator<ShareParam> CREATOR = new Creator<ShareParam>() {
        @Override
        public ShareParam createFromParcel(Parcel in) {
            return new ShareParam(in);
        }

        @Override
        public ShareParam[] newArray(int size) {
            return new ShareParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that no special objects, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectid);
        dest.writeString(objecttype);
        dest.writeString(opertype);
        dest.writeString(id);
        dest.writeString(os);
    }

}
