/*
 * Feeds a list of ModulesBean entries to an AdapterView as single text rows. Each row shows the
 * module's fNvaName and is styled as selected or normal from the bean's isSelected flag. Rows are
 * reused through a holder kept in the view's tag.
 */
package com.eltevik.ddfm.activities.subject.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.subject.beans.ModulesBean;

import java.util.List;

public class PopupTitleAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ModulesBean> mModulesBeans;

    public PopupTitleAdapter(Context context, List<ModulesBean> modulesBeans) {
        this.mContext = context;
        this.mModulesBeans = modulesBeans;
    }

    @Override
    public int getCount() {
        return mModulesBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mModulesBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A holder is created only together with a new view and stored in its tag, so a
            // recycled convertView skips the findViewById lookup.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_title, null);
            holder = new ViewHolder();
            holder.mTextView = convertView.findViewById(R.id.tv_special_popup_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility, background and text color are set in both branches because a recycled view
        // still carries whatever the previous row left on it. A null name hides the text entirely
        // with GONE.
        if (mModulesBeans.get(position).getfNvaName() != null) {
            holder.mTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mTextView.setVisibility(View.GONE);
        }
        if (mModulesBeans.get(position).isSelected()) {
            holder.mTextView.setBackgroundResource(R.drawable.popup_title_selector);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.bg_red));
        } else {
            holder.mTextView.setBackgroundResource(R.drawable.popup_title_normal);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        }
        holder.mTextView.setText(mModulesBeans.get(position).getfNvaName());
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
    }
}
