/*
 * Search result tab for columns. Rows use ColumnAdapter with the item_column_list layout, and a
 * tap opens ColumnActivity for the row's fColumnId in community mode.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.adapter.ColumnAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;

/**
 * 社区
 */
public class SearchColumnPager extends SearchPager {
    public SearchColumnPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected CommonAdapter getAdapter() {
        return new ColumnAdapter(mActivity, R.layout.item_column_list, datas);
    }

    /**
     * The position maps straight into datas, the list backing ColumnAdapter.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        ColumnActivity.open(datas.get(position).getfColumnId(),"community");
    }
}
