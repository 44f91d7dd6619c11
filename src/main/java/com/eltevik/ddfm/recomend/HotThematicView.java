/*
 * Shows one topic card, a cover image with a title, from the cell's HotThematicData JSON mapped to
 * a ProjectBean. Tapping the card goes to the Tangram cell itself, which cellInited sets as the
 * click listener.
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
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ProjectBean;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 热门专题
 */
public class HotThematicView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "HotThematicView";
    private ImageView mIvCover;
    private TextView mTvTitle;

    public HotThematicView(Context context) {
        super(context);
        initView();
    }

    public HotThematicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotThematicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.recommend_hot_thematic, this);
        mIvCover = (ImageView) findViewById(R.id.imageView);
        mTvTitle = (TextView) findViewById(R.id.titleBottomTv);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        ProjectBean bean = JSONObject.parseObject(cell.optStringParam("HotThematicData"), ProjectBean.class);
        String fObjName = bean.getFObjName();
        // The top-level fObjName wins. When it is null or empty, the title falls back to fOBJ's
        // title, which then has to be present.
        String title = TextUtils.isEmpty(fObjName) ? bean.getFOBJ().getFTitle() : fObjName;
        mTvTitle.setText(title);
        String fObjPic = bean.getFObjPic();
        // The cover follows the same rule: fObjPic first, otherwise fOBJ's icon, with
        // placehold_special passed to loadRoundImg as the placeholder resource.
        String icon = TextUtils.isEmpty(fObjPic) ? bean.getFOBJ().getFIcon() : fObjPic;
        LoadImageUtils.loadRoundImg(mIvCover, icon, R.mipmap.placehold_special, 16);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
