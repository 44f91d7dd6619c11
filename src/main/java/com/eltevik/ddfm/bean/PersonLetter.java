/*
 * Holds one chat message ready for display: its text, sender details, time, images, the
 * V2TIMMessage it was built from and an optional TIMCustomMsgBean. Every accessor just stores or
 * returns a field, with no checks or copies, so returned lists and messages are the live objects.
 * compareTo orders letters by sequence number with the highest first. toString prints most fields
 * for logging.
 */
package com.eltevik.ddfm.bean;

import com.eltevik.ddfm.activities.gifts.TIMCustomMsgBean;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;

public class PersonLetter implements Comparable<PersonLetter> {
    /**
     * 私信消息id
     * 用于标识当前的消息
     */
    private String messageID;
    /**
     * Sequence number and the only key used by compareTo. It is read and written through getSeq
     * and setSeq, not through accessors named after the field.
     */
    private long mSeq;
    /**
     * 私信内容
     */
    private String content;

    /**
     * 大文本标识
     */
    private boolean isBigText;

    /**
     * 头像
     */
    private String imgHead;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 人气幅值
     */
    private int faceIndex;

    /**
     * 人气幅值 data
     */
    private String faceData;

    /**
     * 时间
     */
    private long time;

    /**
     * id
     */
    private String fId;

    /**
     * 初始标识
     */
    private String identifier;
    /**
     * TIMMessage 实例
     */
    private V2TIMMessage timMessage;

    /**
     * 角标
     */
    private String badge;

    /**
     * 用于显示多图片的图层
     */
    private ArrayList<V2TIMImageElem.V2TIMImage> imgList;

    /**
     * 类型
     */
    private int type;

    //是否是自己的信息
    private boolean isSelf;

    /**
     * Null unless set; it holds the parsed custom payload alongside timMessage.
     */
    private TIMCustomMsgBean customMsgBean;

    /**
     * Level and group role are long while userRole is int, so callers must match these widths when
     * copying values between them.
     */
    private long userLevel;
    private int userRole;
    private long groupRole;
    //频道名称
    private String channelName;
    /**
     * False by default. It is not included in toString, and neither are messageID, identifier,
     * mSeq or isBigText, so those have to be logged separately.
     */
    private boolean hasRevoke;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public boolean isBigText() {
        return isBigText;
    }

    public void setBigText(boolean bigText) {
        isBigText = bigText;
    }

    public long getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(long groupRole) {
        this.groupRole = groupRole;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public long getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(long userLevel) {
        this.userLevel = userLevel;
    }

    public TIMCustomMsgBean getCustomMsgBean() {
        return customMsgBean;
    }

    public void setCustomMsgBean(TIMCustomMsgBean customMsgBean) {
        this.customMsgBean = customMsgBean;
    }

    /**
     * The lowercase f in getfId and setfId is part of the accessor name that callers use.
     */
    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public void setFaceIndex(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    public String getFaceData() {
        return faceData;
    }

    public void setFaceData(String faceData) {
        this.faceData = faceData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgHead() {
        return imgHead;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this letter.
     */
    public ArrayList<V2TIMImageElem.V2TIMImage> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<V2TIMImageElem.V2TIMImage> imgList) {
        this.imgList = imgList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Returns the stored message reference, not a copy.
     */
    public V2TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getBadge() {
        return badge;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Feeds compareTo, so changing a letter's seq while it sits in a sorted list leaves that list
     * out of order until it is sorted again.
     */
    public long getSeq() {
        return mSeq;
    }

    public void setSeq(long seq) {
        this.mSeq = seq;
    }

    public boolean isHasRevoke() {
        return hasRevoke;
    }

    public void setHasRevoke(boolean hasRevoke) {
        this.hasRevoke = hasRevoke;
    }

    @Override
    public String toString() {
        return "PersonLetter{" +
                "content='" + content + '\'' +
                ", imgHead='" + imgHead + '\'' +
                ", nickName='" + nickName + '\'' +
                ", faceIndex=" + faceIndex +
                ", faceData='" + faceData + '\'' +
                ", time=" + time +
                ", fId='" + fId + '\'' +
                ", timMessage=" + timMessage +
                ", badge='" + badge + '\'' +
                ", imgList=" + imgList +
                ", type=" + type +
                ", isSelf=" + isSelf +
                ", customMsgBean=" + customMsgBean +
                ", userLevel=" + userLevel +
                ", userRole=" + userRole +
                ", groupRole=" + groupRole +
                ", channelName='" + channelName + '\'' +
                '}';
    }

    /**
     * Computes other.seq minus this.seq: for this = 7 and other = 10 the result is 3, so 7 sorts
     * after 10, which gives descending order under Collections.sort. Equal seqs return 0, and
     * since that sort is stable, such letters keep their earlier relative order.
     */
    @Override
    public int compareTo(PersonLetter personLetter) {
        return (int) (personLetter.getSeq() - this.getSeq());
    }
}
