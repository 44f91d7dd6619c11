/*
 * Models one entry of the user's comment list: the comment itself, the object it targets (obj,
 * typed by the int objType), the user attached to the entry and a long fLikeTime. Three nested
 * static classes hold the parts: CommentBean for the comment, ObjBean for the target with its
 * counters, media, activity and column fields, and UserBean for the user. All state is plain
 * mutable fields set through setters. The one derived answer, hasDeleteTopicOrComment, reports the
 * entry as deleted only when both the comment and the target are absent.
 */
package com.eltevik.ddfm.bean;

/**
 * @projectName ddfm
 * @packageName com.eltevik.ddfm.bean
 * @description 我的评论列表,可以查看评论过的主题或者评论详情
 */

public class CommentListBean {

    /**
     * Long value that reads 0 when never set.
     */
    private long fLikeTime;
    private CommentBean comment;
    /**
     * Stored on the entry rather than inside obj, so the target's type number stays readable even
     * when obj is null.
     */
    private int objType;
    private ObjBean obj;
    /**
     * May be null; toString then prints "null" for it.
     */
    private UserBean user;

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    /**
     * Returns null when no target was set, which is one of the two conditions
     * hasDeleteTopicOrComment tests.
     */
    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public long getFLikeTime() {
        return fLikeTime;
    }

    public void setFLikeTime(long fLikeTime) {
        this.fLikeTime = fLikeTime;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * 被评论的主题或者评论是否已经删除
     */
    public boolean hasDeleteTopicOrComment(){
        // True only when both parts are null: with obj null but comment set, or comment null but
        // obj set, the result is false.
        return obj == null && comment == null;
    }

    @Override
    public String toString() {
        // Nests each part's own toString output, so a full entry prints CommentBean{...},
        // ObjBean{...} and UserBean{...} inline, and absent parts print as null.
        return "CommentListBean{" +
                "fLikeTime=" + fLikeTime +
                ", comment=" + comment +
                ", objType=" + objType +
                ", obj=" + obj +
                ", user=" + user +
                '}';
    }

    /**
     * Holds a single comment: its text and optional pictures, the author's id, nickname and
     * picture, the commented object's type, id and owner id, reply and like counters, a popularity
     * string, a check time, the praise flag and the parent comment id.
     */
    public static class CommentBean {
        /**
         * fParentCommentId:评论对象为2的时候，需要判断是回复评论还是一级评论
         * isPraise: 是否点赞了
         */

        private String fId;
        private String fContent;
        private String fCreateUserid;
        private String fCreateUserNickname;
        private String fCreateUserPicture;
        /**
         * Int code, 0 until set; the value 2 is the case in which the class comment calls for
         * checking fParentCommentId.
         */
        private int fCommentObjType;
        private String fCommentObjId;
        private String fCommentObjOwnerId;
        /**
         * fReplyNum and fLikeNum are plain int counters that start at 0; nothing in this class
         * keeps them in step with actual replies or likes.
         */
        private int fReplyNum;
        private int fLikeNum;
        /**
         * Kept as a String rather than a number, so a caller that needs a numeric value must parse
         * it and handle null or non-numeric text.
         */
        private String fPopularity;
        /**
         * Long value, 0 when never set.
         */
        private long fCheckTime;
        /**
         * False until set; it is read through isIsPraise.
         */
        private boolean isPraise;
        private String fParentCommentId;
        /**
         * Null when no pictures were set. To split on the separator with String.split, the pattern
         * must be escaped as "\\|", because a bare "|" is regex alternation and would split
         * between every character; "a.png|b.png" then yields two entries.
         */
        private String fPictureContent; //评论图片，以|分割

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public String getFContent() {
            return fContent;
        }

        public void setFContent(String fContent) {
            this.fContent = fContent;
        }

        public String getFCreateUserid() {
            return fCreateUserid;
        }

        public void setFCreateUserid(String fCreateUserid) {
            this.fCreateUserid = fCreateUserid;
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

        public int getFCommentObjType() {
            return fCommentObjType;
        }

        public void setFCommentObjType(int fCommentObjType) {
            this.fCommentObjType = fCommentObjType;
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

        public int getFReplyNum() {
            return fReplyNum;
        }

        public void setFReplyNum(int fReplyNum) {
            this.fReplyNum = fReplyNum;
        }

        public int getFLikeNum() {
            return fLikeNum;
        }

        public void setFLikeNum(int fLikeNum) {
            this.fLikeNum = fLikeNum;
        }

        public String getFPopularity() {
            return fPopularity;
        }

        public void setFPopularity(String fPopularity) {
            this.fPopularity = fPopularity;
        }

        public long getFCheckTime() {
            return fCheckTime;
        }

        public void setFCheckTime(long fCheckTime) {
            this.fCheckTime = fCheckTime;
        }

        public boolean isIsPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }

        public String getFParentCommentId() {
            return fParentCommentId;
        }

        public void setFParentCommentId(String fParentCommentId) {
            this.fParentCommentId = fParentCommentId;
        }

        @Override
        public String toString() {
            return "CommentBean{" +
                    "fId='" + fId + '\'' +
                    ", fContent='" + fContent + '\'' +
                    ", fCreateUserid='" + fCreateUserid + '\'' +
                    ", fCreateUserNickname='" + fCreateUserNickname + '\'' +
                    ", fCreateUserPicture='" + fCreateUserPicture + '\'' +
                    ", fCommentObjType=" + fCommentObjType +
                    ", fCommentObjId='" + fCommentObjId + '\'' +
                    ", fCommentObjOwnerId='" + fCommentObjOwnerId + '\'' +
                    ", fReplyNum=" + fReplyNum +
                    ", fLikeNum=" + fLikeNum +
                    ", fPopularity='" + fPopularity + '\'' +
                    ", fCheckTime=" + fCheckTime +
                    ", isPraise=" + isPraise +
                    ", fParentCommentId='" + fParentCommentId + '\'' +
                    '}';
        }

        public String getFPictureContent() {
            return fPictureContent;
        }

        public void setFPictureContent(String fPictureContent) {
            this.fPictureContent = fPictureContent;
        }
    }

    /**
     * Describes the commented target. One class carries every field group such a target may use:
     * text, sound and video media, counters, activity details, and column and media ids. Groups
     * that a given target lacks stay at null or 0.
     */
    public static class ObjBean {
        /**
         * fWorkType:作品类型（1音频|视频），如果是1那么需要根据fSoundDuration判断，大于0则是音频，否则视频
         *
         * fTopicType:0-普通,1-置顶,2-原创,5-活动
         * fColumnId:专栏内容时，代表专栏id
         * fMediaId:语音或者视频ID，专栏内容时使用
         */

        private String fId;
        private String fCommunityId;
        /**
         * The explicit null initializers here and on the other String fields equal the default for
         * reference fields, so they change nothing.
         */
        private String fTextContent = null;
        /**
         * Defaults to 0. Under the class comment's rule for fWorkType 1, a value above 0 means
         * audio, so a work whose duration was never set reads as video.
         */
        private int fSoundDuration;
        /**
         * The explicit 0 equals the int default.
         */
        private int fShareObjectType = 0;
        private String fCreateUserid;
        /**
         * fCrdate, fChdate and fCheckTime are longs that read 0 when unset; fBeginTime and
         * fEndTime below are Strings instead, so they are not comparable with these without
         * parsing.
         */
        private long fCrdate;
        private long fChdate;
        private long fCheckTime;
        private int fCheckStatus;
        /**
         * fIsDelete, fIsOnTop and fIsAllowComment are ints rather than booleans, so callers
         * compare them as numbers.
         */
        private int fIsDelete;
        private int fIsOnTop;
        /**
         * An unset field reads 0, which the class comment lists as the ordinary topic type.
         */
        private int fTopicType;
        /**
         * fReadNum, fCollectNum, fCommentNum, fLikeNum and fShareNum are independent int counters
         * starting at 0.
         */
        private int fReadNum;
        private int fCollectNum;
        private int fCommentNum;
        private int fLikeNum;
        private int fShareNum;
        /**
         * Popularity is held as a String here as well, so the same parsing caution applies as in
         * CommentBean.
         */
        private String fPopularity;
        private int fSource;
        private String fTopTopicTitle = null;
        private int fIsAllowComment;
        private String fSoundContent = null;
        private String fVideoContent = null;
        private String fVideoFirstImage = null;
        private String fPictureContent = null;
        /**
         * fShareObject is free text paired with the int fShareObjectType above.
         */
        private String fShareObject;
        private String fContent;
        private String fCreateUserNickname;
        private String fCreateUserPicture;
        private String fName;
        private int fActivityType;
        private String fActivityTag;
        private String fActivityPosition;
        private String fActivityDetail;
        private String fActivityCreateUserId;
        private String fActivityCreateUserName;
        private String fCover;
        /**
         * Begin and end times are stored as Strings, and nothing here checks their format or
         * order.
         */
        private String fBeginTime;
        private String fEndTime;
        private String fActivityId;
        /**
         * Defaults to 0, which is not the value 1 that triggers the audio-or-video check on
         * fSoundDuration.
         */
        private int fWorkType;
        private String fColumnId;
        private String fMediaId;

        public String getFId() {
            return fId;
        }

        public void setFId(String fId) {
            this.fId = fId;
        }

        public String getFCommunityId() {
            return fCommunityId;
        }

        public void setFCommunityId(String fCommunityId) {
            this.fCommunityId = fCommunityId;
        }

        public String getFTextContent() {
            return fTextContent;
        }

        public void setFTextContent(String fTextContent) {
            this.fTextContent = fTextContent;
        }

        public int getFSoundDuration() {
            return fSoundDuration;
        }

        public void setFSoundDuration(int fSoundDuration) {
            this.fSoundDuration = fSoundDuration;
        }

        public int getFShareObjectType() {
            return fShareObjectType;
        }

        public void setFShareObjectType(int fShareObjectType) {
            this.fShareObjectType = fShareObjectType;
        }

        public String getFCreateUserid() {
            return fCreateUserid;
        }

        public void setFCreateUserid(String fCreateUserid) {
            this.fCreateUserid = fCreateUserid;
        }

        public long getFCrdate() {
            return fCrdate;
        }

        public void setFCrdate(long fCrdate) {
            this.fCrdate = fCrdate;
        }

        public long getFChdate() {
            return fChdate;
        }

        public void setFChdate(long fChdate) {
            this.fChdate = fChdate;
        }

        public long getFCheckTime() {
            return fCheckTime;
        }

        public void setFCheckTime(long fCheckTime) {
            this.fCheckTime = fCheckTime;
        }

        public int getFCheckStatus() {
            return fCheckStatus;
        }

        public void setFCheckStatus(int fCheckStatus) {
            this.fCheckStatus = fCheckStatus;
        }

        public int getFIsDelete() {
            return fIsDelete;
        }

        public void setFIsDelete(int fIsDelete) {
            this.fIsDelete = fIsDelete;
        }

        public int getFIsOnTop() {
            return fIsOnTop;
        }

        public void setFIsOnTop(int fIsOnTop) {
            this.fIsOnTop = fIsOnTop;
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

        public String getFPopularity() {
            return fPopularity;
        }

        public void setFPopularity(String fPopularity) {
            this.fPopularity = fPopularity;
        }

        public int getFSource() {
            return fSource;
        }

        public void setFSource(int fSource) {
            this.fSource = fSource;
        }

        public String getFTopTopicTitle() {
            return fTopTopicTitle;
        }

        public void setFTopTopicTitle(String fTopTopicTitle) {
            this.fTopTopicTitle = fTopTopicTitle;
        }

        public int getFIsAllowComment() {
            return fIsAllowComment;
        }

        public void setFIsAllowComment(int fIsAllowComment) {
            this.fIsAllowComment = fIsAllowComment;
        }

        public String getFSoundContent() {
            return fSoundContent;
        }

        public void setFSoundContent(String fSoundContent) {
            this.fSoundContent = fSoundContent;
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

        public String getFPictureContent() {
            return fPictureContent;
        }

        public void setFPictureContent(String fPictureContent) {
            this.fPictureContent = fPictureContent;
        }

        public String getFShareObject() {
            return fShareObject;
        }

        public void setFShareObject(String fShareObject) {
            this.fShareObject = fShareObject;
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

        @Override
        public String toString() {
            return "ObjBean{" +
                    "fId='" + fId + '\'' +
                    ", fCommunityId='" + fCommunityId + '\'' +
                    ", fTextContent='" + fTextContent + '\'' +
                    ", fSoundDuration=" + fSoundDuration +
                    ", fShareObjectType=" + fShareObjectType +
                    ", fCreateUserid='" + fCreateUserid + '\'' +
                    ", fCrdate=" + fCrdate +
                    ", fChdate=" + fChdate +
                    ", fCheckTime=" + fCheckTime +
                    ", fCheckStatus=" + fCheckStatus +
                    ", fIsDelete=" + fIsDelete +
                    ", fIsOnTop=" + fIsOnTop +
                    ", fTopicType=" + fTopicType +
                    ", fReadNum=" + fReadNum +
                    ", fCollectNum=" + fCollectNum +
                    ", fCommentNum=" + fCommentNum +
                    ", fLikeNum=" + fLikeNum +
                    ", fShareNum=" + fShareNum +
                    ", fPopularity='" + fPopularity + '\'' +
                    ", fSource=" + fSource +
                    ", fTopTopicTitle='" + fTopTopicTitle + '\'' +
                    ", fIsAllowComment=" + fIsAllowComment +
                    ", fSoundContent='" + fSoundContent + '\'' +
                    ", fVideoContent='" + fVideoContent + '\'' +
                    ", fVideoFirstImage='" + fVideoFirstImage + '\'' +
                    ", fPictureContent='" + fPictureContent + '\'' +
                    ", fShareObject='" + fShareObject + '\'' +
                    ", fContent='" + fContent + '\'' +
                    ", fCreateUserNickname='" + fCreateUserNickname + '\'' +
                    ", fCreateUserPicture='" + fCreateUserPicture + '\'' +
                    '}';
        }

        public String getFName() {
            return fName;
        }

        public void setFName(String fName) {
            this.fName = fName;
        }

        public int getFActivityType() {
            return fActivityType;
        }

        public void setFActivityType(int fActivityType) {
            this.fActivityType = fActivityType;
        }

        public String getFActivityTag() {
            return fActivityTag;
        }

        public void setFActivityTag(String fActivityTag) {
            this.fActivityTag = fActivityTag;
        }

        public String getFActivityPosition() {
            return fActivityPosition;
        }

        public void setFActivityPosition(String fActivityPosition) {
            this.fActivityPosition = fActivityPosition;
        }

        public String getFActivityDetail() {
            return fActivityDetail;
        }

        public void setFActivityDetail(String fActivityDetail) {
            this.fActivityDetail = fActivityDetail;
        }

        public String getFActivityCreateUserId() {
            return fActivityCreateUserId;
        }

        public void setFActivityCreateUserId(String fActivityCreateUserId) {
            this.fActivityCreateUserId = fActivityCreateUserId;
        }

        public String getFActivityCreateUserName() {
            return fActivityCreateUserName;
        }

        public void setFActivityCreateUserName(String fActivityCreateUserName) {
            this.fActivityCreateUserName = fActivityCreateUserName;
        }

        public String getFCover() {
            return fCover;
        }

        public void setFCover(String fCover) {
            this.fCover = fCover;
        }

        public String getFBeginTime() {
            return fBeginTime;
        }

        public void setFBeginTime(String fBeginTime) {
            this.fBeginTime = fBeginTime;
        }

        public String getFEndTime() {
            return fEndTime;
        }

        public void setFEndTime(String fEndTime) {
            this.fEndTime = fEndTime;
        }

        public String getFActivityId() {
            return fActivityId;
        }

        public void setFActivityId(String fActivityId) {
            this.fActivityId = fActivityId;
        }

        public int getFWorkType() {
            return fWorkType;
        }

        public void setFWorkType(int fWorkType) {
            this.fWorkType = fWorkType;
        }

        public String getFColumnId() {
            return fColumnId;
        }

        public void setFColumnId(String fColumnId) {
            this.fColumnId = fColumnId;
        }

        public String getFMediaId() {
            return fMediaId;
        }

        public void setFMediaId(String fMediaId) {
            this.fMediaId = fMediaId;
        }
    }

    /**
     * Holds the entry's user as an id, name, icon, level and detail text, stored in host-named
     * fields; fLevel reads 0 when absent.
     */
    public static class UserBean {

        private String fHostId;
        private String fHostName;
        private String imgIcon;
        private int fLevel;
        private String fHostDetail;

        public String getFHostId() {
            return fHostId;
        }

        public void setFHostId(String fHostId) {
            this.fHostId = fHostId;
        }

        public String getFHostName() {
            return fHostName;
        }

        public void setFHostName(String fHostName) {
            this.fHostName = fHostName;
        }

        public String getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(String imgIcon) {
            this.imgIcon = imgIcon;
        }

        public int getFLevel() {
            return fLevel;
        }

        public void setFLevel(int fLevel) {
            this.fLevel = fLevel;
        }

        public String getFHostDetail() {
            return fHostDetail;
        }

        public void setFHostDetail(String fHostDetail) {
            this.fHostDetail = fHostDetail;
        }

        @Override
        public String toString() {
            // Prints all five fields, with null strings shown as null.
            return "UserBean{" +
                    "fHostId='" + fHostId + '\'' +
                    ", fHostName='" + fHostName + '\'' +
                    ", imgIcon='" + imgIcon + '\'' +
                    ", fLevel=" + fLevel +
                    ", fHostDetail='" + fHostDetail + '\'' +
                    '}';
        }
    }
}
