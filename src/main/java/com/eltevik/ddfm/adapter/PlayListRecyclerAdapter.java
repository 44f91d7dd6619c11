/*
 * Binds PlayListBean items into a RecyclerView play list, where each bean's own playing flag
 * decides whether its row shows a running play-state animation. The delete button refuses a
 * playing item; otherwise it asks for confirmation, removes the item from the adapter's data,
 * refreshes the rows after it and passes the removed bean to the listener set through
 * setOnItemDelListener.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.PlayListBean;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 当前播放列表的adapter
 **/
public class PlayListRecyclerAdapter<T extends PlayListBean> extends CommonAdapter<T> {

    private ItemDelListener<T> onItemDelListener;

    public PlayListRecyclerAdapter(Context context, List<T> datas) {
        super(context, R.layout.item_play_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final T bean, final int position) {
        holder.setText(R.id.tv_program_name, bean.getfName());
        ImageView ivPlayState = holder.getView(R.id.iv_play_state);
        // The background must be an AnimationDrawable; the guards keep a rebind from restarting or
        // re-stopping it, and INVISIBLE keeps the icon's space in the row.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayState.getBackground();
        if (bean.isPlaing()){
            ivPlayState.setVisibility(View.VISIBLE);
            if (!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }else {
            if (animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            ivPlayState.setVisibility(View.INVISIBLE);
        }
        holder.setOnClickListener(R.id.item_del, view -> {
            if (bean.isPlaing()){
                // 正在播放的item不能删除
                DialogUtil.showDialogNoCancel(view.getContext(), null,
                        view.getContext().getString(R.string.program_not_del),
                        view.getContext().getString(R.string.iknow));
            }else {
                DialogUtil.showSureListenerDialog(view.getContext(), (dialogInterface, i) -> {
                    // position was captured when the row was bound, so the range change rebinds
                    // every later row to give their delete handlers their shifted positions.
                    // Example: with five items, deleting 1 leaves four and rebinds positions 1 to
                    // 3.
                    mDatas.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,mDatas.size()-position);
                    // The listener is told only after the list has changed, and it receives the
                    // bean rather than an index.
                    if (onItemDelListener != null){
                        onItemDelListener.onItemDelListener(bean);
                    }
                }, view.getContext().getString(R.string.sure_del), view.getContext()
                        .getResources().getString(R.string.sure));
            }
        });
    }

    public interface ItemDelListener<T>{
        void onItemDelListener(T bean);
    }

    public void setOnItemDelListener(ItemDelListener onItemDelListener) {
        this.onItemDelListener = onItemDelListener;
    }

}
