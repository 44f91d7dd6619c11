/*
 * Report reason record in which every field, including object type, reason id and the create and
 * update times, is kept as a String, unlike the int and long fields of ReportDataBean; no
 * conversion between the two happens here, and without a toString override printing gives Object's
 * default form.
 */
package com.eltevik.ddfm.bean;

public class ReportDataEntity {

  private String fCreateTime;
  private String fId;
  private String fObjType;
  private String fReportDesc;
  private String fReportId;
  private String fUpdateTime;

  public String getFCreateTime() {
    return fCreateTime;
  }

  public void setFCreateTime(String fCreateTime) {
    this.fCreateTime = fCreateTime;
  }

  public String getFId() {
    return fId;
  }

  public void setFId(String fId) {
    this.fId = fId;
  }

  public String getFObjType() {
    return fObjType;
  }

  public void setFObjType(String fObjType) {
    this.fObjType = fObjType;
  }

  public String getFReportDesc() {
    return fReportDesc;
  }

  public void setFReportDesc(String fReportDesc) {
    this.fReportDesc = fReportDesc;
  }

  public String getFReportId() {
    return fReportId;
  }

  public void setFReportId(String fReportId) {
    this.fReportId = fReportId;
  }

  public String getFUpdateTime() {
    return fUpdateTime;
  }

  public void setFUpdateTime(String fUpdateTime) {
    this.fUpdateTime = fUpdateTime;
  }
}
