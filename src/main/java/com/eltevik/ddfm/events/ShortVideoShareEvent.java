/*
 * Event holding one public int position, set by its constructor.
 */
package com.eltevik.ddfm.events;

public class ShortVideoShareEvent {
    public int position;
    public ShortVideoShareEvent(int position){
        this.position=position;
    }
}
