package com.eltevik.ddfm.events;

/**
 * Event-bus payload posted by the clear-cache screen: whether the cache was cleared.
 */
public class SettingCacheDataEvent {
    public boolean isClearCache;

    public SettingCacheDataEvent(boolean isClearCache) {
        this.isClearCache = isClearCache;
    }
}
