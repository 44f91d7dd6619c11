/*
 * Groups live broadcasts into three lists: pinned, not yet ended and ended. Each setter stores the
 * list it is given, and a list stays null until it is set.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

public class LiveBridgeBean {

    /**
     * 置顶直播
     */
    private List<LiveBean> top;

    /**
     * 未结束直播
     */
    private List<LiveBean> unEnded;

    /**
     * 已结束直播
     */
    private List<LiveBean> ended;

    public List<LiveBean> getEnded() {
        return ended;
    }

    public void setEnded(List<LiveBean> ended) {
        this.ended = ended;
    }

    public List<LiveBean> getTop() {
        return top;
    }

    public void setTop(List<LiveBean> top) {
        this.top = top;
    }

    public List<LiveBean> getUnEnded() {
        return unEnded;
    }

    public void setUnEnded(List<LiveBean> unEnded) {
        this.unEnded = unEnded;
    }

}
