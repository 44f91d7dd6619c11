/*
 * Shows the user's collections as three swipeable tabs: columns, sounds and topics. A ViewPager
 * backs the tabs; its adapter serves fragments that are created once up front and takes its labels
 * from titles.
 */
package com.eltevik.ddfm.activities.collection;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Tab labels; the list's size sets the page count, and the label at index i must match the
     * fragment stored under key i.
     */
    List<String> titles = Arrays.asList("栏目", "声音", "话题");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        setTitleBar(titlebar, "我的收藏");
        initTablayout();
    }

    private void initTablayout() {
        // Keeps all three pages alive off screen, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // Fragments are built once and returned by position; SparseArray.get returns null for any
        // key not put here, so titles and this array must stay the same length.
        SparseArray<Fragment> fragments = new SparseArray<>();
        fragments.put(0, CollectionColumFragment.newInstance("", ""));
        fragments.put(1, CollectionSoundFragment.newInstance("", ""));
        fragments.put(2, CollectionTopicFragment.newInstance("", ""));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.size();
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

        });


        // Binding after the adapter is set lets the tabs take their text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    /**
     * Starts this activity with an empty extras bundle.
     */
    public static void open() {
        ActivityUtils.startActivity(new Bundle(), CollectionActivity.class);
    }
}
