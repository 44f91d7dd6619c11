/*
 * Lists report reasons in a RecyclerView, one SuperTextView row per ReportDataBean showing its
 * description, and passes the tapped row's index to an optional OnItemClickListener.
 */
package com.eltevik.ddfm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ReportDataBean;

import java.util.List;

/**
 * 举报列表的Adapter
 **/
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor; getItemCount reads its size directly, so it has to
     * be non-null.
     */
    private List<ReportDataBean> reportDataBeans;
    private OnItemClickListener  onItemClickListener;

    public ReportAdapter(List<ReportDataBean> reportDataBeans) {
        this.reportDataBeans = reportDataBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_dialog_item,
                null, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The description goes into the SuperTextView's left text view.
        holder.mReportItem.getLeftTextView().setText(reportDataBeans.get(position).getFReportDesc());
        holder.mReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can be set at any time; taps made before it is set are ignored, and
                // the index passed is the position captured at bind time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportDataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final SuperTextView mReportItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mReportItem = itemView.findViewById(R.id.stv_report_item);
        }
    }

    /**
     * Receives the index of the tapped reason in the list given to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
