package com.eltevik.ddfm.events;

import com.eltevik.ddfm.bean.TopicCommentEntity;

/**
 * Sticky event-bus payload: the comment being replied to, carrying the reply text left unsent.
 */
public class NoSendCommentEvent {
    public TopicCommentEntity commentBean;

    public NoSendCommentEvent(TopicCommentEntity commentBean) {
        this.commentBean = commentBean;
    }
}
