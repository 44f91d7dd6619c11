/*
 * Holds the state of one menu entry: an int menu type, a name, an icon string and ten boolean
 * flags, as a mutable bean with a getter and setter per field. It implements Parcelable so it can
 * be flattened into a Parcel. writeToParcel writes the fields, and CREATOR rebuilds an object
 * through the protected Parcel constructor, which must read them back in the same order. Nothing
 * here links the flags to each other or checks the menu type.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreBean implements Parcelable {
    /**
     * No constants for menuType are defined in this class, and it is 0 until set.
     */
    private int menuType;
    private String menuName;
    private String menuIcon;
    /**
     * Every flag starts false, both after the no-arg constructor and when a 0 byte is read from a
     * Parcel.
     */
    private boolean isCollect;
    private boolean isLike;
    private boolean isAllowComment;
    private boolean isTopTopic;
    private boolean isLiveTopic;
    private boolean inBlackList;
    private boolean isCanPrivateMsg;
    private boolean isBigText;//是否大字模式
    private boolean isDownLoad;//是否可下载
    private boolean isClock;

    public boolean isClock() {
        return isClock;
    }

    public void setClock(boolean clock) {
        isClock = clock;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isBigText() {
        return isBigText;
    }

    public void setBigText(boolean bigText) {
        isBigText = bigText;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    public void setDownLoad(boolean downLoad) {
        isDownLoad = downLoad;
    }


    /**
     * Reads in exactly the order writeToParcel writes: one int, two strings, then ten flag bytes.
     * Changing one side without the other shifts every later field.
     */
    protected MoreBean(Parcel in) {
        menuType = in.readInt();
        menuName = in.readString();
        menuIcon = in.readString();
        // Any nonzero byte reads as true, so the 1/0 bytes written in writeToParcel round-trip
        // exactly.
        isCollect = in.readByte() != 0;
        isLike = in.readByte() != 0;
        isAllowComment = in.readByte() != 0;
        isTopTopic = in.readByte() != 0;
        isLiveTopic = in.readByte() != 0;
        inBlackList = in.readByte() != 0;
        isCanPrivateMsg = in.readByte() != 0;
        isBigText = in.readByte() != 0;
        isDownLoad = in.readByte() != 0;
        isClock = in.readByte() != 0;
    }

    /**
     * This accessor uses a getIs prefix and its setter a setIs prefix, unlike the is/set pairs of
     * the other flags, so search by these names when renaming.
     */
    public boolean getIsAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(boolean allowComment) {
        isAllowComment = allowComment;
    }

    public boolean isLiveTopic() {
        return isLiveTopic;
    }

    public void setLiveTopic(boolean liveTopic) {
        isLiveTopic = liveTopic;
    }

    public boolean isTopTopic() {
        return isTopTopic;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean isCanPrivateMsg() {
        return isCanPrivateMsg;
    }

    public void setCanPrivateMsg(boolean canPrivateMsg) {
        isCanPrivateMsg = canPrivateMsg;
    }

    public void setTopTopic(boolean topTopic) {
        isTopTopic = topTopic;
    }

    /**
     * Declaring the Parcel constructor removes the implicit default one, so plain code uses this
     * empty constructor to build a bean and fill it through setters.
     */
    public MoreBean() {}

    /**
     * Android unmarshals a Parcelable by reading a public static field named CREATOR, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<MoreBean> CREATOR = new Creator<MoreBean>() {
        @Override
        public MoreBean createFromParcel(Parcel in) {
            return new MoreBean(in);
        }

        @Override
        public MoreBean[] newArray(int size) {
            return new MoreBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(menuType);
        // writeString accepts null and readString returns it as null, so an unset name or icon
        // survives the round trip.
        dest.writeString(menuName);
        dest.writeString(menuIcon);
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isAllowComment ? 1 : 0));
        dest.writeByte((byte) (isTopTopic ? 1 : 0));
        dest.writeByte((byte) (isLiveTopic ? 1 : 0));
        dest.writeByte((byte) (inBlackList ? 1 : 0));
        dest.writeByte((byte) (isCanPrivateMsg ? 1 : 0));
        dest.writeByte((byte) (isBigText ? 1 : 0));
        dest.writeByte((byte) (isDownLoad ? 1 : 0));
        dest.writeByte((byte) (isClock ? 1 : 0));
    }
}
