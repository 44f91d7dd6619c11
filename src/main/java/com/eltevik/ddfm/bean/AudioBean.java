/*
 * Plain holder for one audio parsed from a response. Every field is a string except size. Only
 * some fields have setters, so a converted copy can be filled in while the rest keep what was
 * parsed.
 */
package com.eltevik.ddfm.bean;

/**
 * An audio of the older audio API, as Media.fromAudioBean/toAudioBean convert it; isOperated "1"
 * means collected, isAudioGood "1" praised.
 */
public class AudioBean {
    private String id;
    private String name;
    private String albumId;
    private String albumName;
    private String userId;
    private String userName;
    private String userIcon;
    private String createDate;
    private String changeDate;
    /**
     * playNum, goodTime and commentNum are text, so callers must parse them before doing any
     * arithmetic or numeric comparison.
     */
    private String playNum;
    private String goodTime;
    private String commentNum;
    private String approveStatus;
    private String categoryList;
    private String label;
    private String teletextUrl;
    private String codeUrl;
    private String length;
    /**
     * size is the only non-string field and defaults to 0 when the response leaves it out.
     */
    private long size;
    private String icon;
    /**
     * Both flags are strings with no setters, so a change in collected or praised state cannot be
     * written back through this object.
     */
    private String isOperated;
    private String isAudioGood;

    public String getId() {
        return id;
    }

    /**
     * Setters exist only for id, name, the album and user ids and names, teletextUrl, codeUrl,
     * length, size and icon. All other fields have getters only.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getGoodTime() {
        return goodTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getCategoryList() {
        return categoryList;
    }

    public String getLabel() {
        return label;
    }

    public String getTeletextUrl() {
        return teletextUrl;
    }

    public void setTeletextUrl(String teletextUrl) {
        this.teletextUrl = teletextUrl;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsOperated() {
        return isOperated;
    }

    public String getIsAudioGood() {
        return isAudioGood;
    }
}
