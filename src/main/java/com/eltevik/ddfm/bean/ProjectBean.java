/*
 * Holds one project record plus a nested title-and-icon object, and lets it travel between Android
 * components either as a Parcelable or through Java serialization. writeToParcel and the Parcel
 * constructor handle the same eleven fields in one fixed order, with the nested Obj last, so the
 * two must always be changed together. The nested Obj follows the same pattern for its two
 * strings. getFOBJ hands back an empty Obj when none is set, so callers can read it without a null
 * check.
 */
package com.eltevik.ddfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProjectBean implements Parcelable,Serializable {
  private String fId;
  private int fObjType;
  private String fObjId;
  private long fCrdate;
  private long fChdate;
  private int fOrderNo;
  private String fObjName;
  private String fObjPic;
  private String fObj;
  /**
   * Kept apart from the String field fObj; it is parcelled through Obj's own CREATOR rather than
   * as a string.
   */
  private Obj fObject;
  private String fNavigationId;

  /**
   * When fObject is null this builds a new empty Obj on every call and does not store it, so
   * values set on the returned object are lost; attach one with setFOBJ to keep changes.
   */
  public Obj getFOBJ() {
    if(fObject==null) {
      return new Obj();
    }
    return fObject;
  }

  public void setFOBJ(Obj FOBJ) {
    this.fObject = FOBJ;
  }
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

  public String getFObjId() {
    return fObjId;
  }

  public void setFObjId(String fObjId) {
    this.fObjId = fObjId;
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

  public int getFOrderNo() {
    return fOrderNo;
  }

  public void setFOrderNo(int fOrderNo) {
    this.fOrderNo = fOrderNo;
  }

  public String getFObjName() {
    return fObjName;
  }

  public void setFObjName(String fObjName) {
    this.fObjName = fObjName;
  }

  public String getFObjPic() {
    return fObjPic;
  }

  public void setFObjPic(String fObjPic) {
    this.fObjPic = fObjPic;
  }

  public String getFObj() {
    return fObj;
  }

  public void setFObj(String fOBJ) {
    this.fObj = fOBJ;
  }

  public String getFNavigationId() {
    return fNavigationId;
  }

  public void setFNavigationId(String fNavigationId) {
    this.fNavigationId = fNavigationId;
  }

  public ProjectBean() {}



  @Override
  public int describeContents() {
    // Zero means the flattened form carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is fId, fObjType, fObjId, fCrdate, fChdate, fOrderNo, fObjName, fObjPic, fObj,
    // fNavigationId, fObject; the Parcel constructor reads in exactly this order.
    dest.writeString(this.fId);
    dest.writeInt(this.fObjType);
    dest.writeString(this.fObjId);
    dest.writeLong(this.fCrdate);
    dest.writeLong(this.fChdate);
    dest.writeInt(this.fOrderNo);
    dest.writeString(this.fObjName);
    dest.writeString(this.fObjPic);
    dest.writeString(this.fObj);
    dest.writeString(this.fNavigationId);
    // Written last; a null fObject is written as null and is read back as null.
    dest.writeParcelable(this.fObject, flags);
  }

  /**
   * Reads in the same order writeToParcel wrote; adding or moving a field on only one side shifts
   * every later value into the wrong field or fails on a type mismatch.
   */
  protected ProjectBean(Parcel in) {
    this.fId = in.readString();
    this.fObjType = in.readInt();
    this.fObjId = in.readString();
    this.fCrdate = in.readLong();
    this.fChdate = in.readLong();
    this.fOrderNo = in.readInt();
    this.fObjName = in.readString();
    this.fObjPic = in.readString();
    this.fObj = in.readString();
    this.fNavigationId = in.readString();
    // Obj's class loader is passed so the nested Parcelable can be located and rebuilt through
    // Obj.CREATOR.
    this.fObject = in.readParcelable(Obj.class.getClassLoader());
  }

  /**
   * Android rebuilds parcelled instances through this static field: createFromParcel delegates to
   * the Parcel constructor, and newArray supplies typed arrays.
   */
  public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
    @Override
    public ProjectBean createFromParcel(Parcel source) {
      return new ProjectBean(source);
    }

    @Override
    public ProjectBean[] newArray(int size) {
      return new ProjectBean[size];
    }
  };

  @Override
  public String toString() {
    return "ProjectBean{" +
        "fId='" + fId + '\'' +
        ", fObjType=" + fObjType +
        ", fObjId='" + fObjId + '\'' +
        ", fCrdate=" + fCrdate +
        ", fChdate=" + fChdate +
        ", fOrderNo=" + fOrderNo +
        ", fObjName='" + fObjName + '\'' +
        ", fObjPic='" + fObjPic + '\'' +
        ", fObj='" + fObj + '\'' +
        ", fNavigationId='" + fNavigationId + '\'' +
        ", fObject=" + this.fObject +
        '}';
  }

  /**
   * Nested title and icon pair, parcelled as fTitle then fIcon and read back in that order by its
   * protected constructor.
   */
  public static class Obj implements Parcelable ,Serializable {

    private String fTitle;
    private String fIcon;

    public String getFTitle() {
      return fTitle;
    }

    public void setFTitle(String fTitle) {
      this.fTitle = fTitle;
    }

    public String getFIcon() {
      return fIcon;
    }

    public void setFIcon(String fIcon) {
      this.fIcon = fIcon;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.fTitle);
      dest.writeString(this.fIcon);
    }

    public Obj() {
    }

    /**
     * Must read fTitle before fIcon to match writeToParcel.
     */
    protected Obj(Parcel in) {
      this.fTitle = in.readString();
      this.fIcon = in.readString();
    }

    public static final Creator<Obj> CREATOR = new Creator<Obj>() {
      @Override
      public Obj createFromParcel(Parcel source) {
        return new Obj(source);
      }

      @Override
      public Obj[] newArray(int size) {
        return new Obj[size];
      }
    };
  }
}
