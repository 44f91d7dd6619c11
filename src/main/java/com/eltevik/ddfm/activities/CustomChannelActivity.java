/*
 * Lets the user reorder the tabs passed in the "tab_list" extra. Each `ChildsBean` becomes a
 * `Channel` in a single group shown by `ChannelView`. When an edit finishes, or on back,
 * `finishSelect` maps the view's order back onto the beans by name and saves them under
 * "home_tab_list". Back returns the list with `RESULT_OK` only if the view reports a change.
 * Restoring defaults reloads "home_tab_list_default" and rebuilds both lists and the adapter.
 */
package com.eltevik.ddfm.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cheng.channel.Channel;
import com.cheng.channel.ChannelView;
import com.cheng.channel.ViewHolder;
import com.cheng.channel.adapter.BaseStyleAdapter;
import com.cheng.channel.adapter.ChannelListenerAdapter;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 自定义频道页面
 */
@Deprecated
public class CustomChannelActivity extends BaseActivity {

    private ChannelView channelView;
    /**
     * Group title to channel list. The `LinkedHashMap` keeps group order, and only one group is
     * ever put in.
     */
    private LinkedHashMap<String, List<Channel>> data = new LinkedHashMap<>();

    private List<Channel> myChannelList;
    private List<Channel> otherChannelList;
    /**
     * True once the current edit session has been committed through `finishSelect`, so back does
     * not commit it a second time.
     */
    private boolean channelEditFinish = false;

    private ArrayList<ChildsBean> mChildsBeanArrayList;
    private SharedPreferences sp;
    private List<ChildsBean> myChannel;
    private MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_channel);

        setSwipeBackEnable(false);
        channelView = (ChannelView) findViewById(R.id.channelView);
        CommonTitleBar bar = (CommonTitleBar) findViewById(R.id.title_bar);
        // Back commits any pending edit first, so the returned list reflects the order on screen.
        bar.getLeftImageButton().setOnClickListener(v -> {
            if (!channelEditFinish) {
                finishSelect();
            }
            if (channelView.isChange()) {
                Intent intent = new Intent();
                // The cast holds because `myChannel` comes from `getParcelableArrayListExtra` and
                // is only changed in place.
                intent.putParcelableArrayListExtra("tab_list", (ArrayList<ChildsBean>) myChannel);
                setResult(RESULT_OK, intent);
            }
            finish();
        });
        // `initView` iterates `myChannel`, so this must be assigned before `initView` is called.
        myChannel = getIntent().getParcelableArrayListExtra("tab_list");
        sp = getSharedPreferences("common_sp", Context.MODE_PRIVATE);

        initView();
    }

    /**
     * Sets the delete icon per state: visible for edit and other channels, invisible for normal
     * ones, and unchanged for fixed and focused ones.
     */
    private class MyAdapter extends BaseStyleAdapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder createStyleView(ViewGroup parent, String item) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_custom_channel, null);
            MyViewHolder holder = new MyViewHolder(view);
            holder.tv.setText(item);
            return holder;
        }

        @Override
        public LinkedHashMap<String, List<Channel>> getChannelData() {
            // Returns the shared map, which `channelEditDefault` rewrites in place.
            return data;
        }

        @Override
        public void setEditStyle(MyAdapter.MyViewHolder holderView) {
            holderView.iv.setVisibility(View.VISIBLE);
            holderView.iv.setImageResource(R.drawable.channel_select_icon);
        }

        @Override
        public void setNormalStyle(MyAdapter.MyViewHolder holderView) {
            holderView.iv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void setOtherChannelStyle(MyViewHolder holderView) {
            holderView.iv.setVisibility(View.VISIBLE);
        }

        @Override
        public void setFixedStyle(MyViewHolder holderView) {

        }

        @Override
        public void setFocusedStyle(MyViewHolder holderView) {
        }

        class MyViewHolder extends ViewHolder {

            TextView tv;
            ImageView iv;

            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.tv_channel);
                iv = (ImageView) view.findViewById(R.id.iv_delete);
            }

        }

    }

    private void initView() {
        myChannelList = new ArrayList<>();
        otherChannelList = new ArrayList<>();

        for (int i = 0; i < myChannel.size(); i++) {
            String title = myChannel.get(i).getfName();
            // Each bean becomes a `Channel` built from its name and its list index.
            Channel channel = new Channel(title, i);
            myChannelList.add(channel);
        }
        data.put("导航顺序", myChannelList);
        channelView.setChannelFixedCount(1);
        mMyAdapter = new MyAdapter();
        channelView.setStyleAdapter(mMyAdapter);

        channelView.setOnChannelListener(new ChannelListenerAdapter() {
            @Override
            public void channelEditFinish(List<Channel> myChannelList) {
                channelEditFinish = true;
                finishSelect();
            }

            @Override
            public void channelEditStart() {
                channelEditFinish = false;
            }

            @Override
            public void channelEditStateItemClick(int position,Channel mChannel) {
                Log.i(TAG + "EditState:", position + ".." + mChannel);
            }

            @Override
            public void channelItemClick(int position, Channel mChannel) {
                Log.i(TAG, position + ".." + mChannel);
            }

            // The defaults replace the view's data and the beans in myChannel, so finishSelect
            // matches against the default beans.
            @Override
            public void channelEditDefault() {
                //恢复默认
                mChildsBeanArrayList = (ArrayList<ChildsBean>) SharedPreferenceUtils.getListData(sp,
                        "home_tab_list_default", ChildsBean.class);
                myChannel.clear();
                myChannel.addAll(mChildsBeanArrayList);

                myChannelList.clear();
                for (int i = 0; i < mChildsBeanArrayList.size(); i++) {
                    String title = mChildsBeanArrayList.get(i).getfName();
                    Channel channel = new Channel(title, i);
                    myChannelList.add(channel);
                }
                data.clear();
                data.put("导航顺序", myChannelList);
                channelView.setChannelFixedCount(1);
                // A fresh adapter is set so the view redraws from the rebuilt data.
                mMyAdapter = new MyAdapter();
                channelView.setStyleAdapter(mMyAdapter);
            }
        });
    }

    /**
     * For each channel in view order, the first bean with an equal `fName` is appended. For
     * example, view order B, A, C with beans A, B, C gives B, A, C. A channel with no matching
     * bean is dropped, and two channels with the same name both map to the first such bean. The
     * result is then saved to SharedPreferences.
     */
    private void finishSelect() {
        myChannelList.clear();
        myChannelList.addAll(channelView.getMyChannel());
        // A copy is needed because `myChannel` is cleared and then refilled from that copy.
        List<ChildsBean> tmpMyChannel = new ArrayList<>(myChannel);
        myChannel.clear();
        for (int i = 0; i < myChannelList.size(); i++) {
            for (int j = 0; j < tmpMyChannel.size(); j++) {
                ChildsBean childsBean = tmpMyChannel.get(j);
                if (myChannelList.get(i).getChannelName().equals(childsBean.getfName())) {
                    myChannel.add(childsBean);
                    break;
                }
            }
        }
        SharedPreferenceUtils.putListData(sp, "home_tab_list", myChannel);
    }

    @Override
    protected void loadData(boolean isRefresh) {

    }
}
