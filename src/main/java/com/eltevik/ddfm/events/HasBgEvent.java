package com.eltevik.ddfm.events;

/**
 * Event-bus payload: the home page's own background picture (empty: none).
 */
public class HasBgEvent {
    public String bgPic;

    public HasBgEvent(String bgPic) {
        this.bgPic = bgPic;
    }
}
