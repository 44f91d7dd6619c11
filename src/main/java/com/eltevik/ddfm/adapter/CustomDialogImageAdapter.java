/*
 * Fills a three-column grid of picked images with a delete button on each image; when the last
 * item has no path it is drawn as a grey add tile instead. setData swaps in the list and
 * refreshes, and getCount treats a null list as empty. Tapping an image opens the picker's preview
 * on a copy of the list, and the preview's result replaces the list's contents in place. Deleting
 * removes the item from that same list and then tells OnDelImgListener. Both constructors cast the
 * context to Activity, so it must be one.
 */
package com.eltevik.ddfm.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.fragment.EditDialogFragment;
import com.eltevik.ddfm.imagepicker.WeChatPresenter;
import com.eltevik.ddfm.utils.FileUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogImageAdapter extends BaseAdapter {
    private List<ImageItem> mPhotoModel;
    /**
     * Number of columns; it also sets how many gaps setItemWidth subtracts.
     */
    private int horizentalNum = 3;
    private int itemWidth;
    private LayoutInflater inflater;
    private AbsListView.LayoutParams itemLayoutParams;
    private Context context;
    private EditDialogFragment.OnDelImgListener mListener;

    public CustomDialogImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The Activity cast is required by FileUtil.getScreenWidth.
        int screenWidth = FileUtil.getScreenWidth((Activity) context);
        setItemWidth(screenWidth);
    }

    public CustomDialogImageAdapter(Context context, EditDialogFragment.OnDelImgListener mListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        int screenWidth = FileUtil.getScreenWidth((Activity) context);
        setItemWidth(screenWidth);
        this.mListener = mListener;
    }

    public void setData(List<ImageItem> mPhotoModel) {
        this.mPhotoModel = mPhotoModel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPhotoModel == null ? 0 : mPhotoModel.size();
    }

    @Override
    public Object getItem(int i) {
        return mPhotoModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Square cell size: screen width minus (columns−1) gaps of distance_2dp and 14dp of padding on
     * each side, divided by the column count with integer division. For example, at density 3 on a
     * 1080 px screen: 1080 − 6×2 − 42×2 = 984, and 984 / 3 = 328 px.
     */
    public void setItemWidth(int screenWidth) {
        itemWidth = (screenWidth
                - context.getResources().getDimensionPixelSize(R.dimen.distance_2dp)*(horizentalNum-1)
                - FileUtil.dip2px(context,14f)*2)/horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pic_del, parent, false);
            // Only newly inflated rows get the square params; recycled rows keep the ones they
            // already have.
            convertView.setLayoutParams(itemLayoutParams);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delBtn = (ImageView) convertView.findViewById(R.id.release_del_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.delBtn.setTag(position);
        // The preview works on a copy of the list; its callback clears and refills the adapter's
        // own list, so the list reference held by the caller stays the same.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.preview((Activity) context, new WeChatPresenter(),
                        new ArrayList<>(mPhotoModel), position, imageItems -> {
                    mPhotoModel.clear();
                    mPhotoModel.addAll(imageItems);
                    notifyDataSetChanged();
                });
            }
        });
        // The add tile is shown only for a last item with a null path. Its click listener, set
        // just above, is removed again here so a recycled row cannot open the preview for the add
        // tile.
        if (position == mPhotoModel.size() -1 && mPhotoModel.get(position).getPath() == null) {
            holder.image.setImageResource(R.mipmap.ic_add_grey);// 最后一项为添加按钮
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            holder.delBtn.setVisibility(View.GONE);
        } else {
            holder.delBtn.setVisibility(View.VISIBLE);
            // Removes by the position captured at bind time; notifyDataSetChanged rebinds every
            // row, so the captured positions are renewed after each delete.
            holder.delBtn.setOnClickListener(v -> {
                mPhotoModel.remove(position);
                notifyDataSetChanged();
                if (mListener != null) mListener.onDelImg();
            });
            Uri uri = Uri.parse("file://" + ((ImageItem)getItem(position)).getPath());
            if(context != null) {
                Glide.with(context).load(uri).placeholder(R.mipmap.default_icon).into(holder.image);
            }
        }

        return convertView;

    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delBtn;

    }
}
