/*
 * Shows a list of preset questions, each stored as a JSON object whose key is a label and whose
 * value is the question. Each row shows "label:question", and its "use" button sends the bare
 * question to the listener given at construction.
 */
package com.eltevik.ddfm.car.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.eltevik.ddfm.R;

import java.util.List;

public class AiFastAskAdapter extends RecyclerView.Adapter<AiFastAskAdapter.ViewHolder> {
    private List<JSONObject> questions;
    private UseClickListener useClickListener;

    public AiFastAskAdapter(List<JSONObject> questions, UseClickListener useClickListener) {
        this.questions = questions;
        this.useClickListener = useClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_ai_question_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject questionObj = questions.get(position);
        // Uses the first key the object yields as the label: {"A":"B"} shows "A:B"; an object with
        // no keys makes next() throw, and with several keys only the first is shown.
        String label = questionObj.keySet().iterator().next();
        String question = questionObj.getString(label);

        String displayText = label + ":" + question;
        holder.tvQuestions.setText(displayText);

        holder.tvUse.setOnClickListener(v -> {
            if (useClickListener != null) {
                // Sends only the question text, not the label, to the listener.
                useClickListener.askQuestion(question);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvQuestions;
        private final TextView tvUse;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestions = itemView.findViewById(R.id.tv_question_name);
            tvUse = itemView.findViewById(R.id.tv_use_question);
        }
    }

    public interface UseClickListener {
        void askQuestion(String question);
    }
}
