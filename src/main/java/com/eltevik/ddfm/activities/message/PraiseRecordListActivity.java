/*
 * Builds the praise screen as two PraiseRecordFragment tabs, received first and sent second. On
 * each creation it clears the praise notification count and posts UPDATE_MESSAGE_NUM on the
 * default EventBus.
 */
package com.eltevik.ddfm.activities.message;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.adapter.CommonPagerAdapter;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.utils.MessageNumUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class PraiseRecordListActivity extends ViewPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBar(titlebar, "赞");

        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager());

        ArrayList<Fragment> list = new ArrayList<>();
        // Fragment order must match the title order passed to setData.
        list.add(PraiseRecordFragment.newInstance(PraiseRecordFragment.PRAISE_TYPE_RECEIVED));
        list.add(PraiseRecordFragment.newInstance(PraiseRecordFragment.PRAISE_TYPE_SEND));
        adapter.setData(Arrays.asList("收到的","发出的"), list);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setScroll(true);

        // The count is cleared before the event is posted, so the event always follows the cleared
        // count.
        MessageNumUtils.clearMessageNum("PRAISE_NOTIFICATION");
        EventBus.getDefault().post(EventString.UPDATE_MESSAGE_NUM);
    }

    public static void open(){
        // Starts the screen with an empty bundle, since it needs no extras.
        ActivityUtils.startActivity(new Bundle(), PraiseRecordListActivity.class);
    }

    /**
     * Left empty because each tab's fragment loads its own records.
     */
    @Override
    protected void loadData(boolean isRefresh) {

    }
}
