// Stand-in for ImagePicker's PickerItemAdapter (not served): the picker grid (camera cell, then the media cells).
package com.ypx.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.ArrayList;

public class PickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_ITEM = 1;

    private final ArrayList<ImageItem> items;
    private final ArrayList<ImageItem> selectedList;
    private final BaseSelectConfig config;
    private final IPickerPresenter presenter;
    private final PickerUiConfig uiConfig;
    private final Callback callback;
    private final int cellSize;

    public PickerItemAdapter(ArrayList<ImageItem> items, ArrayList<ImageItem> selectedList, BaseSelectConfig config,
                             IPickerPresenter presenter, PickerUiConfig uiConfig, int cellSize, Callback callback) {
        this.items = items;
        this.selectedList = selectedList;
        this.config = config;
        this.presenter = presenter;
        this.uiConfig = uiConfig;
        this.cellSize = cellSize;
        this.callback = callback;
    }

    /** Index of the item among the ticked ones, or -1. */
    public int indexOfSelected(ImageItem item) {
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).isSameMedia(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return config.isShowCamera() && position == 0 ? TYPE_CAMERA : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size() + (config.isShowCamera() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == TYPE_CAMERA) {
            TextView camera = new TextView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            camera.setText(config.isOnlyVideo() ? "录像" : "拍照");
            camera.setGravity(Gravity.CENTER);
            camera.setTextColor(Color.WHITE);
            camera.setBackgroundColor(Color.parseColor("#303030"));
            view = camera;
        } else {
            view = uiConfig.getPickerUiProvider().getItemView(context);
        }
        int margin = 2;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(v -> callback.onCameraClick());
            return;
        }
        int index = config.isShowCamera() ? position - 1 : position;
        ImageItem item = items.get(index);
        PickerItemView itemView = (PickerItemView) holder.itemView;
        int selectedIndex = indexOfSelected(item);
        itemView.bindData(item, selectedIndex >= 0, selectedIndex + 1, uiConfig);
        presenter.displayImage(itemView.getImageView(), item, cellSize, true);
        itemView.setOnClickListener(v -> callback.onItemClick(item, index));
    }

    public interface Callback {
        void onCameraClick();

        void onItemClick(ImageItem item, int position);
    }
}
