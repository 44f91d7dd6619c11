/*
 * Drives the image grid for posting a topic. The backing list holds the picked images and may end
 * with an ImageItem whose path is null, which acts as the add button. Tapping that add slot asks
 * the click listener to open the picker, and tapping an image asks it to preview that index. The
 * remove icon deletes the image, restores the add slot if it is missing, reports the add slot's
 * index to the optional delete listener and refreshes the whole grid.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.imagepicker.ImageItemClickListener;
import com.ypx.imagepicker.bean.ImageItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 发话题图片适配器
 **/
public class SendTopicImageAdapter extends CommonAdapter<ImageItem> {

    private Context mContext;
    private ArrayList<ImageItem> mPhotoModelList;
    private ImageItemClickListener itemClickListener;
    private OnPicDeleteListener mListener;

    public SendTopicImageAdapter(Context context,
                                 int layoutId,
                                 ArrayList<ImageItem> photoModelList,
                                 ImageItemClickListener itemClickListener) {
        super(context, layoutId, photoModelList);
        this.mContext = context;
        this.mPhotoModelList = photoModelList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, ImageItem imageItem, final int position) {
        ImageView ivIcon = holder.getView(R.id.item_grida_image);
        ImageView ivIconRemove = holder.getView(R.id.release_del_pic);

        // position is captured when the row is bound; notifyDataSetChanged after each removal
        // rebinds every row, so these captured indices stay current.
        ivIcon.setOnClickListener(v -> {
            // 最后一个item需要跳转到添加图片界面
            if (position == mPhotoModelList.size() - 1 && mPhotoModelList.get(position).getPath() == null) {
                itemClickListener.imagePickClick();
            } else {
                itemClickListener.imagePreview(position);
            }
        });

        if (position == mPhotoModelList.size() - 1 && imageItem.getPath() == null) {
            ivIcon.setImageResource(R.mipmap.ic_add_grey);
            ivIconRemove.setVisibility(View.GONE);
        } else {
            Uri uri = Uri.parse("file://" + imageItem.getPath());
            Glide.with(mContext).load(uri).placeholder(R.mipmap.default_icon).into(ivIcon);
            ivIconRemove.setVisibility(View.VISIBLE);
        }

        ivIconRemove.setOnClickListener(view -> {
            mPhotoModelList.remove(position);
            int picIndex;
            //最后一项不是添加按钮时补上添加按钮
            if (mPhotoModelList.get(mPhotoModelList.size() - 1).getPath() != null) {
                picIndex = mPhotoModelList.size();
                mPhotoModelList.add(new ImageItem());
            } else {
                picIndex = mPhotoModelList.size() - 1;
            }
            if (mListener != null) {
                mListener.onDeletePic(picIndex);
            }
            notifyDataSetChanged();
        });
    }

    public interface OnPicDeleteListener {
        void onDeletePic(int position);
    }

    /**
     * Returns this so it can be chained onto construction; without a listener, deletions still
     * happen but no one is notified.
     */
    public SendTopicImageAdapter onPicDelListener(OnPicDeleteListener listener) {
        this.mListener = listener;
        return this;
    }
}
