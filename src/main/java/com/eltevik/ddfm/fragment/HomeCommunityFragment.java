/*
 * Hosts three community tabs in one container and switches between them with a radio group.
 * initView wires the group, then puts the focus tab into the container through the child fragment
 * manager. Each later selection hides the other tabs, creates and adds the chosen tab on first
 * use, and shows it, so created tabs are reused rather than rebuilt.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.fragment.core.LazyAndroidXFragment;

public class HomeCommunityFragment extends LazyAndroidXFragment implements RadioGroup.OnCheckedChangeListener{

    private FocusTopicFragment mFocusTopicFragment;
    private HotCommunityFragment mHotCommunityFragment;
    private HotTopicFragment mHotTopicFragment;
    /**
     * Set only in initFragment, and onCheckedChanged uses it, so selections must arrive after
     * initView has run.
     */
    private FragmentManager mFragmentManager;

    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        RadioGroup rgSwitch = mView.findViewById(R.id.community_rg);
        rgSwitch.setOnCheckedChangeListener(this);
        initFragment();
    }

    private void initFragment(){
        mFocusTopicFragment = new FocusTopicFragment();
        mFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace, not add, clears whatever the container holds, so the focus tab becomes its only
        // child; later switches add, hide and show on this same instance.
        transaction.replace(R.id.community_content, mFocusTopicFragment);
        // Does not throw if the host state was already saved, but the change can then be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 隐藏更改 , 显示下一个碎片
        switch (checkId) {
            case R.id.radioButtonFocus:
                hideFragment(mHotCommunityFragment, transaction);
                hideFragment(mHotTopicFragment, transaction);
                if (mFocusTopicFragment == null) {
                    mFocusTopicFragment = new FocusTopicFragment();
                    transaction.add(R.id.community_content, mFocusTopicFragment);
                }
                transaction.show(mFocusTopicFragment);
                break;
            case R.id.radioButtonHotCommunity:
                hideFragment(mFocusTopicFragment, transaction);
                hideFragment(mHotTopicFragment, transaction);
                // On the first pick of hot community, the focus tab is hidden, the never-created
                // topic tab is skipped, and a new hot community tab is added and shown, all in one
                // transaction.
                if (mHotCommunityFragment == null) {
                    mHotCommunityFragment = new HotCommunityFragment();
                    transaction.add(R.id.community_content, mHotCommunityFragment);
                }
                transaction.show(mHotCommunityFragment);
                break;
            case R.id.radioButtonHotTopic:
                hideFragment(mFocusTopicFragment, transaction);
                hideFragment(mHotCommunityFragment, transaction);
                if (mHotTopicFragment == null) {
                    mHotTopicFragment = new HotTopicFragment();
                    transaction.add(R.id.community_content, mHotTopicFragment);
                }
                transaction.show(mHotTopicFragment);
                break;
            // An unknown id leaves the transaction empty, so committing it changes nothing.
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }
    /**
     * A null reference means that tab was never created, so there is nothing to hide.
     */
    private void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_community_fragment;
    }
}
