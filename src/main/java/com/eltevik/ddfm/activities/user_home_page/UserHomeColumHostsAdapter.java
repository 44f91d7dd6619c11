/*
 * Binds UserHostBean entries into host rows showing an avatar, a name, a type label image and a
 * fan count. Above 9999 the fan count switches to a ten-thousands unit. The list is held by
 * reference and replaced through setData, which triggers a full rebind. One setData overload also
 * records a separate total returned by getRealSize. Row clicks go through each ViewHolder to one
 * optional item-click listener on the adapter.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.UserHostBean;

import java.math.BigDecimal;
import java.util.List;

public class UserHomeColumHostsAdapter extends RecyclerView.Adapter<UserHomeColumHostsAdapter.ViewHolder> {

    private List<UserHostBean> mList;
    private Context mContext;
    /**
     * Total supplied by the second setData overload, independent of mList.size(). It stays 0 until
     * that overload is called.
     */
    private int totalSize;

    public UserHomeColumHostsAdapter(List<UserHostBean> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is cached here and reused by Glide in onBindViewHolder, which relies on
        // RecyclerView creating a holder before it binds one.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_home_host, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserHostBean userHostBean = mList.get(position);

        ImageView userLabelImage = holder.userLabelImage;
        String fType = userHostBean.getfType();
        // Types "20" and "30" each pick a medal drawable, while any other value, including null,
        // hides the label. The hiding branch matters because holders are recycled and would
        // otherwise keep a label from an earlier row.
        if (fType != null && fType.equals("20")) {
            userLabelImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.personal_live_medal_default_12).into(userLabelImage);
        } else if (fType != null && fType.equals("30")) {
            holder.userLabelImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.personal_live_medal_default_11).into(userLabelImage);
        } else {
            userLabelImage.setVisibility(View.GONE);
        }

        String imgIcon = userHostBean.getImgIcon();
        // An empty icon URL shows the placeholder; otherwise the placeholder shows until the image
        // arrives, with no transition.
        if (!TextUtils.isEmpty(imgIcon)) {
            Glide.with(holder.mImageView.getContext())
                    .load(imgIcon).dontAnimate()
                    .placeholder(R.mipmap.default_anchor)
                    .into(holder.mImageView);
        } else {
            Glide.with(holder.mImageView.getContext())
                    .load(R.mipmap.default_anchor).dontAnimate()
                    .into(holder.mImageView);
        }
        holder.hostName.setText(userHostBean.getFHostName());

        int fansCount = userHostBean.getFFansCount();
        String s;
        // Counts above 9999 are shown in ten-thousands with one decimal. For 12345, dividing by
        // 1000f gives 12.345, rounding gives 12, and dividing by 10 gives 1.2. Exactly 10000 gives
        // 1.0. The BigDecimal with scale 1 and HALF_UP trims the float's binary error so 1.2
        // prints as 1.2 rather than a long fraction.
        if(fansCount>9999){
            float tempData=Math.round(fansCount/1000f)/10f;
            s = new StringBuilder().
                    append("粉丝数").append(" ").
                    append(new BigDecimal(tempData).setScale(1, BigDecimal.ROUND_HALF_UP)).
                    append("万").
                    toString();
        }else{
            // Up to 9999 the raw count follows the label unchanged, so 9999 prints as 9999.
            s = new StringBuilder().append("粉丝数").append(" ").append(fansCount).toString();
        }

        holder.focuseNum.setText(s);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<UserHostBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Same list replacement and full rebind as setData(list), plus storing the total that
     * getRealSize returns.
     */
    public void setData(List<UserHostBean> list, int totalSize) {
        mList = list;
        notifyDataSetChanged();
        this.totalSize = totalSize;
    }


    public int getRealSize() {
        return totalSize;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView hostName;
        TextView focuseNum;
        public CircleImageView mImageView;
        public ImageView userLabelImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = (CircleImageView) itemView.findViewById(R.id.img_host);
            hostName = (TextView) itemView.findViewById(R.id.tv_host_name);
            focuseNum = (TextView) itemView.findViewById(R.id.tv_focus_num);
            userLabelImage = itemView.findViewById(R.id.iv_user_home_label);
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition is RecyclerView.NO_POSITION (-1) when the item was removed but layout
         * has not caught up yet, so a listener should check it before indexing a list.
         */
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The inner ViewHolder reads this at click time, so a listener set after holders exist still
     * receives clicks. While it is null, clicks are ignored.
     */
    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
