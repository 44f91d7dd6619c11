/*
 * Tangram card for a recommended column, always shown in its replay (non-live) form. init inflates
 * the live-card layout, caches its views and hides the channel-name label. postBindView parses the
 * cell's "LiveData" JSON into a ColumnRecommendBean. It then loads the rectangle picture with a
 * placeholder, fills the title, show time and hosts, and applies an optional font color. Tapping
 * the card opens ColumnActivity for the column id. setSize gives the margins and fixed size for a
 * card in a horizontal list, using the context saved in init.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.bean.ColumnRecommendBean;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ColumnRecommendView extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "ColumnRecommendView";

    private ImageView mIvPlayState;
    private TextView mTvPreplay;
    private ImageView mMImageView;
    private ImageView mIvPlayPause;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvAnchor;
    private CardView mCardView;
    /**
     * Saved in init and used by setSize to read dimension resources.
     */
    private Context mContext;
    private LinearLayout mLlBottomView;
    private LinearLayout mLinearLayoutPlayState;


    public ColumnRecommendView(Context context) {
        super(context);
        init();
    }

    public ColumnRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColumnRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        inflate(getContext(), R.layout.recommend_live_card, this);
        mCardView = findViewById(R.id.liveCard_item_root);
        mMImageView = findViewById(R.id.liveCard_imageView);
        mIvPlayPause = findViewById(R.id.iv_liveCard_play_btn);
        mTvTitle = findViewById(R.id.liveCard_title);
        mTvTime = findViewById(R.id.liveCard_time);
        mTvAnchor = findViewById(R.id.liveCard_predent);
        mLlBottomView = findViewById(R.id.liveCard_bottomView);
        mIvPlayState = findViewById(R.id.iv_liveCard_play_anim);
        mTvPreplay = findViewById(R.id.tv_liveCard_preplay);
        mLinearLayoutPlayState = findViewById(R.id.ll_play_state);
        // The channel-name label in this layout is hidden on every column card.
        TextView tvChannelName = (TextView) findViewById(R.id.tv_channel_name);
        tvChannelName.setVisibility(GONE);

    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell itself handles clicks on the whole view; the card's own listener from
        // postBindView handles taps on mCardView.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String str = cell.optStringParam("LiveData");
        final ColumnRecommendBean liveFragmentBean = JSONObject.parseObject(str, ColumnRecommendBean.class);
        // Glide is bound to the top activity rather than this view, so the request's lifetime
        // follows that activity.
        Glide.with(ActivityUtils.getTopActivity())
                .load(liveFragmentBean.getFRectanglePicture())
                .placeholder(R.mipmap.placehold_column_long)
                .error(R.mipmap.placehold_column_long)
                .into(mMImageView);
        mTvTitle.setText(liveFragmentBean.getFName());
        mTvTime.setText(liveFragmentBean.getFShowTime());
        mTvAnchor.setText(liveFragmentBean.getHostsStr());
        // Every column card gets the non-realtime icon and the fixed "回听" label, and the
        // play-state row is hidden.
        mIvPlayPause.setVisibility(View.VISIBLE);
        mIvPlayPause.setImageResource(R.mipmap.live_non_realtime);
        mTvPreplay.setText("回听");
        mLinearLayoutPlayState.setVisibility(View.GONE);

        String fFontColor = liveFragmentBean.getfFontColor();
        // An empty color string leaves the text colors unchanged.
        if (!TextUtils.isEmpty(fFontColor)) {
            // All three calls parse the same string. An invalid value therefore throws on the
            // first call, is swallowed, and no color is changed.
            try {
                mTvTitle.setTextColor(Color.parseColor(fFontColor));
                mTvAnchor.setTextColor(Color.parseColor(fFontColor));
                mTvTime.setTextColor(Color.parseColor(fFontColor));
            } catch (IllegalArgumentException e) {
            }
        }

        // "community" is passed as the second argument on every open.
        mCardView.setOnClickListener(v -> ColumnActivity.open(liveFragmentBean.getFColumnId(), "community"));
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }


    /**
     * Only the first position gets the 15dp left margin, and others get 8dp. Only a position equal
     * to size gets the 15dp right margin. For example, with size 4, positions 0 to 4 get left
     * margins 15, 8, 8, 8, 8, and only position 4 has a right margin.
     */
    protected void setSize(int position, RecyclerView.LayoutParams layoutParams, int size) {
        if (position == 0) {
            layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.distance_15dp);
        } else {
            layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.distance_8dp);
        }
        if (position == size) {
            layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.distance_15dp);
        } else {
            layoutParams.rightMargin = 0;
        }
        // Width and height are fixed from resources whatever the position.
        layoutParams.width = ((int) mContext.getResources().getDimension(R.dimen.distance_210dp));
        layoutParams.height = ((int) mContext.getResources().getDimension(R.dimen.cardheight));
    }
}
