package com.eltevik.ddfm.events;

import com.eltevik.ddfm.enums.NewModuleEnum;

/**
 * Event-bus payload: switch the main screen to this module's tab.
 */
public class MainTabEvent {
    public NewModuleEnum module;

    public MainTabEvent(NewModuleEnum module) {
        this.module = module;
    }
}
