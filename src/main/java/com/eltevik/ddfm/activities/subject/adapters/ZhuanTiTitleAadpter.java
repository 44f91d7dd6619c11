/*
 * Binds one title row for each ModulesBean in a list that the adapter keeps by reference, so edits
 * to that list appear once the RecyclerView rebinds. Each row takes its text from getfNvaName and
 * its color from the bean's own textColor through SpecialUtils. When isSelected is true the row
 * gets bold text and a visible indicator image. Row clicks pass the position captured at bind time
 * to a listener. That listener must be set with setTitleItemClickListener before the first click,
 * since the click handler calls it without a null check.
 */
package com.eltevik.ddfm.activities.subject.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;
import com.eltevik.ddfm.utils.SpecialUtils;

import java.util.List;

public class ZhuanTiTitleAadpter extends RecyclerView.Adapter<ZhuanTiTitleAadpter.TestViewHolder> {


    private static final String TAG = "ZhuanTiTitleAadpter";
    private List<ModulesBean> mModulesBeans;
    private TitleItemClickListener mTitleItemClickListener;
    private String textColor;

    public ZhuanTiTitleAadpter(List<ModulesBean> modulesBeans, String textColor) {
        this.mModulesBeans = modulesBeans;
        this.textColor = textColor;
    }


    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new TestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TestViewHolder holder, final int position) {
        String textColor = mModulesBeans.get(position).getTextColor();
        if (textColor != null) {
            SpecialUtils.setTextColor(holder.mTextView, textColor);
        }
        // Both branches set the typeface and the indicator visibility because holders are
        // recycled; setting only the selected case would leave bold text or the indicator on rows
        // reused for unselected items.
        if (mModulesBeans.get(position).isSelected()) {
            holder.mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.mIvTitleSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.mIvTitleSelect.setVisibility(View.GONE);
        }

        holder.mTextView.setText(mModulesBeans.get(position).getfNvaName());
        // The lambda captures position as it was at this bind, so if items are inserted or removed
        // without a rebind, the listener receives the old index.
        holder.itemView.setOnClickListener(view -> {
            mTitleItemClickListener.titleItemClick(position);
        });

    }


    @Override
    public int getItemCount() {
        return mModulesBeans.size();
    }

    /**
     * Writes the color into the first module only, so the list must hold at least one item or
     * get(0) throws IndexOutOfBoundsException; the new color shows only when that row is bound
     * again.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
        mModulesBeans.get(0).setTextColor(textColor);
    }

    public void setTitleItemClickListener(TitleItemClickListener titleItemClickListener) {
        mTitleItemClickListener = titleItemClickListener;
    }

    public interface TitleItemClickListener {
        void titleItemClick(int position);
    }


    static class TestViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final ImageView mIvTitleSelect;

        public TestViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.tv_title);
            mIvTitleSelect = view.findViewById(R.id.iv_special_select);
        }
    }
}
