/*
 * Binds each SimpleCommentBean to a praise_list_item row. Each row shows the host's avatar and
 * name, the content text, the comment text with a leading icon, and a time label measured against
 * a fixed reference time. Tapping the avatar opens the host's home page.
 */
package com.eltevik.ddfm.activities.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.bean.SimpleCommentBean;
import com.eltevik.ddfm.db.Dynamic;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Date;
import java.util.List;

class SimpleCommentAdapter extends CommonAdapter<SimpleCommentBean> {
    /**
     * Reference time for the time labels. It is set when the adapter is created and never updated,
     * so labels do not move forward while the adapter lives.
     */
    private Date standard = new Date();
    private static final String TAG = "SimpleCommentAdapter";

    public SimpleCommentAdapter(Context context, List<SimpleCommentBean> datas) {
        super(context, R.layout.praise_list_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SimpleCommentBean simpleCommentBean, int position) {

        Log.d(TAG, "convert: " + simpleCommentBean.toString());
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        ImageView ivCommentIcom = holder.getView(R.id.iv_comment_item_comment);
        TextView commentTv = holder.getView(R.id.commentTv);
        // Hidden on every bind, so recycled rows never show it.
        ivCommentIcom.setVisibility(View.GONE);
        // default_anchor is shown while the image loads and when loading fails.
        Glide.with(mContext)
                .load(simpleCommentBean.getHostBean().getImgIcon())
                .error(R.mipmap.default_anchor)
               .placeholder(R.mipmap.default_anchor)
                .dontAnimate()
                .into(ivIcon);
                holder.setText(R.id.tv_name, simpleCommentBean.getHostBean().getFHostName());
        ((TextView) holder.getView(R.id.tv_text)).setText(simpleCommentBean.getContent());
        commentTv.setText(simpleCommentBean.getComment());
        Log.d(TAG, "convert: " + simpleCommentBean.isTopic());

        Drawable drawable = mContext.getResources().
                getDrawable(R.drawable.icom_comment_in);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they must be
        // set first; 26 is in pixels.
        drawable.setBounds(0, 0, 26, 26);//第一0是距左边距离，第二0是距上边距离，26分别是长宽
        commentTv.setCompoundDrawables(drawable, null, null, null);
        String displayTime = Dynamic.formatCommentReleaseTime(standard, String.valueOf(simpleCommentBean.getTime()));
        holder.setText(R.id.tvTime,displayTime);

        // The lambda captures this row's bean, and each rebind replaces the listener with one for
        // the new row.
        ivIcon.setOnClickListener(v -> {


            UserHomePageActivity.open(simpleCommentBean.getHostBean().getFHostId());
        });

    }
}
