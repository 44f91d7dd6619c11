/*
 * Search result tab for sounds. A tap turns every result into a Media playlist and hands it to the
 * shared PlayControllManager, unless the tapped sound is already the current one. It then always
 * opens the play screen at that position. The manager is fetched lazily on the first tap.
 */
package com.eltevik.ddfm.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.adapter.SearchSoundAdapter;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

/**
 * 搜索结果
 */
public class SearchSoundPager extends SearchPager {
    private static final String TAG = "SearchSoundPager";

    public SearchSoundPager(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected CommonAdapter getAdapter() {
        return new SearchSoundAdapter(mActivity, R.layout.local_sound_recycler_item, datas);
    }

    private PlayControllManager playControllManager;

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (playControllManager == null) {
            playControllManager = PlayControllManager.getInstance();
        }
        // The whole result list is passed as the playlist, not only the tapped row, together with
        // the tapped index.
        ArrayList<Media> list = new ArrayList<>();
        for (KeyWordSearchEntity.ObjectsBean bean : datas) {
            Media media = Media.fromObjectBean(bean);
            list.add(media);
        }
        // Playback is reset only on the first play or when the current media id differs from the
        // tapped row's fId. Tapping the sound already playing just reopens its play screen.
        if (playControllManager.isFirstPlay() || !playControllManager.getCurrentPlayMedia().getMediaId().equals(datas.get(position).getfId())) {
            playControllManager.setPlayInfo(list, position, SearchSoundPager.class.getName());
            playControllManager.setChannelPostion(-1);
            // showPlayControl is called only when the host is a BaseActivity; other hosts skip it.
            if (mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).showPlayControl();
            }
        }
        /**
         * 进入播放页面
         */
        PlayProgramActivity.open(position, datas);

    }
}
