/*
 * Models a response envelope with result, result code, message and a list of station entries. Each
 * DataBean carries stream URLs for several platforms, a live switch value, a list of columns and a
 * local playing flag. setColumns copies the station's chat room id and audio URL into every
 * column, so those two fields must be set on the DataBean before its columns are assigned.
 * DataBean can be copied with clone, which makes a shallow copy.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;
import java.util.List;

public class RadioEntity implements Serializable {

  private String result;
  private String resultcode;
  private String message;

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getResultcode() {
    return resultcode;
  }

  public void setResultcode(String resultcode) {
    this.resultcode = resultcode;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  /**
   * Declared after its accessors; stays null until setData is called, and getData returns the same
   * list reference that was set.
   */
  private List<DataBean> data;

  @Override
  public String toString() {
    return "RadioEntity{" +
        "result='" + result + '\'' +
        ", resultcode='" + resultcode + '\'' +
        ", message='" + message + '\'' +
        ", data=" + data +
        '}';
  }

  /**
   * Implements Cloneable so that Object.clone, used by clone below, copies the instance instead of
   * throwing.
   */
  public static class DataBean implements Serializable, Cloneable {

    private String fId;
    private String fName;
    private String fPicture;
    private String fChatRoomId;
    private String fBriefIntroduction;
    private String fIosAudioLiveUrl;
    private String fOtherAudioLiveUrl;
    private List<ColumnEntity> columns;
    private String fIosVideoLiveUrl;
    private int fLiveSwitch;
    private String fVideoLiveUrl;
    private String fWebVideoLiveUrl;
    /**
     * Local state that defaults to false and is left out of toString.
     */
    private boolean isPlaying ;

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

    public String getfChatRoomId() {
      return fChatRoomId;
    }

    public void setfChatRoomId(String fChatRoomId) {
      this.fChatRoomId = fChatRoomId;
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

    public String getFOtherAudioLiveUrl() {
      return fOtherAudioLiveUrl;
    }

    public void setFOtherAudioLiveUrl(String fOtherAudioLiveUrl) {
      this.fOtherAudioLiveUrl = fOtherAudioLiveUrl;
    }

    public List<ColumnEntity> getColumns() {
      return columns;
    }

    /**
     * columns must not be null, or size() throws a NullPointerException. Values are copied at call
     * time: with chat room id r1 already set, three columns each receive r1, and a later
     * setfChatRoomId(r2) leaves them at r1. The caller's list and its entries are stored and
     * modified in place, not copied.
     */
    public void setColumns(List<ColumnEntity> columns) {
      // each column takes over this station's chat room and audio stream
      for (int i = 0; i < columns.size(); i++) {
        columns.get(i).setfChatRoomId(getfChatRoomId());
        columns.get(i).setfOtherAudioLiveUrl(getFOtherAudioLiveUrl());
      }
      this.columns = columns;
    }

    public String getFIosVideoLiveUrl() {
      return fIosVideoLiveUrl;
    }

    public void setFIosVideoLiveUrl(String fIosVideoLiveUrl) {
      this.fIosVideoLiveUrl = fIosVideoLiveUrl;
    }

    public int getFLiveSwitch() {
      return fLiveSwitch;
    }

    public void setFLiveSwitch(int fLiveSwitch) {
      this.fLiveSwitch = fLiveSwitch;
    }

    public String getFVideoLiveUrl() {
      return fVideoLiveUrl;
    }

    public void setFVideoLiveUrl(String fVideoLiveUrl) {
      this.fVideoLiveUrl = fVideoLiveUrl;
    }

    public String getFWebVideoLiveUrl() {
      return fWebVideoLiveUrl;
    }

    public void setFWebVideoLiveUrl(String fWebVideoLiveUrl) {
      this.fWebVideoLiveUrl = fWebVideoLiveUrl;
    }

    public boolean isPlaying() {
      return isPlaying;
    }

    public void setPlaying(boolean playing) {
      isPlaying = playing;
    }

    /**
     * super.clone makes a shallow copy: both objects share one columns list and the same
     * ColumnEntity entries, while primitives such as isPlaying are independent; the exception is
     * not thrown because the class implements Cloneable.
     */
    @Override
    public DataBean clone() throws CloneNotSupportedException {
      return (DataBean)super.clone();
    }

    /**
     * Prints every field except isPlaying.
     */
    @Override
    public String toString() {
      return "DataBean{" +
              "fId='" + fId + '\'' +
              ", fName='" + fName + '\'' +
              ", fPicture='" + fPicture + '\'' +
              ", fChatRoomId='" + fChatRoomId + '\'' +
              ", fBriefIntroduction='" + fBriefIntroduction + '\'' +
              ", fIosAudioLiveUrl='" + fIosAudioLiveUrl + '\'' +
              ", fOtherAudioLiveUrl='" + fOtherAudioLiveUrl + '\'' +
              ", columns=" + columns +
              ", fIosVideoLiveUrl='" + fIosVideoLiveUrl + '\'' +
              ", fLiveSwitch=" + fLiveSwitch +
              ", fVideoLiveUrl='" + fVideoLiveUrl + '\'' +
              ", fWebVideoLiveUrl='" + fWebVideoLiveUrl + '\'' +
              '}';
    }
  }
}
