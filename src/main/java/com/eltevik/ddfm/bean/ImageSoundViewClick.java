/*
 * Immutable carrier of a single int position, set once by the constructor and read back through
 * getPosition.
 */
package com.eltevik.ddfm.bean;

public class ImageSoundViewClick {
    private int position;

    public ImageSoundViewClick(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
