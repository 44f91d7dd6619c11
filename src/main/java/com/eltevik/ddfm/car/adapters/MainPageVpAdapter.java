/*
 * Supplies the three pages of a ViewPager2: index 1 is the radio page, index 2 the personal page
 * and every other index the recommendation page. The same station list is passed to the radio and
 * recommendation pages.
 */
package com.eltevik.ddfm.car.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.car.fragments.MyFragment;
import com.eltevik.ddfm.car.fragments.RadioFragment;
import com.eltevik.ddfm.car.fragments.RecommendFragment;

import java.util.ArrayList;

public class MainPageVpAdapter extends FragmentStateAdapter {

    private ArrayList<RadioEntity.DataBean> list;

    public MainPageVpAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<RadioEntity.DataBean> list) {
        super(fragmentActivity);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return RadioFragment.newInstance(list);
            case 2:
                return new MyFragment();
            default:
                return RecommendFragment.newInstance(list);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three so that positions 0 to 2 line up with the branches in createFragment.
        return 3;
    }
}
