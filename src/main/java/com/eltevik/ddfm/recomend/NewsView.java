/*
 * Hosts a rotating news ticker for a Tangram cell: postBindView parses the cell's "items" JSON
 * into NewsEntity objects, hands them to the NewsViewFlipperView, which rebuilds its pages, and
 * then starts flipping. Clicks on the whole view go to the Tangram cell.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.NewsEntity;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * 新闻类型cell 轮播
 */
public class NewsView extends LinearLayout implements ITangramViewLifeCycle {

    private NewsViewFlipperView mViewFlipper;

    public NewsView(Context context) {
        super(context);
        init();
    }

    public NewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化 轮播控件
     */
    private void init() {
        inflate(getContext(), R.layout.recommend_news, this);
        mViewFlipper = findViewById(R.id.newsViewFlipper);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Clicks are delegated to the Tangram cell.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        List<NewsEntity> newsEntityList = JSONObject.parseArray(cell.optStringParam("items"), NewsEntity.class);
        // addNotice removes the old pages first, so a rebind replaces rather than appends the
        // news.
        mViewFlipper.addNotice(newsEntityList);
        mViewFlipper.startFlipping();
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
