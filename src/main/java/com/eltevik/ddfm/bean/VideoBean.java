/*
 * Holds one local video and copies it through a Parcel into a result Intent. The one-argument
 * constructor sets only the path and leaves duration, size, width and height at 0. The full
 * constructor sets all five fields. Parcel writing and reading use the same field order.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local video picked, recorded or trimmed for a topic: its file path, duration (ms), size
 * (bytes, 0 when unknown) and frame size. Parcelable so it goes back in a result Intent.
 */
public class VideoBean implements Parcelable {
    private String path;
    private int duration;
    private long size;
    private int width;
    private int height;

    /**
     * With only a path, the duration, size, width and height getters return 0.
     */
    public VideoBean(String path) {
        this.path = path;
    }

    public VideoBean(String path, int duration, long size, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is string, int, long, int, int. It must match the Parcel constructor, otherwise
        // width and height would swap or be misread.
        dest.writeString(this.path);
        dest.writeInt(this.duration);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads the fields in writeToParcel's order. readLong pairs with writeLong for size, keeping
     * all 64 bits.
     */
    protected VideoBean(Parcel in) {
        this.path = in.readString();
        this.duration = in.readInt();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
