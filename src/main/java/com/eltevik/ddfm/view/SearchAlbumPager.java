/*
 * Search result tab for albums. It renders the shared result rows with SearchAlbumAdapter in the
 * album_type_item layout, and a tap opens the album detail screen for that row's fId.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.adapter.SearchAlbumAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;

/**
 * 专辑
 */
public class SearchAlbumPager extends SearchPager {
    public SearchAlbumPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected CommonAdapter getAdapter() {
        return new SearchAlbumAdapter(mActivity, R.layout.album_type_item, datas);
    }

    /**
     * Position indexes datas directly, which is the same list the adapter displays.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        /**
         * 进入专辑详情
         */
        AlbumDetailActivity.open(datas.get(position).getfId());
    }
}
