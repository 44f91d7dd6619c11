/*
 * Base fragment for a pull-to-refresh, load-more list: subclasses supply the adapter through
 * getAdapter and fetch rows in loadMore, where false comes from a pull-down refresh and true from
 * a pull-up load. onCreateView inflates the shared layout and binds its views. onViewCreated then
 * asks for the adapter, adds a header or footer depending on the adapter's class, and wires the
 * refresh, load-more and item-click listeners to this fragment. Subclasses end the spinners with
 * stopRefrsh or stopLoadMore and report failures with loadFail.
 */
package com.eltevik.ddfm.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ChannelOrderAdapter;
import com.eltevik.ddfm.adapter.ColumnReviewAdapter;
import com.eltevik.ddfm.adapter.RadioAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 用于显示带上下拉列表
 */
public abstract class LazyTemplateListFragment extends Fragment implements View.OnClickListener, OnRefreshListener,
        AdapterView.OnItemClickListener, OnLoadMoreListener {
    @BindView(R.id.no_network_view)
    public View emptView;

    @BindView(R.id.no_network_view_tv)
    TextView tvMsg;

    @BindView(R.id.tv_no_net_tips)
    TextView tvTitle;

    @BindView(R.id.loading_view)
    View loadingView;

    @BindView(R.id.pull_refresh_list)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.lv_lazy)
    ListView mListView;

    public com.wuhenzhizao.titlebar.widget.CommonTitleBar mCommonTitleBar;

    public TextView mTvReload;

    protected int mStartRow = 0;

    protected static final int MAX_ITEM = 20;

    protected BaseAdapter mAdapter;

    /**
     * 是否加载更多
     *
     * @param isLoadMore
     */
    public abstract void loadMore(boolean isLoadMore);

    /**
     * item点击时
     * parent view position
     */
    public abstract void onItemClick(AdapterView<?> parent, View view, int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fra_template_list, container,
                false);
        ButterKnife.bind(this, v);

        mCommonTitleBar = v.findViewById(R.id.titlebar);
        // The title bar starts hidden; the field is public, so other code can show and set it up.
        mCommonTitleBar.setVisibility(View.GONE);

        mTvReload = v.findViewById(R.id.tv_reload);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getAdapter is called once, here, so it must return a non-null adapter of its final
        // class, because the header and footer choices below test that class.
        mAdapter = getAdapter();

        // The header and footer are added before setAdapter, because older ListView versions
        // reject header views added after an adapter is set.
        if (mAdapter instanceof ChannelOrderAdapter) {
            addHeaderView(getLayoutInflater());
        }
        // Every adapter except ColumnReviewAdapter gets a footer; for adapters that are neither
        // ChannelOrderAdapter nor RadioAdapter, the footer image gets no drawable and no id.
        if (!(mAdapter instanceof ColumnReviewAdapter)) {
            addFooter();
        }

        mListView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Reuses the channel row layout as a hint row: the drag handle is hidden and the name shows
     * the reorder hint in small hint-coloured text. As a ListView header it takes position 0, so
     * item positions passed to onItemClick start at 1 for ChannelOrderAdapter.
     */
    private void addHeaderView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_list_channel, null);
        // Padding values are raw pixels, not dp.
        view.setPadding(30, 23, 30, 23);
        TextView tvChannelName = view.findViewById(R.id.tv_channel_name);
        view.findViewById(R.id.drag_handle).setVisibility(View.GONE);
        tvChannelName.setText("按住右侧按钮上下拖动，即可调整频率顺序");
        tvChannelName.setTextColor(getResources().getColor(R.color.text_color_hint));
        tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mListView.addHeaderView(view);
    }

    /**
     * Does nothing here; footer image clicks arrive with id recover_order or radio_order, so a
     * subclass must override this to react to them.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Drops the row id and forwards to the three-argument abstract overload; position counts
     * header rows too.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position);
    }

    /**
     * The null check covers calls made before binding or after unbind has cleared refreshLayout.
     */
    protected void stopRefrsh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    protected void stopLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 提供列表适配器
     */
    public abstract BaseAdapter getAdapter();

    /**
     * 添加底部
     */
    protected void addFooter() {
        // Builds the footer in code: a RelativeLayout with 200 px side padding and 80 px top and
        // bottom padding, holding an image that spans the row width at 160 px tall.
        RelativeLayout rlOrder = new RelativeLayout(getActivity());
        rlOrder.setPadding(200, 80, 200, 80);
        ImageView ivOrderBtn = new ImageView(getActivity());
        if (mAdapter instanceof ChannelOrderAdapter) {
            ivOrderBtn.setImageResource(R.drawable.sel_bg_recover);
            ivOrderBtn.setId(R.id.recover_order);
        } else if (mAdapter instanceof RadioAdapter) {
            ivOrderBtn.setImageResource(R.drawable.sel_bg_order);
            ivOrderBtn.setId(R.id.radio_order);
        }
        // The footer button's clicks go to this fragment's onClick.
        ivOrderBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlOrder.addView(ivOrderBtn, layoutParams);
        mListView.addFooterView(rlOrder);
    }

    /**
     * 获取数据失败，显示提示
     *
     * @param msg
     */
    protected void loadFail(String title, String msg) {
        // Must run after onViewCreated, since mAdapter is read. If the list already holds rows,
        // the failure shows nothing and the current rows stay; only an empty adapter brings up the
        // empty view with title and msg.
        if (mAdapter.getCount() == 0) {
            emptView.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvMsg.setText(msg);
        }
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Pull-down calls loadMore(false) and pull-up calls loadMore(true); the subclass must end each
     * with stopRefrsh or stopLoadMore, or the spinner keeps running.
     */
    @Override
    public void onRefresh(RefreshLayout l) {
        loadMore(false);
    }

    @Override
    public void onLoadMore(RefreshLayout l) {
        loadMore(true);
    }

}
