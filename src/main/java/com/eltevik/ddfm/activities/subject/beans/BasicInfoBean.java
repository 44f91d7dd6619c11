/*
 * Holds the basic attributes of one module within a topic as plain String, int and long fields,
 * with a getter and a setter for each field and no other logic. It has the same fields as
 * ModulesBean, minus the title picture, the child list and the selection, position and text color
 * fields, plus a last-modifier user ID.
 */
package com.eltevik.ddfm.activities.subject.beans;

import java.io.Serializable;

/**
 * Implementing Serializable without a declared serialVersionUID means the runtime computes one
 * from the class shape, so adding, removing or retyping a field makes previously serialized
 * instances fail to deserialize.
 */
public class BasicInfoBean implements Serializable {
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
     * 最后修改用户ID
     */
    private String fModifyUserid;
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

    public String getfModifyUserid() {
        return fModifyUserid;
    }

    public void setfModifyUserid(String fModifyUserid) {
        this.fModifyUserid = fModifyUserid;
    }

    /**
     * The delete flag is a plain int with no validation, so whatever value a caller sets is stored
     * unchanged.
     */
    public int getfIsDelete() {
        return fIsDelete;
    }

    public void setfIsDelete(int fIsDelete) {
        this.fIsDelete = fIsDelete;
    }

    /**
     * Creation and modification times are kept as raw long values; no conversion or time zone
     * handling happens in this class.
     */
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
}
