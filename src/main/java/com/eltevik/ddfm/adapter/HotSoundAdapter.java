/*
 * Binds recommended sound entries into cards showing a sound name, label, album name and rounded
 * cover. Each card prefers the entry's own name and picture and falls back to the fields of its
 * nested OBJ object. A tap looks up the clicked entry's OBJ and opens the album detail page for
 * its album and object id. Entries without an OBJ are neither filled in nor acted on when tapped.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.bean.SoundRecommendBean;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HotSoundAdapter extends CommonAdapter<SoundRecommendBean> implements MultiItemTypeAdapter.OnItemClickListener {


    /**
     * Holds only the OBJ of the row currently being bound and is overwritten on every convert
     * call.
     */
    private SoundRecommendBean.OBJ mFObj;

    public HotSoundAdapter(Context context, List<SoundRecommendBean> datas) {
        super(context, R.layout.recomend_sound_item_type_two, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SoundRecommendBean o, int position) {
        mFObj = o.getFObj();
        // Without an OBJ nothing is bound, since every field below reads from it.
        if (mFObj == null) {
            return;
        }

        if (TextUtils.isEmpty(o.getFObjName())) {
            holder.setText(R.id.tv_sound_name, mFObj.getFName());
        } else {
            holder.setText(R.id.tv_sound_name, o.getFObjName());
        }
        if (TextUtils.isEmpty(mFObj.getfAlbumCustomTag())) {
            // An empty custom tag shows the fixed placeholder label text instead.
            holder.setText(R.id.tv_sound_label,"声音标签");
        } else {
            holder.setText(R.id.tv_sound_label, mFObj.getfAlbumCustomTag());
        }

        //专辑名称
        if (TextUtils.isEmpty(mFObj.getfAlbumCustomName())) {
            holder.setText(R.id.tv_album_name, mFObj.getFAlbumName());
        } else {
            holder.setText(R.id.tv_album_name, mFObj.getfAlbumCustomName());
        }
        //专辑图片
        String url = o.getFObjPic();
        if (TextUtils.isEmpty(url)) {
            url = mFObj.getFPicture();
        }
        // An empty entry picture falls back to the OBJ's picture; the sound placeholder shows
        // while loading, and a corner value of 20 is passed to the loader.
        LoadImageUtils.loadRoundImg((ImageView) holder.getView(R.id.iv_sound_type_1), url, R.mipmap.placehold_sound, 20);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        //取被点击项的对象，而不是最后绑定的项
        SoundRecommendBean.OBJ fObj = mDatas.get(position).getFObj();
        if (fObj == null) {
            return;
        }
        AlbumDetailActivity.open(fObj.getFAlbumId(), fObj.getObjID());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
