/*
 * Shows a hot topic as a cover image with a title for a Tangram cell. The cell itself is set as
 * the click handler when the cell is initialised, so clicks are handled by Tangram, and
 * postBindView only parses the "HotThematicData" JSON into a ProjectBean and fills the views. Both
 * title and picture prefer the item's own name and picture and fall back to the nested FOBJ's
 * title and icon when those are empty.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ProjectBean;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 热门专题
 */
public class NewHotThematicView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "NewHotThematicView";

    private ImageView mIvCover;
    private TextView mTvTitle;

    public NewHotThematicView(Context context) {
        super(context);
        initView();
    }

    public NewHotThematicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewHotThematicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.recommend_hot_thematic_new, this);

        mIvCover = (ImageView) findViewById(R.id.imageView);
        mTvTitle = findViewById(R.id.titleBottomTv);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell is the click handler, so tap handling lives in the Tangram cell, not in this
        // view.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        ProjectBean projectBean = JSONObject.parseObject(cell.optStringParam("HotThematicData"), ProjectBean.class);
        String fObjName = projectBean.getFObjName();
        // An empty FObjName falls back to the nested object's title, which requires FOBJ to be
        // present in that case.
        String title = TextUtils.isEmpty(fObjName) ? projectBean.getFOBJ().getFTitle() : fObjName;
        mTvTitle.setText(title);

        String fObjPic = projectBean.getFObjPic();
        String url = TextUtils.isEmpty(fObjPic) ? projectBean.getFOBJ().getFIcon() : fObjPic;

        // The same placeholder is shown while loading and when loading fails.
        Glide.with(getContext())
                .load(url)
                .placeholder(R.mipmap.placehold_special)
                .error(R.mipmap.placehold_special)
                .into(mIvCover);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
