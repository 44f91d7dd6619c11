/*
 * Binds each activity entry to a card showing its name, a rounded cover, the start time, the
 * location and a state icon that the entity itself chooses.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.SimpleDataFormateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;
import java.util.List;

public class WonderfulAdapter extends CommonAdapter<WonderfulItemEntity> {


    public WonderfulAdapter(Context context, List<WonderfulItemEntity> data) {
        super(context, R.layout.fragment_wonderful_recycler_item_new, data);
    }

    @Override
    protected void convert(ViewHolder holder, WonderfulItemEntity wonderfulItemEntity, int position) {
        String cover = wonderfulItemEntity.getFCover();
        holder.setText(R.id.activityName, wonderfulItemEntity.getFName());

        ImageView coverIv = holder.getView(R.id.coverIv);
        // The cover gets corner radius 20, with the activity placeholder shown in place of a
        // missing image.
        LoadImageUtils.loadRoundImg(coverIv, cover, R.mipmap.placehold_activity, 20);

        // The begin time is handed to Date as epoch milliseconds and formatted to minute
        // precision.
        String start = SimpleDataFormateUtils.getDateByFormate(new Date(wonderfulItemEntity.getFBeginTime()), "yyyy-MM-dd HH:mm");
        holder.setText(R.id.tv_column_time, "时间：" + start);

        holder.setText(R.id.tv_address, "地点：" + wonderfulItemEntity.getFActivityPosition());

        // The entity maps its own state to a drawable id, so this adapter holds no state logic.
        holder.setImageResource(R.id.tips, wonderfulItemEntity.getActivityStateRes());

    }




}
