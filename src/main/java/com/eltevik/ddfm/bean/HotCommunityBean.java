package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * One page of the hot communities.
 */
public class HotCommunityBean {
    private List<CommunityInfoBean> communitys;

    public List<CommunityInfoBean> getCommunitys() {
        return communitys;
    }
}
