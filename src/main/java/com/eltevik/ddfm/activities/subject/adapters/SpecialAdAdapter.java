/*
 * Shows a list of InfosBean ad images at full screen width, with a height derived from the bean's
 * "width,height" picture info so the image keeps its aspect ratio. Each row also gets the tag,
 * video and voice icons chosen by SpecialUtils.showIcon. A click sends the item to
 * TypeJumpUtil.jumpType. The context is captured when a holder is created and reused by every
 * later bind.
 */
package com.eltevik.ddfm.activities.subject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.common.TypeJumpUtil;
import com.eltevik.ddfm.utils.GlideRoundTransform;
import com.eltevik.ddfm.utils.SpecialUtils;

import java.util.Arrays;
import java.util.List;

public class SpecialAdAdapter extends RecyclerView.Adapter<SpecialAdAdapter.ViewHolder> {
    private List<InfosBean> mInfosBeans;
    private int type;
    private Context mContext;

    public SpecialAdAdapter(List<InfosBean> infosBeans, int type) {
        this.mInfosBeans = infosBeans;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView always creates a holder before binding it, so mContext is set by the time
        // onBindViewHolder uses it.
        mContext = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_ad, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //广告图
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The height falls back to 114 px when the bean has no picture info.
        int adWidth = screenWidth, adHeight = 114;
        if (mInfosBeans.get(position).getfPicInfo() != null) {
            String fPicInfo = mInfosBeans.get(position).getfPicInfo();
            // Expects fPicInfo like "750,300;". The trailing semicolon is stripped from the
            // height, then the height becomes screen width times height over width, e.g. 1080 *
            // 300 / 750 = 432. A part that is not an integer makes parseInt throw
            // NumberFormatException.
            List<String> picInfo = Arrays.asList(fPicInfo.split(","));
            if (picInfo.size() == 2) {
                String width = picInfo.get(0);
                String height = picInfo.get(1).replace(";", "");
                adHeight = (int) (screenWidth * ((float) Integer.parseInt(height) / Integer.parseInt(width)));
            } else {
                // Picture info that does not split into exactly two parts gets a fixed 280 px
                // height.
                adHeight = 280;
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mIvAD.getLayoutParams();
        layoutParams.width = adWidth;
        layoutParams.height = adHeight;
        // The layout params are set before loading so the view takes the computed size. Glide's
        // override then decodes to that same size before the center-crop and the 10-radius
        // rounding.
        holder.mIvAD.setLayoutParams(layoutParams);
        Glide.with(mContext)
                .load(mInfosBeans.get(position).getfPic())
                .override(adWidth, adHeight)
                .transform(new CenterCrop(), new GlideRoundTransform(10))
                .placeholder(R.drawable.special_default_img)
                .error(R.drawable.special_default_img)
                .into(holder.mIvAD);
        //是否显示音 image video图标
        int icon_show = mInfosBeans.get(position).getfIconShow();
        int icon_type = mInfosBeans.get(position).getfIconType();
        SpecialUtils.showIcon(holder.mIvSpecialAdTag, holder.ivVideoTag, holder.ivVoiceTag, icon_type, icon_show);
        holder.itemView.setOnClickListener(v -> {
            int fObjType = mInfosBeans.get(position).getfObjType();
            String fObjId = mInfosBeans.get(position).getfObjId();
            // Object type 12 jumps to the ad's own target, fAdobjType and fAdobjId; any other type
            // jumps to the item's own object. The item's URL is passed in both cases.
            if (fObjType == 12) {
                int adObjType = mInfosBeans.get(position).getfAdobjType();
                String adObjId = mInfosBeans.get(position).getfAdobjId();
                TypeJumpUtil.jumpType(adObjType, adObjId, mInfosBeans.get(position).getfUrl());
            } else {
                TypeJumpUtil.jumpType(fObjType, fObjId, mInfosBeans.get(position).getfUrl());
            }


        });
    }

    @Override
    public int getItemCount() {
        return mInfosBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvAD;
        private final ImageView mIvSpecialAdTag;
        //视频tag
        private final ImageView ivVideoTag;
        //声音tag
        private final ImageView ivVoiceTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout mRlSpecialAd = itemView.findViewById(R.id.rl_special_ad);
            mIvAD = itemView.findViewById(R.id.iv_special_ad);
            ivVideoTag = itemView.findViewById(R.id.iv_special_ad_video);
            ivVoiceTag = itemView.findViewById(R.id.iv_special_ad_voice);
            mIvSpecialAdTag = itemView.findViewById(R.id.iv_special_ad_tag);
        }
    }
}
