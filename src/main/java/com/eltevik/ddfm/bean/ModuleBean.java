/*
 * Represents one home-page module: its name, extension string and type, plus lists for each
 * content kind it can show. The recommended-sound and host lists are shown through SwitchList
 * windows. Each window is created the first time its getSub… method is called, with 3 for sounds
 * and 6 for hosts, and the matching switch… method only has an effect after that.
 * getLivingRadioBeans rebuilds columnEntities on every call. For each radio it picks the first
 * column whose time range, placed on the date from DateUtil, contains the current moment.
 */
package com.eltevik.ddfm.bean;

import com.eltevik.ddfm.utils.tool.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

/**
 * 首页模块每个模块对象
 */

public class ModuleBean implements Serializable {
    private String moduleName;//模块名称
    private String moduleExt;//模块扩展字段
    private int moduleType;//模块类型
    /**
     * Built lazily from soundRecommendBeans on the first getSubRecommendSoundBeans call. A later
     * setSoundRecommendBeans does not rebuild it, so the window keeps the old list unless this
     * field is replaced or reset to null.
     */
    private SwitchList<SoundRecommendBean> soundRecommendBeanSwitchList;//推荐音频集合
    private SwitchList<HostBean> hostBeanSwitchList;//温暖主播集合
    private ArrayList<ActivityRecommendBean> activityBeans;//推荐活动
    private ArrayList<ProjectBean> projectBeans;//推荐集合
    private List<ColumnRecommendBean> columnRecommendBeans;
    private List<SoundRecommendBean> soundRecommendBeans;
    private List<HostBean> hostBeans;
    private List<EventEntity> eventEntity;
    private List<ADBean> adBeans;

    private List<LiveRecommendBean> liveRecommendBeans;
    private List<RadioEntity.DataBean> radioBeans;

    /**
     * Only getLivingRadioBeans fills this, and it replaces the list on each call. The value
     * reflects the latest call, and toString shows null before the first one.
     */
    private List<ColumnEntity> columnEntities;

    public String getModuleExt() {
        return moduleExt;
    }

    public void setModuleExt(String moduleExt) {
        this.moduleExt = moduleExt;
    }

    public List<RadioEntity.DataBean> getRadioBeans() {
        return radioBeans;
    }

    public void setRadioBeans(List<RadioEntity.DataBean> radioBeans) {
        this.radioBeans = radioBeans;
    }

    public void setLiveRecommendBeans(List<LiveRecommendBean> liveRecommendBeans) {
        this.liveRecommendBeans = liveRecommendBeans;
    }

    public List<LiveRecommendBean> getLiveRecommendBeans() {
        return liveRecommendBeans;
    }

    public SwitchList<SoundRecommendBean> getSoundRecommendBeanSwitchList() {
        return soundRecommendBeanSwitchList;
    }

    public void setSoundRecommendBeanSwitchList(SwitchList<SoundRecommendBean> soundRecommendBeanSwitchList) {
        this.soundRecommendBeanSwitchList = soundRecommendBeanSwitchList;
    }

    public SwitchList<HostBean> getHostBeanSwitchList() {
        return hostBeanSwitchList;
    }

    public void setHostBeanSwitchList(SwitchList<HostBean> hostBeanSwitchList) {
        this.hostBeanSwitchList = hostBeanSwitchList;
    }

    public List<EventEntity> getEventEntity() {
        return eventEntity;
    }

    public void setEventEntity(List<EventEntity> eventEntity) {
        this.eventEntity = eventEntity;
    }

    public List<ColumnRecommendBean> getColumnRecommendBeans() {
        return columnRecommendBeans;
    }

    public void setColumnRecommendBeans(List<ColumnRecommendBean> columnRecommendBeans) {
        this.columnRecommendBeans = columnRecommendBeans;
    }

    public List<SoundRecommendBean> getSoundRecommendBeans() {
        return soundRecommendBeans;
    }

    public void setSoundRecommendBeans(List<SoundRecommendBean> soundRecommendBeans) {
        this.soundRecommendBeans = soundRecommendBeans;
    }

    public List<HostBean> getHostBeans() {
        return hostBeans;
    }

    public void setHostBeans(List<HostBean> hostBeans) {
        this.hostBeans = hostBeans;
    }

    public List<ADBean> getAdBeans() {
        return adBeans;
    }

    public void setAdBeans(List<ADBean> adBeans) {
        this.adBeans = adBeans;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setActivityBeans(ArrayList<ActivityRecommendBean> activityBeans) {
        this.activityBeans = activityBeans;
    }

    public ArrayList<ActivityRecommendBean> getActivityBeans() {
        return activityBeans;
    }

    public void setProjectBeans(ArrayList<ProjectBean> projectBeans) {
        this.projectBeans = projectBeans;
    }

    public ArrayList<ProjectBean> getProjectBeans() {
        return projectBeans;
    }

    public List<SoundRecommendBean> getSubRecommendSoundBeans() {
        // Lazy creation: the first call wraps the current sound list with the value 3. Every later
        // call reuses the same SwitchList, so its switch position survives between calls.
        if (soundRecommendBeanSwitchList == null) {
            soundRecommendBeanSwitchList = new SwitchList<>(3, getSoundRecommendBeans());
        }
        return soundRecommendBeanSwitchList.getSubList();
    }

    public void switchRecommendSounds() {
        // Calling this before getSubRecommendSoundBeans does nothing, because the window does not
        // exist yet.
        if (soundRecommendBeanSwitchList != null) {
            soundRecommendBeanSwitchList.switchPosition();
        }
    }

    //温暖主播

    public List<HostBean> getSubHostBeans() {
        // Same lazy pattern as the sound window, but created with 6 and built from the host list
        // as it is at the first call.
        if (hostBeanSwitchList == null) {
            hostBeanSwitchList = new SwitchList<>(6, getHostBeans());
        }
        return hostBeanSwitchList.getSubList();
    }

    public void switchHostBeans() {
        // A no-op until getSubHostBeans has created the window.
        if (hostBeanSwitchList != null) {
            hostBeanSwitchList.switchPosition();
        }
    }

    public List<ColumnEntity> getLivingRadioBeans(){
        // A new list on every call discards the previous result, so repeated calls do not
        // accumulate columns.
        columnEntities = new ArrayList<>();
        // Optional.ofNullable turns a null radio list into an empty stream, so the method returns
        // an empty list rather than failing. StreamSupport::stream converts the list into a java8
        // backport stream.
        Optional.ofNullable(getRadioBeans()).stream().flatMap(StreamSupport::stream).forEach(dataBean ->{
            // Null radio entries and radios whose column list is null are skipped entirely.
            if (dataBean != null && dataBean.getColumns() != null) {
                Optional<RadioEntity.DataBean> optionalDataBean = Optional.of(dataBean);
                optionalDataBean.stream().map(RadioEntity.DataBean::getColumns).flatMap(StreamSupport::stream).filter(columnEntity -> {
                    String endTime = columnEntity.getfEndTime();
                    String startTime = columnEntity.getfStartTime();
                    // Each HH:mm column time gets the date string from DateUtil as a prefix. The
                    // result must match the yyyy-MM-dd HH:mm pattern below, or parsing fails.
                    startTime = DateUtil.getSpecifiedDayBefore(0) + " " + startTime;
                    endTime = DateUtil.getSpecifiedDayBefore(0) + " " + endTime;
                    // A new formatter is created for each column, so no SimpleDateFormat instance
                    // is shared between lambdas or threads.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    Date tempStartTime;
                    Date tempEndTime;
                    try {
                        tempStartTime = simpleDateFormat.parse(startTime);
                        tempEndTime = simpleDateFormat.parse(endTime);
                        Date cDate = new Date();
                        // Both comparisons are strict, so a column is live only strictly between
                        // its start and end. For example, with start 08:00 and end 10:00, 09:15
                        // matches but exactly 08:00 does not. A range that crosses midnight, such
                        // as 23:00 to 01:00, puts the end before the start on the same date and
                        // never matches.
                        if (tempStartTime.getTime() < cDate.getTime() && cDate.getTime() < tempEndTime.getTime()) {
                            return true;
                        }
                    } catch (ParseException e) {
                        // A time that does not parse, including a null time concatenated as the
                        // text null, is logged here and the column is rejected.
                        e.printStackTrace();
                    }
                    return false;

                }).findFirst().ifPresent(columnEntity -> {
                    // This mutates the shared column object by linking it back to its radio before
                    // adding it. The same ColumnEntity inside radioBeans therefore also carries
                    // that link afterwards.
                    columnEntity.setDataBean(dataBean);
                    columnEntities.add(columnEntity);
                });
            }
        });

        return columnEntities;
    }

    @Override
    public String toString() {
        return "ModuleBean{" +
                "moduleName='" + moduleName + '\'' +
                ", moduleExt='" + moduleExt + '\'' +
                ", moduleType=" + moduleType +
                ", soundRecommendBeanSwitchList=" + soundRecommendBeanSwitchList +
                ", hostBeanSwitchList=" + hostBeanSwitchList +
                ", activityBeans=" + activityBeans +
                ", projectBeans=" + projectBeans +
                ", columnRecommendBeans=" + columnRecommendBeans +
                ", soundRecommendBeans=" + soundRecommendBeans +
                ", hostBeans=" + hostBeans +
                ", eventEntity=" + eventEntity +
                ", adBeans=" + adBeans +
                ", liveRecommendBeans=" + liveRecommendBeans +
                ", radioBeans=" + radioBeans +
                ", columnEntities=" + columnEntities +
                '}';
    }
}
