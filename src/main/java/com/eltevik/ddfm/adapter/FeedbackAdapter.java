/*
 * Lists the report reasons as radio buttons. Each button's checked state comes from its bean's
 * isChecked flag. A tap only passes the position to OnCheckListener; the adapter never changes the
 * flags itself, so the listener must update the beans and refresh the list for a choice to last.
 */
package com.eltevik.ddfm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ReportDataBean;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
    private List<ReportDataBean> dataBeanList;

    private static final String TAG = "FeedbackAdapter";
    private OnCheckListener onCheckListener;

    public FeedbackAdapter(List<ReportDataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }


    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params on the item layout's root are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_type_item, null, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        holder.checkBox.setText(dataBeanList.get(position).getFReportDesc());
        holder.checkBox.setOnClickListener(v->{
            // With no listener set, taps still toggle the button on screen but are not reported.
            if (onCheckListener != null) {
                onCheckListener.check(position);
            }
        });
        // The checked state is reapplied from the bean on every bind, so a recycled button never
        // keeps another row's state.
        holder.checkBox.setChecked(dataBeanList.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box_feedback);
        }
    }

    public interface OnCheckListener {
        void check(int position); // 点击事件
    }

}
