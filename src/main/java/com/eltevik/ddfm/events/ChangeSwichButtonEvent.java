/*
 * Event holding one public boolean flag, set only by its constructor.
 */
package com.eltevik.ddfm.events;

public class ChangeSwichButtonEvent {
    public boolean isChangeSwitchButton;
    public ChangeSwichButtonEvent(boolean changeSwitchButton){
        isChangeSwitchButton=changeSwitchButton;
    }
}
