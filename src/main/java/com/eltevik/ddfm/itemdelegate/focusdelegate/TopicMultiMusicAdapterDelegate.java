/*
 * Renders topics of object type 1 as a nested vertical list of sounds. convert sets up the inner
 * RecyclerView once per view and binds a new MusicAdapter to the item's SoundBean list on each
 * call. It stores that adapter's audio players as the row's tag. With no sounds, the inner list is
 * hidden.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.MusicAdapter;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.SoundBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TopicMultiMusicAdapterDelegate extends TopicBaseAdapterDelegate {


    public TopicMultiMusicAdapterDelegate(Context context) {
        super(context);
    }

    public TopicMultiMusicAdapterDelegate(Context context, String pageId) {
        super(context, pageId);
    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        return item.getObjType() == 1;
    }

    @Override
    protected View getChildView(ViewGroup parent) {
        LayoutInflater.from(context).inflate(R.layout.multi_music_adapter, parent, true);
        return null;
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        super.convert(holder, item, position);
        Log.d("音乐话题：", "convert: "+item.toString());
        RecyclerView rvMusicList = holder.getView(R.id.musicRv);
        if (rvMusicList.getLayoutManager() == null) {
            // Created only when missing, since row views are recycled. Vertical scrolling is
            // turned off so the inner list does not scroll on its own inside the outer one.
            rvMusicList.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        List<SoundBean> soundBeans = item.getSoundBeans();
        // Reset before the check because a recycled row may have been hidden for an earlier item
        // that had no sounds.
        rvMusicList.setVisibility(View.VISIBLE);
        // Checking the count keeps repeated binds from stacking extra dividers on the same view.
        if (rvMusicList.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerDecoration = new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL);
            dividerDecoration.setDrawable(context.getResources()
                    .getDrawable(R.drawable.simple_drawable_border));
            rvMusicList.addItemDecoration(dividerDecoration, 0);
        }
        if (soundBeans != null && soundBeans.size() > 0) {
            MusicAdapter musicAdapter = new MusicAdapter(context, soundBeans, true);
            rvMusicList.setAdapter(musicAdapter);
            // The tag lets code that holds only the row view reach this adapter's players. When
            // the list is null or empty, the tag keeps its previous value.
            holder.itemView.setTag(musicAdapter.getiAudioPlayers());
        } else {
            rvMusicList.setVisibility(View.GONE);
        }

    }
}
