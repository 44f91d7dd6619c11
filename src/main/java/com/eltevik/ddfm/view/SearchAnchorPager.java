/*
 * Search result tab for anchors. Rows are drawn by AnchorAdapter in the item_anchor_list layout,
 * and a tap opens the user home page for the row's fHostId.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.adapter.AnchorAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;

/**
 * 主播
 */
public class SearchAnchorPager extends SearchPager {
    public SearchAnchorPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected CommonAdapter getAdapter() {
        return new AnchorAdapter(mActivity, R.layout.item_anchor_list, datas);
    }

    /**
     * The tapped row is looked up by position in datas, the list the adapter was built around.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        /**
         * 进入用户主页
         */
        UserHomePageActivity.open(datas.get(position).getfHostId());
    }
}
