/*
 * Groups the user's community lists, named collect, own and objects, with an int total. All four
 * are package-private fields. objects and total have getters but no setters here.
 */
package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * @projectName ddfm
 * @packageName com.eltevik.ddfm.bean
 * @description 我的社群返回的网桥
 */

public class CommunityBridgeBean {
    List<CommunityInfoBean> collect;
    List<CommunityInfoBean> own;
    List<CommunityInfoBean> objects;
    /**
     * Returned as stored; nothing here ties it to the sizes of the three lists.
     */
    int total;

    public List<CommunityInfoBean> getCollect() {
        return collect;
    }

    public void setCollect(List<CommunityInfoBean> collect) {
        this.collect = collect;
    }

    public List<CommunityInfoBean> getOwn() {
        return own;
    }

    public void setOwn(List<CommunityInfoBean> own) {
        this.own = own;
    }

    public int getTotal() {
        return total;
    }

    public List<CommunityInfoBean> getObjects() {
        return objects;
    }
}
