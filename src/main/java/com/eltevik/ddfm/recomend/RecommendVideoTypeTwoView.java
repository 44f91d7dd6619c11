/*
 * A Tangram cell view with a header and a horizontal RecyclerView of recommended videos. The
 * layout, the layout manager and the header click, which opens the video list screen, are set once
 * in initView and do not depend on any cell. postBindView then sets the title from the Title param
 * and installs a fresh RecommendVideoAdapter built from the parsed VideoData JSON array.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.VideoListActivity;
import com.eltevik.ddfm.adapter.RecommendVideoAdapter;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * 视频推荐显示滑动视频列表的布局
 */
public class RecommendVideoTypeTwoView extends LinearLayout implements ITangramViewLifeCycle {

    private TextView mTvHeaderTitle;
    private RecyclerView mRecyclerView;

    public RecommendVideoTypeTwoView(Context context) {
        super(context);
        initView();
    }

    public RecommendVideoTypeTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendVideoTypeTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_video_type_two, this);
        mTvHeaderTitle = findViewById(R.id.tv_recommend_header_name);
        RelativeLayout rlHeader = findViewById(R.id.rl_header);
        mRecyclerView = findViewById(R.id.recyclerViewRecommendVideo);
        // Horizontal orientation makes the list scroll sideways. The manager is attached here,
        // before any adapter, and postBindView supplies the adapter later.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Bound at construction rather than in postBindView because the target screen does not
        // depend on the cell's data.
        rlHeader.setOnClickListener(view -> {
            VideoListActivity.open();
        });
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("Title");
        List<VideoInfoBean> videoList = JSON.parseArray(cell.optStringParam("VideoData"), VideoInfoBean.class);
        mTvHeaderTitle.setText(title);
        // Each bind creates a new adapter, which replaces the previous one rather than updating
        // its list.
        RecommendVideoAdapter recommendVideoAdapter = new RecommendVideoAdapter(videoList);
        mRecyclerView.setAdapter(recommendVideoAdapter);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
