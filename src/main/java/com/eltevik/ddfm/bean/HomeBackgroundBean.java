package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: the home banner now shows the page at position, whose colour becomes the
 * background.
 */
public class HomeBackgroundBean {
    private int position;

    public HomeBackgroundBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
