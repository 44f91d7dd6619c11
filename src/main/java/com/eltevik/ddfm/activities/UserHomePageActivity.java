/*
 * Hosts a user's home page. onCreate reads "hostId" and places NewUserHomePageFragment in
 * fl_content under the tag "user_homepage". swichToFragment hides that fragment and puts a
 * platform fragment into the same container, optionally on the platform back stack. onBackPressed
 * shows the tagged fragment again once that back stack is empty. showPlay shows the playback
 * control only when media is playing and no pushed fragment is on the stack; it runs on every
 * onStart and after a back press that empties the stack.
 */
package com.eltevik.ddfm.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.user_home_page.NewUserHomePageFragment;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

public class UserHomePageActivity extends BaseActivity {


    private String hostId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page);



        Bundle extras = getIntent().getExtras();
        // Expects the extras that open() supplies.
        hostId = extras.getString("hostId");


        // onBackPressed and swichToFragment use the "user_homepage" tag to find this fragment
        // again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, NewUserHomePageFragment.newInstance(hostId), "user_homepage")
                .commit();

    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, so the control's visibility is settled each time the activity
        // starts.
        showPlay();
        super.onStart();
    }

    public void showPlay() {
        /*有当前播放的媒体且没有回退栈时才显示播放控制*/
        Media nowPlay = PlayControllManager.getInstance().getCurrentPlayMedia();
        // Counts the back stack of the platform FragmentManager, which swichToFragment pushes
        // onto, not the support manager's stack.
        int backStackCount = this.getFragmentManager().getBackStackEntryCount();
        if (nowPlay == null || backStackCount != 0) {
            hiddenPlayControl();
        } else {
            showPlayControl();
        }
    }

    @Override
    public void onBackPressed() {
        // super pops a back stack entry first, so the count below is the count after the pop.
        // Example: with one pushed fragment, the pop leaves 0, so the home fragment is shown again
        // and the control is rechecked.
        super.onBackPressed();
        int backStackCount = UserHomePageActivity.this.getFragmentManager().getBackStackEntryCount();
        if (backStackCount == 0) {
            if (getSupportFragmentManager().findFragmentByTag("user_homepage") != null) {
                getSupportFragmentManager().beginTransaction()
                        .show(getSupportFragmentManager().findFragmentByTag("user_homepage")).commit();
            }
            showPlay();
        }

    }

    @Override
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }

    public static void open(String hostId) {
        Bundle bundle = new Bundle();
        bundle.putString("hostId", hostId);
        ActivityUtils.startActivity(bundle, UserHomePageActivity.class);
    }


    public void swichToFragment(Fragment toFragment, boolean isAddToBackStack) {
        // The playback control is hidden whenever another fragment replaces the home page.
        hiddenPlayControl();
        if (getSupportFragmentManager().findFragmentByTag("user_homepage") != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(getSupportFragmentManager().findFragmentByTag("user_homepage")).commit();
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With the back stack, the entry is named by the fragment's tag. Without it, a fragment
        // that is already added is removed before the replace.
        if (isAddToBackStack) {
            transaction.addToBackStack(toFragment.getTag());
        } else {
            if (toFragment.isAdded()) {
                transaction.remove(toFragment);
            }
        }
        transaction.replace(R.id.fl_content, toFragment);
        transaction.commit();
    }

    public void swichToFragment(Fragment toFragment, boolean isAddToBackStack, Bundle bundle) {
        // Arguments are set before the transaction that shows the fragment.
        toFragment.setArguments(bundle);
        swichToFragment(toFragment, isAddToBackStack);
    }
}
