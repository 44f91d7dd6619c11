/*
 * Shows the first item of a recommended live activity with its cover, name, start time and a tip
 * icon, and opens it in a full-screen web view on click. postBindView reads the cell's "items"
 * JSON array twice: once raw, to pull the first element's nested "fObj" string into an FOBj, and
 * once as a RecommendLivingBean list, to get the id used for navigation. Because the view is
 * recycled, each bind either fills all fields and sets a click listener or resets them to
 * placeholders.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SimpleDataFormateUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.web.FullScreenActivity;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.Date;
import java.util.List;

public class LivingActivityView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "LivingActivityView";
    private View mInflate;
    private ImageView mCoverIv;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvAddress;
    private ImageView mIvTips;

    public LivingActivityView(Context context) {
        super(context);
        initView();
    }

    public LivingActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivingActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);

        // The inflated root is kept because it carries the click listener that is swapped on every
        // bind.
        mInflate = inflate(getContext(), R.layout.hot_wonderful_recycler_item_new, this);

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
        // The same "items" string is parsed below both as a raw array and as a typed list.
        Log.d(TAG, "postBindView: " + cell.optStringParam("items"));
        RecommendLivingBean.FOBj fObj;
        // Only element 0 is used; its "fObj" field is itself a JSON string that needs a second
        // parse.
        JSONArray jsonArray = JSONObject.parseArray(cell.optStringParam("items"));
        if (jsonArray != null && jsonArray.size() > 0) {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String fObjString = jsonObject.getString("fObj");
            fObj = JSONObject.parseObject(fObjString, RecommendLivingBean.FOBj.class);
        } else {
            fObj = null;
        }

        List<RecommendLivingBean> recommendLivingBeans = JSONObject.parseArray(cell.optStringParam("items"), RecommendLivingBean.class);

        // With no items or no fObj the views are cleared and the click listener is removed.
        if (recommendLivingBeans != null && fObj != null && recommendLivingBeans.size() > 0) {
            final RecommendLivingBean recommendLivingBean = recommendLivingBeans.get(0);
            mTvName.setText(fObj.getFName());
            String fIcon = fObj.getFIcon();
            LoadImageUtils.loadRoundImg(mCoverIv, fIcon, R.mipmap.placehold_video_live, 20);

            // FLiveStarttime is passed to Date as epoch milliseconds and shown as e.g. "2024.05.01
            // 19:30" after the "时间：" label.
            String dateByFormate = SimpleDataFormateUtils.getDateByFormate(new Date(fObj.getFLiveStarttime()), "yyyy.MM.dd HH:mm");
            mTvTime.setText("时间：" + dateByFormate);

            // The address line is always hidden on this card.
            mTvAddress.setVisibility(GONE);

            mIvTips.setImageResource(fObj.getTipsResource());

            // The id is captured from the first bean when binding, so a click always opens the
            // activity that was bound.
            mInflate.setOnClickListener(v -> goToLive(recommendLivingBean.getFObjId()));
        } else {
            mTvName.setText("");
            mTvTime.setText("");
            mCoverIv.setImageResource(R.mipmap.placehold_video_live);
            mIvTips.setImageDrawable(null);
            mInflate.setOnClickListener(null);
        }
    }

    public void goToLive(String activeId) {
        // loginToDo decides from the top activity whether a user is logged in; only then is the
        // activity opened in the web view with that user, otherwise a "please log in" toast is
        // shown.
        if (LoginUtils.loginToDo(ActivityUtils.getTopActivity())) {
            FullScreenActivity.goToX5WebView(activeId, LoginUserUtil.getLoginUser());
        } else {
            ToastUtils.showCustomeShortToast("请先登录");
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
