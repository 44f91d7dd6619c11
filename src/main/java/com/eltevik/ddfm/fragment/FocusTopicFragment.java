/*
 * Adds a followed-hosts header to the topic list: an inflated focus_header view and a
 * HostListFragment placed in focuse_layout as a child fragment. initView runs the parent setup
 * first, so mListView exists, and then sets the header height.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;

public class FocusTopicFragment extends TopicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeaderViewHeight();
        View header = this.getLayoutInflater().inflate(R.layout.focus_header, null);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.focuse_layout, new HostListFragment());
        // Allows the commit even after state is saved, at the cost of possibly losing this
        // transaction.
        transaction.commitAllowingStateLoss();
        mListView.addHeaderView(header);
    }
}
