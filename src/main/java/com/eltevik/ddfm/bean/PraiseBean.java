/*
 * Holds one like record: the user, a time, an object type code, and the comment entity or topic
 * entity it points to. Only the two entities have setters; user, fLikeTime and objType have
 * getters alone.
 */
package com.eltevik.ddfm.bean;

public class PraiseBean {

    private HostBean user;
    private long fLikeTime;
    private int objType;
    /**
     * Either entity may be null, and hasDeleteTopicOrComment checks for the case where both are.
     */
    private TopicCommentEntity topicCommentEntity;
    private TopicDetailEntity topicDetailEntity;
    public HostBean getUser() { return user; }

    public long getfLikeTime() { return fLikeTime; }

    public int getObjType() { return objType; }

    public void setTopicCommentEntity(TopicCommentEntity topicCommentEntity) {
        this.topicCommentEntity = topicCommentEntity;
    }

    public void setTopicDetailEntity(TopicDetailEntity topicDetailEntity) {
        this.topicDetailEntity = topicDetailEntity;
    }

    public TopicCommentEntity getTopicCommentEntity() { return topicCommentEntity; }

    public TopicDetailEntity getTopicDetailEntity() { return topicDetailEntity; }

    /**
     * Returns true only when both entities are null and false when either one is set; the ternary
     * gives the same result as the bare condition.
     */
    public boolean hasDeleteTopicOrComment()
    {
        return topicCommentEntity == null && topicDetailEntity == null ? true : false;
    }

    @Override
    public String toString() {
        return "PraiseBean{" +
                "user=" + user +
                ", fLikeTime=" + fLikeTime +
                ", objType=" + objType +
                ", topicCommentEntity=" + topicCommentEntity +
                ", topicDetailEntity=" + topicDetailEntity +
                '}';
    }
}
