package com.eltevik.ddfm.events;

/**
 * Event-bus payload: the user signed in from the points mall, so the mall page reloads.
 */
public class DuiBaEvent {
    public boolean isLogin;

    public DuiBaEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
