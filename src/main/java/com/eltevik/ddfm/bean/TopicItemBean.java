/*
 * Stores one topic as flat fields, each with a getter and setter and no other logic. Nothing is
 * derived, validated or linked, so each getter returns what its setter last stored or the Java
 * default (0, false or null), with playing explicitly starting false. Compared with TopicEntity,
 * some field types, defaults and accessor names differ, as noted at the accessors below, so
 * copying between the two is not a one-to-one field copy.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

/**
 * Flat topic bean carrying the same counters and flags as TopicEntity, without nested beans,
 * parseObj or toPage. It is Serializable so a host's topic list can be written to a Parcel.
 */
public class TopicItemBean implements Serializable {

    /**
     * 审核状态【0:未审核 1:审核通过 2:审核不通过】
     */
    private int    fCheckStatus;
    /**
     * 审核时间
     */
    private int    fCheckTime;
    /**
     * 收藏量
     */
    private int    fCollectNum;
    /**
     * 评论量
     */
    private int    fCommentNum;
    /**
     * 社区编号
     */
    private String fCommunityId;
    /**
     * 用户等级
     */
    private int    fCreateUserLevel;
    /**
     * 创建者姓名
     */
    private String fCreateUserName;
    /**
     * 创建者头像
     */
    private String fCreateUserPic;
    /**
     * 创建者Id
     */
    private String fCreateUserid;
    /**
     * 主键
     */
    private String fId;
    /**
     * 是否允许评论
     */
    private boolean fIsAllowComment;
    /**
     * 是否置顶【0:不置顶 1:置顶】
     */
    private int    fIsOnTop;
    /**
     * 点赞量
     */
    private int    fLikeNum;
    /**
     * 置顶时间
     */
    private String fOnTopTime;
    /**
     * 图文帖内容
     */
    private String fPictureContent;
    /**
     * 热度
     */
    private int    fPopularity;
    /**
     * 阅读量
     */
    private int    fReadNum;
    /**
     * 分享量
     */
    private int    fShareNum;
    /**
     * 分享对象标识
     */
    private String fShareObjectId;
    /**
     * 分享对象类型
     */
    private int fShareObjectType;
    /**
     * 分享对象名称
     */
    private String fShareObjectName;
    /**
     * 分享对象图片
     */
    private String fShareObjectPicture;
    /**
     * 音频内容
     */
    private String fSoundContent;
    /**
     * 音频秒数
     */
    private int    fSoundDuration;
    /**
     * 文本内容
     */
    private String fTextContent;
    /**
     * 帖子类型【0:文本帖 1:图文帖 2:视频帖 3:音频帖】
     */
    private int fTopicType;
    /**
     * 视频帖内容
     */
    private String fVideoContent;
    /**
     * No link to fVideoContent is kept; either can be null on its own.
     */
    private String fVideoFirstImage;
    private String fTopTopicTitle;
    /**
     * 是否收藏
     */
    private boolean isCollect  ;
    /**
     * 是否点赞了主播
     */
    private boolean isLikeCreateUser  ;
    /**
     * 是否已点赞
     */
    private boolean isPraise;

    /**
     *是否在播放状态
     */
    private boolean playing = false;

    /**
     * An unset status reads as 0, the not-reviewed value from the field comment, whereas
     * TopicEntity starts at -1. There is no helper here that turns 2 into a label.
     */
    public int getFCheckStatus() {
        return fCheckStatus;
    }

    public void setFCheckStatus(int fCheckStatus) {
        this.fCheckStatus = fCheckStatus;
    }

    /**
     * fCheckTime is an int here but a String in TopicEntity, so moving it between the two beans
     * needs a conversion.
     */
    public int getFCheckTime() {
        return fCheckTime;
    }

    public void setFCheckTime(int fCheckTime) {
        this.fCheckTime = fCheckTime;
    }

    /**
     * Stored as given; changing isCollect does not adjust this count.
     */
    public int getFCollectNum() {
        return fCollectNum;
    }

    public void setFCollectNum(int fCollectNum) {
        this.fCollectNum = fCollectNum;
    }

    public int getFCommentNum() {
        return fCommentNum;
    }

    public void setFCommentNum(int fCommentNum) {
        this.fCommentNum = fCommentNum;
    }

    /**
     * Named getFCommunityId here, while TopicEntity uses getfCommunityId.
     */
    public String getFCommunityId() {
        return fCommunityId;
    }

    public void setFCommunityId(String fCommunityId) {
        this.fCommunityId = fCommunityId;
    }

    public int getFCreateUserLevel() {
        return fCreateUserLevel;
    }

    public void setFCreateUserLevel(int fCreateUserLevel) {
        this.fCreateUserLevel = fCreateUserLevel;
    }

    public String getFCreateUserName() {
        return fCreateUserName;
    }

    public void setFCreateUserName(String fCreateUserName) {
        this.fCreateUserName = fCreateUserName;
    }

    public String getFCreateUserPic() {
        return fCreateUserPic;
    }

    public void setFCreateUserPic(String fCreateUserPic) {
        this.fCreateUserPic = fCreateUserPic;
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

    /**
     * False until set; TopicEntity exposes the same flag as isfIsAllowComment().
     */
    public boolean isFIsAllowComment() {
        return fIsAllowComment;
    }

    public void setFIsAllowComment(boolean fIsAllowComment) {
        this.fIsAllowComment = fIsAllowComment;
    }

    /**
     * Per the field comment, 1 means pinned and 0 not pinned; any other int is returned unchanged,
     * with no check.
     */
    public int getFIsOnTop() {
        return fIsOnTop;
    }

    public void setFIsOnTop(int fIsOnTop) {
        this.fIsOnTop = fIsOnTop;
    }

    /**
     * Single like count; there is no counterpart to TopicEntity's fLikeNumFake here.
     */
    public int getFLikeNum() {
        return fLikeNum;
    }

    public void setFLikeNum(int fLikeNum) {
        this.fLikeNum = fLikeNum;
    }

    public String getFOnTopTime() {
        return fOnTopTime;
    }

    public void setFOnTopTime(String fOnTopTime) {
        this.fOnTopTime = fOnTopTime;
    }

    public String getFPictureContent() {
        return fPictureContent;
    }

    public void setFPictureContent(String fPictureContent) {
        this.fPictureContent = fPictureContent;
    }

    public int getFPopularity() {
        return fPopularity;
    }

    public void setFPopularity(int fPopularity) {
        this.fPopularity = fPopularity;
    }

    public int getFReadNum() {
        return fReadNum;
    }

    public void setFReadNum(int fReadNum) {
        this.fReadNum = fReadNum;
    }

    public int getFShareNum() {
        return fShareNum;
    }

    public void setFShareNum(int fShareNum) {
        this.fShareNum = fShareNum;
    }

    public String getFShareObjectId() {
        return fShareObjectId;
    }

    public void setFShareObjectId(String fShareObjectId) {
        this.fShareObjectId = fShareObjectId;
    }

    public String getFShareObjectName() {
        return fShareObjectName;
    }

    public void setFShareObjectName(String fShareObjectName) {
        this.fShareObjectName = fShareObjectName;
    }

    public String getFShareObjectPicture() {
        return fShareObjectPicture;
    }

    public void setFShareObjectPicture(String fShareObjectPicture) {
        this.fShareObjectPicture = fShareObjectPicture;
    }

    /**
     * Type code only. There is no raw shared-object text field alongside it, so the shared
     * object's content cannot be decoded from this bean.
     */
    public int getFShareObjectType() {
        return fShareObjectType;
    }

    public void setFShareObjectType(int fShareObjectType) {
        this.fShareObjectType = fShareObjectType;
    }

    public String getFSoundContent() {
        return fSoundContent;
    }

    public void setFSoundContent(String fSoundContent) {
        this.fSoundContent = fSoundContent;
    }

    /**
     * Duration in seconds per the field comment; 0 both when unset and for a zero-length clip.
     */
    public int getFSoundDuration() {
        return fSoundDuration;
    }

    public void setFSoundDuration(int fSoundDuration) {
        this.fSoundDuration = fSoundDuration;
    }

    public String getFTextContent() {
        return fTextContent;
    }

    public void setFTextContent(String fTextContent) {
        this.fTextContent = fTextContent;
    }

    public String getFTopTopicTitle() {
        return fTopTopicTitle;
    }

    public void setFTopTopicTitle(String fTopTopicTitle) {
        this.fTopTopicTitle = fTopTopicTitle;
    }

    /**
     * Per the field comment: 0 text, 1 picture-text, 2 video, 3 audio. Other values pass through
     * unchanged.
     */
    public int getFTopicType() {
        return fTopicType;
    }

    public void setFTopicType(int fTopicType) {
        this.fTopicType = fTopicType;
    }

    public String getFVideoContent() {
        return fVideoContent;
    }

    public void setFVideoContent(String fVideoContent) {
        this.fVideoContent = fVideoContent;
    }

    public String getFVideoFirstImage() {
        return fVideoFirstImage;
    }

    public void setFVideoFirstImage(String fVideoFirstImage) {
        this.fVideoFirstImage = fVideoFirstImage;
    }

    /**
     * Accessors follow the isIsX/setIsX pattern, unlike TopicEntity's isCollect() and
     * setCollect(), so code handling both classes needs separate calls for the collect,
     * like-creator and praise flags.
     */
    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isIsLikeCreateUser() {
        return isLikeCreateUser;
    }

    public void setIsLikeCreateUser(boolean isLikeCreateUser) {
        this.isLikeCreateUser = isLikeCreateUser;
    }

    /**
     * False until set; fLikeNum is not adjusted when this flag changes.
     */
    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * The only play-state field here; there is no string playState as in TopicEntity.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
