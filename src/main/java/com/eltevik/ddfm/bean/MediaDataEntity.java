/*
 * Carries one media record: name, picture, introduction, separate audio live URLs, a video live
 * URL, a chat room id, an integer live switch, and lists of hosts and columns. It extends
 * ResponseEntity, so it travels through whatever code handles that type. The accessors store and
 * return references with no copying or validation, so any list may be null. toString prints the
 * lists through their elements' own toString.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.List;

public class MediaDataEntity extends ResponseEntity implements Serializable{

    private String fId;
    private String fName;
    private String fPicture;
    private String fBriefIntroduction;
    private String fIosAudioLiveUrl;
    private String fOtherAudioLiveUrl;
    private String fVideoLiveUrl;
    private String fChatRoomId;
    /**
     * Held as an int rather than a boolean, so any integer the source sends is kept as is.
     */
    private int fLiveSwitch;
    /**
     * Both lists are stored by reference. Changes made through a returned list are visible in this
     * object.
     */
    private List<UserHostBean> hosts;
    private List<ColumnEntity> columns;

    /**
     * This accessor pair and the video URL pair use the lowercase-f naming, while the other fields
     * use getF/setF. Code looking for getFLiveSwitch or getFVideoLiveUrl will not find them.
     */
    public int getfLiveSwitch() {
        return fLiveSwitch;
    }

    public void setfLiveSwitch(int fLiveSwitch) {
        this.fLiveSwitch = fLiveSwitch;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

    public String getFIosAudioLiveUrl() {
        return fIosAudioLiveUrl;
    }

    public void setFIosAudioLiveUrl(String fIosAudioLiveUrl) {
        this.fIosAudioLiveUrl = fIosAudioLiveUrl;
    }

    public String getfVideoLiveUrl() {
        return fVideoLiveUrl;
    }

    public void setfVideoLiveUrl(String fVideoLiveUrl) {
        this.fVideoLiveUrl = fVideoLiveUrl;
    }

    public String getFOtherAudioLiveUrl() {
        return fOtherAudioLiveUrl;
    }

    public void setFOtherAudioLiveUrl(String fOtherAudioLiveUrl) {
        this.fOtherAudioLiveUrl = fOtherAudioLiveUrl;
    }

    public String getFChatRoomId() {
        return fChatRoomId;
    }

    public void setFChatRoomId(String fChatRoomId) {
        this.fChatRoomId = fChatRoomId;
    }

    public List<UserHostBean> getHosts() {
        return hosts;
    }

    public void setHosts(List<UserHostBean> hosts) {
        this.hosts = hosts;
    }

    public List<ColumnEntity> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnEntity> columns) {
        this.columns = columns;
    }

    /**
     * Prints only the fields declared here. It does not call super.toString, so nothing inherited
     * from ResponseEntity appears.
     */
    @Override
    public String toString() {
        return "MediaDataEntity{" +
                "fId='" + fId + '\'' +
                ", fName='" + fName + '\'' +
                ", fPicture='" + fPicture + '\'' +
                ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fIosAudioLiveUrl='" + fIosAudioLiveUrl + '\'' +
                ", fOtherAudioLiveUrl='" + fOtherAudioLiveUrl + '\'' +
                ", fVideoLiveUrl='" + fVideoLiveUrl + '\'' +
                ", fChatRoomId='" + fChatRoomId + '\'' +
                ", fLiveSwitch=" + fLiveSwitch +
                ", hosts=" + hosts +
                ", columns=" + columns +
                '}';
    }
}
