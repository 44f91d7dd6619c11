/*
 * Holds an album's details along with its category and hosts. It adds two display helpers, a
 * shortened name and a formatted play count, and the other accessors read or write fields as they
 * are.
 */
package com.eltevik.ddfm.bean;

import android.text.TextUtils;

import com.eltevik.ddfm.utils.NumUtils;

import java.util.List;

public class AlbuminfoBean {

    private CategoryBean category;
    private String fBriefIntroduction;
    private String fCrdate;
    private String fId;
    private String fName;
    private String fPicture;
    private int fPlayNum;
    private int fSoundNum;
    private List<UserHostBean> hosts;

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

    public String getFCrdate() {
        return fCrdate;
    }

    public void setFCrdate(String fCrdate) {
        this.fCrdate = fCrdate;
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
    /**
     * Returns a null or empty name unchanged and returns any name under 17 characters whole.
     * Otherwise it keeps the first 17 characters and appends "...", so a 20-character name becomes
     * 17 characters plus "..." (20 in all).
     */
    public String getShortFName() {
        if(TextUtils.isEmpty(fName))
            return fName;
        if(fName.length() < 17)
            return fName;

        return  fName.substring(0,17) +"...";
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

    /**
     * Returns text rather than the stored int, because the count goes through NumUtils.getString.
     * setFPlayNum still takes an int, so the getter and setter differ in type.
     */
    public String getFPlayNum() {
        return NumUtils.getString(fPlayNum);
    }

    public void setFPlayNum(int fPlayNum) {
        this.fPlayNum = fPlayNum;
    }

    public int getFSoundNum() {
        return fSoundNum;
    }

    public void setFSoundNum(int fSoundNum) {
        this.fSoundNum = fSoundNum;
    }

    public List<UserHostBean> getHosts() {
        return hosts;
    }

    public void setHosts(List<UserHostBean> hosts) {
        this.hosts = hosts;
    }

}
