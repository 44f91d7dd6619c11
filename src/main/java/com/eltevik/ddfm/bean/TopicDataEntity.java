/*
 * Groups topics into two separate lists, topTopics and ordinaryTopics, and exposes each one
 * through a plain getter and setter. Either list is null until it is set, and each getter returns
 * the stored list itself.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

public class TopicDataEntity {
    private List<TopicEntity> ordinaryTopics;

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

    private List<TopicEntity> topTopics;


}
