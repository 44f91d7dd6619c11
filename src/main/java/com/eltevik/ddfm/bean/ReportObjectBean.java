/*
 * Describes the object being reported: a type code and id, plus optional details for a news item,
 * a comment, a chat message's text, image and sender id, a live room, and a voice URL with its
 * duration. Each field is declared next to its accessors, and fields a caller does not set stay
 * null or 0. Being Serializable lets the whole bean be handed on at once, as ReportTextHolder does
 * when it calls ReportDialogActivity.open.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class ReportObjectBean implements Serializable{
  public int getObjectType() {
    return objectType;
  }

  public void setObjectType(int objectType) {
    this.objectType = objectType;
  }

  /**
   * Defaults to 0; ReportTextHolder always sets it to 31.
   */
  private int objectType;

  public String getObjectId() {
    return objectId;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  private String objectId;

  public String getNewTitle() {
    return newTitle;
  }

  public void setNewTitle(String newTitle) {
    this.newTitle = newTitle;
  }

  private String newTitle;
  private String newLinks;

  public String getNewLinks() {
    return newLinks;
  }

  public void setNewLinks(String newLinks) {
    this.newLinks = newLinks;
  }

  public String getCommentImgUrl() {
    return commentImgUrl;
  }

  public void setCommentImgUrl(String commentImgUrl) {
    this.commentImgUrl = commentImgUrl;
  }

  private String commentImgUrl;

  public String getImText() {
    return imText;
  }

  public void setImText(String imText) {
    this.imText = imText;
  }

  private String imText;

  public String getImImgUrl() {
    return imImgUrl;
  }

  public void setImImgUrl(String imImgUrl) {
    this.imImgUrl = imImgUrl;
  }

  private String imImgUrl;

  public String getLiveRoomName() {
    return liveRoomName;
  }

  public void setLiveRoomName(String liveRoomName) {
    this.liveRoomName = liveRoomName;
  }

  private String liveRoomName;
  public String getImMsgCreateID() {
    return imMsgCreateID;
  }

  public void setImMsgCreateID(String imMsgCreateID) {
    this.imMsgCreateID = imMsgCreateID;
  }

  private String imMsgCreateID;

  public String getCommentContent() {
    return commentContent;
  }

  public void setCommentContent(String commentContent) {
    this.commentContent = commentContent;
  }

  private String commentContent;

  public String getSoundUrl() {
    return soundUrl;
  }

  public void setSoundUrl(String soundUrl) {
    this.soundUrl = soundUrl;
  }

  private String soundUrl;

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  /**
   * Stays 0 for text and image messages, because ReportTextHolder's text constructor never sets
   * duration.
   */
  private int duration;
}
