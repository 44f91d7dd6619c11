package com.eltevik.ddfm.bean;

/**
 * An entry of a list dialog that shows a title.
 */
public interface TitleHolderInter {
    String getTitle();
}
