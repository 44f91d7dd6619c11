/*
 * Shows the current play queue as a ListView of program names, highlighting the row at inPosition
 * and animating its play-state icon while isPlaying is true. Rows are reused through a ViewHolder
 * stored as the view tag. The delete button refuses the playing row; for any other row it asks for
 * confirmation, removes the row, finds the playing program again by name and reports its new index
 * through ItemDelListener. notifyData moves the highlight from outside.
 */
package com.eltevik.ddfm.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.tool.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前播放列表Adapter
 **/
public class PlayListAdapter extends BaseAdapter {

    /**
     * Program names in display order; the constructor keeps the caller's list by reference, so
     * deletions made here also change that list.
     */
    private List<String> mList;
    /**
     * Index of the playing row; any value outside 0 to size-1 means no row is highlighted and a
     * deletion skips finding the playing row again.
     */
    private int inPosition;
    private ItemDelListener mDelListener;
    /**
     * Set only at construction, it decides whether the highlighted row's animation runs or its
     * icon is hidden.
     */
    private boolean isPlaying;

    public PlayListAdapter(ArrayList<String> list, int inPosition, boolean isPlaying, ItemDelListener delListener) {
        mList = list;
        this.inPosition = inPosition;
        this.isPlaying = isPlaying;
        mDelListener = delListener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and bound only when no recycled view is offered; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvProgramName.setText(mList.get(position));
        // Both branches set the text colour and the icon visibility, since a recycled row may
        // still show the highlight of the row it last displayed.
        if (position == inPosition) {
            holder.tvProgramName.setTextColor(parent.getContext().getResources().getColor(R.color.text_color_selected));
            // The icon's background must be an AnimationDrawable for this cast; start and stop are
            // guarded so a rebind does not restart an animation that is already running.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivPlayState.getBackground();
            if (isPlaying) {
                holder.ivPlayState.setVisibility(View.VISIBLE);
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                holder.ivPlayState.setVisibility(View.GONE);
            }
        } else {
            holder.ivPlayState.setVisibility(View.GONE);
            holder.tvProgramName.setTextColor(parent.getContext().getResources().getColor(R.color.main_text_color));
        }
        holder.itemDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // inPosition is read at click time, so a notifyData call made after binding still
                // protects the row that is playing now.
                if (position == inPosition) {
                    // 正在播放的item不能删除
                    DialogUtil.showDialogNoCancel(view.getContext(), null,
                            view.getContext().getString(R.string.program_not_del),
                            view.getContext().getString(R.string.iknow));
                } else {
                    // 确认后删除点击的item，并重新定位正在播放的item
                    DialogUtil.showSureListenerDialog(view.getContext(), new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // With no valid playing index there is nothing to find again,
                                    // so the row is just removed.
                                    if (inPosition < 0 || inPosition >= mList.size()) {
                                        mList.remove(position);
                                        notifyDataSetChanged();
                                        return;
                                    }
                                    // The playing name is read before removal because removing an
                                    // earlier row shifts the playing row down. Example: with [A,
                                    // B, C] and C playing at 2, deleting 0 gives [B, C]; C is
                                    // found at 1, inPosition becomes 1 and the listener gets 1.
                                    String name = mList.get(inPosition);
                                    mList.remove(position);
                                    // The loop checks every entry, so with duplicate names each
                                    // match calls the listener and the last match stays in
                                    // inPosition.
                                    for (int j = 0; j < mList.size(); j++) {
                                        if (name.equals(mList.get(j))) {
                                            inPosition = j;
                                            if (mDelListener != null) {
                                                mDelListener.onItemDelListener(j);
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            }, view.getContext().getString(R.string.sure_del),
                            view.getContext().getResources().getString(R.string.sure));
                }
            }
        });
        return convertView;
    }

    /**
     * Called after a deletion with the playing program's new index.
     */
    public interface ItemDelListener {
        void onItemDelListener(int position);
    }

    static class ViewHolder {
        @BindView(R.id.tv_program_name)
        TextView tvProgramName;
        @BindView(R.id.iv_play_state)
        ImageView ivPlayState;
        @BindView(R.id.item_del)
        ImageView itemDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Moves the highlight to position and redraws all rows; an out-of-range value leaves no row
     * highlighted.
     */
    public void notifyData(int position) {
        inPosition = position;
        notifyDataSetChanged();
    }

}
