/*
 * Screen titled "声音列表" that holds a SoundFragment in the fragment_sound_and_video_list container.
 * loadData is left empty, and open starts the screen with no extras.
 */
package com.eltevik.ddfm.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.SoundFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SoundListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        setTitleBar((CommonTitleBar) findViewById(R.id.titlebar), "声音列表");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts a new SoundFragment in the container each time onCreate runs, including
        // when the activity is recreated, so only one fragment sits in that container.
        transaction.replace(R.id.fragment_sound_and_video_list, new SoundFragment());
        transaction.commit();
    }

    @Override
    protected void loadData(boolean more) {

    }

    public static void open() {
        ActivityUtils.startActivity(SoundListActivity.class);
    }
}
