package com.eltevik.ddfm.events;

/**
 * Sticky event-bus payload: the comment text left unsent when the input closed, to put back into
 * the input next time.
 */
public class NoCommentMessageEvent {
    public String commentString;

    public NoCommentMessageEvent(String commentString) {
        this.commentString = commentString;
    }
}
