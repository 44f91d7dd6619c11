/*
 * Shows video entries in a RecyclerView, each row showing the cover, duration, title, author, a
 * hot marker and a like control. Binding reads one VideoInfoBean per row. The like control sends a
 * praise request and, on success, flips isPraise, adjusts both counts in the bean and redraws the
 * icon. Row clicks are passed to the OnItemClickListener with the bound position.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videoplayer.util.PlayerUtils;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.PraiseUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.Utils;
import com.eltevik.ddfm.utils.tool.LoginUtils;
import com.eltevik.ddfm.view.banner.listener.OnItemClickListener;

import java.util.List;

/**
 * 视频列表
 */
public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.VideoListViewHolder> {
    /**
     * Held by reference; a null list counts as empty in getItemCount.
     */
    private final List<VideoInfoBean> list;
    /**
     * Used only to resolve colours in setGoodState.
     */
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public ShortVideoListAdapter(List<VideoInfoBean> videoBeans, Context context) {
        list = videoBeans;
        this.context = context;
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches the row click only when
     * a listener is present.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VideoListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_short_video_list, viewGroup, false);
        return new VideoListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoListViewHolder videoListViewHolder, int i) {
        final int position = i;
        final VideoInfoBean bean = list.get(i);
        String img = bean.getfVideoFirstImage();
        // An empty image URL shows the placeholder directly instead of calling the loader.
        if (!TextUtils.isEmpty(img)) {
            LoadImageUtils.loadImage(videoListViewHolder.iv_video, img, R.drawable.placehold_other);
        } else {
            videoListViewHolder.iv_video.setImageResource(R.drawable.placehold_other);
        }
        int time = bean.fVideoDuration;
        // fVideoDuration is multiplied by 1000 before formatting, so a value of 75 is passed as
        // 75000.
        videoListViewHolder.tv_time.setText(PlayerUtils.stringForTime(time * 1000));
        videoListViewHolder.tv_title.setText(TextUtils.isEmpty(bean.fTextContent) ? "分享视频" : SmileUtils.getSmiledText(bean.fTextContent));
        LoadImageUtils.loadImage(videoListViewHolder.iv_author, bean.fCreateUserPic, R.mipmap.default_anchor);
        videoListViewHolder.tv_name.setText(bean.fCreateUserName);
        setGoodState(bean, videoListViewHolder.tv_like);
        //是否热门
        if (bean.getfVideoIsOnTop() == 1) {
            // Only the value 1 shows the hot marker; any other value hides it, which also resets
            // recycled rows.
            videoListViewHolder.ivHotVideo.setVisibility(View.VISIBLE);
        } else {
            videoListViewHolder.ivHotVideo.setVisibility(View.GONE);
        }
        if (onItemClickListener != null) {
            // Reports the position captured at bind time, not one read when the click happens.
            videoListViewHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position));
        }
        videoListViewHolder.tv_like.setOnClickListener(v -> {
            // Disabled while the request is pending so repeated taps send no extra requests; each
            // path below re-enables it.
            videoListViewHolder.tv_like.setClickable(false);
            if (!LoginUtils.loginToDo(Utils.getApp(), false)) {
                ToastUtils.showCustomeShortToast("请先登录");
                videoListViewHolder.tv_like.setClickable(true);
                return;
            }
            // isPraise still holds the state before the tap and is flipped only after a successful
            // response; a null or failed response leaves both the bean and the icon unchanged.
            PraiseUtils.videoPraise(bean.isPraise, String.valueOf(bean.fId), 1, model -> {
                videoListViewHolder.tv_like.setClickable(true);
                if (model == null) {
                    return;
                }
                if (model.isSuccess()) {
                    // With isPraise true and fLikeNumFake at 10, number becomes 9 and isPraise
                    // turns false; from false and 10, number becomes 11 and isPraise turns true.
                    int number;
                    // Computed from fLikeNumFake, and stored in both fLikeNumFake and fLikeNum.
                    // setGoodState changes the icon and colour only.
                    if (bean.isPraise) {
                        number = bean.fLikeNumFake - 1;
                    } else {
                        number = bean.fLikeNumFake + 1;
                    }
                    bean.setPraise(!bean.isPraise);
                    bean.fLikeNumFake = number;
                    bean.setfLikeNum(number);
                    setGoodState(bean, videoListViewHolder.tv_like);
                }
            });
        });
    }

    /**
     * The drawable goes on the left of the text with no other drawables, and the colours are
     * resolved through the stored context.
     */
    private void setGoodState(VideoInfoBean bean, TextView tv_like) {
        if (bean.isPraise) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praise_2, 0, 0, 0);
            tv_like.setTextColor(context.getResources().getColor(R.color.text_color_selected));
        } else {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_praise_1, 0, 0, 0);
            tv_like.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class VideoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video)
        ImageView iv_video;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_author)
        ImageView iv_author;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_like)
        TextView tv_like;
        /**
         * Carries no binding annotation, so the constructor looks it up by hand after
         * ButterKnife.bind.
         */
        ImageView ivHotVideo;

        public VideoListViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds the six annotated fields and fails if any of those ids is missing from
            // item_short_video_list.
            ButterKnife.bind(this, itemView);
             ivHotVideo = itemView.findViewById(R.id.iv_hot_video);
        }
    }


}
