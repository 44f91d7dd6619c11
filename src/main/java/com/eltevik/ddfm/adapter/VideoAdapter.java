/*
 * Feeds a grid of local video thumbnails, with an "add" tile at position 0 and a single-choice
 * checkbox on each video. setData hands in the list, and getCount and getItem shift every index by
 * one so the videos follow the add tile. getView picks one of two layouts by view type and sizes
 * each cell to a third of the screen width. Tapping a checkbox records that video's path, redraws
 * the grid and then notifies the listener, which can read the choice through getCheckedVideo.
 */
package com.eltevik.ddfm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.VideoBean;
import com.eltevik.ddfm.utils.FileUtil;
import com.eltevik.ddfm.utils.tool.LoadVideoThumbUtil;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    /**
     * 选择监听回调
     */
    public interface onCheckedListener {
        /**
         * Runs after checkedVideo already holds the tapped path, so an implementation can read
         * getCheckedVideo directly.
         */
        void onChecked();
    }

    private LayoutInflater inflater;
    private int mImageSize = 0;
    private List<VideoBean> mVedioPathList;
    private Drawable checkedDrawable;
    private Drawable unCheckedDrawable;
    private onCheckedListener mListener;
    /**
     * Path of the single selected video, null until the first tap; each cell compares its own path
     * against it with equals.
     */
    private String checkedVideo;
    private LoadVideoThumbUtil mLoadTask;

    public VideoAdapter(Context context, onCheckedListener mListener) {
        this.mListener = mListener;
        inflater = LayoutInflater.from(context);
        checkedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_checkbox_pressed, null);
        unCheckedDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_checkbox_normal, null);

        // The context must be an Activity for this cast; on a 1080 px wide screen each cell side
        // is 1080 / 3 = 360 px.
        mImageSize = FileUtil.getScreenWidth((Activity) context) / 3;

        LoadVideoThumbUtil loadVideoThumbUtil = new LoadVideoThumbUtil();
        loadVideoThumbUtil.init(context);
        mLoadTask = LoadVideoThumbUtil.getInstance();

    }

    public void setData(List<VideoBean> videoBeanList) {
        // A null list leaves only the add tile, because getCount then returns 1.
        this.mVedioPathList = videoBeanList;
        notifyDataSetChanged();
    }



    public String getCheckedVideo() {
        return checkedVideo;
    }

    @Override
    public int getCount() {
        // One slot is always reserved for the add tile, so 5 videos give 6 cells.
        return mVedioPathList != null ? mVedioPathList.size() + 1 : 1;
    }

    @Override
    public VideoBean getItem(int position) {
        // Position 0 is the add tile, so position 3 maps to list index 2.
        return mVedioPathList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Declaring two types means the grid only hands back a recycled view of the same kind as
        // the cell being drawn.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_gv_video, container, false);
                    RelativeLayout relativeLayout = convertView.findViewById(R.id.rl_icon_border);
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) relativeLayout.getLayoutParams();
                    layoutParams.height = mImageSize;
                    layoutParams.width = mImageSize;
                    holder.thumbView = convertView.findViewById(R.id.iv_icon);
                    holder.checkView = convertView.findViewById(R.id.iv_check);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The listener is set on every bind, not only at inflation, because a recycled
                // holder may now show a different position.
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkedVideo = getItem(position).getPath();
                        // Redrawing every cell is what clears the previous check, since each bind
                        // recomputes its drawable from checkedVideo.
                        notifyDataSetChanged();
                        if(mListener != null) {
                            mListener.onChecked();
                        }
                    }
                });

                mLoadTask.loadImage(holder.thumbView, getItem(position).getPath(), R.mipmap.default_icon);

                // Both branches set a drawable, so a recycled cell never keeps the check state of
                // its earlier position.
                if (getItem(position).getPath().equals(checkedVideo)) {
                    holder.checkView.setImageDrawable(checkedDrawable);
                } else {
                    holder.checkView.setImageDrawable(unCheckedDrawable);
                }

                break;
            case 1:
                // convertView is not reused here; the add tile is inflated fresh on each call and
                // squared to mImageSize.
                ImageView addImageView = inflater.inflate(R.layout.imageview_add, container, false).findViewById(R.id.iv_add);
                convertView = addImageView;
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) addImageView.getLayoutParams();
                layoutParams.height = mImageSize;
                layoutParams.width = mImageSize;
                break;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView thumbView;
        ImageView checkView;
    }
}
