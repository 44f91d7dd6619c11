/*
 * Shows the user's channels in a RecyclerView where rows can be reordered by dragging, and tapping
 * a row returns that channel to the calling activity and closes it. The drag callback calls
 * onItemMove, which reorders the list passed to the constructor in place, so the caller's own list
 * holds the new order. onBindViewHolder colors the first noDragCount rows differently and shows
 * each row's drag icon from its bean's flag. A click reads the row's current position, puts the
 * channel's id in the result intent under TAB_SELECT_POSITION and finishes the activity.
 */
package com.eltevik.ddfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ChildsBean;
import com.eltevik.ddfm.utils.RecyclerItemTouchHelperCallBack;

import java.util.List;

/**
 * 自定义频道
 */
public class CustomChannelAdapter extends RecyclerView.Adapter<CustomChannelAdapter.ViewHolder> implements
        RecyclerItemTouchHelperCallBack.ItemTouchMoveListener {
    private static final String TAG = "CustomChannelAdapter";
    public static final String TAB_SELECT_POSITION = "TAB_SELECT_POSITION";
    private List<ChildsBean> myChannel;

    private Activity activity;

    /**
     * Rows whose index is below this count get the dimmer text color; this adapter does not itself
     * stop them from being dragged.
     */
    private int noDragCount;

    public CustomChannelAdapter(Activity activity, List<ChildsBean> myChannel, int noDragCount) {
        this.activity = activity;
        this.myChannel = myChannel;
        this.noDragCount = noDragCount;
    }

    /**
     * Removes the item at fromPosition and reinserts it at toPosition, so the items in between
     * shift by one: [A,B,C,D] moved 0→2 becomes [B,C,A,D]. Returning true tells the touch callback
     * that the move was accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        //交换数据
        myChannel.add(toPosition,myChannel.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;

    }

    /**
     * Swipe removal does nothing, so the list never shrinks through this callback.
     */
    @Override
    public void onItemRemove(int position) {
        // 不支持删除，只支持移动
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params declared on the item layout's root are not
        // applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_channel, null, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        holder.mChannelName.setText(myChannel.get(position).getfName());
        // For example, with noDragCount 2, rows 0 and 1 get the 40% transparent black and all
        // later rows get the main title color.
        if (position<noDragCount){
            holder.mChannelName.setTextColor(JNTVApplication.getAppContext().getColor(R.color.transparentblack_40));
        }else
            holder.mChannelName.setTextColor(JNTVApplication.getAppContext().getColor(R.color.color_main_title_color));

        // The drag icon follows each bean's own flag, not noDragCount.
        boolean canDrag = myChannel.get(position).isCanDrag();
        if (canDrag){
            holder.mIvCanDrag.setVisibility(View.VISIBLE);
        }else{
            holder.mIvCanDrag.setVisibility(View.GONE);
        }

        holder.mRlChannel.setOnClickListener(v -> {
            // 返回选中的频道
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The result carries the channel id, not its index, even though the extra key says
            // position.
            int channelId = myChannel.get(currentPosition).getfId();
            Intent intent = new Intent();
            intent.putExtra(TAB_SELECT_POSITION, channelId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return myChannel.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mChannelName;
        private final ImageView mIvCanDrag;
        private final RelativeLayout mRlChannel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mChannelName = itemView.findViewById(R.id.tv_channel);
            mIvCanDrag = itemView.findViewById(R.id.iv_can_drag);
            mRlChannel = itemView.findViewById(R.id.rl_channel);
        }
    }
}
