package com.eltevik.ddfm.fragment;

import android.os.Bundle;

import com.eltevik.ddfm.bean.TopicEntity;

/**
 * 直播话题: the topic bound to the live programme, shown as one topic row like the top of the topic
 * detail page.
 */
public class LiveTopicFragment extends TopicDetailTopFragment {

    public static LiveTopicFragment newInstance(TopicEntity topicEntity) {
        LiveTopicFragment fragment = new LiveTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOPIC_ENTITY, topicEntity);
        fragment.setArguments(bundle);
        return fragment;
    }
}
