package com.eltevik.ddfm.events;

/**
 * Event-bus payload: scroll the special's content to the module at index; fromPopWindow when the
 * title pop-up chose it.
 */
public class IndexEvent {
    public int index;
    public boolean fromPopWindow;

    public IndexEvent(int index, boolean fromPopWindow) {
        this.index = index;
        this.fromPopWindow = fromPopWindow;
    }
}
