/*
 * Plain data holder for one gift send: the gift's ID, name and image URL, the sender's avatar URL
 * and name, the receiving anchor's name and ID, a count, and the int values allCore and giftPoint
 * plus a hasShow flag, all with getters and setters except hasShow. SmallGift.setGiftData reads
 * the avatar, sender name, gift image, gift name and count from it to fill its row.
 */
package com.eltevik.ddfm.activities.gifts;

public class SendGiftBean {
    private String giftID;//礼物id
    private String giftName;//礼物名称
    private String giftImageUrl;//礼物图片URL地址
    private String giftUserImagUrl;//送礼物的用户头像
    private String anchorName;//主播名称
    private String anchorID;//主播id
    /**
     * SmallGift shows this as "x " followed by the number, so a count of 3 appears as "x 3".
     */
    private int count;//送礼物总个数

    /**
     * Shown as it stands in SmallGift's sender-name text view.
     */
    private String sendUserName;

    private int allCore;

    public int getGiftPoint() {
        return giftPoint;
    }

    public void setGiftPoint(int giftPoint) {
        this.giftPoint = giftPoint;
    }

    public int getAllCore() {
        return allCore;
    }

    public void setAllCore(int allCore) {
        this.allCore = allCore;
    }

    private int giftPoint;
    private boolean hasShow;

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGiftUserImagUrl() {
        return giftUserImagUrl;
    }

    public void setGiftUserImagUrl(String giftUserImagUrl) {
        this.giftUserImagUrl = giftUserImagUrl;
    }

    public String getGiftImageUrl() {
        return giftImageUrl;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorID() {
        return anchorID;
    }

    public void setAnchorID(String anchorID) {
        this.anchorID = anchorID;
    }

    /**
     * Used for SmallGift's debug log; it prints the first seven declared fields, not sendUserName,
     * allCore, giftPoint or hasShow.
     */
    @Override
    public String toString() {
        return "SendGiftBean{" +
                "giftID='" + giftID + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftImageUrl='" + giftImageUrl + '\'' +
                ", giftUserImagUrl='" + giftUserImagUrl + '\'' +
                ", anchorName='" + anchorName + '\'' +
                ", anchorID='" + anchorID + '\'' +
                ", count=" + count +
                '}';
    }


}
