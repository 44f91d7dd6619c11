/*
 * initView stores the page's ImageView, and updateUI loads each banner's fIcon into it with Glide,
 * so updateUI needs initView to have run first.
 */
package com.eltevik.ddfm.view;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.view.banner.holder.Holder;

/**
 * Banner page of item_localimage: the banner's picture, cropped to fill the page.
 */
public class LocalImageHolderView extends Holder<BannerBean> {
    private ImageView imageView;

    public LocalImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_local_image);
    }

    @Override
    public void updateUI(BannerBean data) {
        // The placeholder shows while the picture loads or when it cannot load.
        Glide.with(imageView.getContext()).load(data.getfIcon())
                .placeholder(R.mipmap.default_icon).centerCrop().into(imageView);
    }
}
