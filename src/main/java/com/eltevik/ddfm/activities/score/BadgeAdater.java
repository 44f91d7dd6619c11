/*
 * Fills a RecyclerView list of BadgeBean.MedalsBean items, inflating R.layout.badge_layout for
 * each row. For each row, Glide loads fIcon into badgeIconIv, and fName and fDesc fill the title
 * and desc text views.
 */
package com.eltevik.ddfm.activities.score;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BadgeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BadgeAdater extends CommonAdapter<BadgeBean.MedalsBean> {

    public BadgeAdater(Context context, List<BadgeBean.MedalsBean> datas) {
        super(context, R.layout.badge_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BadgeBean.MedalsBean bean, int position) {
        // convert runs each time a row is bound, so a recycled row gets its icon and both texts
        // replaced.
        Glide.with(mContext).load(bean.fIcon).into((ImageView) holder.getView(R.id.badgeIconIv));
        holder.setText(R.id.title, bean.fName);
        holder.setText(R.id.desc,bean.fDesc);

    }


}
