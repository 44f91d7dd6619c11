/*
 * Shows a list of LikeUserEntity users as round-icon items, loading each user's icon path with
 * Glide into the holder's image view. RecyclerView creates a holder before it binds one, and that
 * first create caches the parent's context, which every later bind reuses for Glide. The Holder's
 * view fields are filled by ButterKnife through the matching view-binding class.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LikeUserEntity;

import java.util.List;

public class RoundPicRVAdapter extends RecyclerView.Adapter<RoundPicRVAdapter.Holder> {

    /**
     * Read on every bind and count; a null list yields zero items, so no bind runs.
     */
    List<LikeUserEntity> mUserList;
    private Context context;

    public RoundPicRVAdapter(List<LikeUserEntity> mUserList) {
        this.mUserList = mUserList;
    }

    @Override
    public RoundPicRVAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent's context is kept; holders created later reuse it.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_name, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RoundPicRVAdapter.Holder holder, int position) {
        String img = mUserList.get(position).getImgIcon(); //图
        // A null icon path shows the default avatar instead of the remote icon.
        if (img != null) {
            // dontAnimate shows the loaded image without a transition, so recycled rows swap icons
            // without a visible fade.
            Glide.with(context).load(img)
                    .dontAnimate()
                    .placeholder(R.mipmap.default_anchor) //占位
                    .error(R.mipmap.default_anchor) //出错加载图片
                    .into(holder.layoutIcon);
        } else {
            Glide.with(context).load(R.mipmap.default_anchor).dontAnimate().into(holder.layoutIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mUserList == null ? 0 : mUserList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_icon)
        ImageView layoutIcon;
        @BindView(R.id.layout_name)
        TextView layoutName;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
