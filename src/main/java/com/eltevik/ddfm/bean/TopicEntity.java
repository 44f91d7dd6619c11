/*
 * Holds one community topic: creator fields, counters, review and pin state, text or media
 * content, and a shared object. The shared object is kept both as raw JSON text (fShareObject,
 * with its id and type) and as up to four typed beans. parseObj is the only path from the raw text
 * to the typed beans. It must run after fShareObject, fShareObjectId and fShareObjectType are set
 * and before getColumnBean, getSoundBean, getActivityBean or getLiveBean are read, or those may
 * still be null. toPage picks a destination screen from fRedirectColumnId and fCommunityId. Play
 * state lives in two unrelated fields, the boolean playing and the string playState, each with its
 * own setPlaying overload.
 */
package com.eltevik.ddfm.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.commnunity.CommunityDetailActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization of a topic also serializes the nested beans and the
 * soundBeans list; each non-null value of those fields must itself be serializable or writeObject
 * throws NotSerializableException.
 */
public class TopicEntity implements Serializable {

    private static final String TAG = "TopicEntity";

    /**
     * 活动报名对象................................................
     */
    private WonderfulItemEntity activityBean;
    /**
     * 声音信息对象................................................
     */
    private SoundBean soundBean;
    /**
     * Filled by parseObj when fShareObjectType is 0 and no typed bean is set yet; its id is forced
     * to fShareObjectId.
     */
    private ColumnEntity     columnBean;
    /**
     * Filled by parseObj for fShareObjectType 8, under the same conditions as columnBean.
     */
    private LiveBean         liveBean;
    /**
     * Nested creator profile; nothing in this class keeps it in step with the flat
     * fCreateUserName, fCreateUserPic and fCreateUserid fields.
     */
    private UserHostBean     createrUser;
    /**
     * Separate from soundBean: parseObj never reads or writes this list.
     */
    private List<SoundBean>  soundBeans;
    /**
     * 社区编号
     */
    private String           fCommunityId;
    /**
     * 社区名称
     */
    private String           fCommunityName;
    /**
     * 跳转到的栏目id
     */
    private String           fRedirectColumnId;
    /**
     * 收藏时间
     */
    private String           fCollectTime;
    /**
     * 是否收藏
     */
    private boolean          isCollect;
    /**
     * 是否点赞了主播
     */
    private boolean          isLikeCreateUser;
    /**
     * Boolean play flag read by isPlaying(); setPlaying(String) does not touch it, only playState.
     */
    private boolean          playing  = false;
    private int              objNum;
    /**
     * 审核状态【0:未审核 1:审核通过 2:审核不通过】
     */
    private int              fCheckStatus = -1;
    /**
     * 审核时间
     */
    private String           fCheckTime;
    /**
     * 收藏量
     */
    private int              fCollectNum;
    /**
     * 评论量
     */
    private int              fCommentNum;
    /**
     * 用户等级
     */
    private int              fCreateUserLevel;
    /**
     * 创建者姓名
     */
    private String           fCreateUserName;
    /**
     * 创建者头像
     */
    private String           fCreateUserPic;
    /**
     * 创建者Id
     */
    private String           fCreateUserid;
    /**
     * 主键
     */
    private String           fId;
    /**
     * 是否置顶【0:不置顶 1:置顶】
     */
    private int              fIsOnTop;
    /**
     * 点赞量
     */
    private int              fLikeNum;
    /**
     * Held apart from fLikeNum; no method here combines or compares the two.
     */
    private int              fLikeNumFake;
    /**
     * 置顶时间
     */
    private String           fOnTopTime;
    /**
     * 图文帖内容
     */
    private String           fPictureContent;
    /**
     * 热度
     */
    private int              fPopularity;
    /**
     * 阅读量
     */
    private int              fReadNum;
    /**
     * 分享量
     */
    private int              fShareNum;
    /**
     * 分享对象标识
     */
    private String           fShareObjectId;
    /**
     * 分享对象类型
     */
    private int              fShareObjectType;

    /**
     * Raw JSON text of the shared object. parseObj decodes it according to fShareObjectType, and
     * null or whitespace-only text leaves every typed bean unset.
     */
    private String           fShareObject;
    /**
     * 分享对象名称
     */
    private String           fShareObjectName;
    /**
     * 分享对象图片
     */
    private String           fShareObjectPicture;
    /**
     * 音频内容
     */
    private String           fSoundContent;
    /**
     * 音频秒数
     */
    private int              fSoundDuration;
    /**
     * 文本内容
     */
    private String           fTextContent;
    /**
     * 帖子类型【0:文本帖 1:图文帖 2:视频帖 3:音频帖】
     */
    private int              fTopicType;
    /**
     * 视频帖内容
     */
    private String           fVideoContent;

    /**
     * A long, unlike the other time fields, which are strings; no conversion happens in this
     * class.
     */
    private long fCrdate;

    private String           fVideoFirstImage;
    private String fCreateUserType;

    private String           fTopTopicTitle;

    /**
     * Video dimensions as stored, 0 when never set; nothing here checks that they are positive.
     */
    private int fVideoWidth;
    private int fVideoHeight;

    /**
     * 是否已点赞
     */
    private boolean          isPraise;

    /**
     * Read through isfIsAllowComment(), so it is false until set.
     */
    private boolean          fIsAllowComment;

    //视频播放的状态   0代表未播放      1代表播放中       2表示播放完毕
    private String playState = "0";

    /**
     * Plain stored value, 0 until set; no method in this class sorts or compares by it.
     */
    private int fOrderNo;

    public int getObjNum() {
        return objNum;
    }

    public void setObjNum(int objNum) {
        this.objNum = objNum;
    }

    public UserHostBean getCreaterUser() {
        return createrUser;
    }
    public void setCreaterUser(UserHostBean createrUser) {
        this.createrUser = createrUser;
    }
    public List<SoundBean> getSoundBeans() {
        return soundBeans;
    }

    public void setSoundBeans(List<SoundBean> soundBeans) {
        this.soundBeans = soundBeans;
    }

    public String getfCommunityId() {
        return fCommunityId;
    }

    public void setfCommunityId(String fCommunityId) {
        this.fCommunityId = fCommunityId;
    }

    public void setfRedirectColumnId(String fRedirectColumnId) {
        this.fRedirectColumnId = fRedirectColumnId;
    }

    public String getfRedirectColumnId() {
        return fRedirectColumnId;
    }

    public String getfCommunityName() {
        return fCommunityName;
    }

    public void setfCommunityName(String fCommunityName) {
        this.fCommunityName = fCommunityName;
    }

    public String getfCollectTime() {
        return fCollectTime;
    }

    public void setfCollectTime(String fCollectTime) {
        this.fCollectTime = fCollectTime;
    }

    /**
     * Named isCollect()/setCollect() here, while TopicItemBean uses isIsCollect()/setIsCollect();
     * keep this in mind when moving data between the two beans.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isLikeCreateUser() {
        return isLikeCreateUser;
    }

    public void setLikeCreateUser(boolean isLikeCreateUser) {
        this.isLikeCreateUser = isLikeCreateUser;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getfTopTopicTitle() {
        return fTopTopicTitle;
    }

    public void setfTopTopicTitle(String fTopTopicTitle) {
        this.fTopTopicTitle = fTopTopicTitle;
    }

    public int getfShareObjectType() {
        return fShareObjectType;
    }

    public void setfShareObjectType(int fShareObjectType) {
        this.fShareObjectType = fShareObjectType;
    }

    public String getfShareObject() {
        return fShareObject;
    }

    public void setfShareObject(String fShareObject) {
        this.fShareObject = fShareObject;
    }

    public boolean isfIsAllowComment() {
        return fIsAllowComment;
    }

    public void setfIsAllowComment(boolean fIsAllowComment) {
        this.fIsAllowComment = fIsAllowComment;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    /**
     * Returns -1 when the status was never set, because the field starts at -1 instead of 0, the
     * not-yet-reviewed value; callers comparing against 0 must allow for that.
     */
    public int getFCheckStatus() {
        return fCheckStatus;
    }

    /**
     * Only status 2 maps to the fixed not-approved label. Status 0, status 1, the unset -1 and any
     * other value give an empty string, so the result can be shown directly and is blank when the
     * topic was not rejected.
     */
    public String getFCheckStatusStr(){
        if(fCheckStatus != 2){
            return "";
        }
        return "审核未通过";
    }

    public void setFCheckStatus(int fCheckStatus) {
        this.fCheckStatus = fCheckStatus;
    }

    public String getFCheckTime() {
        return fCheckTime;
    }

    public void setFCheckTime(String fCheckTime) {
        this.fCheckTime = fCheckTime;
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

    public int getFIsOnTop() {
        return fIsOnTop;
    }

    public void setFIsOnTop(int fIsOnTop) {
        this.fIsOnTop = fIsOnTop;
    }

    public int getFLikeNum() {
        return fLikeNum;
    }

    public void setFLikeNum(int fLikeNum) {
        this.fLikeNum = fLikeNum;
    }

    public int getfLikeNumFake() {
        return fLikeNumFake;
    }

    public void setfLikeNumFake(int fLikeNumFake) {
        this.fLikeNumFake = fLikeNumFake;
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

    public String getFSoundContent() {
        return fSoundContent;
    }

    public void setFSoundContent(String fSoundContent) {
        this.fSoundContent = fSoundContent;
    }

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
     * Overload taking a String: writes playState ("0", "1" or "2" per its field comment) and
     * leaves the boolean playing, and so isPlaying(), unchanged.
     */
    public void setPlaying(String playing){
        playState = playing;
    }
    /**
     * Returns playState, which starts as "0"; this is not the value behind isPlaying().
     */
    public String getPlaying(){
        return playState;
    }
    public void setActivityBean(WonderfulItemEntity activityBean) {
        this.activityBean = activityBean;
    }
    public WonderfulItemEntity getActivityBean() {
        return activityBean;
    }
    public void setSoundBean(SoundBean soundBean) {
        this.soundBean = soundBean;
    }
    public SoundBean getSoundBean() {
        return soundBean;
    }
    public void setColumnBean(ColumnEntity columnBean) {
        this.columnBean = columnBean;
    }

    public ColumnEntity getColumnBean() {
        return columnBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public int getfOrderNo() {
        return fOrderNo;
    }

    public void setfOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    /**
     * Decodes fShareObject into at most one typed bean, chosen by fShareObjectType, and stamps it
     * with fShareObjectId in place of any id in the JSON. Example: type 2 with text "{}" and id
     * "s1" yields a SoundBean whose id is "s1", and the other three beans stay null. Types other
     * than 0, 2, 5 and 8, such as 1 or 3, set nothing. Malformed JSON makes Gson or fastjson
     * throw, and the exception leaves this method with no bean set.
     */
    public void parseObj(){
        // Runs only while all four typed beans are null, so a bean already set, whether by a
        // setter or by an earlier call, is never replaced and repeat calls do nothing.
        if(getLiveBean() == null
                && getColumnBean() == null
                && getSoundBean() == null
                && getActivityBean() == null){
            // TextUtils.isEmpty is true for null and "", so a missing share-object id skips
            // decoding even if fShareObject holds text.
            if(!TextUtils.isEmpty(getFShareObjectId())){
                String fShareObject = getfShareObject();

                // Whitespace-only text such as "  " trims to "" and returns here, before any
                // parser sees it.
                if(fShareObject == null || "".equals(fShareObject.trim())){
                    return ;
                }

                int objType = getfShareObjectType();
                // Mapping: 0 column, 2 sound, 5 activity, 8 live. The switch has no default, so
                // any other value exits with nothing set.
                switch (objType){
                    case 0:
                        ColumnEntity mColumnBean = new Gson().fromJson(fShareObject, ColumnEntity.class);
                        // The id from fShareObjectId overwrites any id decoded from the JSON; each
                        // of the cases below does the same.
                        mColumnBean.setfId(getFShareObjectId());
                        setColumnBean(mColumnBean);
                        break;
                    case 2:
                        SoundBean mSoundBean = new Gson().fromJson(fShareObject, SoundBean.class);
                        mSoundBean.setFId(getFShareObjectId());
                        setSoundBean(mSoundBean);
                        break;
                    case 5:
                        if(fShareObject != null){
                            // Unlike the other cases, this one parses with fastjson rather than
                            // Gson, so WonderfulItemEntity's field mapping follows fastjson's
                            // rules.
                            WonderfulItemEntity mWonderful = JSON.parseObject(fShareObject, WonderfulItemEntity.class);
                            mWonderful.setFId(getFShareObjectId());
                            setActivityBean(mWonderful);
                        }
                        break;
                    case 8:
                        LiveBean mLiveBean = new Gson().fromJson(fShareObject, LiveBean.class);
                        mLiveBean.setFId(getFShareObjectId());
                        setLiveBean(mLiveBean);
                        break;
                }
            }
        }
    }

    /**
     * Calls ColumnActivity.open with fRedirectColumnId and the literal "community" when that id is
     * non-empty; otherwise it calls CommunityDetailActivity.open with fCommunityId when that is
     * non-empty. The redirect id wins when both are set, and when both are null or "" nothing
     * happens.
     */
    public void toPage() {
        String redirectedId = getfRedirectColumnId();
        if (!TextUtils.isEmpty(redirectedId)) {
            ColumnActivity.open(redirectedId, "community");
        } else if (!TextUtils.isEmpty(fCommunityId)) {
            CommunityDetailActivity.open(fCommunityId);
        }
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString, and fShareObject is printed in full.
        // createrUser, soundBeans, objNum, fLikeNumFake, fCrdate, fCreateUserType, fVideoWidth,
        // fVideoHeight and fOrderNo are not included.
        return "TopicEntity{" +
                "activityBean=" + activityBean +
                ", soundBean=" + soundBean +
                ", columnBean=" + columnBean +
                ", liveBean=" + liveBean +
                ", fCommunityId='" + fCommunityId + '\'' +
                ", fCommunityName='" + fCommunityName + '\'' +
                ", fRedirectColumnId='" + fRedirectColumnId + '\'' +
                ", fCollectTime='" + fCollectTime + '\'' +
                ", isCollect=" + isCollect +
                ", isLikeCreateUser=" + isLikeCreateUser +
                ", playing=" + playing +
                ", fCheckStatus=" + fCheckStatus +
                ", fCheckTime='" + fCheckTime + '\'' +
                ", fCollectNum=" + fCollectNum +
                ", fCommentNum=" + fCommentNum +
                ", fCreateUserLevel=" + fCreateUserLevel +
                ", fCreateUserName='" + fCreateUserName + '\'' +
                ", fCreateUserPic='" + fCreateUserPic + '\'' +
                ", fCreateUserid='" + fCreateUserid + '\'' +
                ", fId='" + fId + '\'' +
                ", fIsOnTop=" + fIsOnTop +
                ", fLikeNum=" + fLikeNum +
                ", fOnTopTime='" + fOnTopTime + '\'' +
                ", fPictureContent='" + fPictureContent + '\'' +
                ", fPopularity=" + fPopularity +
                ", fReadNum=" + fReadNum +
                ", fShareNum=" + fShareNum +
                ", fShareObjectId='" + fShareObjectId + '\'' +
                ", fShareObjectType=" + fShareObjectType +
                ", fShareObject='" + fShareObject + '\'' +
                ", fShareObjectName='" + fShareObjectName + '\'' +
                ", fShareObjectPicture='" + fShareObjectPicture + '\'' +
                ", fSoundContent='" + fSoundContent + '\'' +
                ", fSoundDuration=" + fSoundDuration +
                ", fTextContent='" + fTextContent + '\'' +
                ", fTopicType=" + fTopicType +
                ", fVideoContent='" + fVideoContent + '\'' +
                ", fVideoFirstImage='" + fVideoFirstImage + '\'' +
                ", fTopTopicTitle='" + fTopTopicTitle + '\'' +
                ", isPraise=" + isPraise +
                ", fIsAllowComment=" + fIsAllowComment +
                ", playState='" + playState + '\'' +
                '}';
    }

    public long getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public String getFCreateUserType() {
        return fCreateUserType;
    }

    public void setFCreateUserType(String fCreateUserType) {
        this.fCreateUserType = fCreateUserType;
    }

    public int getFVideoWidth() {
        return fVideoWidth;
    }

    public void setFVideoWidth(int fVideoWidth) {
        this.fVideoWidth = fVideoWidth;
    }

    public int getFVideoHeight() {
        return fVideoHeight;
    }

    public void setFVideoHeight(int fVideoHeight) {
        this.fVideoHeight = fVideoHeight;
    }
}
