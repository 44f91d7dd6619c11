/*
 * Carries one comment on a topic, together with its author, counters, moderation state and reply
 * target, as a Serializable bean of private fields behind getter and setter pairs. Comments nest
 * through childComments, a list of the same type, so one entity can hold a whole reply tree. Two
 * values are read in a special way: the nullable praise flag is turned into a plain boolean, and
 * the numeric check status is mapped to display text.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题评论
 */

public class TopicCommentEntity implements Serializable {
    private String fId;
    private String fCreateUserNickname;
    private String fCreateUserPicture;
    private int fLikeNum;
    private String fPopularity;
    private long fCrdate;
    private String fContent;
    /**
     * fReplyNum is a long while fLikeNum is an int, so their accessors take and return different
     * primitive types.
     */
    private long fReplyNum;
    private int fCommentObjType;
    private String fCommentObjOwnerId;
    private String fCommentObjId;
    private String fCreateUserid;
    /**
     * Only the value 2 has a display string in getFCheckStatusStr; any other value, including the
     * default 0, shows as empty text.
     */
    private int fCheckStatus;
    private int fSensitiveWordFilterResult;

    /**
     * No method in this class assigns source, so it reads 0 unless the field is written by some
     * other means.
     */
    public int getSource() {
        return source;
    }

    //是否点赞
    private Boolean isPraise;
    private int source;

    /**
     * The null check runs before unboxing, which avoids a NullPointerException when the flag was
     * never set. For example, null gives false, and TRUE gives true.
     */
    public boolean isPraise() {
        return isPraise != null && isPraise;
    }

    /**
     * The argument is a primitive, so once this setter has run the field can never be null again.
     */
    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    private long fCheckTime;
    private String fPictureContent;
    private String fParentCommentId;
    private String fReplyCommentId;
    private String fReplyCommentOwnerId;
    private String fReplyCommentOwnerNickname;
    private String fReplyCommentOwnerPicture;

    private String noSendComments;

    public String getNoSendComments() {
        return noSendComments;
    }

    public void setNoSendComments(String noSendComments) {
        this.noSendComments = noSendComments;
    }

    /**
     * Nested replies use this same class, so each child can have its own childComments. The list
     * is null until it is set, so callers must check for null before they iterate.
     */
    private List<TopicCommentEntity> childComments;

    public int getfCheckStatus() {
        return fCheckStatus;
    }

    public void setfCheckStatus(int fCheckStatus) {
        this.fCheckStatus = fCheckStatus;
    }

    /**
     * Builds the label by switching on fCheckStatus. For example, status 2 returns the
     * not-approved text, and statuses 0 or 1 fall through and return "".
     */
    public String getFCheckStatusStr() {
        String statusStr = "";
        switch (fCheckStatus) {
            case 2:
                statusStr = "审核未通过";
                break;
        }
        return statusStr;
    }

    /**
     * fCrdate and fSensitiveWordFilterResult have getters but no setters here, so they keep their
     * defaults of 0 unless they are filled in some other way.
     */
    public long getfCrdate() {
        return fCrdate;
    }

    public int getfSensitiveWordFilterResult() {
        return fSensitiveWordFilterResult;
    }

    public long getFCheckTime() {
        return fCheckTime;
    }

    public void setFCheckTime(long fCheckTime) {
        this.fCheckTime = fCheckTime;
    }

    public String getFCommentObjId() {
        return fCommentObjId;
    }

    public void setFCommentObjId(String fCommentObjId) {
        this.fCommentObjId = fCommentObjId;
    }

    public String getFCommentObjOwnerId() {
        return fCommentObjOwnerId;
    }

    public void setFCommentObjOwnerId(String fCommentObjOwnerId) {
        this.fCommentObjOwnerId = fCommentObjOwnerId;
    }

    public int getFCommentObjType() {
        return fCommentObjType;
    }

    public void setFCommentObjType(int fCommentObjType) {
        this.fCommentObjType = fCommentObjType;
    }

    public String getFContent() {
        return fContent;
    }

    public void setFContent(String fContent) {
        this.fContent = fContent;
    }

    public String getFCreateUserNickname() {
        return fCreateUserNickname;
    }

    public void setFCreateUserNickname(String fCreateUserNickname) {
        this.fCreateUserNickname = fCreateUserNickname;
    }

    public String getFCreateUserPicture() {
        return fCreateUserPicture;
    }

    public void setFCreateUserPicture(String fCreateUserPicture) {
        this.fCreateUserPicture = fCreateUserPicture;
    }

    public String getFCreateUserid() {
        return fCreateUserid;
    }

    public void setFCreateUserid(String fCreateUserid) {
        this.fCreateUserid = fCreateUserid;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public int getFLikeNum() {
        return fLikeNum;
    }

    public void setFLikeNum(int fLikeNum) {
        this.fLikeNum = fLikeNum;
    }

    public String getFParentCommentId() {
        return fParentCommentId;
    }

    public void setFParentCommentId(String fParentCommentId) {
        this.fParentCommentId = fParentCommentId;
    }

    public String getFPictureContent() {
        return fPictureContent;
    }

    public void setFPictureContent(String fPictureContent) {
        this.fPictureContent = fPictureContent;
    }

    public String getFPopularity() {
        return fPopularity;
    }

    public void setFPopularity(String fPopularity) {
        this.fPopularity = fPopularity;
    }

    public String getFReplyCommentId() {
        return fReplyCommentId;
    }

    public void setFReplyCommentId(String fReplyCommentId) {
        this.fReplyCommentId = fReplyCommentId;
    }

    public String getFReplyCommentOwnerId() {
        return fReplyCommentOwnerId;
    }

    public void setFReplyCommentOwnerId(String fReplyCommentOwnerId) {
        this.fReplyCommentOwnerId = fReplyCommentOwnerId;
    }

    public String getFReplyCommentOwnerNickname() {
        return fReplyCommentOwnerNickname;
    }

    public void setFReplyCommentOwnerNickname(String fReplyCommentOwnerNickname) {
        this.fReplyCommentOwnerNickname = fReplyCommentOwnerNickname;
    }

    public String getFReplyCommentOwnerPicture() {
        return fReplyCommentOwnerPicture;
    }

    public void setFReplyCommentOwnerPicture(String fReplyCommentOwnerPicture) {
        this.fReplyCommentOwnerPicture = fReplyCommentOwnerPicture;
    }

    /**
     * The long type matches the field, so reply counts above the int range are kept without
     * truncation.
     */
    public long getFReplyNum() {
        return fReplyNum;
    }

    public void setFReplyNum(long fReplyNum) {
        this.fReplyNum = fReplyNum;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes items changes
     * this entity's children.
     */
    public List<TopicCommentEntity> getChildComments() {
        return childComments;
    }

    /**
     * Stores the given list as it is, with no copy made; passing null clears the children.
     */
    public void setChildComments(List<TopicCommentEntity> childComments) {
        this.childComments = childComments;
    }
}
