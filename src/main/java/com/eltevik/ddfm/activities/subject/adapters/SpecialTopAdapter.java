/*
 * Shows the top-of-page InfosBean items in item_special_top rows, each with a title, a picture,
 * the page background image, and a bottom line built from the object type and change date. Rows
 * also show video, voice and ad-tag icons. The title and bottom line take the page text color, and
 * a tap sends the item to TypeJumpUtil.jumpType. The context is captured when a holder is created
 * and used by every later bind.
 */
package com.eltevik.ddfm.activities.subject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.utils.SpecialUtils;

import java.util.List;

public class SpecialTopAdapter extends RecyclerView.Adapter<SpecialTopAdapter.TestViewHolder> {

    private final List<InfosBean> mInfosBeans;
    /**
     * The background image and text color are fixed per adapter and applied to every row on each
     * bind.
     */
    private final String backgroundImg;
    private final String textColor;
    private Context mContext;

    public SpecialTopAdapter(List<InfosBean> topBeans, String backgroundImg, String textColor) {
        mInfosBeans = topBeans;
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    @NonNull
    @Override
    public TestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A holder is always created before it is bound, so mContext is set before
        // onBindViewHolder loads images with it.
        mContext = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_top, parent, false);
        return new TestViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TestViewHolder holder, int position) {
        //底部字体 标题字体
        SpecialUtils.setTextColor(holder.mTvSpecialBottom, textColor);
        // Both colors are reapplied on every bind because RecyclerView hands back reused rows. The
        // background image is likewise reloaded into the row's RelativeLayout each time.
        SpecialUtils.setTextColor(holder.mTitle, textColor);
        //标题
        holder.mTitle.setText(mInfosBeans.get(position).getfTitle());
        //图片
        Glide.with(mContext).load(mInfosBeans.get(position).getfPic()).placeholder(R.drawable.special_default_img).error(R.drawable.special_default_img).into(holder.mImageView);
        //加载背景图
        SpecialUtils.loadBgImg(mContext, backgroundImg, holder.mRlSpecialTop);

        //更新时间和标签
        String strBottom = SpecialUtils.getStrBottom(mInfosBeans.get(position).getfObjType(), mInfosBeans.get(position).getfChdate());
        holder.mTvSpecialBottom.setText(strBottom);
        //是否显示音 image video图标
        int icon_show = mInfosBeans.get(position).getfIconShow();
        int icon_type = mInfosBeans.get(position).getfIconType();
        // The ad tag passed here is a TextView, where SpecialAdAdapter passes an ImageView in the
        // same position.
        SpecialUtils.showIcon(holder.tvAdTag, holder.mIvSpecialVideo, holder.mIvLeftRightVoice, icon_type, icon_show);
        //点击事件
        holder.itemView.setOnClickListener(v -> {
            // The position captured at this bind picks the item when the row is tapped.
            TypeJumpUtil.jumpType(mInfosBeans.get(position).getfObjType(), mInfosBeans.get(position).getfObjId(), mInfosBeans.get(position).getfUrl());
        });
    }

    @Override
    public int getItemCount() {
        return mInfosBeans.size();
    }

    static class TestViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view is looked up once per holder in the constructor, so binding only sets data.
         */
        private final ImageView mImageView;
        private final TextView mTitle;
        private final TextView mTvSpecialBottom;
        private final RelativeLayout mRlSpecialTop;
        private final ImageView mIvSpecialVideo;
        private final ImageView mIvLeftRightVoice;
        private final TextView tvAdTag;

        public TestViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_special);
            mTitle = itemView.findViewById(R.id.tv_special_title);
            mTvSpecialBottom = itemView.findViewById(R.id.tv_special_bottom);
            mRlSpecialTop = itemView.findViewById(R.id.rl_special_top);
            mIvSpecialVideo = itemView.findViewById(R.id.iv_special_video);
            mIvLeftRightVoice = itemView.findViewById(R.id.iv_special_voice_tag);
            tvAdTag = itemView.findViewById(R.id.tv_left_right_ad_tag);
        }
    }
}
