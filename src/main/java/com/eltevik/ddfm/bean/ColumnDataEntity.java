/*
 * Holds one column's data: ids, name, pictures, collect count, show time, per-platform live stream
 * URLs, chat-room settings, the current live program and a list of hosts. Almost every member is a
 * plain getter or setter over its field. getHostNames is the only derived value; it joins the
 * names from the host list into one display string. The nested HostsBean is Serializable as well,
 * so the host list can be serialized together with the entity.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Java serialization of this object also serializes the hosts list and currentLiveProgram, so any
 * non-null object they reference must be Serializable or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing a field makes earlier serialized copies unreadable.
 */
public class ColumnDataEntity implements Serializable {
    /**
     * fColumnId : 9e7d98393dd54f43ac838819a144e549
     * fName : 焦点会客厅
     * fBriefIntroduction : 听听大咖们对山东经济圈发展写下新角度。
     * fPicture : /images/tjpic.png
     * fRectanglePicture : /images/jdhktj.png
     * fCollectNum : 6
     * fShowTime : 周一到周五 10:00-11:00
     * fMediaId : f189416990ab4fc78fa154c7a33e2589
     * fChatRoomId:
     * fIosVideoLiveUrl:
     * fVideoLiveUrl:
     * fOtherAudioLiveUrl:
     * fCommunityId : 节目的社群id
     * isCollect : true
     * isLive : true
     * isManager : true
     * hosts : [{"fHostId":""}] //身份hostid
     */

    private String fColumnId;
    private String fName;
    private String fPhone;
    private String fBriefIntroduction;
    private String fPicture;
    private String fRectanglePicture;
    private int fCollectNum;
    private String fShowTime;
    private String fMediaId;
    private String fChatRoomId;

    //直播
    private String fIosAudioLiveUrl;//IOS语音直播流
    private String fVideoLiveUrl;// 视频直播流
    private String fOtherAudioLiveUrl;// 除IOS外的其他设备语音直播流
    private int fChatSwitch;// 是否开启直播聊天室 0/1 开启/关闭
    private int fChatNum;//聊天数
    //目前的直播节目
    private CurrentLiveProgramBean currentLiveProgram;

    private String fMediaName;
    private String fCommunityId;
    /**
     * These flags default to false when never set, so a missing value reads the same as an
     * explicit false.
     */
    private boolean isCollect;
    private boolean isLive;  // 1:直播中; 0:自动上下架播出
    private boolean isManager;

    //主播(不是身份)列表
    private List<HostsBean> hosts;

    public int getfChatNum() {
        return fChatNum;
    }

    public void setfChatNum(int fChatNum) {
        this.fChatNum = fChatNum;
    }

    public String getfChatRoomId() {
        return fChatRoomId;
    }

    public void setfChatRoomId(String fChatRoomId) {
        this.fChatRoomId = fChatRoomId;
    }

    public int getfChatSwitch() {
        return fChatSwitch;
    }

    public void setfChatSwitch(int fChatSwitch) {
        this.fChatSwitch = fChatSwitch;
    }

    public String getfIosAudioLiveUrl() {
        return fIosAudioLiveUrl;
    }

    public void setfIosAudioLiveUrl(String fIosAudioLiveUrl) {
        this.fIosAudioLiveUrl = fIosAudioLiveUrl;
    }

    public String getfVideoLiveUrl() {
        return fVideoLiveUrl;
    }

    public void setfVideoLiveUrl(String fVideoLiveUrl) {
        this.fVideoLiveUrl = fVideoLiveUrl;
    }

    public String getfOtherAudioLiveUrl() {
        return fOtherAudioLiveUrl;
    }

    public void setfOtherAudioLiveUrl(String fOtherAudioLiveUrl) {
        this.fOtherAudioLiveUrl = fOtherAudioLiveUrl;
    }

    public String getfPhone() {
        return fPhone;
    }

    public void setfPhone(String fPhone) {
        this.fPhone = fPhone;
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

    public String getfCommunityId() {
        return fCommunityId;
    }

    public void setfCommunityId(String fCommunityId) {
        this.fCommunityId = fCommunityId;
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

    public String getFMediaId() {
        return fMediaId;
    }

    public void setFMediaId(String FMediaId) {
        this.fMediaId = FMediaId;
    }

    public String getFMediaName() {
        return fMediaName;
    }

    public void setFMediaName(String FMediaName) {
        this.fMediaName = FMediaName;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it change this entity's
     * hosts.
     */
    public List<HostsBean> getHosts() {
        return hosts;
    }

    /**
     * Returns "" when hosts is null or empty. Otherwise it appends each host name followed by one
     * space and trims the result. For example, names A and B build "A B " and return "A B".
     */
    public String getHostNames() {
        String hostName = "";
        if (hosts != null && hosts.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Iterator<HostsBean> iterator = hosts.iterator();
            while (iterator.hasNext()) {
                // A host whose name is null contributes the text null. A null element in the list
                // throws NullPointerException here.
                builder.append(iterator.next().getFHostName()+" ");
            }
            // trim removes the trailing separator, and also any leading space on the first name or
            // trailing space on the last.
            hostName = builder.toString().trim();
        }
        return hostName;
    }

    public void setHosts(List<HostsBean> hosts) {
        this.hosts = hosts;
    }

    public CurrentLiveProgramBean getCurrentLiveProgram() {
        return currentLiveProgram;
    }

    public void setCurrentLiveProgram(CurrentLiveProgramBean currentLiveProgram) {
        this.currentLiveProgram = currentLiveProgram;
    }

    /**
     * Lists the hosts through HostsBean.toString and the current program through its own toString;
     * fChatSwitch and fChatNum are not included.
     */
    @Override
    public String toString() {
        return "ColumnDataEntity{" +
                "fColumnId='" + fColumnId + '\'' +
                ", fName='" + fName + '\'' +
                ", fPhone='" + fPhone + '\'' +
                ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fPicture='" + fPicture + '\'' +
                ", fRectanglePicture='" + fRectanglePicture + '\'' +
                ", fCollectNum=" + fCollectNum +
                ", fShowTime='" + fShowTime + '\'' +
                ", fMediaId='" + fMediaId + '\'' +
                ", fChatRoomId='" + fChatRoomId + '\'' +
                ", fIosAudioLiveUrl='" + fIosAudioLiveUrl + '\'' +
                ", fVideoLiveUrl='" + fVideoLiveUrl + '\'' +
                ", fOtherAudioLiveUrl='" + fOtherAudioLiveUrl + '\'' +
                ", fMediaName='" + fMediaName + '\'' +
                ", fCommunityId='" + fCommunityId + '\'' +
                ", isCollect=" + isCollect +
                ", isLive=" + isLive +
                ", isManager=" + isManager +
                ", hosts=" + hosts +
                ", currentLiveProgram=" + currentLiveProgram +
                '}';
    }

    /**
     * Static, so each host stands alone without a reference to an enclosing ColumnDataEntity. It
     * is Serializable so it can travel inside the outer object's hosts list.
     */
    public static class HostsBean implements Serializable {
        /**
         * fHostId :
         * fLevel : 1
         * isLike : true
         */

        private String fHostId;
        private String fHostName;
        private int fLevel;
        private boolean isLike;

        public String getFHostId() {
            return fHostId;
        }

        public void setFHostId(String FHostId) {
            this.fHostId = FHostId;
        }

        public String getFHostName() {
            return fHostName;
        }

        public void setFHostName(String FHostName) {
            this.fHostName = FHostName;
        }

        public int getFLevel() {
            return fLevel;
        }

        public void setFLevel(int FLevel) {
            this.fLevel = FLevel;
        }

        /**
         * The accessor is named isIsLike rather than isLike; code that looks properties up by
         * accessor name must use this spelling.
         */
        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        /**
         * Prints all four fields, which is what ColumnDataEntity.toString shows for each entry of
         * its hosts list.
         */
        @Override
        public String toString() {
            return "HostsBean{" +
                    "fHostId='" + fHostId + '\'' +
                    ", fHostName='" + fHostName + '\'' +
                    ", fLevel=" + fLevel +
                    ", isLike=" + isLike +
                    '}';
        }
    }


}
