/*
 * Lists saved chat sessions by their first question and colours the selected one blue and the rest
 * white. A tap on a row reports its position to a click listener. That listener is set after
 * construction and stays null until then.
 */
package com.eltevik.ddfm.car.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.utils.SessionStorage;

import java.util.List;

public class AiChatNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; the caller changes isSelect on items and notifies the adapter to move the
     * highlight.
     */
    private List<SessionStorage.SessionItem> sessionItems;

    private OnItemClickListener onItemClickListener;

    public AiChatNameAdapter(List<SessionStorage.SessionItem> sessionItems) {
        this.sessionItems = sessionItems;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_chat_name, parent, false);

        return new AiChatNameHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SessionStorage.SessionItem sessionItem = sessionItems.get(position);
        ((AiChatNameHolder) holder).bind(sessionItem);

        // Taps before setOnItemClickListener are ignored. The position is the one captured at bind
        // time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sessionItems.size();
    }

    static class AiChatNameHolder extends RecyclerView.ViewHolder {
        private TextView contentText;

        public AiChatNameHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tvChatQuestion);
        }

        public void bind(SessionStorage.SessionItem message) {
            contentText.setText(message.firstQuestion);
            // Both branches set a colour so that a recycled row does not keep the highlight of the
            // session it showed before.
            if (message.isSelect) {
                contentText.setTextColor(Color.parseColor("#FF399BFF"));
            } else {
                contentText.setTextColor(Color.WHITE);
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
