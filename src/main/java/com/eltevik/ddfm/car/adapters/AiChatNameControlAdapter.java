/*
 * Lets the user manage saved chat sessions: rename, delete or move one to the top. Renaming opens
 * an edit dialog, stores the new title through SessionStorage, redraws the row and posts
 * CHANGE_AI_QUESTION on EventBus so that subscribers can reload. Deleting only reports the
 * position to the listener. Moving to the top reorders the shared list, scrolls to the top,
 * rewrites all stored sessions in the new order and posts the same event.
 */
package com.eltevik.ddfm.car.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.utils.SessionStorage;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.utils.DialogHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiChatNameControlAdapter extends RecyclerView.Adapter<AiChatNameControlAdapter.AiChatNameControlViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so the dialog and storage calls work only after
     * at least one holder has been created.
     */
    private Context context;
    private final List<SessionStorage.SessionItem> sessionItems;

    private final RecyclerView recyclerView;

    private OnDeleteItemListener onDeleteItemListener;

    public AiChatNameControlAdapter(List<SessionStorage.SessionItem> sessionItems,
                                    RecyclerView recyclerView,
                                    OnDeleteItemListener onDeleteItemListener) {
        this.sessionItems = sessionItems;
        this.recyclerView = recyclerView;
        this.onDeleteItemListener = onDeleteItemListener;
    }

    @NonNull
    @Override
    public AiChatNameControlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_chat_name_control, parent, false);
        return new AiChatNameControlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AiChatNameControlViewHolder holder, int position) {
        SessionStorage.SessionItem item = sessionItems.get(position);

        holder.aiChatName.setText(item.firstQuestion);

        //修改标题
        holder.aiEditName.setOnClickListener(v -> {
            // The dialog hands back the edited text; the item is read again by position so the
            // stored session matching its sessionID is updated with the new title.
            DialogHelper.showEditAiQuestion(context, s -> {
                SessionStorage.SessionItem sessionItem = sessionItems.get(position);
                sessionItem.setFirstQuestion(s);
                SessionStorage.updateSession(context, sessionItem.sessionID, sessionItem);
                notifyItemChanged(position);
                EventBus.getDefault().post(EventString.CHANGE_AI_QUESTION);
            });
        });

        holder.ivDeleteName.setOnClickListener(v -> {
            if (onDeleteItemListener != null) {
                // The adapter neither removes the item nor notifies; the listener must change the
                // list and refresh the adapter.
                onDeleteItemListener.onDeleteItem(position);
            }
        });

        holder.tvAiChangeTop.setOnClickListener(v -> {
            moveItem(position);
        });
    }

    /**
     * Moves one session to the front: moving from 3 in a five-item list puts that item at 0 and
     * shifts the items from 0 to 2 into 1 to 3; positions outside the list do nothing.
     */
    private void moveItem(int fromPosition) {
        if (fromPosition < 0 || fromPosition >= sessionItems.size()) {
            return;// 检查位置是否有效
        }

        // 从列表中移除当前项
        SessionStorage.SessionItem item = sessionItems.get(fromPosition);
        sessionItems.remove(fromPosition);

        // 将该项添加到列表的开头
        sessionItems.add(0, item);

        // 通知适配器数据集已更改
        notifyItemMoved(fromPosition, 0); // 从当前位置移动到开头

        recyclerView.smoothScrollToPosition(0);

        // Rebinds every row after the move animation, because the click lambdas hold the positions
        // from the old order and would otherwise act on the wrong item.
        notifyDataSetChanged();

        // Storage is cleared and then refilled from the reordered list, so the saved order matches
        // what is on screen.
        SessionStorage.clearAllSessions(context);
        SessionStorage.addSessions(context, sessionItems);

        EventBus.getDefault().post(EventString.CHANGE_AI_QUESTION);
    }

    @Override
    public int getItemCount() {
        return sessionItems.size();
    }

    public static class AiChatNameControlViewHolder extends RecyclerView.ViewHolder {
        private final TextView aiChatName;
        private final TextView aiEditName;

        //删除图标
        private final ImageView ivDeleteName;

        //上移置顶
        private final TextView tvAiChangeTop;

        public AiChatNameControlViewHolder(@NonNull View itemView) {
            super(itemView);

            this.ivDeleteName = itemView.findViewById(R.id.iv_ai_delete_name);
            this.aiChatName = itemView.findViewById(R.id.tv_ai_chat_name);
            this.aiEditName = itemView.findViewById(R.id.tv_ai_edit_name);
            this.tvAiChangeTop = itemView.findViewById(R.id.tv_ai_change_top);
        }
    }

    public interface OnDeleteItemListener {
        void onDeleteItem(int position);
    }
}
