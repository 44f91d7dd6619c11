package com.eltevik.ddfm.events;

/**
 * Event-bus payload: the user signed in (and has a phone) from the government-affairs page, which
 * then reloads.
 */
public class WenZhengEvent {
    public boolean isFromWenZheng;

    public WenZhengEvent(boolean isFromWenZheng) {
        this.isFromWenZheng = isFromWenZheng;
    }
}
