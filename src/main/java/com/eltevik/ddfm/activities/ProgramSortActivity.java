/*
 * Hosts program-category selection. onCreate places a ProgramCataMainFragment in fl_content,
 * addFragment adds further fragments over it, and back presses pop the fragment back stack before
 * leaving the activity. open starts the screen plainly, and openForResult starts it from the top
 * activity with request code 19.
 */
package com.eltevik.ddfm.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.fragment.ProgramCataMainFragment;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

/**
 * 文件名：ProgramSortActivity
 * 描    述：节目分类选择
 */
public class ProgramSortActivity extends BaseActivity {
    /**
     * Assigned in initFragment during onCreate; addFragment and onBackPressed rely on it being
     * set.
     */
    private FragmentManager fragmentManager;

    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_sort);
        ButterKnife.bind(this);
        initFragment();
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    private void initFragment() {
        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ProgramCataMainFragment fragment = new ProgramCataMainFragment();
        String tag = "ProgramCataFragment";
        // The base fragment is placed with replace and no back-stack entry, so back presses never
        // pop it.
        fragmentTransaction.replace(R.id.fl_content, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * With addToBackStack the add can be undone by a back press. Otherwise a fragment that is
     * already added is removed in the same transaction before being added again, so it is not
     * attached twice. Each fragment is tagged with its simple class name.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTrancaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            fragmentTrancaction.addToBackStack(fragment.getTag());
        } else {
            if (fragment.isAdded()) {
                fragmentTrancaction.remove(fragment);
            }
        }
        fragmentTrancaction.add(R.id.fl_content, fragment, fragment.getClass().getSimpleName());
        fragmentTrancaction.commit();
    }

    @Override
    public void onBackPressed() {
        //事务fragmentManager退栈，如果退栈中Fragment的数目为0，则退出当前Activity
        fragmentManager.popBackStack();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        }
    }

    public static void open() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, ProgramSortActivity.class);
    }

    /**
     * Request code 19 is what the calling activity's onActivityResult receives for this screen.
     */
    public static void openForResult() {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ProgramSortActivity.class);
        ActivityUtils.getTopActivity().startActivityForResult(intent, 19);
    }
}
