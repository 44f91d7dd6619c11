/*
 * Plain data holder pairing an album id with a listen time value and a creation time string.
 */
package com.eltevik.ddfm.activities.history;

public class ListenTimeBean {


    private String createTime;
    private String albumId;
    private int listenTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getListenTime() {
        return listenTime;
    }

    public void setListenTime(int listenTime) {
        this.listenTime = listenTime;
    }

    @Override
    public String toString() {
        // The listen time is printed under the label albumIdListenTime, not its field name.
        return "ListenTimeBean{" +
                "albumId='" + albumId + '\'' +
                ", albumIdListenTime=" + listenTime +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
