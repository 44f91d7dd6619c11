package com.eltevik.ddfm.events;

/**
 * Event-bus payload: switch the home page to the tab of this type.
 */
public class HomeTabEvent {
    public int homeTabType;

    public HomeTabEvent(int homeTabType) {
        this.homeTabType = homeTabType;
    }
}
