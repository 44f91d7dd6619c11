/*
 * Binds a recommended-activity card from the first activity bean in the module. It shows a status
 * badge chosen by comparing the current time with the activity's begin and end times, and displays
 * the formatted begin time, name, address and a Glide-loaded cover. Taps on the card open the
 * activity's detail screen, and taps on the "more" link open the activity list. getChildView
 * supplies the card body inside the parent given by the base delegate, and convert runs after the
 * base class's convert on each bind.
 */
package com.eltevik.ddfm.itemdelegate.recommenddelegate;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.wonderful.WonderfulActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.ActivityRecommendBean;
import com.eltevik.ddfm.bean.ModuleBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityRecommendCommonItemDelegateImpl extends RecommendBaseAdapterDelegate {
    private static final String TAG = "ActivityRecommendCommon";

    public ActivityRecommendCommonItemDelegateImpl(Activity context) {
        super(context);
    }

    @Override
    public View getChildView(ViewGroup parentView) {
        // Because attachToRoot is true, the inflated layout is already a child of parentView when
        // this method returns null.
        LayoutInflater.from(context).inflate(R.layout.activityrecommendliveitemdelegateimpl,parentView,true);
        return null;
    }

    @Override
    public boolean isForViewType(ModuleBean item, int position) {
        // Only modules of type 104 are routed to this delegate.
        return item.getModuleType() == 104;
    }

    @Override
    public void convert(ViewHolder holder, ModuleBean s, int position) {
        super.convert(holder, s, position);
        // The module must carry at least one activity bean, and only the first one is shown.
        ActivityRecommendBean activityRecommendBean = s.getActivityBeans().get(0);


        long fBeginTime = activityRecommendBean.getfObject().getFBeginTime();
        long fEndTime = activityRecommendBean.getfObject().getFEndTime();
        ImageView tips = holder.getView(R.id.tips);
        Log.d(TAG, "convert: "+ fBeginTime + " "+fEndTime);
        // All three values are epoch milliseconds. With begin 1000 and end 2000, a current time of
        // 500 gives the not-started badge and 2500 gives the ended badge. A current time of 1500,
        // or exactly 1000 or 2000, gives the in-progress badge, because both comparisons are
        // strict.
        long current = new Date().getTime();
        if(current < fBeginTime){
            //未开始
            tips.setImageResource(R.drawable.topic_other_activity_1);
        } else if (current > fEndTime){
            //已结束
            tips.setImageResource(R.drawable.topic_other_activity_3);
        } else {
            //进行中
            tips.setImageResource(R.drawable.topic_other_activity_2);
        }
        // The pattern has no year and uses the default time zone, so a begin time of 5 March at
        // 14:30 shows as "03.05 14:30".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");
        String beginTime = simpleDateFormat.format(new Date(fBeginTime));

        //设置数据
        Glide.with(context)
                .load(activityRecommendBean.getfObject().getFCover())
                .placeholder(R.mipmap.placehold_activity)
                .error(R.mipmap.placehold_activity)
                .into((ImageView) holder.getView(R.id.coverIv));

        ((TextView)holder.getView(R.id.activityNameTv)).setText(activityRecommendBean.getfObject().getFName());
        ((TextView)holder.getView(R.id.timesTv)).setText(beginTime);
        ((TextView)holder.getView(R.id.addressTv)).setText(activityRecommendBean.getfObject().getFActivityPosition());
        // The listener captures this bind's bean, so each rebind of a recycled holder replaces it
        // with the new activity's id.
        holder.getView(R.id.rootLl).setOnClickListener(v ->{
            WonderfulDetailActivity.open(activityRecommendBean.getfObjId());
        });
        holder.getView(R.id.topMoreTv).setOnClickListener(v->{

                        WonderfulActivity.open();


        });
    }
}
