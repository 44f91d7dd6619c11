package com.eltevik.ddfm.events;

/**
 * Event-bus payload: select the special's module title at index; fromPopWindow when the title
 * pop-up chose it.
 */
public class IndexTitleEvent {
    public int index;
    public boolean fromPopWindow;

    public IndexTitleEvent(int index, boolean fromPopWindow) {
        this.index = index;
        this.fromPopWindow = fromPopWindow;
    }
}
