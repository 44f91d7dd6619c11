/*
 * Holds the fields of one report submission: a contact permission value and contact number,
 * descriptions, an extra string, and the id and type of the reported object. Every field except
 * objtype is a String and is stored without checks. The class is Serializable so the whole body
 * can be passed along, and toString prints every field, the contact number included.
 */
package com.eltevik.ddfm.bean;

import java.io.Serializable;

public class ReportBodyBean implements Serializable {

  /**
   * Kept as a String rather than a boolean, so any value passes through as given.
   */
  private String allowcontact;
  private String contactnumber;
  private String desc;
  private String ext;
  private String objid;
  /**
   * Defaults to 0 when never set.
   */
  private int objtype;
  private String owndesc;
  private String picdesc;

  public String getAllowcontact() {
    return allowcontact;
  }

  public void setAllowcontact(String allowcontact) {
    this.allowcontact = allowcontact;
  }

  public String getContactnumber() {
    return contactnumber;
  }

  public void setContactnumber(String contactnumber) {
    this.contactnumber = contactnumber;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getExt() {
    return ext;
  }

  public void setExt(String ext) {
    this.ext = ext;
  }

  public String getObjid() {
    return objid;
  }

  public void setObjid(String objid) {
    this.objid = objid;
  }

  public int getObjtype() {
    return objtype;
  }

  public void setObjtype(int objtype) {
    this.objtype = objtype;
  }

  public String getOwndesc() {
    return owndesc;
  }

  public void setOwndesc(String owndesc) {
    this.owndesc = owndesc;
  }

  public String getPicdesc() {
    return picdesc;
  }

  public void setPicdesc(String picdesc) {
    this.picdesc = picdesc;
  }

  @Override
  public String toString() {
    return "ReportBodyBean{" +
        "allowcontact='" + allowcontact + '\'' +
        ", contactnumber='" + contactnumber + '\'' +
        ", desc='" + desc + '\'' +
        ", ext='" + ext + '\'' +
        ", objid='" + objid + '\'' +
        ", objtype=" + objtype +
        ", owndesc='" + owndesc + '\'' +
        ", picdesc='" + picdesc + '\'' +
        '}';
  }
}
