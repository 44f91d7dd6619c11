/*
 * Abstract BaseAdapter that adds hooks for deleting items, starting and stopping audio, reverting
 * items and updating cached data on TopicCommentEntity items, all left for subclasses to
 * implement.
 */
package com.eltevik.ddfm.adapter;

import android.widget.BaseAdapter;

import com.eltevik.ddfm.bean.TopicCommentEntity;

public abstract class RefreshDeleteAdapter extends BaseAdapter {
    // 删除Item
    public abstract void deleteItem(int position);

    public abstract void startPlayAudio(int position, TopicCommentEntity item);

    public abstract void stopPlayAudio(int position, TopicCommentEntity item);

    public abstract void revertItem(int position, TopicCommentEntity item);

    public abstract void updateCacheDate(TopicCommentEntity item, boolean isBoolean);
}
