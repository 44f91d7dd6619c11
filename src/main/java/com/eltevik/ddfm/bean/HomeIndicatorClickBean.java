package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: the home tab indicator at index was clicked.
 */
public class HomeIndicatorClickBean {
    private int index;

    public HomeIndicatorClickBean(int index) {
        this.index = index;
    }
}
