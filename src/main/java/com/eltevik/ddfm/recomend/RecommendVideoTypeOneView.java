/*
 * A Tangram cell view that shows a header title, one video's cover and name, and a more link.
 * postBindView reads the Title and VideoData string params, parses VideoData into VideoInfoBean
 * objects and fills the views from the first entry. A tap on the card opens the short-video player
 * over the whole list, and a tap on the more link opens the video list screen.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.activities.VideoListActivity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * 视频推荐显示一个视频带封面的布局
 */
public class RecommendVideoTypeOneView extends LinearLayout implements ITangramViewLifeCycle {

    private TextView mTvHeaderTitle;
    private ImageView mIvVideoThumb;
    private TextView mTvVideoName;
    private CardView mCardViewVideo;
    private TextView mTvCheckMore;

    public RecommendVideoTypeOneView(Context context) {
        super(context);
        initView();
    }

    public RecommendVideoTypeOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendVideoTypeOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the layout is inflated and the views are looked up once per
     * instance, before any bind.
     */
    private void initView() {
        inflate(getContext(), R.layout.recommend_video_item, this);
        mTvHeaderTitle = findViewById(R.id.tv_recommend_header_name);
        mIvVideoThumb = findViewById(R.id.iv_video_thumb);
        mTvVideoName = findViewById(R.id. tv_video_name);
        mCardViewVideo = findViewById(R.id.gardViewVideo);
        mTvCheckMore = findViewById(R.id.tv_recommend_more);
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("Title");
        List<VideoInfoBean> videoList = JSON.parseArray(cell.optStringParam("VideoData"), VideoInfoBean.class);
        // The listener captures this bind's list, so rebinding the view to another cell replaces
        // it with the new data; playback starts at index 0.
        mCardViewVideo.setOnClickListener(view -> {
            ShortVideoPlayActivity.start(getContext(), 0, videoList, true);
        });

        // Assumes VideoData holds at least one entry; only the first video's name and cover are
        // shown.
        VideoInfoBean videoInfoBean = videoList.get(0);
        String videoName = "";
        // An empty or null object name falls back to the text content.
        if (TextUtils.isEmpty(videoInfoBean.fObjName)) {
            videoName = videoInfoBean.getfTextContent();
        } else {
            videoName = videoInfoBean.fObjName;
        }
        mTvVideoName.setText(videoName);
        mTvHeaderTitle.setText(title);
        String videoThumbImage = "";
        // The cover prefers the object picture and falls back to the video's first-frame image;
        // the same placeholder drawable is used while loading and on error.
        if (!TextUtils.isEmpty(videoInfoBean.getfObjPic())) {
            videoThumbImage = videoInfoBean.getfObjPic();
        } else {
            videoThumbImage = videoInfoBean.getfVideoFirstImage();
        }
        Glide.with(getContext()).load(videoThumbImage).placeholder(R.mipmap.placehold_special).error(R.mipmap.placehold_special).into(mIvVideoThumb);
        mTvCheckMore.setOnClickListener(view ->{
            VideoListActivity.open();
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
