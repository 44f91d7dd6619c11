/*
 * Groups a community's info with two topic lists, pinned (top) and ordinary, plus a manager flag;
 * every member is a plain field with a getter and setter, and nothing is copied or checked.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * 桥接一下 置顶跟普通话题
 */
public class CommunityDetailBridgeBean {
    boolean isManager;
    CommunityInfoBean community;
    /**
     * Both lists are stored by reference as given and stay null until their setters run.
     */
    List<TopicEntity> ordinaryTopics;
    List<TopicEntity> topTopics;

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     * Accessor names say CommunityInfoBean while the field is named community, and toString prints
     * it under the field name.
     */
    public CommunityInfoBean getCommunityInfoBean() {
        return community;
    }

    public void setCommunityInfoBean(CommunityInfoBean community) {
        this.community = community;
    }

    public List<TopicEntity> getOrdinaryTopics() {
        return ordinaryTopics;
    }

    public void setOrdinaryTopics(List<TopicEntity> ordinaryTopics) {
        this.ordinaryTopics = ordinaryTopics;
    }

    public List<TopicEntity> getTopTopics() {
        return topTopics;
    }

    public void setTopTopics(List<TopicEntity> topTopics) {
        this.topTopics = topTopics;
    }

    @Override
    public String toString() {
        return "CommunityDetailBridgeBean{" +
                "community=" + community +
                ", ordinaryTopics=" + ordinaryTopics +
                ", topTopics=" + topTopics +
                ", isManager=" + isManager +
                '}';
    }
}
