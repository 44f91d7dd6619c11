/*
 * Holds one topic: title, summary, icon, three background image fields, font color, the read
 * counts fReadNum and fReadNumFake, pin flag and pin time, fShowDingdong and dingdong, audit
 * fields and its list of ModulesBean. With ModulesBean and InfosBean it forms a three-level tree
 * of topic, modules and entries. All three classes are Serializable, so the whole tree can be
 * written as one object graph as long as the lists are Serializable too. Apart from toString, the
 * class only stores and returns values.
 */
package com.eltevik.ddfm.activities.subject.beans;

import java.io.Serializable;
import java.util.List;

public class ZhuanTiBean implements Serializable {

    /**
     * ID
     */
    private String fId;
    /**
     * 摘要
     */
    private String fSummary;
    /**
     * 图标
     */
    private String fIcon;
    /**
     * 标题
     */
    private String fTitle;
    /**
     * 背景图1
     */
    private String fBgimg1;
    /**
     * 背景图2
     */
    private String fBgimg2;
    /**
     * 背景图3
     */
    private String fBgimg3;
    /**
     * 字体颜色
     */
    private String fFontColor;
    /**
     * 阅读数
     */
    private int fReadNum;
    /**
     * 阅读数 虚拟
     */
    private int fReadNumFake;
    /**
     * 创建用户ID
     */
    private String fCreatedUserid;
    /**
     * 是否删除
     */
    private int fIsDelete;
    /**
     * 是否置顶
     */
    private int fIsOnTop;
    /**
     * 置顶时间
     */
    private long fOnTopTime;
    /**
     * 是否显示顶动
     */
    private int fShowDingdong;
    /**
     * 创建时间
     */
    private long fCrdate;
    /**
     * 修改时间
     */
    private long fChdate;
    /**
     * 顶动
     */
    private String dingdong;
    /**
     * 模块列表
     */
    private List<ModulesBean> modules;

    @Override
    public String toString() {
        // Prints every field in declaration order. modules goes through List.toString, which calls
        // ModulesBean.toString and then InfosBean.toString, so the output holds the whole tree and
        // grows with the number of modules and entries. For a new instance modules is null, and
        // the string ends with modules=null}.
        return "ZhuanTiBean{" +
                "fId='" + fId + '\'' +
                ", fSummary='" + fSummary + '\'' +
                ", fIcon='" + fIcon + '\'' +
                ", fTitle='" + fTitle + '\'' +
                ", fBgimg1='" + fBgimg1 + '\'' +
                ", fBgimg2='" + fBgimg2 + '\'' +
                ", fBgimg3='" + fBgimg3 + '\'' +
                ", fFontColor='" + fFontColor + '\'' +
                ", fReadNum=" + fReadNum +
                ", fReadNumFake=" + fReadNumFake +
                ", fCreatedUserid='" + fCreatedUserid + '\'' +
                ", fIsDelete=" + fIsDelete +
                ", fIsOnTop=" + fIsOnTop +
                ", fOnTopTime=" + fOnTopTime +
                ", fShowDingdong=" + fShowDingdong +
                ", fCrdate=" + fCrdate +
                ", fChdate=" + fChdate +
                ", dingdong='" + dingdong + '\'' +
                ", modules=" + modules +
                '}';
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getfSummary() {
        return fSummary;
    }

    public void setfSummary(String fSummary) {
        this.fSummary = fSummary;
    }

    public String getfIcon() {
        return fIcon;
    }

    public void setfIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }

    public String getfBgimg1() {
        return fBgimg1;
    }

    public void setfBgimg1(String fBgimg1) {
        this.fBgimg1 = fBgimg1;
    }

    public String getfBgimg2() {
        return fBgimg2;
    }

    public void setfBgimg2(String fBgimg2) {
        this.fBgimg2 = fBgimg2;
    }

    public String getfBgimg3() {
        return fBgimg3;
    }

    public void setfBgimg3(String fBgimg3) {
        this.fBgimg3 = fBgimg3;
    }

    /**
     * The font color is kept as a raw string; this class does no parsing or validation of it.
     */
    public String getfFontColor() {
        return fFontColor;
    }

    public void setfFontColor(String fFontColor) {
        this.fFontColor = fFontColor;
    }

    public int getfReadNum() {
        return fReadNum;
    }

    public void setfReadNum(int fReadNum) {
        this.fReadNum = fReadNum;
    }

    /**
     * fReadNumFake is kept separate from fReadNum; nothing in this class adds, compares or chooses
     * between the two.
     */
    public int getfReadNumFake() {
        return fReadNumFake;
    }

    public void setfReadNumFake(int fReadNumFake) {
        this.fReadNumFake = fReadNumFake;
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

    public int getfIsOnTop() {
        return fIsOnTop;
    }

    /**
     * The pin flag and the pin time are independent fields, and setting one does not update the
     * other.
     */
    public void setfIsOnTop(int fIsOnTop) {
        this.fIsOnTop = fIsOnTop;
    }

    public long getfOnTopTime() {
        return fOnTopTime;
    }

    public void setfOnTopTime(long fOnTopTime) {
        this.fOnTopTime = fOnTopTime;
    }

    public int getfShowDingdong() {
        return fShowDingdong;
    }

    public void setfShowDingdong(int fShowDingdong) {
        this.fShowDingdong = fShowDingdong;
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

    public String getDingdong() {
        return dingdong;
    }

    public void setDingdong(String dingdong) {
        this.dingdong = dingdong;
    }

    /**
     * Returns the stored list itself, not a copy, so adding, removing or reordering modules
     * through the result changes this topic.
     */
    public List<ModulesBean> getModules() {
        return modules;
    }

    /**
     * Keeps the caller's list reference as is, and null is accepted; toString prints it as
     * modules=null and getModules returns it unchanged.
     */
    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }
}
