/*
 * Plain record of one liked host: id, name, icon, level and a like flag, with accessors only and
 * no checks on any value.
 */
package com.eltevik.ddfm.bean;

/***
 * 用户的喜欢的主播集合
 */

public class LikeUserEntity {

    private String fHostId;
    private String fHostName;
    private String imgIcon;
    /**
     * A bare int level; the setter enforces no range.
     */
    private int fLevel;
    /**
     * Read by isIsLike and written by setIsLike; false until it is set.
     */
    private boolean isLike;

    public String getFHostId() {
        return fHostId;
    }

    public void setFHostId(String fHostId) {
        this.fHostId = fHostId;
    }

    public String getFHostName() {
        return fHostName;
    }

    public void setFHostName(String fHostName) {
        this.fHostName = fHostName;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(String imgIcon) {
        this.imgIcon = imgIcon;
    }

    public int getFLevel() {
        return fLevel;
    }

    public void setFLevel(int fLevel) {
        this.fLevel = fLevel;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
