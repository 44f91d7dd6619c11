/*
 * Reuses TopicFragment's topic list as the hot-topic view. It adds a community header above the
 * list and hides the control for releasing a topic.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevik.ddfm.R;

public class HotTopicFragment extends TopicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The header is inflated with a null parent, so its root layout_ attributes are not
        // applied.
        View  header = getLayoutInflater().inflate(R.layout.home_community_header_layout, null);
        mListView.addHeaderView(header);
        mReleasleTopic.setVisibility(View.GONE);
    }
}
