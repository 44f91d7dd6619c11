/*
 * Declares the save and clear operations that a recorder such as DayRecord must provide.
 */
package com.eltevik.ddfm.mediaplayer.recoder;

public abstract class AbstractLifeCycler {
    public abstract void save();
    public abstract void clear();
}
