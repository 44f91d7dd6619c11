package com.eltevik.ddfm.events;

/**
 * Event-bus payload: a topic changed (deleted, pinned...), so topic lists reload.
 */
public class TopicRefreshEvent {
    public boolean isRefresh;

    public TopicRefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
