package com.eltevik.ddfm.bean;

/**
 * The home pager's scroll position (page and offset) for the background colour change.
 */
public class ChangeBackgroundColorBean {
    private int position;
    private float positionOffset;

    public ChangeBackgroundColorBean(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
    }
}
