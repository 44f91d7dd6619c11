/*
 * Shows a screen titled with the video list label whose content is a ShortVideoListFragment,
 * placed in the fragment_sound_and_video_list container of the activity_sound layout. open()
 * starts it with no extras.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.ShortVideoListFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class VideoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);

        /*头布局*/
        CommonTitleBar titlebar = findViewById(R.id.titlebar);
        setTitleBar(titlebar, "视频列表");

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Each onCreate call creates a fresh fragment and replaces whatever the container holds.
        ft.replace(R.id.fragment_sound_and_video_list, new ShortVideoListFragment());
        ft.commit();
    }

    public static void open() {
        ActivityUtils.startActivity(VideoListActivity.class);
    }

    /**
     * The activity loads no data itself; the list content comes from the fragment.
     */
    @Override
    protected void loadData(boolean isRefresh) {
    }
}
