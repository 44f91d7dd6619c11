/*
 * Binds host search results to a layout supplied by the caller, showing a cropped avatar, the host
 * name and the host description.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AnchorAdapter extends CommonAdapter<KeyWordSearchEntity.ObjectsBean>{

    /**
     * The layout passed here must contain iv_anchor_icon as a CircleImageView plus the two text
     * views used in convert, or the cast and the lookups fail.
     */
    public AnchorAdapter(Context context, int layoutId, List<KeyWordSearchEntity.ObjectsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, KeyWordSearchEntity.ObjectsBean bean, int position) {
        CircleImageView iconHead = (CircleImageView) holder.getView(R.id.iv_anchor_icon);

        // The default avatar is shown while loading and also when loading fails.
        Glide.with(mContext)
                .load(bean.getImgIcon())
                .error(R.mipmap.default_anchor)
                .placeholder(R.mipmap.default_anchor)
                .dontAnimate() //不添加动画
                .centerCrop()
                .into(iconHead);

        holder.setText(R.id.tv_anchor_name, bean.getfHostName());
        holder.setText(R.id.tv_anchor_dec, bean.getfHostDetail());

    }
}
