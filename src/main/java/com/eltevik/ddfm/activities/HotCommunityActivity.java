/*
 * Hosts the community list fragment under a common title bar. onCreate reuses the sound screen's
 * layout and swaps a new HomeCommunityFragment into that layout's list container.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.HomeCommunityFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 热门社区列表界面
 */
public class HotCommunityActivity extends BaseActivity   {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        setTitleBar(titleBar,"社区列表");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replace rather than add, so a fragment the system restores into the container on
        // recreation is swapped out for a fresh one instead of stacked under it.
        transaction.replace(R.id.fragment_sound_and_video_list,new HomeCommunityFragment());
        transaction.commit();
    }



    @Override
    protected void loadData(boolean mv) {

    }


    public static void open() {
        ActivityUtils.startActivity(HotCommunityActivity.class);
    }
}
