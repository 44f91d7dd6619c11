/*
 * Binds a module of type 100 as a horizontal row of live radio cards. convert hides the section
 * when the module has no radio beans. Otherwise getColumnEntities takes each radio bean's first
 * live column and copies the radio's chat room id, name, id, URLs and live switch onto it. A clone
 * of the first radio bean carries this merged column list into a CardAdapter. The adapter's
 * live-room callback opens LiveChatActivity for the chosen column using those copied fields.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.adapter.CardAdapter;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.ModuleBean;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.itemdelegate.AbstractRecyclerItemDelegate;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 听和说栏目
 */
public class ListenAndSpeakingItemDelegateImpl extends AbstractRecyclerItemDelegate {

    /**
     * The delegate attaches a new layout manager to each inner list that has none yet.
     */
    private LinearLayoutManager layout;

    private static final String TAG = "ListenAndSpeakingItemDe";

    public ListenAndSpeakingItemDelegateImpl(Activity context) {
        super(context);
    }

    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        return item.getModuleType() == 100;
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ModuleBean s, int position) {
        super.convert(holder, s, position);

        // The top activity is looked up at tap time, and the tap does nothing unless it is a
        // NewMainActivity.
        holder.getView(R.id.topMoreTv).setOnClickListener(v -> {
            Activity topActivity = ActivityUtils.getTopActivity();
            if(topActivity instanceof NewMainActivity) {
                ((NewMainActivity) topActivity).setCurrentItem(NewModuleEnum.RADIO);
            }
        });

        RecyclerView rvContent = holder.getView(R.id.recyclerView);
        if (rvContent.getLayoutManager() == null) {
            layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false){
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvContent.setLayoutManager(layout);
        }

        List<RadioEntity.DataBean> dataBeans = s.getRadioBeans();
        // A null or empty list hides the whole section and returns before any adapter is set, so
        // the hidden inner list keeps whatever adapter an earlier bind gave it.
        if (dataBeans == null || dataBeans.size()==0) {
            holder.getView(R.id.recommen_base_layout).setVisibility(View.GONE);
            return;
        }

        holder.getView(R.id.recommen_base_layout).setVisibility(View.VISIBLE);

        ArrayList<ColumnEntity> columnEntities = getColumnEntities(dataBeans);


        // The merged column list is set on a clone, so setColumns replaces the list on the copy
        // rather than on the module's first radio bean.
        RadioEntity.DataBean _firstBean = dataBeans.get(0);

        RadioEntity.DataBean firstBean = null;
        try {
            firstBean = _firstBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } //克隆出一个对象

        firstBean.setColumns(columnEntities);

        // This is the index of the last radio bean. It is passed with each card position to
        // setSize, which adjusts that card's layout params.
        final int lastindex = dataBeans.size() - 1;

        CardAdapter cardAdapter = new CardAdapter(context,0, firstBean) {
            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                setSize(position, lp, lastindex);
            }
        };

        cardAdapter.setMultiChannelFlag("1");
        // index is looked up in columnEntities, so it must be a position in the merged live-column
        // list.
        cardAdapter.setLiveRoomCallBack(index -> {
            Log.d(TAG, "convert: " + columnEntities.get(index).toString());
            // Any open LiveChatActivity is finished before the new one is started.
            ActivityUtils.finishActivity(LiveChatActivity.class);

            Intent liveChatIntent = new Intent(context, LiveChatActivity.class);
            ColumnEntity columnEntity = columnEntities.get(index);
            // room_id carries the chat room id stored as ADYVideoId, and media_id carries the
            // radio id stored as the album id. Both were copied in getColumnEntities.
            String adyVideoId = columnEntity.getADYVideoId();
            liveChatIntent.putExtra("room_id", adyVideoId);
            liveChatIntent.putExtra("media_id", columnEntity.getAlbumId());
            Log.d(TAG, "convert: 测试："+ columnEntity.getfIosVideoLiveUrl());
            liveChatIntent.putExtra("live_url",columnEntity.getfVideoLiveUrl());
            liveChatIntent.putExtra("live_switch",columnEntity.getfLiveSwitch());
            liveChatIntent.putExtra("source", "radio_list");
            // The chat screen is started with request code 8, so its result goes to the context
            // Activity's onActivityResult.
            context.startActivityForResult(liveChatIntent,8);
        });
        rvContent.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();

    }

    /**
     * Each radio bean adds at most one entry: its first living column, because of the break. Beans
     * whose columns are null or not live add nothing. For example, radio A with columns [idle,
     * live, live], radio B with null and radio C with [live] give [A's second column, C's column].
     * Columns are changed in place, so the radio beans' own column objects also gain these fields.
     */
    private ArrayList<ColumnEntity> getColumnEntities(List<RadioEntity.DataBean> dataBeans) {
        ArrayList<ColumnEntity> columnEntities = new ArrayList<>();
        for (int i = 0, length = dataBeans.size(); i < length; i++) {
            RadioEntity.DataBean dataBean = dataBeans.get(i);
            List<ColumnEntity> columnEntityList = dataBean.getColumns();

            for (int j = 0; columnEntityList!=null && j < columnEntityList.size(); j++) {
                ColumnEntity columnEntity = columnEntityList.get(j);
                if (columnEntity.isLiving()) {
                    Log.d(TAG, "getColumnEntities: " + dataBean.getfChatRoomId());
                    // The column's replay URL is taken from the radio's other audio live URL.
                    columnEntity.setfReplayUrl(dataBean.getFOtherAudioLiveUrl());
                    columnEntity.setADYVideoId(dataBean.getfChatRoomId());
                    columnEntity.setMediaFm(dataBean.getFName());
                    columnEntity.setAlbumId(dataBean.getFId());
                    columnEntity.setfIosVideoLiveUrl(dataBean.getFVideoLiveUrl());
                    columnEntity.setfLiveSwitch(dataBean.getFLiveSwitch());
                    columnEntities.add(columnEntity);
                    break;
                }
            }
        }
        return columnEntities;
    }


}
