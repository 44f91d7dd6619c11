/*
 * Serves a fixed list of fragments to a ViewPager and remembers which one is currently shown. The
 * pager calls setPrimaryItem when the current page changes, and getCurrentFragment returns that
 * fragment, or null before the first call.
 */
package com.eltevik.ddfm.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> pageLists;
    private Fragment mCurrentFragment;

    public CommonFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> pageList) {
        // With this behavior only the current page's fragment reaches the resumed state; the
        // others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pageLists = pageList;
    }

    @Override
    public Fragment getItem(int position) {
        return pageLists.get(position);
    }

    @Override
    public int getCount() {
        return pageLists != null ? pageLists.size() : 0;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Recorded before the super call, which updates fragment states for the new primary page.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
