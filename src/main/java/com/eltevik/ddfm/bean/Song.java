/*
 * Holds one local sound file and copies it through a Parcel between screens. The no-argument
 * constructor plus setters builds it, and the Parcel constructor rebuilds it from exactly what
 * writeToParcel wrote.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local sound file chosen or recorded for a work: its path, file name, duration (ms) and size
 * as display text (e.g. "1.5 MB"). Parcelable, to pass it between the submit screens.
 */
public class Song implements Parcelable {
    private String fileUrl;
    private String fileName;
    private int duration;
    private String size;

    public Song() {
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, string, int, string) must match the read order in the Parcel
        // constructor. Swapping two lines would put values into the wrong fields.
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileName);
        dest.writeInt(this.duration);
        dest.writeString(this.size);
    }

    /**
     * Reads back in the same order writeToParcel used. Null strings come back as null.
     */
    protected Song(Parcel in) {
        this.fileUrl = in.readString();
        this.fileName = in.readString();
        this.duration = in.readInt();
        this.size = in.readString();
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
