/*
 * Holds the full state of one topic: its text and media content, share and community links, author
 * details, moderation and pin status, counters, and the current user's flags. Almost every field
 * is private and is reached through a getter and setter pair, while the two share fields are also
 * public. Some fields, such as the community ones, have only getters. The check status starts at
 * -1 so that a value never set can be told apart from a real status, and toString prints the
 * fields for logging.
 */
package com.eltevik.ddfm.bean;

/**
 * 话题详情
 */

public class TopicDetailEntity {
    /**
     * The two share fields are public, so code can read and write them directly without going
     * through their accessors; both ways reach the same storage.
     */
    public String fShareObjectType;
    //分享相关
    public String  fShareObject;
   //话题id
    private String fId;
    //文本内容
    private String fTextContent;
    //绑定对象id
    private String fShareObjectId;
    //社区id
    private String fCommunityId;

    /**
     * fCommunityName, fCommunityId and fRedirectColumnId have only getters in this class, so they
     * stay null unless they are filled without a setter.
     */
    public String getfCommunityName() {
        return fCommunityName;
    }

    //社区名称
    private String fCommunityName;
    //跳转栏目id
    private String fRedirectColumnId;
    //图片内容
    private String fPictureContent;
    //语音内容
    private String fSoundContent;
    //语音时长
    private long fSoundDuration;
    //视频内容
    private String fVideoContent;
    //视频第一帧
    private String fVideoFirstImage;
    //创建人id
    private String fCreateUserid;
    //是否喜欢创建人
    private boolean isLikeCreateUser;
    //创建人名字
    private String fCreateUserName;
    //头像路径
    private String fCreateUserPic;

    /**
     * fCreateUserType is a String here, while the level beside it is an int.
     */
    public String getfCreateUserType() {
        return fCreateUserType;
    }

    public void setfCreateUserType(String fCreateUserType) {
        this.fCreateUserType = fCreateUserType;
    }

    private String fCreateUserType;
    //创建人等级
    private int fCreateUserLevel;

    public String getfCommunityId() {
        return fCommunityId;
    }

    public String getfRedirectColumnId() {
        return fRedirectColumnId;
    }

    public String getfShareObjectId() {
        return fShareObjectId;
    }

    public void setfShareObjectId(String fShareObjectId) {
        this.fShareObjectId = fShareObjectId;
    }

    //审核时间
    private long fCheckTime;
    //审核状态
    private int fCheckStatus = -1;
    //是否置顶
    private int fIsOnTop;
    //置顶时间
    private long fOnTopTime;
    //话题类型
    private int fTopicType;
    //浏览数
    private int fReadNum;
    //收藏数
    private int fCollectNum;
    //评论数
    private int fCommentNum;
    //点赞数
    private int fLikeNum;
    //分享次数
    private int fShareNum;
    //人气值
    private int fPopularity;
    //是否点了赞
    private boolean isPraise;
    //是否被当前用户收藏
    private boolean isCollect;

    //是否允许评论
    private boolean fIsAllowComment;



    public int getfCheckStatus() {
        return fCheckStatus;
    }

    public void setfCheckStatus(int fCheckStatus) {
        this.fCheckStatus = fCheckStatus;
    }

    /**
     * Shares its mapping with the comment entity. For example, status 2 gives the not-approved
     * text, while -1, 0 and 1 give "".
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
     //话题语音内容获取
    public String getfSoundContent() {
        return fSoundContent;
    }

    public void setfSoundContent(String fSoundContent) {
        this.fSoundContent = fSoundContent;
    }
     //语音时长
    public long getfSoundDuration() {
        return fSoundDuration;
    }

    public void setfSoundDuration(long fSoundDuration) {
        this.fSoundDuration = fSoundDuration;
    }
      //视频内容
    public String getfVideoContent() {
        return fVideoContent;
    }

    public void setfVideoContent(String fVideoContent) {
        this.fVideoContent = fVideoContent;
    }
    //视频第一帧
    public String getfVideoFirstImage() {
        return fVideoFirstImage;
    }

    public void setfVideoFirstImage(String fVideoFirstImage) {
        this.fVideoFirstImage = fVideoFirstImage;
    }

    public String getfPictureContent() {
        return fPictureContent;
    }

    public void setfPictureContent(String fPictureContent) {
        this.fPictureContent = fPictureContent;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFTextContent() {
        return fTextContent;
    }

    public void setFTextContent(String fTextContent) {
        this.fTextContent = fTextContent;
    }

    public String getFCreateUserid() {
        return fCreateUserid;
    }

    public void setFCreateUserid(String fCreateUserid) {
        this.fCreateUserid = fCreateUserid;
    }

    /**
     * The flags use isIs-style accessor names over primitive booleans, so they default to false
     * and can never be null.
     */
    public boolean isIsLikeCreateUser() {
        return isLikeCreateUser;
    }

    public void setIsLikeCreateUser(boolean likeCreateUser) {
        isLikeCreateUser = likeCreateUser;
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

    public int getFCreateUserLevel() {
        return fCreateUserLevel;
    }

    public void setFCreateUserLevel(int fCreateUserLevel) {
        this.fCreateUserLevel = fCreateUserLevel;
    }

    public long getFCheckTime() {
        return fCheckTime;
    }

    public void setFCheckTime(long fCheckTime) {
        this.fCheckTime = fCheckTime;
    }

    /**
     * Pin status is an int rather than a boolean, so its values are whatever the producer sends;
     * fOnTopTime is stored next to it as a long.
     */
    public int getFIsOnTop() {
        return fIsOnTop;
    }

    public void setFIsOnTop(int fIsOnTop) {
        this.fIsOnTop = fIsOnTop;
    }

    public long getFOnTopTime() {
        return fOnTopTime;
    }

    public void setFOnTopTime(long fOnTopTime) {
        this.fOnTopTime = fOnTopTime;
    }

    public int getFTopicType() {
        return fTopicType;
    }

    public void setFTopicType(int fTopicType) {
        this.fTopicType = fTopicType;
    }

    public int getFReadNum() {
        return fReadNum;
    }

    public void setFReadNum(int fReadNum) {
        this.fReadNum = fReadNum;
    }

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

    public int getFLikeNum() {
        return fLikeNum;
    }

    public void setFLikeNum(int fLikeNum) {
        this.fLikeNum = fLikeNum;
    }

    public int getFShareNum() {
        return fShareNum;
    }

    public void setFShareNum(int fShareNum) {
        this.fShareNum = fShareNum;
    }

    /**
     * Popularity is an int in this class but a String in the comment entity, so values cannot be
     * moved between the two without conversion.
     */
    public int getFPopularity() {
        return fPopularity;
    }

    public void setFPopularity(int fPopularity) {
        this.fPopularity = fPopularity;
    }

    /**
     * Unlike the comment entity's Boolean, this flag is primitive, so a missing value reads as
     * false.
     */
    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean praise) {
        isPraise = praise;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    /**
     * The allow-comment flag defaults to false, so a topic whose flag was never set reports that
     * commenting is not allowed.
     */
    public boolean isFIsAllowComment() {
        return fIsAllowComment;
    }

    public void setFIsAllowComment(boolean fIsAllowComment) {
        this.fIsAllowComment = fIsAllowComment;
    }
    public String getFShareObjectType() {
        return fShareObjectType;
    }

    public void setFShareObjectType(String fShareObjectType) {
        this.fShareObjectType = fShareObjectType;
    }
    public String getFShareObject() {
        return fShareObject;
    }

    public void setFShareObject(String fShareObject) {
        this.fShareObject = fShareObject;
    }

    /**
     * Joins the field values in the order they are declared. String fields are wrapped in single
     * quotes while numbers and booleans are printed bare, so a null string shows as 'null' with
     * the quotes.
     */
    @Override
    public String toString() {
        return "TopicDetailEntity{" +
                "fId='" + fId + '\'' +
                ", fTextContent='" + fTextContent + '\'' +
                ", fShareObjectId='" + fShareObjectId + '\'' +
                ", fCommunityId='" + fCommunityId + '\'' +
                ", fCommunityName='" + fCommunityName + '\'' +
                ", fRedirectColumnId='" + fRedirectColumnId + '\'' +
                ", fPictureContent='" + fPictureContent + '\'' +
                ", fSoundContent='" + fSoundContent + '\'' +
                ", fSoundDuration=" + fSoundDuration +
                ", fVideoContent='" + fVideoContent + '\'' +
                ", fVideoFirstImage='" + fVideoFirstImage + '\'' +
                ", fCreateUserid='" + fCreateUserid + '\'' +
                ", isLikeCreateUser=" + isLikeCreateUser +
                ", fCreateUserName='" + fCreateUserName + '\'' +
                ", fCreateUserPic='" + fCreateUserPic + '\'' +
                ", fCreateUserLevel=" + fCreateUserLevel +
                ", fCheckTime=" + fCheckTime +
                ", fCheckStatus=" + fCheckStatus +
                ", fIsOnTop=" + fIsOnTop +
                ", fOnTopTime=" + fOnTopTime +
                ", fTopicType=" + fTopicType +
                ", fReadNum=" + fReadNum +
                ", fCollectNum=" + fCollectNum +
                ", fCommentNum=" + fCommentNum +
                ", fLikeNum=" + fLikeNum +
                ", fShareNum=" + fShareNum +
                ", fPopularity=" + fPopularity +
                ", isPraise=" + isPraise +
                ", isCollect=" + isCollect +
                ", fIsAllowComment=" + fIsAllowComment +
                ", fShareObjectType='" + fShareObjectType + '\'' +
                ", fShareObject='" + fShareObject + '\'' +
                '}';
    }
}
