/*
 * Renders AbstractResourceHolder items as dialog list rows, putting each holder's title in the
 * text view and its image resource id in the icon view.
 */
package com.eltevik.ddfm.adapter;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.AbstractResourceHolder;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ResourceHolderAdapter extends CommonAdapter<AbstractResourceHolder> {

    public ResourceHolderAdapter(List<AbstractResourceHolder> mData) {
        // Inflation uses whichever activity is on top when the adapter is built, so create it
        // while the right activity is in front.
        super(ActivityUtils.getTopActivity(), R.layout.dialog_recyclerview_item, mData);
    }

    @Override
    protected void convert(ViewHolder holder, AbstractResourceHolder abstractResourceHolder, int pos) {
        holder.setText(R.id.dialogItemTv, abstractResourceHolder.getTitle());
        holder.setImageResource(R.id.dialog_icon, abstractResourceHolder.getImageResourceId());
    }
}
