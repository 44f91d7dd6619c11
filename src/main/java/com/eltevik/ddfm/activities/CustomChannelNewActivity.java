/*
 * Lets the user reorder saved home tabs and saves the new order. The tab list is read from the
 * "common_sp" preferences under "home_tab_list" and shown in a three-column grid. The list
 * instance is shared with both the adapter and the drag callback. Edit mode starts from the edit
 * button or a long press. It marks every item after the first noDragCount as draggable and shows
 * the finish and restore-default buttons. The finish button and the title-bar back button both
 * write the list back under the same key.
 */
package com.eltevik.ddfm.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.CustomChannelAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.utils.RecyclerItemTouchHelperCallBack;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class CustomChannelNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same list object the adapter receives, so in-place edits here (clear, addAll, setCanDrag)
     * show up after notifyDataSetChanged without handing the adapter a new list.
     */
    private List<ChildsBean> myChannel;
    private RecyclerView recyclerViewChannel;
    private TextView mTvSort;
    private TextView mTvSortFinish;
    private TextView mTvRecoveryDefault;

    /**
     * Number of leading items that stay fixed. With 1, position 0 never gets canDrag set, and the
     * adapter and drag callback are given the same count.
     */
    private static final int noDragCount = 1;

    private CustomChannelAdapter mCustomChannelAdapter;
    private RecyclerItemTouchHelperCallBack mCallback;
    /**
     * True while edit mode is on. While true, touches are not fed to the gesture detector, so a
     * long press only enters edit mode and never re-triggers it.
     */
    private boolean showCanDragImg = false;
    /**
     * SharedPreference文件
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_channel_new);
        setSwipeBackEnable(false);
        sp = getSharedPreferences("common_sp", MODE_PRIVATE);
        List<ChildsBean> myChannels = SharedPreferenceUtils.getListData(sp, "home_tab_list", ChildsBean.class);
        // The cast requires getListData to return an ArrayList. Another List type would throw
        // ClassCastException here.
        myChannel = (ArrayList<ChildsBean>) myChannels;
        initView();
    }

    @Override
    protected void loadData(boolean isNetWorkError) {

    }

    /**
     * Sets RESULT_OK and writes the current order under "home_tab_list". Back calls this before
     * finish() so the result is set before the activity closes.
     */
    private void finishSet() {
        setResult(RESULT_OK);
        SharedPreferenceUtils.putListData(sp, "home_tab_list", myChannel);
    }

    private void initView() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getLeftImageButton().setOnClickListener(v -> {
            finishSet();
            finish();
        });

        mTvSort = (TextView) findViewById(R.id.tv_tip_edit);
        mTvSort.setOnClickListener(this);
        mTvSortFinish = (TextView) findViewById(R.id.tv_tip_finish);
        mTvSortFinish.setOnClickListener(this);
        mTvRecoveryDefault = (TextView) findViewById(R.id.tv_tip_default);
        mTvRecoveryDefault.setOnClickListener(this);

        recyclerViewChannel = findViewById(R.id.recyclerChannel);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(JNTVApplication.getAppContext(), 3);
        recyclerViewChannel.setLayoutManager(gridLayoutManager);
        // noDragCount is passed here and to the callback below so that the display and drag limits
        // agree on which head items are locked.
        mCustomChannelAdapter = new CustomChannelAdapter(this, myChannel, noDragCount);
        recyclerViewChannel.setAdapter(mCustomChannelAdapter);

        //ItemTouchHelper:
        //    主要功能就是检测每个item的拖动和滑动以及拖动滑动以后应该执行的动画效果。
        mCallback = new RecyclerItemTouchHelperCallBack(mCustomChannelAdapter);
        mCallback.setCanUpDownLeftRightDrag(true);//设置RecyclerItemTouchHelper的一些属性
        mCallback.setHeadNoDragCount(noDragCount);
        //将mCallback赋值给了ItemTouchHelper参数，然后将ItemTouchHelper绑定到了recyclerViewChannel。
        ItemTouchHelper helper = new ItemTouchHelper(mCallback);
        helper.attachToRecyclerView(recyclerViewChannel);

        // Only watches touches and always returns false, so item clicks and ItemTouchHelper drags
        // still reach the RecyclerView.
        recyclerViewChannel.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (!showCanDragImg) {
                    gestureDetector.onTouchEvent(e);
                }
                return false;
            }
        });
        // Assigned after the listener above that uses it. That is fine because the listener only
        // runs on a later touch event.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                editChannel();
                mCustomChannelAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * 长按事件处理
     */
    private long touchTime;
    private GestureDetector gestureDetector;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tip_edit://点击了编辑按钮
                editChannel();
                mCustomChannelAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_tip_finish://点击了完成按钮
                // Leaving edit mode restores the edit button, clears canDrag on every item
                // including the locked head, redraws, then saves the order.
                mTvSortFinish.setVisibility(View.GONE);
                mTvRecoveryDefault.setVisibility(View.GONE);
                mTvSort.setVisibility(View.VISIBLE);
                for (int i = 0; i < myChannel.size(); i++) {
                    myChannel.get(i).setCanDrag(false);
                }
                mCustomChannelAdapter.notifyDataSetChanged();
                finishSet();
                showCanDragImg = false;
                break;
            case R.id.tv_tip_default://点击了恢复默认选择
                // Refills the shared list in place with the stored default order. It is only saved
                // once finish or back is pressed.
                List<ChildsBean> defaultChannel = SharedPreferenceUtils.getListData(sp, "home_tab_list_default", ChildsBean.class);
                myChannel.clear();
                this.myChannel.addAll(defaultChannel);
                mCustomChannelAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shared by the edit button and the long press. Callers must call notifyDataSetChanged
     * afterwards so the new canDrag flags are drawn.
     */
    private void editChannel() {
        mTvSort.setVisibility(View.GONE);
        mTvSortFinish.setVisibility(View.VISIBLE);
        mTvRecoveryDefault.setVisibility(View.VISIBLE);
        showCanDragImg();
        mCallback.setCanUpDownLeftRightDrag(true);
    }

    private void showCanDragImg() {
        for (int i = 0; i < myChannel.size(); i++) {
            // With noDragCount 1 and five tabs, indices 1 to 4 become draggable and index 0 stays
            // fixed.
            if (i >= noDragCount) {
                myChannel.get(i).setCanDrag(true);
            }
        }
        showCanDragImg = true;
    }
}
