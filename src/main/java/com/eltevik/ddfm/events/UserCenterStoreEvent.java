package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload: the user's points now total mStore.
 */
public class UserCenterStoreEvent {
    public int mStore;

    public UserCenterStoreEvent(int mStore) {
        this.mStore = mStore;
    }
}
