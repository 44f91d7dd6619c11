package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload posted when the first-run guide ends: whether the cache should be cleared.
 */
public class FistClearCacheDataEvent {
    public boolean isClearCache;

    public FistClearCacheDataEvent(boolean isClearCache) {
        this.isClearCache = isClearCache;
    }
}
