/*
 * Hosts MessageCenterFragment in R.id.fl_content through the framework
 * android.app.FragmentManager, with the empty loadData leaving all loading to the fragment.
 */
package com.eltevik.ddfm.activities.message;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

/**
 * @description: 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
        initFragment();
    }

    @Override
    protected void loadData(boolean isFirst) {
    }

    private void initFragment() {
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in fl_content, so running this again leaves
        // a single MessageCenterFragment there, found by the same tag.
        transaction.replace(R.id.fl_content, new MessageCenterFragment(), "MessageCenterFragment");
        transaction.commit();
    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), MessageCenterActivity.class);
    }
}
