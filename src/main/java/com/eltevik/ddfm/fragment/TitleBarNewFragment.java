/*
 * Wraps a subclass's content in a title-bar layout on the androidx Fragment. onCreateView inflates
 * a CommonTitleBar and a LinearLayout holding a full-size LoadingPager, which takes its success
 * view from setLayoutView. onViewCreated then gives the root view to findViewInThisFunction. The
 * fragment listens for its own title-bar clicks and lets subclasses show one loading dialog and
 * add fragments into R.id.fl_content.
 */
package com.eltevik.ddfm.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.LoadingPager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class TitleBarNewFragment extends Fragment implements CommonTitleBar.OnTitleBarListener{
    protected Activity mActivity;
    private LoadingPager loadingPager;
    private Dialog dialog;
    private CommonTitleBar mTitleBar;

    public LoadingPager getLoadingPager() {
        return loadingPager;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before onCreateView runs, because the LoadingPager there is built with it.
        mActivity = activity;
        super.onAttach(activity);
    }

    public CommonTitleBar getmTitleBar() {
        return mTitleBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.title_bar_content, container, false);
        LinearLayout container_image = (LinearLayout) view.findViewById(R.id.title_bar_content);
        mTitleBar = (CommonTitleBar) view.findViewById(R.id.titlebar);
        // createSuccessView is routed to the subclass's setLayoutView, which supplies the content
        // view.
        loadingPager = new LoadingPager(mActivity) {
            @Override
            public View createSuccessView() {
                return setLayoutView();
            }
        };
        container_image.addView(loadingPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mTitleBar.setListener(this);
        // Fills the subclass's annotated view fields from the inflated root.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewInThisFunction(view);
    }

    protected abstract View setLayoutView();
    protected abstract void findViewInThisFunction(View view);


    protected void showDialog(String msg) {
        // Each call overwrites the field, so only the newest dialog can be dismissed by
        // hideDialog.
        dialog = DialogUtil.customLoadingDialogWhiteInfo(getActivity(), msg);
        dialog.show();
    }

    protected void hideDialog() {
        // Does nothing for a null or hidden dialog; nulling the field keeps repeat calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onClicked(View v, int action, String extra) {
        // action 2: left button, acts as back
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            getActivity().onBackPressed();
        }
    }

    public void swichToFragment(Fragment fragment,boolean isFragmentBack){
        // Uses the manager this fragment is attached to, so fl_content must be in that host's
        // layout.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        if(isFragmentBack){
            // The entry carries the fragment's current tag as its name; Back then pops this add.
            transaction.addToBackStack(fragment.getTag());
        }else{
            if (fragment.isAdded()){
                // Removing first in the same transaction avoids the error raised when adding a
                // fragment that is already added.
                transaction.remove(fragment);
            }
        }
        transaction.add(R.id.fl_content,fragment);
        // Only schedules the work; the transaction executes later on the main thread.
        transaction.commit();
    }

    public void swichToFragment(Fragment fragment,boolean isFragmentBack,Bundle bundle){
        // Setting arguments first lets the fragment read them once it is created.
        fragment.setArguments(bundle);
        swichToFragment(fragment,isFragmentBack);
    }
}
