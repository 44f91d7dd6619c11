/*
 * Holds one module of a topic: its identity, names, title picture, type, load and display counts,
 * order and audit fields, plus the list of InfosBean entries under it. Three more fields,
 * isSelected, position and textColor, hold client-side state. ZhuanTiTitleAadpter reads isSelected
 * to bold the title and show its indicator, uses textColor to color the title, and shows
 * getfNvaName as the title text.
 */
package com.eltevik.ddfm.activities.subject.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the infos list, so the list object must be of a
 * Serializable class, because the List interface does not require it; otherwise writing throws
 * NotSerializableException.
 */
public class ModulesBean implements Serializable {
    /**
     * ID
     */
    private String fId;
    /**
     * 专题主键ID
     */
    private String fZhuantiId;
    /**
     * 名称
     */
    private String fName;
    /**
     * 别名
     */
    private String fNvaName;
    /**
     * 标题图片
     */
    private String fNamePic;
    /**
     * 模块类型
     */
    private int fType;
    /**
     * 每次刷新条数
     */
    private int fLoadNums;
    /**
     * 总共显示几条
     */
    private int fInfoNums;
    /**
     * 模块显示序号 排序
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
     * 专题bean信息 子一级目录
     */
    private List<InfosBean> infos;
    /**
     * 是否被选中状态
     */
    private boolean isSelected;
    /**
     * 是否被选中状态所关联的position
     */
    private int position;
    /**
     * 是否被选中状态所关联的文字颜色
     */
    private String textColor;

    @Override
    public String toString() {
        // infos is appended through List.toString, which calls InfosBean.toString for every
        // element, so one module can produce a long string; a null list prints as infos=null.
        return "ModulesBean{" +
                "fId='" + fId + '\'' +
                ", fZhuantiId='" + fZhuantiId + '\'' +
                ", fName='" + fName + '\'' +
                ", fNvaName='" + fNvaName + '\'' +
                ", fNamePic='" + fNamePic + '\'' +
                ", fType=" + fType +
                ", fLoadNums=" + fLoadNums +
                ", fInfoNums=" + fInfoNums +
                ", fOrderNo=" + fOrderNo +
                ", fCreatedUserid='" + fCreatedUserid + '\'' +
                ", fIsDelete=" + fIsDelete +
                ", fCrdate=" + fCrdate +
                ", fChdate=" + fChdate +
                ", infos=" + infos +
                ", isSelected=" + isSelected +
                ", position=" + position +
                ", textColor='" + textColor + '\'' +
                '}';
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getfZhuantiId() {
        return fZhuantiId;
    }

    public void setfZhuantiId(String fZhuantiId) {
        this.fZhuantiId = fZhuantiId;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfNvaName() {
        return fNvaName;
    }

    public void setfNvaName(String fNvaName) {
        this.fNvaName = fNvaName;
    }

    public String getfNamePic() {
        return fNamePic;
    }

    public void setfNamePic(String fNamePic) {
        this.fNamePic = fNamePic;
    }

    public int getfType() {
        return fType;
    }

    public void setfType(int fType) {
        this.fType = fType;
    }

    public int getfLoadNums() {
        return fLoadNums;
    }

    public void setfLoadNums(int fLoadNums) {
        this.fLoadNums = fLoadNums;
    }

    public int getfInfoNums() {
        return fInfoNums;
    }

    public void setfInfoNums(int fInfoNums) {
        this.fInfoNums = fInfoNums;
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

    public List<InfosBean> getInfos() {
        return infos;
    }

    /**
     * Stores the given list reference without copying, so later changes to the caller's list show
     * through getInfos.
     */
    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * ZhuanTiTitleAadpter reads this flag only while binding, so after it changes the adapter has
     * to rebind the row before the title style updates.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * ZhuanTiTitleAadpter.setTextColor writes here for the first module only, and the adapter
     * leaves the title color untouched when this value is null.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
