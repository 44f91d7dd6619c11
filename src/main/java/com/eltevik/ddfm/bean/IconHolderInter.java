package com.eltevik.ddfm.bean;

/**
 * An entry of a list dialog that shows an icon (a drawable resource id).
 */
public interface IconHolderInter {
    int getImageResourceId();
}
