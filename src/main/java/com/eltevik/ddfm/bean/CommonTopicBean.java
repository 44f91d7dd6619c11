/*
 * Holds the user's topic lists, split into ordinary and top topics, together with three totals:
 * all topics, original topics and non-original topics. getTitle turns a position index into one of
 * those totals as text for use as a label. The totals are stored as given, and nothing here checks
 * that they match the list sizes.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * @projectName ddfm
 * @packageName com.eltevik.ddfm.bean
 * @description 我的话题返回结果
 */

public class CommonTopicBean {

    private int totalTopicNum;
    private int totalOriginalTopicNum;
    private int totalNonOriginalTopicNum;
    /**
     * Both lists may be null if never set; neither has a default.
     */
    private List<TopicEntity> ordinaryTopics;
    private List<TopicEntity> topTopics;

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

    public int getTotalTopicNum() {
        return totalTopicNum;
    }

    public void setTotalTopicNum(int totalTopicNum) {
        this.totalTopicNum = totalTopicNum;
    }

    public int getTotalOriginalTopicNum() {
        return totalOriginalTopicNum;
    }

    public void setTotalOriginalTopicNum(int totalOriginalTopicNum) {
        this.totalOriginalTopicNum = totalOriginalTopicNum;
    }

    public int getTotalNonOriginalTopicNum() {
        return totalNonOriginalTopicNum;
    }

    public void setTotalNonOriginalTopicNum(int totalNonOriginalTopicNum) {
        this.totalNonOriginalTopicNum = totalNonOriginalTopicNum;
    }

    /**
     * 按位置返回主题数量：0-全部，1-原创，其他-非原创
     */
    public String getTitle(int position) {
        // With totals 10, 4 and 6, position 0 gives "10", position 1 gives "4" and position 2
        // gives "6". Any other value, such as 3 or -1, also gives "6", because the last branch has
        // no bound, and an unset total yields "0".
        if(position == 0) {
            return getTotalTopicNum()+"";
        }else if(position == 1) {
            return getTotalOriginalTopicNum() + "";
        }else {
            return getTotalNonOriginalTopicNum() + "";
        }
    }

    @Override
    public String toString() {
        return "CommonTopicBean{" +
                "ordinaryTopics=" + ordinaryTopics +
                ", topTopics=" + topTopics +
                ", totalTopicNum=" + totalTopicNum +
                ", totalOriginalTopicNum=" + totalOriginalTopicNum +
                ", totalNonOriginalTopicNum=" + totalNonOriginalTopicNum +
                '}';
    }
}
