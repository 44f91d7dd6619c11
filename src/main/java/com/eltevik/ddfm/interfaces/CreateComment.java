package com.eltevik.ddfm.interfaces;

import com.eltevik.ddfm.bean.TopicCommentEntity;

/**
 * A comment was tapped to reply to it; the second form also gives the comment's list position.
 */
public interface CreateComment {
    void onCreateComment(TopicCommentEntity entity);

    void onCreateComment(TopicCommentEntity entity, int position);
}
