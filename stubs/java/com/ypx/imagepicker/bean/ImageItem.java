// Stand-in for ImagePicker's ImageItem (not served): one picked picture or video (path, content uri, size, duration).
package com.ypx.imagepicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {

    public long id;
    public String path;
    public String uriPath;
    public String mimeType;
    public int width;
    public int height;
    /** milliseconds, videos only */
    public long duration;
    /** when it was added, in ms */
    public long time;
    public boolean isOriginalImage;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        id = in.readLong();
        path = in.readString();
        uriPath = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        time = in.readLong();
        isOriginalImage = in.readByte() != 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(uriPath);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(time);
        dest.writeByte((byte) (isOriginalImage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The content uri of the media, or null when the item only has a file path. */
    public Uri getUri() {
        return uriPath == null ? null : Uri.parse(uriPath);
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public void setOriginalImage(boolean originalImage) {
        isOriginalImage = originalImage;
    }

    /** Same media: same content uri, or else same path. */
    public boolean isSameMedia(ImageItem other) {
        if (other == null) {
            return false;
        }
        if (uriPath != null && uriPath.equals(other.uriPath)) {
            return true;
        }
        return path != null && path.equals(other.path);
    }
}
