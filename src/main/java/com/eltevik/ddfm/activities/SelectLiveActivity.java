/*
 * Reuses LiveListActivity's screen to pick a live item to share: it retitles the page and fills
 * frameContent with a SelectLiveFragment built from the intent's community_id. When a screen
 * launched with request code 19 returns RESULT_OK, this one passes RESULT_OK to its own caller and
 * closes.
 */
package com.eltevik.ddfm.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.fragment.SelectLiveFragment;

/**
 * 选择分享直播
 */
public class SelectLiveActivity extends LiveListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(mTitleBar, "选择直播");
        // getExtras() returns null when the intent has no extras, so callers must pass a bundle
        // holding community_id.
        String communityId =
                getIntent().getExtras().getString("community_id");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameContent, SelectLiveFragment.newInstance(communityId));
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 19) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
