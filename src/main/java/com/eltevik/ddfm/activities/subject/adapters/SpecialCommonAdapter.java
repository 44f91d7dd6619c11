/*
 * Renders a list of InfosBean entries, binding each into a SpecialRecommendItemView built with the
 * shared background image and text color. A tapped row goes to TypeJumpUtil.jumpType with the
 * item's object type, id and URL.
 */
package com.eltevik.ddfm.activities.subject.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.InfosBean;
import com.eltevik.ddfm.activities.subject.views.SpecialRecommendItemView;
import com.eltevik.ddfm.common.TypeJumpUtil;

import java.util.List;

public class SpecialCommonAdapter extends RecyclerView.Adapter<SpecialCommonAdapter.ViewHolder> {

    /**
     * getItemViewType is not overridden, so RecyclerView's default view type of 0 applies and
     * every row takes this case.
     */
    public static final int TYPE_SPECIAL_COMMON = 0;
    public static final int TYPE_LEFT_TEXT_RIGHT_PIC = 1;
    public static final int TYPE_MORE_PIC = 2;
    public static final int TYPE_TOP_TEXT_BOTTOM_PIC = 3;
    private final List<InfosBean> mInfosBeans;
    private Context mContext;
    private String backgroundImg;
    private String textColor;

    public SpecialCommonAdapter(List<InfosBean> beans, String backgroundImg, String textColor) {
        mInfosBeans = beans;
        this.backgroundImg = backgroundImg;
        this.textColor = textColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View inflateView;
        switch (viewType) {
            case TYPE_SPECIAL_COMMON:
                inflateView = new SpecialRecommendItemView(parent.getContext(), backgroundImg, textColor);
                break;
            default:
                // Any other view type gets an empty commonlist_item_none view that binds no data
                // but still receives the click listener.
                inflateView = View.inflate(parent.getContext(), R.layout.commonlist_item_none, null);
        }
        return new ViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The bound position is kept on the holder so code holding the view can read it back
        // through the tag set in the constructor.
        holder.mPosition = position;
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case TYPE_SPECIAL_COMMON:
                SpecialRecommendItemView recommendItemView = (SpecialRecommendItemView) holder.itemView;
                recommendItemView.bindData(mInfosBeans.get(position));
                break;
            default:
                break;
        }
        //点击事件
        holder.itemView.setOnClickListener(v -> {
            // The position captured at this bind picks the item from the list at the moment the
            // row is tapped.
            TypeJumpUtil.jumpType(mInfosBeans.get(position).getfObjType(), mInfosBeans.get(position).getfObjId(), mInfosBeans.get(position).getfUrl());
        });
    }

    @Override
    public int getItemCount() {
        return mInfosBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            // Tagging the view with its holder lets code that only has the view get back to the
            // holder and its mPosition.
            itemView.setTag(this);
        }
    }
}
