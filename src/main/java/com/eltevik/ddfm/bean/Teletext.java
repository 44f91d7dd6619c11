/*
 * Plain holder for one image-text item parsed from a response. It mirrors AudioBean's fields
 * without its two flags, and it has getters only, so code outside the class cannot change its
 * values after parsing.
 */
package com.eltevik.ddfm.bean;

/**
 * An image-text item of the older audio API carrying an audio, as Media.fromAudioBean converts it.
 */
public class Teletext {
    private String id;
    private String name;
    private String albumId;
    private String albumName;
    private String userId;
    private String userName;
    private String userIcon;
    private String createDate;
    private String changeDate;
    private String playNum;
    private String goodTime;
    private String commentNum;
    private String approveStatus;
    private String categoryList;
    private String label;
    /**
     * teletextUrl and codeUrl are kept apart from icon, so each can be null on its own.
     */
    private String teletextUrl;
    private String codeUrl;
    private String length;
    /**
     * size is the only non-string field and stays 0 when the response leaves it out.
     */
    private long size;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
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

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getLength() {
        return length;
    }

    public long getSize() {
        return size;
    }

    public String getIcon() {
        return icon;
    }
}
