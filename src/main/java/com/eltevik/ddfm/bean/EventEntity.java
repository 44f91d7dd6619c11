/*
 * Data holder for one feed event: the creating user and its id, a creation time as a long,
 * attached sounds or a topic, an object count and type, a sound group id and a manager flag. All
 * accessors are plain; nothing is derived or validated.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

public class EventEntity {
    private boolean isManager;
    private UserHostBean createUser;
    private String createUserId;
    /**
     * Unlike the string dates in the other beans, this creation time is a long.
     */
    private long fCrdate;
    private  List<SoundBean> soundBeans;
    private TopicEntity topicItemBean;
    /**
     * objNum and objType are stored as given; no code here gives meaning to particular values.
     */
    private int objNum;
    private  int objType;
    private String soundGroupId;

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     * getfCrdate/setfCrdate and getFCrdate/setFCrdate are two spellings for the same field, so a
     * write through either is seen by both.
     */
    public long getfCrdate() {
        return fCrdate;
    }

    public void setfCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public List<SoundBean> getSoundBeans() {
        return soundBeans;
    }

    public void setSoundBeans(List<SoundBean> soundBeans) {
        this.soundBeans = soundBeans;
    }

    public TopicEntity getTopicItemBean() {
        return topicItemBean;
    }

    public void setTopicItemBean(TopicEntity topicItemBean) {
        this.topicItemBean = topicItemBean;
    }

    public UserHostBean getCreateUser() {
        return createUser;
    }

    public void setCreateUser(UserHostBean createUser) {
        this.createUser = createUser;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public long getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public int getObjNum() {
        return objNum;
    }

    public void setObjNum(int objNum) {
        this.objNum = objNum;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public String getSoundGroupId() {
        return soundGroupId;
    }

    public void setSoundGroupId(String soundGroupId) {
        this.soundGroupId = soundGroupId;
    }

    /**
     * Lists every field, with createUser, soundBeans and topicItemBean printed through their own
     * toString, or as null.
     */
    @Override
    public String toString() {
        return "EventEntity{" +
                "createUser=" + createUser +
                ", createUserId='" + createUserId + '\'' +
                ", fCrdate=" + fCrdate +
                ", soundBeans=" + soundBeans +
                ", topicItemBean=" + topicItemBean +
                ", isManager=" + isManager +
                ", objNum=" + objNum +
                ", objType=" + objType +
                ", soundGroupId='" + soundGroupId + '\'' +
                '}';
    }
}
