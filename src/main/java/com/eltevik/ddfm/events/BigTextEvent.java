package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload: whether the live chat should use large text.
 */
public class BigTextEvent {
    public boolean isBigText;

    public BigTextEvent(boolean isBigText) {
        this.isBigText = isBigText;
    }
}
