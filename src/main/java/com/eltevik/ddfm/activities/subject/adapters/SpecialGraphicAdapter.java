/*
 * Renders a module's InfosBean list, picking each row's view from the info's fLayout. The choices
 * are a recommend item, left text with a right picture, multiple pictures, top text with a bottom
 * picture, or an ad view. Every view except the ad view gets the shared background image and text
 * color. Each row's click goes to TypeJumpUtil.jumpType with the item's object type, id and URL.
 */
package com.eltevik.ddfm.activities.subject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.views.LeftTextRightPicView;
import com.eltevik.ddfm.activities.subject.views.MorePicView;
import com.eltevik.ddfm.activities.subject.views.SpecialAdView;
import com.eltevik.ddfm.activities.subject.views.SpecialRecommendItemView;
import com.eltevik.ddfm.activities.subject.views.TopTextBottomPicView;
import com.eltevik.ddfm.common.TypeJumpUtil;

import java.util.List;

public class SpecialGraphicAdapter extends RecyclerView.Adapter<SpecialGraphicAdapter.ViewHolder> {

    /**
     * These values match the fLayout returned by getItemViewType; layout 4 is handled as an ad row
     * by its literal value in both switches.
     */
    public static final int TYPE_SPECIAL_RECOMMEND = 0;
    public static final int TYPE_LEFT_TEXT_RIGHT_PIC = 1;
    public static final int TYPE_MORE_PIC = 2;
    public static final int TYPE_TOP_TEXT_BOTTOM_PIC = 3;
    private final List<InfosBean> mInfosBeans;
    private Context mContext;
    private int type;
    private String backgroundImg;
    private String textColor;

    public SpecialGraphicAdapter(List<InfosBean> beans, String backgroundImg, String textColor, int type) {
        mInfosBeans = beans;
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
        this.type = type;
    }

    public SpecialGraphicAdapter(List<InfosBean> beans, String backgroundImg, String textColor) {
        this(beans, backgroundImg, textColor, 2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View inflateView;
        switch (viewType) {
            case TYPE_SPECIAL_RECOMMEND:
                inflateView = new SpecialRecommendItemView(parent.getContext(), backgroundImg, textColor);
                break;
            case TYPE_LEFT_TEXT_RIGHT_PIC:
                inflateView = new LeftTextRightPicView(parent.getContext(), backgroundImg, textColor);
                break;
            case TYPE_MORE_PIC:
                inflateView = new MorePicView(parent.getContext(), backgroundImg, textColor);
                break;
            case TYPE_TOP_TEXT_BOTTOM_PIC:
                inflateView = new TopTextBottomPicView(parent.getContext(), backgroundImg, textColor);
                break;
            case 4:
                // The ad view is built from the context and 2 only, without the page's background
                // image or text color.
                inflateView = new SpecialAdView(parent.getContext(), 2);
                break;
            default:
                // Layout values outside 0 to 4 get the empty commonlist_item_none row, which binds
                // no data but is still clickable.
                inflateView = View.inflate(parent.getContext(), R.layout.commonlist_item_none, null);
        }
        return new ViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bound position is stored on the holder, whose view carries the holder in its tag.
        holder.mPosition = position;
        int itemViewType = holder.getItemViewType();
        // getItemViewType returned this item's fLayout, so the cast in each case matches the view
        // that onCreateViewHolder built for that same value.
        switch (itemViewType) {
            case TYPE_SPECIAL_RECOMMEND:
                SpecialRecommendItemView recommendItemView = (SpecialRecommendItemView) holder.itemView;
                recommendItemView.bindData(mInfosBeans.get(position));
                break;
            case TYPE_LEFT_TEXT_RIGHT_PIC:
                LeftTextRightPicView leftTextRightPicView = (LeftTextRightPicView) holder.itemView;
                leftTextRightPicView.bindData(mInfosBeans.get(position));
                break;
            case TYPE_MORE_PIC:
                MorePicView morePicView = (MorePicView) holder.itemView;
                morePicView.bindData(mInfosBeans.get(position));
                break;
            case TYPE_TOP_TEXT_BOTTOM_PIC:
                TopTextBottomPicView topTextBottomPicView = (TopTextBottomPicView) holder.itemView;
                topTextBottomPicView.bindData(mInfosBeans.get(position));
                break;
            case 4:
                SpecialAdView adView = (SpecialAdView) holder.itemView;
                // Unlike the other row views, the ad view takes its data through setData rather
                // than bindData.
                adView.setData(mInfosBeans.get(position));
                break;
            default:
                break;
        }
        //点击事件
        holder.itemView.setOnClickListener(v -> {
            // The click looks the item up by the position captured at this bind.
            TypeJumpUtil.jumpType(mInfosBeans.get(position).getfObjType(), mInfosBeans.get(position).getfObjId(), mInfosBeans.get(position).getfUrl());
        });
    }

    @Override
    public int getItemCount() {
        return mInfosBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's layout code doubles as the view type, so RecyclerView reuses a holder only
        // for items with the same layout; for example, fLayout 2 always lands in a MorePicView.
        return mInfosBeans.get(position).getfLayout();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
        }
    }
}
