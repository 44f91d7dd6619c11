package com.eltevik.ddfm.bean;

import java.util.List;

/**
 * One page of the activity list: the pinned activities (top, first page) and the others (started).
 */
public class WonderfulListEntity {
    private List<WonderfulItemEntity> top;
    private List<WonderfulItemEntity> started;

    public List<WonderfulItemEntity> getTop() {
        return top;
    }

    public List<WonderfulItemEntity> getStarted() {
        return started;
    }
}
