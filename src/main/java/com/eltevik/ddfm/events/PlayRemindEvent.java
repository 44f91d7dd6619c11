/*
 * Event holding one public showRemind flag, set by its constructor.
 */
package com.eltevik.ddfm.events;

public class PlayRemindEvent {
    public boolean showRemind;
    public PlayRemindEvent(boolean showRemind){
        this.showRemind=showRemind;
    }
}
