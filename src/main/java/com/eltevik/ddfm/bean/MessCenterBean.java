/*
 * One message-centre row. Title, text and icon are fixed at construction, and only the unread
 * count can change afterwards.
 */
package com.eltevik.ddfm.bean;

/**
 * One row of the message centre: title, the newest notice, icon and unread count.
 */
public class MessCenterBean {
    private String title;
    private String dec;
    /**
     * img is an int resource reference, not a URL.
     */
    private int img;
    private int messageNum;

    public MessCenterBean(String title, String dec, int img, int messageNum) {
        this.title = title;
        this.dec = dec;
        this.img = img;
        this.messageNum = messageNum;
    }

    public String getTitle() {
        return title;
    }

    public String getDec() {
        return dec;
    }

    public int getImg() {
        return img;
    }

    public int getMessageNum() {
        return messageNum;
    }

    /**
     * Updating the unread count in place lets a row be refreshed without building a new bean.
     */
    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }
}
