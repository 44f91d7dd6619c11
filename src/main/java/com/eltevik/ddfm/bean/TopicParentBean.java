package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parent (community) a topic's menu may be given as the "bean_parent" argument; nothing reads
 * any of its data yet.
 */
public class TopicParentBean implements Parcelable {

    public TopicParentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected TopicParentBean(Parcel in) {
    }

    public static final Creator<TopicParentBean> CREATOR = new Creator<TopicParentBean>() {
        @Override
        public TopicParentBean createFromParcel(Parcel source) {
            return new TopicParentBean(source);
        }

        @Override
        public TopicParentBean[] newArray(int size) {
            return new TopicParentBean[size];
        }
    };
}
