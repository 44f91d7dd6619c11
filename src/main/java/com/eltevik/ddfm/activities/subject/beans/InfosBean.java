/*
 * Describes one content entry under a module: its target object and type, title, picture, link,
 * layout and icon settings, ordering, read count and audit fields. It is a Serializable holder
 * with a getter and a setter for each field, and toString is its only behavior. ModulesBean keeps
 * a list of these in its infos field, and ModulesBean.toString prints that list, which calls this
 * toString for each entry.
 */
package com.eltevik.ddfm.activities.subject.beans;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so serializing an instance needs no extra handling.
 * There is no explicit serialVersionUID, so any change to the fields alters the computed one and
 * breaks reading older serialized data.
 */
public class InfosBean implements Serializable {
    /**
     * ID
     */
    private String fId;
    /**
     * 模块主键ID
     */
    private String fModuleId;
    /**
     * 专题主键ID
     */
    private String fZhuantiId;
    /**
     * 栏目ID
     */
    private String fObjId;
    /**
     * 栏目类型
     */
    private int fObjType;
    /**
     * 标题
     */
    private String fTitle;
    /**
     * 图片
     */
    private String fPic;
    /**
     * 图片信息
     */
    private String fPicInfo;
    /**
     * 外链类型
     */
    private int fAdobjType;
    /**
     * 外链ID
     */
    private String fAdobjId;
    /**
     * 显示样式
     */
    private int fLayout;
    /**
     * 页面跳转路径
     */
    private String fUrl;
    /**
     * 显示图片类型
     */
    private int fIconType;
    /**
     * 是否显示图片
     */
    private int fIconShow;
    /**
     * 排序号
     */
    private int fOrderNo;
    /**
     * 创建用户ID
     */
    private String fCreatedUserid;
    /**
     * 是否删除
     */
    private int fIsDelete;
    /**
     * 创建时间
     */
    private long fCrdate;
    /**
     * 修改时间
     */
    private long fChdate;
    /**
     * 点击数
     */
    private int fReadNum;

    @Override
    public String toString() {
        // Builds a debug string listing all twenty fields in declaration order, with String values
        // in single quotes and numbers bare. A null String shows inside the quotes as the word
        // null, so a new instance starts with InfosBean{fId='null', fModuleId='null' and shows
        // fObjType=0. Any field added to the class has to be added here too, or it will be missing
        // from this string.
        return "InfosBean{" +
                "fId='" + fId + '\'' +
                ", fModuleId='" + fModuleId + '\'' +
                ", fZhuantiId='" + fZhuantiId + '\'' +
                ", fObjId='" + fObjId + '\'' +
                ", fObjType=" + fObjType +
                ", fTitle='" + fTitle + '\'' +
                ", fPic='" + fPic + '\'' +
                ", fPicInfo='" + fPicInfo + '\'' +
                ", fAdobjType=" + fAdobjType +
                ", fAdobjId='" + fAdobjId + '\'' +
                ", fLayout=" + fLayout +
                ", fUrl='" + fUrl + '\'' +
                ", fIconType=" + fIconType +
                ", fIconShow=" + fIconShow +
                ", fOrderNo=" + fOrderNo +
                ", fCreatedUserid='" + fCreatedUserid + '\'' +
                ", fIsDelete=" + fIsDelete +
                ", fCrdate=" + fCrdate +
                ", fChdate=" + fChdate +
                ", fReadNum=" + fReadNum +
                '}';
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getfModuleId() {
        return fModuleId;
    }

    public void setfModuleId(String fModuleId) {
        this.fModuleId = fModuleId;
    }

    public String getfZhuantiId() {
        return fZhuantiId;
    }

    public void setfZhuantiId(String fZhuantiId) {
        this.fZhuantiId = fZhuantiId;
    }

    public String getfObjId() {
        return fObjId;
    }

    public void setfObjId(String fObjId) {
        this.fObjId = fObjId;
    }

    /**
     * The object type, link type, layout, icon type and icon visibility are all stored as raw
     * ints; the class never checks them against any set of allowed values.
     */
    public int getfObjType() {
        return fObjType;
    }

    public void setfObjType(int fObjType) {
        this.fObjType = fObjType;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }

    public String getfPic() {
        return fPic;
    }

    public void setfPic(String fPic) {
        this.fPic = fPic;
    }

    public String getfPicInfo() {
        return fPicInfo;
    }

    public void setfPicInfo(String fPicInfo) {
        this.fPicInfo = fPicInfo;
    }

    public int getfAdobjType() {
        return fAdobjType;
    }

    public void setfAdobjType(int fAdobjType) {
        this.fAdobjType = fAdobjType;
    }

    public String getfAdobjId() {
        return fAdobjId;
    }

    public void setfAdobjId(String fAdobjId) {
        this.fAdobjId = fAdobjId;
    }

    public int getfLayout() {
        return fLayout;
    }

    public void setfLayout(int fLayout) {
        this.fLayout = fLayout;
    }

    /**
     * The URL is stored exactly as given; no format check or normalization happens here.
     */
    public String getfUrl() {
        return fUrl;
    }

    public void setfUrl(String fUrl) {
        this.fUrl = fUrl;
    }

    public int getfIconType() {
        return fIconType;
    }

    public void setfIconType(int fIconType) {
        this.fIconType = fIconType;
    }

    public int getfIconShow() {
        return fIconShow;
    }

    public void setfIconShow(int fIconShow) {
        this.fIconShow = fIconShow;
    }

    public int getfOrderNo() {
        return fOrderNo;
    }

    public void setfOrderNo(int fOrderNo) {
        this.fOrderNo = fOrderNo;
    }

    public String getfCreatedUserid() {
        return fCreatedUserid;
    }

    public void setfCreatedUserid(String fCreatedUserid) {
        this.fCreatedUserid = fCreatedUserid;
    }

    public int getfIsDelete() {
        return fIsDelete;
    }

    public void setfIsDelete(int fIsDelete) {
        this.fIsDelete = fIsDelete;
    }

    public long getfCrdate() {
        return fCrdate;
    }

    public void setfCrdate(long fCrdate) {
        this.fCrdate = fCrdate;
    }

    public long getfChdate() {
        return fChdate;
    }

    public void setfChdate(long fChdate) {
        this.fChdate = fChdate;
    }

    public int getfReadNum() {
        return fReadNum;
    }

    public void setfReadNum(int fReadNum) {
        this.fReadNum = fReadNum;
    }
}
