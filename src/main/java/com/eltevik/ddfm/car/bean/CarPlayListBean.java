package com.eltevik.ddfm.car.bean;

/**
 * One row of the car player's play-list dialog: the column (programme) name and, for live media
 * (mType 2), the station name shown before it.
 */
public class CarPlayListBean {
    private String columnName;
    private String mediaName;
    private int mType;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
