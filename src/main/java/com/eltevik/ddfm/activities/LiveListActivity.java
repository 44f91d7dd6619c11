/*
 * Shows the video live list by placing a LiveListFragment in the screen's content frame under a
 * title bar. Each time the screen becomes visible, onStart shows the play control if
 * PlayControllManager holds a current media item.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.fragment.LiveListFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

/**
 * 视频直播列表
 */
public class LiveListActivity extends BaseActivity {
    protected CommonAdapter<LiveBean> commonAdapter;
    protected CommonTitleBar mTitleBar;
    protected ArrayList<LiveBean> dataList;
    protected MultipleStatusView multipleStatusViewSmall;
    protected SmartRefreshLayout refreshLayout;

    /**
     * Returns false for BaseActivity's play-control hook; onStart still shows the control
     * explicitly when media is playing.
     */
    @Override
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        initViews();
        // This must follow initViews, because mTitleBar is only assigned there.
        setTitleBar(mTitleBar, "视频直播");

    }

    private void initViews() {
        mTitleBar = findViewById(R.id.titlebar);
        // Replace swaps in a new fragment each time onCreate runs, including after recreation, so
        // a restored one is not stacked under it.
        LiveListFragment fragment = new LiveListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        beginTransaction.replace(R.id.frameContent, fragment);
        beginTransaction.commit();
    }


    @Override
    protected void loadData(boolean mv) {
    }



    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, including return from another screen, so the control shows
        // again whenever some media is current.
        if (PlayControllManager.getInstance().getCurrentPlayMedia() != null) {
            showPlayControl();
        }

    }

    public static void open() {
        // Passes an empty bundle because this screen reads no extras.
        ActivityUtils.startActivity(new Bundle(), LiveListActivity.class);

    }
}
