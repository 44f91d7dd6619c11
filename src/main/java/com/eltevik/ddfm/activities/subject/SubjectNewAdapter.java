/*
 * Binds each SubjectBean to a subject_new_item row: a rounded cover image, a read count, and a
 * title that gets a leading top icon for pinned items. The adapter registers itself as its own
 * item click listener in the constructor. A tap opens SpecialActivity for that item's FId, and a
 * long press is not consumed.
 */
package com.eltevik.ddfm.activities.subject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.SubjectBean;
import com.eltevik.ddfm.emoji.widget.SmileUtils;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.StringFormat;
import com.eltevik.ddfm.view.ImageSpanVertical;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SubjectNewAdapter extends CommonAdapter<SubjectBean> implements MultiItemTypeAdapter.OnItemClickListener {

    public SubjectNewAdapter(Context context , List<SubjectBean> datas) {
        super(context , R.layout.subject_new_item , datas);
        setOnItemClickListener(this);
    }
    /**
     * Value of getfIsOnTop that marks a pinned item; any other value renders a plain title through
     * SmileUtils.
     */
    public final static  int IS_TOP = 1;
    @Override
    protected void convert(ViewHolder holder, SubjectBean subjectBean, int position) {
        ImageView imageView = holder.getView(R.id.imageView);
        TextView tvTitle = holder.getView(R.id.subjectName);
        //圆角处理
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));
        // Center-crop runs before the 20 px corner rounding, so the corners are cut on the
        // already-cropped image. The same default drawable covers both loading and a failed load.
        Glide.with(mContext).load(subjectBean.getFIcon()).apply(options).placeholder(R.drawable.default_activity1).error(R.drawable.default_activity1).into(imageView);
        holder.setText(R.id.readCount, "阅读 " + StringFormat.getVoteString(subjectBean.getfReadNumFake()));
        if (subjectBean.getfIsOnTop() == IS_TOP) {
            StringBuffer buffer = new StringBuffer();
            // Three spaces are prepended. The image span below is applied to characters 0 to 2,
            // the first two spaces, so the icon sits before the title and the third space leaves a
            // gap between them.
            buffer.append("   " + subjectBean.getFTitle());
            SpannableString spanTitle = new SpannableString(buffer);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_special_list_top);
            // The icon bounds are 26 by 14 dp, converted to pixels for the screen density.
            drawable.setBounds(0, 0, FileUtil.dip2px(mContext , 26), FileUtil.dip2px(mContext , 14));
            spanTitle.setSpan(new ImageSpanVertical(drawable), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(SmileUtils.getSmiledText(mContext, spanTitle));
        } else {
            tvTitle.setText(SmileUtils.getSmiledText(mContext, subjectBean.getFTitle()));
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        SpecialActivity.open(mDatas.get(position).getFId() );
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
