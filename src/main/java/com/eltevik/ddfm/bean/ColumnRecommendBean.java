/*
 * Holds one recommended column record as plain mutable fields with getters and setters, plus the
 * list of its hosts. The only derived value is getHostsStr, which joins the host names into one
 * display string. toString prints every field, including the host list. Because the class is
 * Serializable, the whole object serializes only if the hosts list and its HostBean elements are
 * serializable too.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @projectName ddfm
 * @packageName com.eltevik.ddfm.bean
 */

public class ColumnRecommendBean implements Serializable{

    private String fColumnId;
    private String fName;
    private String fBriefIntroduction;
    private String fPicture;
    private String fRectanglePicture;
    /**
     * Plain int counter that reads 0 until a setter assigns it.
     */
    private int fCollectNum;
    private String fShowTime;
    /**
     * isCollect, isLive and isManager all default to false until set; their getters use the isIs
     * prefix form, such as isIsCollect.
     */
    private boolean isCollect;
    private boolean isLive;
    private boolean isManager;
    private String fFontColor;
    /**
     * May be null; getHostsStr treats a null list the same as an empty one.
     */
    private List<HostBean> hosts;

    public String getFColumnId() {
        return fColumnId;
    }

    public void setFColumnId(String fColumnId) {
        this.fColumnId = fColumnId;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getFBriefIntroduction() {
        return fBriefIntroduction;
    }

    public void setFBriefIntroduction(String fBriefIntroduction) {
        this.fBriefIntroduction = fBriefIntroduction;
    }

    public String getFPicture() {
        return fPicture;
    }

    public void setFPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getFRectanglePicture() {
        return fRectanglePicture;
    }

    public void setFRectanglePicture(String fRectanglePicture) {
        this.fRectanglePicture = fRectanglePicture;
    }

    public int getFCollectNum() {
        return fCollectNum;
    }

    public void setFCollectNum(int fCollectNum) {
        this.fCollectNum = fCollectNum;
    }

    public String getFShowTime() {
        return fShowTime;
    }

    public void setFShowTime(String fShowTime) {
        this.fShowTime = fShowTime;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isIsManager() {
        return isManager;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<HostBean> getHosts() {
        return hosts;
    }

    /**
     * Appends each host's name followed by one space, so hosts named "A" and "B" give "A B " with
     * a trailing space, and a null or empty list gives "". A null name is appended as the text
     * "null" by string concatenation.
     */
    public String getHostsStr() {
        StringBuilder sb = new StringBuilder();
        if(hosts != null && hosts.size() > 0) {
            for (HostBean host : hosts) {
                sb.append(host.getFHostName() + " ");
            }
        }
        return sb.toString();
    }
    public void setHosts(List<HostBean> hosts) {
        this.hosts = hosts;
    }

    public String getfFontColor() {
        return fFontColor;
    }

    public void setfFontColor(String fFontColor) {
        this.fFontColor = fFontColor;
    }

    @Override
    public String toString() {
        // hosts is printed through the list's own toString, so each HostBean appears in whatever
        // form its toString gives; fFontColor comes last, after hosts.
        return "ColumnRecommendBean{" +
                "fColumnId='" + fColumnId + '\'' +
                ", fName='" + fName + '\'' +
                ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
                ", fPicture='" + fPicture + '\'' +
                ", fRectanglePicture='" + fRectanglePicture + '\'' +
                ", fCollectNum=" + fCollectNum +
                ", fShowTime='" + fShowTime + '\'' +
                ", isCollect=" + isCollect +
                ", isLive=" + isLive +
                ", isManager=" + isManager +
                ", hosts=" + hosts +
                ", fFontColor='" + fFontColor + '\'' +
                '}';
    }
}
