/*
 * Serializable holder for one host's profile: id, name, level, fan count, icon, detail text, a
 * like flag and two time strings. Id, name, level and detail each have two accessor pairs
 * (getf…/setf… and getF…/setF…) on the same field, so a value set through one pair is seen through
 * the other. Only getfHostDetail changes state when it reads.
 */
package com.eltevik.ddfm.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class HostBean implements Serializable {

    private int fFansCount;
    private String fHostId;
    private String fHostName;
    private int fLevel;
    private String imgIcon;
    private String fHostDetail;
    /**
     * Read by isLike and written by setLike; false until set.
     */
    private boolean isLike;//是不是喜欢

    /**
     * Both time values are kept as plain strings and are never parsed here.
     */
    private String likeTime;
    private String blackUserTime;

    public String getBlackUserTime() {
        return blackUserTime;
    }

    public void setBlackUserTime(String blackUserTime) {
        this.blackUserTime = blackUserTime;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public int getfFansCount() {
        return fFansCount;
    }

    public void setfFansCount(int fFansCount) {
        this.fFansCount = fFansCount;
    }

    public String getfHostId() {
        return fHostId;
    }

    public void setfHostId(String fHostId) {
        this.fHostId = fHostId;
    }

    public String getfHostName() {
        return fHostName;
    }

    public void setfHostName(String fHostName) {
        this.fHostName = fHostName;
    }

    public int getfLevel() {
        return fLevel;
    }

    public void setfLevel(int fLevel) {
        this.fLevel = fLevel;
    }

    /**
     * A null or empty detail is replaced by a fixed default text and written back into the field.
     * So a host with detail "" returns the default here, and from then on getFHostDetail returns
     * it too.
     */
    public String getfHostDetail() {
        if (TextUtils.isEmpty(fHostDetail)) {
            fHostDetail = "还没想好写什么呢";
        }
        return fHostDetail;
    }

    public void setfHostDetail(String fHostDetail) {
        this.fHostDetail = fHostDetail;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getFHostId() {
        return fHostId;
    }

    public void setFHostId(String FHostId) {
        this.fHostId = FHostId;
    }

    public String getFHostName() {
        return fHostName;
    }

    public void setFHostName(String FHostName) {
        this.fHostName = FHostName;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(String ImgIcon) {
        this.imgIcon = ImgIcon;
    }

    public int getFLevel() {
        return fLevel;
    }

    public void setFLevel(int FLevel) {
        this.fLevel = FLevel;
    }

    /**
     * Returns the field as stored, with no default, so it can be null or empty until
     * getfHostDetail has run once.
     */
    public String getFHostDetail() {
        return fHostDetail;
    }

    public void setFHostDetail(String FHostDetail) {
        this.fHostDetail = FHostDetail;
    }

}
