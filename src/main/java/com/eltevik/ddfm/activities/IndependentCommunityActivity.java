/*
 * Shows a single community by placing an IndependentCommunityFragment, created with the community
 * id from the extras, into the screen's container. open writes that id into the extras under
 * COMMUNITYID.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.IndependentCommunityFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

/**
 * 独立社区界面
 */
public class IndependentCommunityActivity extends BaseActivity {

    public static  final String COMMUNITYID = "communityid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_independent_community);
        // A missing extra yields null here, and that null is passed straight on to the fragment.
        String community_id = getIntent().getStringExtra(COMMUNITYID);
        IndependentCommunityFragment fragment = IndependentCommunityFragment.newInstance(community_id);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the previously added one, so adding again would stack a duplicate, and the
        // commit then runs an empty transaction.
        if (savedInstanceState == null) beginTransaction.add(R.id.fl_independent_community, fragment);
        beginTransaction.commit();
    }

    @Override
    protected void loadData(boolean mv) {


    }

    public static void open(String community_id) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMUNITYID, community_id);
        ActivityUtils.startActivity(bundle, IndependentCommunityActivity.class);

    }
}
