package com.eltevik.ddfm.interceptor;

/**
 * A comment count changed: the new count, or for a deletion the number of comments removed.
 */
public interface CommentCountUpdateCallBack {
    void commentUpdate(int commentCount);
}
