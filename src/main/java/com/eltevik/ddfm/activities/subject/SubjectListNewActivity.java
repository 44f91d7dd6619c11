/*
 * Hosts SubjectListFragment in the frameContent container and adds a title bar with a menu button.
 * The menu opens a bottom dialog with two entries: one closes this screen, the other opens
 * SubjectListActivity. The list itself comes from the fragment; this activity's loadData does
 * nothing, and the play controls are shown in onStart when some media is current.
 */
package com.eltevik.ddfm.activities.subject;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AbstractTextHolder;
import com.eltevik.ddfm.bean.SubjectBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.fragment.SubjectListFragment;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SubjectListNewActivity extends BaseActivity {
    private CommonAdapter<SubjectBean> commonAdapter;
    private ArrayList<SubjectBean> dataList;

    private String createtimestamp;
    protected CommonTitleBar mTitleBar;

    public static void open() {
        ActivityUtils.startActivity(new Bundle(), SubjectListNewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the titlebar and frameContent views that initViews looks up.
        setContentView(R.layout.activity_live_list);
        // Must run before setTitleBar, because mTitleBar is assigned inside initViews and would
        // otherwise be null.
        initViews();
        setTitleBar(mTitleBar, "热门专题", R.mipmap.radio_more_2, view ->
                DialogUtils.showBottomListDialogTwo(Arrays.asList(new AbstractTextHolder("返回首页") {
                    @Override
                    public void onClick(View v) {
                        // "返回首页" only finishes this activity; the screen shown next is whatever
                        // lies below it on the back stack.
                        SubjectListNewActivity.this.finish();
                    }
                }, new AbstractTextHolder("查看往期专题") {
                    @Override
                    public void onClick(View v) {
                        // Opens the older list on top of this one without closing it.
                        SubjectListActivity.open();
                    }
                }), Gravity.CENTER).show());
    }

    private void initViews(){
        mTitleBar = findViewById(R.id.titlebar);
        SubjectListFragment subjectListFragment = new SubjectListFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace runs on every onCreate, so after a recreation a new fragment takes the
        // container's place in place of any restored one.
        fragmentTransaction.replace(R.id.frameContent,subjectListFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PlayControllManager.getInstance().getCurrentPlayMedia() != null) {
            showPlayControl();
        }
    }

    @Override
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }

    @Override
    protected void loadData(boolean requestType) {

    }
}
