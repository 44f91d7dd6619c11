/*
 * Shows one TopicEntity in the inherited topic list, with pull-to-refresh turned off and the edit
 * row hidden. The entity arrives through the arguments that newInstance builds.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltevik.ddfm.bean.TopicEntity;

import java.util.ArrayList;

public class TopicDetailTopFragment extends TopicFragment {
    public static final String TOPIC_ENTITY = "TopicEntity";

    private TopicEntity mTopicEntity;

    public static TopicDetailTopFragment newInstance(TopicEntity topicEntity) {
        TopicDetailTopFragment topicFragment = new TopicDetailTopFragment();
        Bundle bundle = new Bundle();
        // TopicEntity must be Serializable to go into the bundle; onCreate reads it back under the
        // same key.
        bundle.putSerializable(TOPIC_ENTITY, topicEntity);
        topicFragment.setArguments(bundle);
        return topicFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTopicEntity = (TopicEntity) getArguments().getSerializable(TOPIC_ENTITY);
        }
    }

    @Override
    protected void initData(String s) {
        // The string parameter is unused. The list always holds exactly one item, which is null if
        // the arguments lacked the entity.
        mTopicEntityList = new ArrayList<>();
        mTopicEntityList.add(mTopicEntity);
        mTopicAdapter.setCommData(mTopicEntityList);
        mTopicAdapter.notifyDataSetChanged();
        if (isVisibleToUser) {
            // Auto-play is posted to the list's queue rather than run at once, and happens only
            // while isVisibleToUser is set.
            mListView.post(() -> {
                if (mAutoPlayControl != null) {
                    mAutoPlayControl.autoPlayVideo(mListView);
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after the parent's setup, then hides the edit row and disables refresh.
        mLlEditTopic.setVisibility(View.GONE);
        mSmartRefreshLayout.setEnableRefresh(false);
    }
}
