/*
 * Holder for one gift message: the gift's id, name and icon, a send count, the host's name, and
 * the sender's name and avatar. Each field has a plain getter and setter with no checks, so the
 * strings stay null and the count stays 0 until they are set.
 */
package com.eltevik.ddfm.activities.gifts;

/**
 * Data of a "chat_gift" IM custom message (JSON): the gift, how many were sent, the host it went
 * to and the sender's name and avatar.
 */
public class TIMCustomMsgBean {
    private String giftId;
    private String giftName;
    private String giftIcon;
    /**
     * How many of the gift this one message carries; 0 until setSendCount is called.
     */
    private int sendCount;
    private String hostName;
    private String userName;
    private String userIcon;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
