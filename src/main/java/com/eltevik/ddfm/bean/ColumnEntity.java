/*
 * Serves as one Serializable holder for both a column and a program-schedule entry, with fields
 * for ids, pictures, collect state, hosts, stream URLs and play times. Most members are plain
 * accessors. getPlayType, isLiving and isNowLiving classify the entry against the device clock.
 * Each of them prefixes fStartTime and fEndTime with the date string from
 * DateUtil.getSpecifiedDayBefore(0), parses both, and compares the results with the current time.
 * Their boundaries and accepted time formats differ. onPlaying defaults to false and changes only
 * through its setter.
 */
package com.eltevik.ddfm.bean;

import android.annotation.SuppressLint;
import android.util.Log;

import com.eltevik.ddfm.utils.tool.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Describe: 行目 和 节目的 实体类
 */
public class ColumnEntity implements Serializable {


    /**
     * fColumnId : 9e7d98393dd54f43ac838819a144e549
     * fName : 焦点会客厅
     * fBriefIntroduction : 听听大咖们对山东经济圈发展写下新角度。
     * fPicture : /images/tjpic.png
     * fRectanglePicture : /images/jdhktj.png
     * fCollectNum : 6
     * fShowTime : 周一到周五 10:00-11:00
     * isCollect : true
     * isLive : true //1；直播中 0；自动上下架播出
     * isManager : true //身份管理权限
     * hosts : [{"fHostId":"1","fLevel":"1","isLike":"0"}]
     */


    public int getfChatNum() {
        return fChatNum;
    }

    public void setfChatNum(int fChatNum) {
        this.fChatNum = fChatNum;
    }

    public String getfMediaId() {
        return fMediaId;
    }

    public void setfMediaId(String fMediaId) {
        this.fMediaId = fMediaId;
    }

    public int getfLiveSwitch() {
        return fLiveSwitch;
    }

    public void setfLiveSwitch(int fLiveSwitch) {
        this.fLiveSwitch = fLiveSwitch;
    }

    public String getfIosVideoLiveUrl() {
        return fIosVideoLiveUrl;
    }

    public String getfVideoLiveUrl() {
        return fVideoLiveUrl;
    }

    public void setfVideoLiveUrl(String fVideoLiveUrl) {
        this.fVideoLiveUrl = fVideoLiveUrl;
    }

    public void setfIosVideoLiveUrl(String fIosVideoLiveUrl) {
        this.fIosVideoLiveUrl = fIosVideoLiveUrl;
    }

    public String getfOtherAudioLiveUrl() {
        return fOtherAudioLiveUrl;
    }

    public void setfOtherAudioLiveUrl(String fOtherAudioLiveUrl) {
        this.fOtherAudioLiveUrl = fOtherAudioLiveUrl;
    }

    public String getfChatRoomId() {
        return fChatRoomId;
    }

    public void setfChatRoomId(String fChatRoomId) {
        this.fChatRoomId = fChatRoomId;
    }

    /**
     * The getter is spelled isfIsVideoLive; lookups by accessor name must match this spelling.
     */
    public boolean isfIsVideoLive() {
        return fIsVideoLive;
    }

    public void setfIsVideoLive(boolean fIsVideoLive) {
        this.fIsVideoLive = fIsVideoLive;
    }

    /**
     * fId : c36098401e6740cf9707ea0cb8ad3678
     * fProgramId : 4392f4b8161f433e8031d6f60dec3a7b
     * fStartTime : 01:00
     * fEndTime : 00:30
     */


    /**
     * fFontColor : #0A1A1A
     */

    private String fFontColor;

    private String fHostName;
    /**
     * fDuration : 0
     * fEndTimeStamp : 0
     * fPlayNum : 1
     */

    private int fDuration;
    private int fEndTimeStamp;
    private int fPlayNum;
    private String fPresentTime;
    private String fId;
    private String fProgramId;
    private String fStartTime;
    private String fEndTime;
    private String fReplayUrl;

    public String getfFontColor() {
        return fFontColor;
    }

    public String getfHostName() {
        return fHostName;
    }

    public int getfDuration() {
        return fDuration;
    }

    public void setfDuration(int fDuration) {
        this.fDuration = fDuration;
    }

    public int getfEndTimeStamp() {
        return fEndTimeStamp;
    }

    public void setfEndTimeStamp(int fEndTimeStamp) {
        this.fEndTimeStamp = fEndTimeStamp;
    }

    public int getfPlayNum() {
        return fPlayNum;
    }

    public void setfPlayNum(int fPlayNum) {
        this.fPlayNum = fPlayNum;
    }

    public String getfPresentTime() {
        return fPresentTime;
    }

    public void setfPresentTime(String fPresentTime) {
        this.fPresentTime = fPresentTime;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getfProgramId() {
        return fProgramId;
    }

    public void setfProgramId(String fProgramId) {
        this.fProgramId = fProgramId;
    }

    public String getfStartTime() {
        return fStartTime;
    }

    public void setfStartTime(String fStartTime) {
        this.fStartTime = fStartTime;
    }

    public String getfEndTime() {
        return fEndTime;
    }

    public void setfEndTime(String fEndTime) {
        this.fEndTime = fEndTime;
    }

    public String getfReplayUrl() {
        return fReplayUrl;
    }

    public void setfReplayUrl(String fReplayUrl) {
        this.fReplayUrl = fReplayUrl;
    }

    /**
     * 回放播放中
     */
    public boolean isOnPlaying() {
        return onPlaying;
    }

    public void setOnPlaying(boolean onPlaying) {
        this.onPlaying = onPlaying;
    }

    /**
     * Defaults to false on every new instance; it appears in toString but plays no part in the
     * play-type or live checks.
     */
    private boolean onPlaying=false;
    /**
     * fColumnId : 9e7d98393dd54f43ac838819a144e549
     * fName : 焦点会客厅
     * fBriefIntroduction : 听听大咖们对山东经济圈发展写下新角度。
     * fPicture : /images/tjpic.png
     * fRectanglePicture : /images/jdhktj.png
     * fCollectNum : 6
     * fShowTime : 周一到周五 10:00-11:00
     * fMediaId:
     * isCollect : true
     * isLive : true
     * isManager : true
     * hosts : [{"fHostId":""}]
     */

    private String fColumnId;
    private String fName;
    private String fBriefIntroduction;
    private String fPicture;
    private String fRectanglePicture;
    private int fCollectNum;//收藏数
    private String fShowTime;
    private boolean isCollect;//是否收藏
    private boolean isLive; //1；直播中 0；自动上下架播出
    private boolean isManager;//身份管理权限
    /**
     * Any non-null element must be Serializable for Java serialization of the entity to succeed.
     */
    private List<UserHostBean> hosts;//身份接口返回数据

    private String fCollectTime;

    public String getfCollectTime() {
        return fCollectTime;
    }

    public void setfCollectTime(String fCollectTime) {
        this.fCollectTime = fCollectTime;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }


    public String getFColumnId() {
        return fColumnId;
    }

    public void setFColumnId(String FColumnId) {
        this.fColumnId = FColumnId;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String FName) {
        this.fName = FName;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String FBriefIntroduction) {
        this.fBriefIntroduction = FBriefIntroduction;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String FPicture) {
        this.fPicture = FPicture;
    }

    public String getFRectanglePicture() {
        return fRectanglePicture;
    }

    public void setFRectanglePicture(String FRectanglePicture) {
        this.fRectanglePicture = FRectanglePicture;
    }

    public int getFCollectNum() {
        return fCollectNum;
    }

    public void setFCollectNum(int FCollectNum) {
        this.fCollectNum = FCollectNum;
    }

    public String getFShowTime() {
        return fShowTime;
    }

    public void setFShowTime(String FShowTime) {
        this.fShowTime = FShowTime;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public List<UserHostBean> getHosts() {
        return hosts;
    }

    public void setHosts(List<UserHostBean> hosts) {
        this.hosts = hosts;
    }


    /**
     * @return 判断播放类型
     * 0：播放回放
     * 1：播放直播
     * 2：未到正常
     */
    @SuppressLint("SimpleDateFormat")
    public int getPlayType() {
        // Reads the fields directly. A null time becomes the text null after concatenation and
        // fails to parse, so the method returns -1.
        String startTime = fStartTime;
        String endTime = fEndTime;

        // The returned string is joined to the time with a space and parsed as yyyy-MM-dd, so it
        // must have that shape or every call ends in the catch branch.
        String nowTime = DateUtil.getSpecifiedDayBefore(0);
        String fStart = nowTime + " " + startTime;
        String fEnd = nowTime + " " + endTime;

        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
        // state. Parsing uses the device time zone and is lenient, so a time like 24:30 rolls into
        // the next day. parse(String) stops after the minutes, so an HH:mm:ss value also parses
        // and its seconds are ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date start = sdf.parse(fStart);
            Date end = sdf.parse(fEnd);
            Date date = new Date();

            // For 10:00 to 11:00: at 09:59 it returns 2; from 10:00 through 11:00:00 it returns 1,
            // both ends included; at 11:00:30 it is past end and returns 0. If fEndTime is earlier
            // than fStartTime, for example 01:00 to 00:30, both still fall on the same day, so it
            // returns 2 before the start and 0 after it, never 1.
            if (date.getTime() < start.getTime()) {
                return 2;
            } else if (date.getTime() > end.getTime()) {
                return 0;
            } else {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // -1 is a fourth result beside 0, 1 and 2, so callers that switch on the type need a
            // case for it.
            return -1;
        }

    }

    /**
     * Serialized with the entity, so a non-null dataBean whose class is not Serializable makes
     * Java serialization of a ColumnEntity throw NotSerializableException.
     */
    private RadioEntity.DataBean dataBean;

    public void setDataBean(RadioEntity.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public RadioEntity.DataBean getDataBean() {
        return dataBean;
    }

    /**
     * fIsVideoLive : true
     */


    private boolean fIsVideoLive;//是否视频直播
    private String fIosVideoLiveUrl;
    private int fLiveSwitch;

    private String fMediaId;//媒资id
    private String fVideoLiveUrl;  //视频直播流
    private String fOtherAudioLiveUrl; //除IOS外的其他设备语音直播流
    private int fChatNum; //有多少人正在聊天室聊天

    public String getADYVideoId() {
        return ADYVideoId;
    }

    public void setADYVideoId(String ADYVideoId) {
        this.ADYVideoId = ADYVideoId;
    }

    private String ADYVideoId;// 视频id
    private String fChatRoomId; //是否开启直播聊天室，若开启 返回聊天室id 否则返回空
    private String mediaFm;
    private String albumId;


    /**
     * 是否正在直播
     */
    public boolean isLiving() {
        String startTime = getfStartTime();
        String endTime = getfEndTime();

        String nowTime = DateUtil.getSpecifiedDayBefore(0);
        String fStart = nowTime + " " + startTime;
        String fEnd = nowTime + " " + endTime;

        // This pattern requires seconds, so fStartTime and fEndTime must look like 10:00:00; a
        // value like 10:00 throws ParseException and the method returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date start = sdf.parse(fStart);
            Date end = sdf.parse(fEnd);
            Date now = new Date();

            // The start is exclusive and the end inclusive: for 10:00:00 to 11:00:00 the result is
            // false at exactly 10:00:00.000, true at 10:30:00, and true at exactly 11:00:00.000.
            // An end earlier than the start on the same day makes the condition unsatisfiable, so
            // the result is false.
            if (start.getTime() < now.getTime() && now.getTime() <= end.getTime())
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached on a parse failure or when now lies outside the window, so false covers both not
        // live and times that can't be parsed.
        return false;
    }

    public boolean isNowLiving() {
        String startTime = getfStartTime();
        String endTime = getfEndTime();


        String nowTime = DateUtil.getSpecifiedDayBefore(0);
        String fStart = nowTime + " " + startTime;
        String fEnd = nowTime + " " + endTime;

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:MM");

        String nowtime = timeFormat.format(new Date());


        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // This formatter, using the default locale, is the one that parses. Like getPlayType it
        // accepts HH:mm and also HH:mm:ss, whose seconds are ignored.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Logs the end and start strings before parsing, so the values that fail appear in the
            // log next to the ParseException stack trace.
            Log.d("时间：", "isNowLiving: "+fEnd+"\n"+fStart);


                Date start = sdf.parse(fStart);
                Date end = sdf.parse(fEnd);
            Date now = new Date();

            // Same window as isLiving, with the start exclusive and the end inclusive. Unlike
            // getPlayType, it returns false at the exact start instant.
            if (start.getTime() < now.getTime() && now.getTime() <= end.getTime())
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Returned both on a parse failure and when now is outside the window.
        return false;
    }


    public void setMediaFm(String mediaFm) {
        this.mediaFm = mediaFm;
    }

    public String getMediaFm() {
        return mediaFm;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    @Override
    public String toString() {
        // Omits fVideoLiveUrl, fOtherAudioLiveUrl, fChatRoomId and fChatNum. It prints hosts and
        // dataBean through their own toString.
        return "ColumnEntity{" +
                "fDuration=" + fDuration +
                ", fEndTimeStamp=" + fEndTimeStamp +
                ", fPlayNum=" + fPlayNum +
                ", fPresentTime='" + fPresentTime + '\'' +
                ", fId='" + fId + '\'' +
                ", fProgramId='" + fProgramId + '\'' +
                ", fStartTime='" + fStartTime + '\'' +
                ", fEndTime='" + fEndTime + '\'' +
                ", fReplayUrl='" + fReplayUrl + '\'' +
                ", fMediaId='" + fMediaId + '\'' +
                ", onPlaying=" + onPlaying +
                ", fColumnId='" + fColumnId + '\'' +
                ", fName='" + fName + '\'' +
                ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fPicture='" + fPicture + '\'' +
                ", fRectanglePicture='" + fRectanglePicture + '\'' +
                ", fCollectNum=" + fCollectNum +
                ", fCollectTime='" + fCollectTime + '\'' +
                ", fShowTime='" + fShowTime + '\'' +
                ", fHostName='" + fHostName + '\'' +
                ", fFontColor='" + fFontColor + '\'' +
                ", ADYVideoId='" + ADYVideoId + '\'' +
                ", mediaFm='" + mediaFm + '\'' +
                ", albumId='" + albumId + '\'' +
                ", fIsVideoLive=" + fIsVideoLive +
                ", fIosVideoLiveUrl='" + fIosVideoLiveUrl + '\'' +
                ", fLiveSwitch=" + fLiveSwitch +
                ", isCollect=" + isCollect +
                ", isLive=" + isLive +
                ", isManager=" + isManager +
                ", hosts=" + hosts +
                ", dataBean=" + dataBean +
                '}';
    }
}
