/*
 * Shows recommended short videos in a RecyclerView, giving the first MAX_SHOW_COUNT positions a
 * video card and every later position a look-more item. Cards bind title, creator, duration, cover
 * and avatar, toggle the like state through PraiseUtils after a login check, and open
 * ShortVideoPlayActivity at the card's index. The look-more item opens the same player from index
 * 0, and both paths pass the whole list to the player.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.utils.PraiseUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;

import java.util.List;

/**
 * 推荐视频列表的adapter
 **/
public class RecommendVideoAdapter extends RecyclerView.Adapter<RecommendVideoAdapter.ViewHolder> {

    private List<VideoInfoBean> mVideoInfoBeans;
    /**
     * Position limit for video cards, used by both getItemViewType and onBindViewHolder, so each
     * layout only meets the bind path written for its own views.
     */
    public static final int MAX_SHOW_COUNT = 20;
    public static final int TYPE_SHOW_NORMAL = 0;
    public static final int TYPE_SHOW_LOOK_MORE = 1;

    public RecommendVideoAdapter(List<VideoInfoBean> videoInfoBeans) {
        mVideoInfoBeans = videoInfoBeans;
    }

    @Override
    public RecommendVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = null;
        // Any other view type leaves view null; getItemViewType only returns the two types handled
        // here.
        if (viewType == TYPE_SHOW_LOOK_MORE) {
            view = LayoutInflater.from(context).inflate(R.layout.new_video_look_more,
                    parent, false);
        } else if (viewType == TYPE_SHOW_NORMAL) {
            view = LayoutInflater.from(context).inflate(R.layout.recommend_video_type_two_item,
                    parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Mirrors getItemViewType, so card fields are only touched on holders inflated from the
        // card layout.
        if (position < MAX_SHOW_COUNT) {
            final VideoInfoBean videoInfoBean = mVideoInfoBeans.get(position);
            // 设置视频标题
            String title = TextUtils.isEmpty(videoInfoBean.fObjName) ? videoInfoBean
                    .getfTextContent() : videoInfoBean.fObjName;
            holder.mTvTitle.setText(title);
            // 设置创建者
            holder.mTvName.setText(videoInfoBean.getfCreateUserName());
            // 设置播放时长
            holder.mTvTime.setText(PlayerUtils.stringForTime(videoInfoBean.fVideoDuration * 1000));
            // 设置视频封面
            String videoCover = TextUtils.isEmpty(videoInfoBean.getfObjPic()) ? videoInfoBean
                    .getfVideoFirstImage() : videoInfoBean.getfObjPic();
            // Loading with the application context ties these requests to the application rather
            // than to the hosting screen.
            Glide.with(JNTVApplication.getAppContext())
                    .load(videoCover)
                    .placeholder(R.mipmap.placehold_special)
                    .error(R.mipmap.placehold_special)
                    .into(holder.mIvVideo);
            // 设置创建者头像
            Glide.with(JNTVApplication.getAppContext())
                    .load(videoInfoBean.getfCreateUserPic())
                    .placeholder(R.mipmap.default_anchor)
                    .error(R.mipmap.default_anchor)
                    .into(holder.mIvAnchor);
            // 设置是否点赞的图标
            PraiseUtils.setGoodStatus(videoInfoBean.isPraise, holder.mIvLike);
            holder.mIvLike.setOnClickListener(v -> {
                // The button is disabled while a request is pending so repeated taps cannot send
                // overlapping like requests; it is enabled again when login is missing or once a
                // response arrives.
                holder.mIvLike.setClickable(false);
                boolean isLogined = LoginUtils.loginToDo(Utils.getApp(), false);
                if (!isLogined) {
                    ToastUtils.showCustomeShortToast("请先登录");
                    holder.mIvLike.setClickable(true);
                    return;
                }
                // 点赞操作
                PraiseUtils.praise(videoInfoBean.isPraise, String.valueOf(videoInfoBean.fId), 1,
                        commonResonseBean -> {
                            if (commonResonseBean == null) return;
                            holder.mIvLike.setClickable(true);
                            if (commonResonseBean.isSuccess()) {
                                // The local flag and the icon flip only after a successful
                                // response, so a failed request leaves the shown state unchanged.
                                videoInfoBean.setPraise(!videoInfoBean.isPraise);
                                PraiseUtils.setGoodStatus(videoInfoBean.isPraise,
                                        holder.mIvLike);
                            }
                        });

            });
            holder.mIvVideo.setOnClickListener(v -> {
                // 跳转到播放页
                ShortVideoPlayActivity.start(JNTVApplication.getAppContext(), position,
                        mVideoInfoBeans, true);
            });
        } else {
            holder.mLlLookMore.setOnClickListener(v -> {
                // 跳转到播放页，从第一条开始播放
                ShortVideoPlayActivity.start(JNTVApplication.getAppContext(), 0,
                        mVideoInfoBeans, true);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mVideoInfoBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 25 videos, positions 0 to 19 are cards and positions 20 to 24 each show
        // the look-more item.
        if (position >= MAX_SHOW_COUNT) {
            // 超过最大数量时显示查看更多
            return TYPE_SHOW_LOOK_MORE;
        }
        return TYPE_SHOW_NORMAL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvVideo;
        private TextView  mTvTitle;
        private TextView  mTvName;
        private TextView  mTvTime;
        private ImageView mIvAnchor;
        private ImageView mIvLike;
        private LinearLayout mLlLookMore;

        /**
         * Looks up the views of both layouts; those absent from the inflated layout stay null and
         * the matching bind path never uses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mIvVideo = itemView.findViewById(R.id.iv_video);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvAnchor = itemView.findViewById(R.id.iv_author);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mLlLookMore = itemView.findViewById(R.id.ll_sound_look_more);
        }
    }
}
