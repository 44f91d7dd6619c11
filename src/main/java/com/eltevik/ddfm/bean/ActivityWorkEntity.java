package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * One page of the works entered in an activity.
 */
public class ActivityWorkEntity {
    private List<WorkInfoBean> works;

    public List<WorkInfoBean> getWorks() {
        return works;
    }
}
