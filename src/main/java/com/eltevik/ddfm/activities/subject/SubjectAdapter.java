/*
 * Binds each subject to a row showing its icon, read count and title, and opens the subject's
 * detail screen when a row is tapped. The adapter registers itself as its own click listener in
 * the constructor, so no caller setup is needed.
 */
package com.eltevik.ddfm.activities.subject;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.SubjectBean;
import com.eltevik.ddfm.utils.StringFormat;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 热门专题
 */
public class SubjectAdapter extends CommonAdapter<SubjectBean> implements MultiItemTypeAdapter.OnItemClickListener {

    public SubjectAdapter(Context context, List<SubjectBean> datas) {
        super(context, R.layout.subject_item, datas);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(final ViewHolder holder, SubjectBean subjectBean, int position) {

        ImageView view = holder.getView(R.id.imageView);
        // The same drawable is used while loading and when loading fails, so a missing or broken
        // icon looks like a pending one.
        Glide.with(mContext)
                .load(subjectBean.getFIcon())
                .placeholder(R.drawable.default_activity1)
                .error(R.drawable.default_activity1)
                .into(view);


        // The read count goes through StringFormat.getVoteString before the "阅读 " prefix is added.
        holder.setText(R.id.readCount, "阅读 " + StringFormat.getVoteString(subjectBean.getFReadNum()));

        holder.setText(R.id.subjectName, subjectBean.getFTitle());

    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The tapped position indexes mDatas, the list the adapter binds from.
        SubjectBean subjectBean = mDatas.get(position);
        // When the title or summary is empty, open fetches the subject by id before the screen
        // starts.
        SubjectDetailActivity.open(subjectBean.getFId(), subjectBean.getFIcon(), subjectBean.getFTitle(), subjectBean.getFSummary());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }


}
