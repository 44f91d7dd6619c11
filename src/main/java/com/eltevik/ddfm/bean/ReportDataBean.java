/*
 * One selectable report reason: its id, object type, reason id, description and create and change
 * times as longs, plus a local isChecked flag that tracks selection. It implements neither
 * Serializable nor Parcelable, and toString leaves out isChecked.
 */
package com.eltevik.ddfm.bean;

public class ReportDataBean {

  private String fId;
  private int fObjType;
  private int fReportId;
  private String fReportDesc;
  private long fCrdate;
  private long fChdate;
  /**
   * Defaults to false; because toString omits it, logged output does not show the selection state.
   */
  private boolean isChecked;

  public String getFId() {
    return fId;
  }

  public void setFId(String fId) {
    this.fId = fId;
  }

  public int getFObjType() {
    return fObjType;
  }

  public void setFObjType(int fObjType) {
    this.fObjType = fObjType;
  }

  public int getFReportId() {
    return fReportId;
  }

  public void setFReportId(int fReportId) {
    this.fReportId = fReportId;
  }

  public String getFReportDesc() {
    return fReportDesc;
  }

  public void setFReportDesc(String fReportDesc) {
    this.fReportDesc = fReportDesc;
  }

  public long getFCrdate() {
    return fCrdate;
  }

  public void setFCrdate(long fCrdate) {
    this.fCrdate = fCrdate;
  }

  public long getFChdate() {
    return fChdate;
  }

  public void setFChdate(long fChdate) {
    this.fChdate = fChdate;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  @Override
  public String toString() {
    return "ReportDataBean{" +
        "fId='" + fId + '\'' +
        ", fObjType=" + fObjType +
        ", fReportId=" + fReportId +
        ", fReportDesc='" + fReportDesc + '\'' +
        ", fCrdate=" + fCrdate +
        ", fChdate=" + fChdate +
        '}';
  }
}
