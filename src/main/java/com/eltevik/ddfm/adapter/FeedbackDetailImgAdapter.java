/*
 * Shows feedback images from strings in a RecyclerView through CommonAdapter with the
 * item_feedback_img layout. Each string is loaded by Glide into the row's image, with a default
 * placeholder. Tapping an image passes its position to ImageItemClickListener for preview.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.fragment.EditDialogFragment;
import com.eltevik.ddfm.imagepicker.ImageItemClickListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FeedbackDetailImgAdapter extends CommonAdapter<String> {

    private Context mContext;
    private ImageItemClickListener itemClickListener;
    private EditDialogFragment.OnDelImgListener mListener;

    private List<String> mPhotoModelList;//图片集合
    public FeedbackDetailImgAdapter(Context context, List<String> datas, ImageItemClickListener listener) {
        super(context, R.layout.item_feedback_img, datas);
        mContext = context;
        mPhotoModelList = datas;
        itemClickListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, String o, final int position) {
        ImageView ivPhotoItem = holder.getView(R.id.iv_feedback_detail_img);
        // The listener is called without a null check, so the constructor must be given a non-null
        // one or taps will throw.
        ivPhotoItem.setOnClickListener(v -> {
            itemClickListener.imagePreview(position);
        });
        // The string is passed to Glide unchanged, so it can be anything Glide accepts as a model,
        // such as a URL or a path.
        Glide.with(mContext).load(o).placeholder(R.mipmap.default_icon).into(ivPhotoItem);
    }

}
