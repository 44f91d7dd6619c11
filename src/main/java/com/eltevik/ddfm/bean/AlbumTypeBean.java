/*
 * Holds an album's id, name, picture, brief introduction, sound and play counts, creation date
 * text and host list. Every accessor reads or writes one field with no formatting. The play count
 * comes back as a raw int, while AlbuminfoBean's getter returns it formatted.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes hosts, so the list and every UserHostBean in it must be
 * serializable, or writeObject throws NotSerializableException.
 */
public class AlbumTypeBean implements Serializable {

    private String fId;
    private String fName;
    private String fPicture;
    private String fBriefIntroduction;
    private int fSoundNum;
    private int fPlayNum;
    private String fCrdate;

    private List<UserHostBean> hosts;

    public String getFId() {
        return fId;
    }

    public void setFId(String FId) {
        this.fId = FId;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String FName) {
        this.fName = FName;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String FPicture) {
        this.fPicture = FPicture;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String FBriefIntroduction) {
        this.fBriefIntroduction = FBriefIntroduction;
    }

    public int getFSoundNum() {
        return fSoundNum;
    }

    public void setFSoundNum(int FSoundNum) {
        this.fSoundNum = FSoundNum;
    }

    public int getFPlayNum() {
        return fPlayNum;
    }

    public void setFPlayNum(int FPlayNum) {
        this.fPlayNum = FPlayNum;
    }

    public String getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(String FCrdate) {
        this.fCrdate = FCrdate;
    }

    public List<UserHostBean> getHosts() {
        return hosts;
    }

    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through getHosts.
     */
    public void setHosts(List<UserHostBean> hosts) {
        this.hosts = hosts;
    }

}
