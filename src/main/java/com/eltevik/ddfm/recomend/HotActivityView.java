/*
 * Tangram cell for the first recommended activity: cover, name, start time, place and a status
 * badge. postBindView reads the cell's "items" twice: once as a raw JSONArray to pull the nested
 * "fObj" of the first item into an OBJ, and once as ActivityRecommendBean objects to get the id to
 * open. If either is missing, nothing is updated. Otherwise the badge is chosen by comparing the
 * current time with the begin and end times, the begin time is formatted, and a click opens
 * WonderfulDetailActivity with fObjId.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.ActivityRecommendBean;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotActivityView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "HotActivityView";

    private TextView mTvName;
    private ImageView mCoverIv;
    private TextView mTvTime;
    private TextView mTvAddress;
    private ImageView mIvTips;
    private LinearLayout mLlRoot;

    public HotActivityView(Context context) {
        super(context);
        initView();
    }

    public HotActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.hot_wonderful_recycler_item_new, this);
        mLlRoot = findViewById(R.id.activitySkinLl);
        mCoverIv = findViewById(R.id.coverIv);
        mIvTips = findViewById(R.id.tips);
        mTvName = findViewById(R.id.activityName);
        mTvTime = findViewById(R.id.tv_column_time);
        mTvAddress = findViewById(R.id.tv_address);
    }


    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        JSONArray itemsArray = JSONObject.parseArray(cell.optStringParam("items"));
        ActivityRecommendBean.OBJ fObj = null;
        if (itemsArray != null && itemsArray.size() > 0) {
            JSONObject itemsJSONObject = itemsArray.getJSONObject(0);
            // getString returns the nested value as JSON text, which is then parsed into OBJ.
            String fObjStr = itemsJSONObject.getString("fObj");
            fObj = JSONObject.parseObject(fObjStr, ActivityRecommendBean.OBJ.class);
        }
        String str = cell.optStringParam("items");
        List<ActivityRecommendBean> activityRecommendBeans = JSONObject.parseArray(str, ActivityRecommendBean.class);
        // Both parses must succeed; if either is missing or empty, the view is left unchanged.
        if (activityRecommendBeans != null && fObj != null) {
            if (activityRecommendBeans.size() > 0) {
                ActivityRecommendBean activityRecommendBean = activityRecommendBeans.get(0);
                long fBeginTime = fObj.getFBeginTime();
                long fEndTime = fObj.getFEndTime();
                final long currentTimeMillis = new Date().getTime();
                // All times are epoch milliseconds. Before the begin time the badge is _1, after
                // the end time it is _3, and anything in between, including exactly the begin or
                // end time, is _2.
                if (currentTimeMillis < fBeginTime) {
                    mIvTips.setImageResource(R.drawable.topic_other_activity_1);
                } else if (currentTimeMillis > fEndTime) {
                    mIvTips.setImageResource(R.drawable.topic_other_activity_3);
                } else {
                    mIvTips.setImageResource(R.drawable.topic_other_activity_2);
                }
                // SimpleDateFormat.format accepts the long as milliseconds and prints it as
                // year.month.day hour:minute in the device's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                String timeString = formatter.format(fBeginTime);
                // Rounded with radius 20, with the activity placeholder shown while loading or on
                // error.
                LoadImageUtils.loadRoundImg(mCoverIv, fObj.getFCover(), R.mipmap.placehold_activity, 20);
                mTvName.setText(fObj.getFName());
                mTvTime.setText("时间：" + timeString);
                mTvAddress.setText("地点：" + fObj.getFActivityPosition());
                // The click opens the first item's fObjId, not an id read from the parsed fObj.
                mLlRoot.setOnClickListener(v -> {
                    WonderfulDetailActivity.open(activityRecommendBean.getfObjId());
                });

            }
        }

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
