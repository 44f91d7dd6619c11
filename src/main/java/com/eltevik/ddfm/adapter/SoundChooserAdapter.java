/*
 * Drives a multi-select list of sounds for download. Each row shows a 1-based index, the name, the
 * play count, the duration and a check box. The adapter registers itself as the item click
 * listener, so a tap flips the bean's checked flag and keeps the caller's selection list in step
 * with it. After that it notifies an optional DownloadListListener so the owner can react to the
 * new selection. Rows whose bean is not enabled show a fixed icon and ignore taps.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.utils.SongUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 模块名称:多选下载列表
 */

public class SoundChooserAdapter<T> extends CommonAdapter<SoundBean> implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * This is the caller's own list, not a copy, so beans added or removed here are visible to the
     * caller at once. When it is null, only the checked flags change.
     */
    private ArrayList<SoundBean> selectDownloadList;
    private DownloadListListener downloadListListener;

    public SoundChooserAdapter(Context context, ArrayList<SoundBean> list,ArrayList<SoundBean> selectDownloadList) {
        super(context, R.layout.activity_download, list);
        setOnItemClickListener(this);
        this.selectDownloadList=selectDownloadList;
    }


    @Override
    protected void convert(ViewHolder holder, SoundBean bean, int position) {
        // position is 0-based, so the first row shows 1.
        holder.setText(R.id.positionTv, "" + (position + 1));
        holder.setText(R.id.soundNameTv, bean.getFName());
        holder.setText(R.id.playTv, "" + bean.getFPlayNum());
        holder.setText(R.id.TimeDurationTv, SongUtils.getDurationSecod(bean.getFDuration()));
        CheckBox checkBox = holder.getView(R.id.checkBox);

        // Only enabled rows apply the bean's checked flag; disabled rows just swap in a fixed
        // drawable.
        if (!bean.isEnable()){
            checkBox.setButtonDrawable(R.mipmap.live_topic_selected_3);
        }else {
            checkBox.setButtonDrawable(R.drawable.select_download_left);
            checkBox.setChecked(bean.isChecked());
        }

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // A negative position is ignored before it is used to index mDatas.
        if (position < 0 )return;
        SoundBean bean = mDatas.get(position);

        if (!bean.isEnable()) return;

        // The old flag decides the list update: a bean that was checked is removed and one that
        // was unchecked is added; remove matches by equals.
        boolean checked = bean.isChecked();
        bean.setChecked(!checked);
        // Redraws every row so the check box shows the flipped flag.
        notifyDataSetChanged();
        if (selectDownloadList != null) {
            if (checked) {
                selectDownloadList.remove(bean);
            }else {
                selectDownloadList.add(bean);
            }
        }

        // The listener runs after the selection list has been updated, so it sees the new
        // contents.
        if (downloadListListener != null) {
            downloadListListener.selectDownloadList();
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    public void setDownloadListListener(DownloadListListener downloadListListener) {

        this.downloadListListener = downloadListListener;
    }

    public interface DownloadListListener {
        void selectDownloadList();
    }
}
