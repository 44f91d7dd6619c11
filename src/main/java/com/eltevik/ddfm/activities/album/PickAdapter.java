/*
 * Adapter for the album pop-up window's list of AlbumPartBean buttons that keeps one item marked
 * as selected. convert sets spacing for grid or other layouts and colors each button by its
 * checked flag. A click clears every item's flag, checks the clicked one, rebinds the whole list
 * so the colors follow, and then reports the item to the OnButtonClick listener.
 */
package com.eltevik.ddfm.activities.album;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.AlbumPartBean;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * @Description: 弹窗列表适配器
 */

public class PickAdapter extends CommonAdapter<AlbumPartBean> {
    /**
     * A no-op default lets clicks run before setOnButtonClick is called, without a null check.
     */
    private OnButtonClick onBtnClick = new OnButtonClick() {
        @Override
        public void OnButtonClicked(AlbumPartBean item) {

        }
    };
    private RecyclerView.LayoutManager layoutManager;

    /**
     * 接口
     */
    public interface OnButtonClick {
        void OnButtonClicked(AlbumPartBean item);
    }

    /**
     * 构造
     *
     * @param context       上下文
     * @param layoutManager 布局展示类型
     * @param data          分片数据
     */
    public PickAdapter(Context context, RecyclerView.LayoutManager layoutManager, List<AlbumPartBean> data) {
        super(context, R.layout.popwindow_album_detail_item, data);
        this.layoutManager = layoutManager;
    }

    /**
     * With a GridLayoutManager of span 3, positions 0 and 1 (position+1 is 1 and 2) get a 21dp
     * right margin and position 2 (3 % 3 == 0) gets none, so the last column has no trailing gap.
     * Any other layout manager gets a right margin of 0, and every item gets a 21dp bottom margin.
     */
    @Override
    protected void convert(ViewHolder holder, final AlbumPartBean item, int position) {
        //判断当前是不是网格布局
        if (layoutManager instanceof GridLayoutManager && ((position + 1) % ((GridLayoutManager) layoutManager).getSpanCount() != 0)) {
            ((RecyclerView.LayoutParams) holder.getView(R.id.itemSb).getLayoutParams()).rightMargin = SizeUtils.dp2px(21);//设置末尾间距
        } else {
            ((RecyclerView.LayoutParams) holder.getView(R.id.itemSb).getLayoutParams()).rightMargin = 0;
        }
        ((RecyclerView.LayoutParams) holder.getView(R.id.itemSb).getLayoutParams()).bottomMargin = SizeUtils.dp2px(21);//设置底部间距
        holder.setText(R.id.itemSb, item.getText());

        SuperButton superButton = holder.getView(R.id.itemSb);
        // A checked item is drawn blue with white text; others get the default background and text
        // colors. Both branches set colors, so a recycled button does not keep stale ones.
        if (item.isChecked()) {
            //蓝底白字
            superButton.setShapeSolidColor(mContext.getResources().getColor(R.color.bg_blue)).setUseShape();//设置背景圆角后更新shape，否则无效
            superButton.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            //默认底色与文字颜色
            superButton.setShapeSolidColor(mContext.getResources().getColor(R.color.bc_main_color)).setUseShape();//设置背景圆角后更新shape，否则无效
            superButton.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        }

        superButton.setOnClickListener(v -> {
            // forEach is a terminal operation and returns only after every flag is cleared, so the
            // setChecked(true) that follows is not overwritten.
            StreamSupport.stream(mDatas)
                    .parallel()
                    .forEach(e -> e.setChecked(false));
            item.setChecked(true);
            // A full refresh is used because the previously checked button can be anywhere in the
            // list.
            notifyDataSetChanged();
            onBtnClick.OnButtonClicked(item);
        });
    }

    /**
     * 设置按钮被点击
     *
     * @param onBtnClick
     */
    public void setOnButtonClick(OnButtonClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }
}
