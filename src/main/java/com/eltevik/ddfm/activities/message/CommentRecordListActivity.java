/*
 * Builds the comment-record screen as two swipeable tabs, received and sent, each a
 * CommentRecordFragment. Opening the screen clears the stored comment-notification count and posts
 * UPDATE_MESSAGE_NUM on EventBus so that any subscriber can refresh its unread badges.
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

/**
 * @description: 评论记录列表
 */

public class CommentRecordListActivity extends ViewPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(titlebar,"评论");

        CommonPagerAdapter commonPagerAdapter=new CommonPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(CommentRecordFragment.newInstance(CommentRecordFragment.TYPE_RECEIVED));
        fragments.add(CommentRecordFragment.newInstance(CommentRecordFragment.TYPE_SEND));
        // Titles pair with fragments by index, so "收到的" must stay first to label the TYPE_RECEIVED
        // fragment added first.
        commonPagerAdapter.setData(Arrays.asList("收到的", "发出的"),fragments);
        viewPager.setAdapter(commonPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so the adapter must
        // be set on the pager before this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setScroll(true);

        // The count is cleared before the event is posted, so subscribers that re-read
        // MessageNumUtils already see zero.
        MessageNumUtils.clearMessageNum("COMMENT_NOTIFICATION");
        EventBus.getDefault().post(EventString.UPDATE_MESSAGE_NUM);
    }

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), CommentRecordListActivity.class);
    }
}
