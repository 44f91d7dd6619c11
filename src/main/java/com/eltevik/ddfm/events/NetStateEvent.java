package com.eltevik.ddfm.events;

/**
 * Event-bus payload: the network changed; is4GConnectState when it is now mobile data.
 */
public class NetStateEvent {
    public boolean is4GConnectState;

    public NetStateEvent(boolean is4GConnectState) {
        this.is4GConnectState = is4GConnectState;
    }
}
