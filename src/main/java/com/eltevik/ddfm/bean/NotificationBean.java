/*
 * Mutable holder for one notification message: sender, receiver, title, content, URL, related
 * object and extras, each exposed through a plain getter and setter. The only logic is toString,
 * which prints every field for logging or debugging. No field is parsed or validated here.
 */
package com.eltevik.ddfm.bean;

public class NotificationBean {
    private long fCrdate;
    /**
     * fExtras is kept as a raw String, and nothing in this class parses its contents.
     */
    private String fExtras;
    private String fId;
    /**
     * An int rather than a boolean, so any value can be stored. The explicit 0 equals the default,
     * and setFIsReaded does no range check.
     */
    private int fIsReaded = 0;
    private String fMessageContent;
    private String fMessageReceiver;
    private String fMessageSenderIcon;
    private String fMessageSenderId;
    private String fMessageSenderName;
    private String fMessageTitle;
    private String fObjId;
    /**
     * fObjType is 0 until set, and this class defines no values for it and reads it only in the
     * accessor and toString.
     */
    private int fObjType;
    private String fRelatedId;
    private String fUrl;

    public long getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public String getFExtras() {
        return fExtras;
    }

    public void setFExtras(String fExtras) {
        this.fExtras = fExtras;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public int getFIsReaded() {
        return fIsReaded;
    }

    public void setFIsReaded(int fIsReaded) {
        this.fIsReaded = fIsReaded;
    }

    public String getFMessageContent() {
        return fMessageContent;
    }

    public void setFMessageContent(String fMessageContent) {
        this.fMessageContent = fMessageContent;
    }

    public String getFMessageReceiver() {
        return fMessageReceiver;
    }

    public void setFMessageReceiver(String fMessageReceiver) {
        this.fMessageReceiver = fMessageReceiver;
    }

    public String getFMessageSenderIcon() {
        return fMessageSenderIcon;
    }

    public void setFMessageSenderIcon(String fMessageSenderIcon) {
        this.fMessageSenderIcon = fMessageSenderIcon;
    }

    public String getFMessageSenderId() {
        return fMessageSenderId;
    }

    public void setFMessageSenderId(String fMessageSenderId) {
        this.fMessageSenderId = fMessageSenderId;
    }

    public String getFMessageSenderName() {
        return fMessageSenderName;
    }

    public void setFMessageSenderName(String fMessageSenderName) {
        this.fMessageSenderName = fMessageSenderName;
    }

    public String getFMessageTitle() {
        return fMessageTitle;
    }

    public void setFMessageTitle(String fMessageTitle) {
        this.fMessageTitle = fMessageTitle;
    }

    public String getFObjId() {
        return fObjId;
    }

    public void setFObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    public int getFObjType() {
        return fObjType;
    }

    public void setFObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public String getFRelatedId() {
        return fRelatedId;
    }

    public void setFRelatedId(String fRelatedId) {
        this.fRelatedId = fRelatedId;
    }

    public String getFUrl() {
        return fUrl;
    }

    public void setFUrl(String fUrl) {
        this.fUrl = fUrl;
    }


    /**
     * Concatenates every field. String fields print the text null inside quotes when unset, for
     * example fUrl='null'. fCrdate is quoted although it is a long, while fIsReaded and fObjType
     * are not.
     */
    @Override
    public String toString() {
        return "NotificationBean{" +
                "fCrdate='" + fCrdate + '\'' +
                ", fExtras='" + fExtras + '\'' +
                ", fId='" + fId + '\'' +
                ", fIsReaded=" + fIsReaded +
                ", fMessageContent='" + fMessageContent + '\'' +
                ", fMessageReceiver='" + fMessageReceiver + '\'' +
                ", fMessageSenderIcon='" + fMessageSenderIcon + '\'' +
                ", fMessageSenderId='" + fMessageSenderId + '\'' +
                ", fMessageSenderName='" + fMessageSenderName + '\'' +
                ", fMessageTitle='" + fMessageTitle + '\'' +
                ", fObjId='" + fObjId + '\'' +
                ", fObjType=" + fObjType +
                ", fRelatedId='" + fRelatedId + '\'' +
                ", fUrl='" + fUrl + '\'' +
                '}';
    }
}
