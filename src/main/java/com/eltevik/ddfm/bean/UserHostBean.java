/*
 * Carries one host's profile (id, name, detail, icon, level, member type and fan count) plus the
 * viewer's like state and a page-local selection flag. Every member is a plain accessor except
 * toString.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class UserHostBean implements Serializable {
    /**
     * 当前页主播是否选中
     */
    private boolean isSelect = false;

    /**
     * 会员类型
     */
    private String fType;

    /**
     * 粉丝量
     */
    private int fFansCount;
    /**
     * 主播简介
     */
    private String fHostDetail;
    /**
     * 主播ID
     */
    private String fHostId;
    /**
     * 主播名称
     */
    private String fHostName;
    /**
     * 主播等级
     */
    private int fLevel;
    /**
     * 主播头像
     */
    private String imgIcon;
    /**
     * 是否喜欢
     */
    private boolean isLike;
    /**
     * 喜欢时间
     */
    private String likeTime;

    /**
     * Starts false and is selection state for the current page per its field comment; toString
     * leaves it out, since it prints every other field.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * This pair uses the lowercase setfType/getfType naming, while the other fields use
     * setFX/getFX.
     */
    public void setfType(String fType) {
        this.fType = fType;
    }

    public String getfType() {
        return fType;
    }

    public int getFFansCount() {
        return fFansCount;
    }

    /**
     * Setter parameters are capitalised, as in FFansCount, but each one assigns to the lowercase
     * field.
     */
    public void setFFansCount(int FFansCount) {
        this.fFansCount = FFansCount;
    }

    public String getFHostDetail() {
        return fHostDetail;
    }

    public void setFHostDetail(String FHostDetail) {
        this.fHostDetail = FHostDetail;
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

    public int getFLevel() {
        return fLevel;
    }

    public void setFLevel(int FLevel) {
        this.fLevel = FLevel;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(String imgIcon) {
        this.imgIcon = imgIcon;
    }

    /**
     * Reads isLike, false until set; likeTime is a separate string and is not cleared when the
     * flag changes.
     */
    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    @Override
    public String toString() {
        return "UserHostBean{" +
                "fFansCount=" + fFansCount +
                ", fHostDetail='" + fHostDetail + '\'' +
                ", fHostId='" + fHostId + '\'' +
                ", fHostName='" + fHostName + '\'' +
                ", fLevel=" + fLevel +
                ", imgIcon='" + imgIcon + '\'' +
                ", isLike=" + isLike +
                ", likeTime='" + likeTime + '\'' +
                ", fType='" + fType + '\'' +
                '}';
    }
}
