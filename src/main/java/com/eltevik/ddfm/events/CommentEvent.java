package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload: the new comment count of the short video at a list position.
 */
public class CommentEvent {
    public int position;
    public int commentCount;

    public CommentEvent(int position, int commentCount) {
        this.position = position;
        this.commentCount = commentCount;
    }
}
