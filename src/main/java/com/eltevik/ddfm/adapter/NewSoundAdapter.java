/*
 * Shows rows that each hold an inner vertical list of sound items, one inner list per entry of the
 * outer list, bound through a new nested-mode MusicAdapter. Position 8 is a separate row type with
 * a look-more layout whose click calls the supplied listener; its entry in the data is not shown.
 * Every row's inner RecyclerView is resized on bind: a single outer item gets a wider view with
 * wrapped height, and more items get a fixed width and height.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.SoundBean;

import java.util.List;

public class NewSoundAdapter extends RecyclerView.Adapter<NewSoundAdapter.ViewHolder> {

    private static final String TAG = "NewSoundAdapter";
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_LOOK_MORE = 1;

    /**
     * The outer index is the row position, so with 9 or more entries, position 8 becomes the
     * look-more row.
     */
    private final List<List<SoundBean>> soundBeans;
    /**
     * Taken from the parent in onCreateViewHolder and reused for inner adapters in
     * onBindViewHolder, which RecyclerView calls only after a holder exists.
     */
    private Context mContext;
    private final LookMoreListener mLookMoreListener;

    /**
     * 构造函数，传入点击查看跟全部的 回调监听。传入data数据
     *
     * @param soundBeans 数据集合源
     * @param mLookMoreListener 点击查看更多监听
     */
    public NewSoundAdapter(List<List<SoundBean>> soundBeans, LookMoreListener mLookMoreListener) {
        this.soundBeans = soundBeans;
        this.mLookMoreListener = mLookMoreListener;
    }

    /**
     * 加载布局 并 绑定holder。需要适配两个界面的布局
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = null;
        if (viewType == TYPE_COMMON) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_new_sound_layout, parent, false);
        } else if (viewType == TYPE_LOOK_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.new_sound_look_more, parent, false);
        }
        return new ViewHolder(view);
    }

    /**
     * 绑定数据适配。根据数据个数重置recycler宽高
     *
     * @param holder   holder
     * @param position position=8表示 这是查看全部的item界面
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //给recycler布局中的 recyclerView 重置宽高
        ViewGroup.LayoutParams mLayoutParams = holder.mRecyclerView.getLayoutParams();
        // Both layouts must contain the inner RecyclerView id, since these params are read at
        // every position, including the look-more row.
        if (getItemCount() == 1) {
            mLayoutParams.width = (int) JNTVApplication.getAppContext().getResources().getDimension(R.dimen.qb_px_690);
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mLayoutParams.width = (int) JNTVApplication.getAppContext().getResources().getDimension(R.dimen.qb_px_650);
            mLayoutParams.height = (int) JNTVApplication.getAppContext().getResources().getDimension(R.dimen.qb_px_502);
        }
        holder.mRecyclerView.setLayoutParams(mLayoutParams);

        if (position != 8) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(JNTVApplication.getAppContext());
            // The decoration is built on each bind but added only when the recycled inner list has
            // none, so dividers don't stack up across rebinds.
            DividerItemDecoration decoration = new DividerItemDecoration(JNTVApplication.getAppContext(), DividerItemDecoration.VERTICAL);
            Drawable drawable = JNTVApplication.getAppContext().getResources().getDrawable(R.drawable.new_topic_border_20);
            decoration.setDrawable(drawable);
            //添加出 分割线
            if (holder.mRecyclerView.getItemDecorationCount() == 0) {
                holder.mRecyclerView.addItemDecoration(decoration);
            }
            holder.mRecyclerView.setLayoutManager(linearLayoutManager);

            // A fresh adapter per bind; setAdapter detaches the previous one, whose
            // onDetachedFromRecyclerView removes its audio listeners from the controller.
            MusicAdapter mMusicAdapter = new MusicAdapter(mContext, soundBeans.get(position), true);
            holder.mRecyclerView.setAdapter(mMusicAdapter);

        } else {
            // With a null listener the look-more click does nothing.
            holder.mLlLookMore.setOnClickListener(v -> {
                if (mLookMoreListener != null) {
                    mLookMoreListener.lookMore();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return soundBeans.size();
    }

    /**
     * 根据此回调 返回View 的不同类型 （ViewType）
     *
     * @param position position
     * @return ITEM view类型
     */
    @Override
    public int getItemViewType(int position) {
        // Only the fixed position 8 maps to the look-more type, whatever the list size.
        if (position == 8) {
            return TYPE_LOOK_MORE;
        } else {
            return TYPE_COMMON;
        }
    }

    /**
     * 定义viewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView mRecyclerView;
        private final LinearLayout mLlLookMore;

        public ViewHolder(@NonNull View view) {
            super(view);
            // Both lookups run for either layout; a view missing from the inflated layout leaves
            // its field null.
            mRecyclerView = view.findViewById(R.id.recyclerViewSound);
            mLlLookMore = view.findViewById(R.id.ll_sound_look_more);
        }
    }

    /**
     * 点击查看更多服务监听
     */
    public interface LookMoreListener {
        void lookMore();
    }
}
