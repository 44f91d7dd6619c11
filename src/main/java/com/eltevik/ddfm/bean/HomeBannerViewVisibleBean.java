package com.eltevik.ddfm.bean;

/**
 * Event-bus payload: whether the home banner is shown.
 */
public class HomeBannerViewVisibleBean {
    private boolean visible;

    public HomeBannerViewVisibleBean(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
