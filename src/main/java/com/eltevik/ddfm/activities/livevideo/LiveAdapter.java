/*
 * Binds each LiveBean in the list to one RecyclerView row: the name, a rounded cover image with a
 * video placeholder, a formatted start time and a tips icon, with the address view hidden. The
 * adapter registers itself as its own item click listener, but clicks do nothing and long clicks
 * return false. After hiddenFirstItemMarginTop has been called, binding also sets each row's top
 * margin, with position 0 set apart when hiding is requested.
 */
package com.eltevik.ddfm.activities.livevideo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.LiveBean;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.eltevik.ddfm.utils.SimpleDataFormateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;
import java.util.List;

public class LiveAdapter extends CommonAdapter<LiveBean> implements MultiItemTypeAdapter.OnItemClickListener {

    private boolean isHidden = false;
    private boolean needCalculationLayoutSize = false;
    public LiveAdapter(Context context, List<LiveBean> datas) {
        super(context, R.layout.fragment_wonderful_recycler_item_new, datas);
        setOnItemClickListener(this);
    }

    /**
     * Until this runs, convert never touches the container's top margin. After it runs, every
     * bound row has its margin set, so a view recycled from position 0 does not keep its zero
     * margin at a later position.
     */
    public void hiddenFirstItemMarginTop(boolean isHidden){
        this.needCalculationLayoutSize = true;
        this.isHidden = isHidden;
    }

    @Override
    protected void convert(ViewHolder holder, LiveBean homeBean, int position) {

        if(needCalculationLayoutSize) {
            if (isHidden && position == 0) {
                // The cast assumes the container's layout params are LinearLayout.LayoutParams.
                // The params object is changed in place.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.container).getLayoutParams();
                layoutParams.topMargin = 0;
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.container).getLayoutParams();
                // getDimension returns pixels for the current density. The cast truncates, so 15dp
                // at a density of 2.75 gives 41.25 and becomes 41.
                layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.distance_15dp);
            }
        }

        String picUrl = homeBean.getFIcon();

        holder.setText(R.id.activityName, homeBean.getFName());

        ImageView imageView = holder.getView(R.id.coverIv);
        LoadImageUtils.loadRoundImg(imageView, picUrl, R.mipmap.placehold_video_live, 20);

        // The start time goes to new Date, so it is read as milliseconds since the epoch. The
        // pattern gives a four-digit year, a dot-separated month and day, and a 24-hour time.
        holder.setText(R.id.tv_column_time,"时间："+ SimpleDataFormateUtils.getDateByFormate(new Date(homeBean.getFLiveStarttime()), "yyyy.MM.dd HH:mm"));
        holder.setVisible(R.id.tv_address, false);

        holder.setImageResource(R.id.tips, homeBean.getTipsResource());

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
