/*
 * Binds each ScoreBillBean to a score_bill_layout row showing its description, creation time and
 * point text.
 */
package com.eltevik.ddfm.activities.score;

import android.content.Context;

import com.eltevik.ddfm.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

class ScoreBillAdapter extends CommonAdapter<ScoreBillBean> {

    public ScoreBillAdapter(Context context, List<ScoreBillBean> datas) {
        super(context, R.layout.score_bill_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ScoreBillBean scoreBillBean, int position) {
        holder.setText(R.id.titleTv,scoreBillBean.getFDesc());
        // DateFormat accepts a Number as epoch milliseconds, so fCrdate is shown as year.month.day
        // hour:minute in the default time zone.
        holder.setText(R.id.timeTv,new SimpleDateFormat("yyyy.MM.dd HH:mm").format(scoreBillBean.getFCrdate()));
        holder.setText(R.id.scoreTv,scoreBillBean.getFPoint()+"积分");
    }
}
