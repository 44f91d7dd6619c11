/*
 * Tangram cell that shows hosts six at a time in a three-column grid that does not scroll, with a
 * switch label that pages through them. postBindView parses the cell's "items" into mHostBeans and
 * drops the previous SwitchList. It installs the grid and its spacing decoration once per view,
 * binds a new HostAdapter to the reused shownHostBeans list and fills it with the first page from
 * getSubHostBeans. Each tap on the switch label advances the SwitchList with switchHostBeans, then
 * hands the next page to the adapter or shows a toast when there is none.
 */
package com.eltevik.ddfm.recomend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.HostAdapter;
import com.eltevik.ddfm.bean.HostBean;
import com.eltevik.ddfm.bean.SwitchList;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class HostsView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "HostsView";

    private RecyclerView mRecyclerView;
    private List<HostBean> mHostBeans;
    /**
     * The same list object is reused across binds: it is cleared and refilled, and the new adapter
     * is handed this list each time.
     */
    private List<HostBean> shownHostBeans;
    private TextView mTvSwitch;


    public HostsView(Context context) {
        super(context);
        initView();
    }

    public HostsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HostsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.recommend_anchor, this);
        mRecyclerView = findViewById(R.id.recyclerViewRecommend);
        mTvSwitch = findViewById(R.id.switchTv);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void postBindView(BaseCell cell) {
        Context context = getContext();
        String str = cell.optStringParam("items");
        mHostBeans = JSONObject.parseArray(str, HostBean.class);
        hostBeanSwitchList = null;
        // On a recycled view the grid is already set, so this block and the decoration are added
        // only once per view and spacing does not stack.
        if (mRecyclerView.getLayoutManager() == null || !(mRecyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            // Both scroll directions return false, so the grid never scrolls on its own.
            GridLayoutManager layoutManager = new GridLayoutManager(ActivityUtils.getTopActivity(), 3) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            // The screen width is read here only for the debug log.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) JNTVApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            Log.d(TAG, "postBindView: " + metrics.widthPixels);
            // The first argument, 3, matches the grid's span count of 3.
            HostsViewItemDecoration hostsViewItemDecoration = new HostsViewItemDecoration(3, 22, false);
            mRecyclerView.addItemDecoration(hostsViewItemDecoration, 0);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        if (shownHostBeans == null) {
            shownHostBeans = new ArrayList<>();
        } else {
            shownHostBeans.clear();
        }

        // A new adapter is created on each bind; the switch listener below captures this instance.
        CommonAdapter adapter = new HostAdapter(context, shownHostBeans);
        mRecyclerView.setAdapter(adapter);
        List<HostBean> subHostBeans = getSubHostBeans();
        // A null page leaves the grid empty.
        if (subHostBeans != null) {
            shownHostBeans.addAll(subHostBeans);
            adapter.notifyDataSetChanged();
        }

        if (mTvSwitch != null)
            mTvSwitch.setOnClickListener(v -> {
                switchHostBeans();
                // Advance first, then read, so each tap shows the page after the one on screen.
                List<HostBean> nextHostBeans = getSubHostBeans();
                if (nextHostBeans != null) {
                    adapter.notifyDataSetChanged(nextHostBeans);
                } else {
                    // Shown when the SwitchList has no further page to return.
                    ToastUtils.showCustomeShortToast("没有更多啦");
                }
            });
    }

    /**
     * Created from mHostBeans on the first call after each bind, with a page size of 6. Each
     * bind clears it so that it is rebuilt from the new mHostBeans.
     */
    SwitchList<HostBean> hostBeanSwitchList;

    public List<HostBean> getSubHostBeans() {
        if (hostBeanSwitchList == null) {
            // A page size of 6 fills two rows of the three-column grid.
            hostBeanSwitchList = new SwitchList<>(6, mHostBeans);
        }
        return hostBeanSwitchList.getSubList();
    }

    public void switchHostBeans() {
        // Before the first getSubHostBeans after a bind the list is null, so a switch then does
        // nothing.
        if (hostBeanSwitchList != null) {
            hostBeanSwitchList.switchPosition();
        }
    }


    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
