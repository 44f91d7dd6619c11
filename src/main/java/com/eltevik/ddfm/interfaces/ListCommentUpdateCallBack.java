package com.eltevik.ddfm.interfaces;

/**
 * The comment count of the list item at position is now commentNum.
 */
public interface ListCommentUpdateCallBack {
    void commentNumUpdate(int position, int commentNum);
}
