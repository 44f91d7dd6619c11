/*
 * Renders header entries as icon-plus-text rows and forwards taps and long presses to each entry's
 * own handlers, so the adapter itself holds no per-item behaviour.
 */
package com.eltevik.ddfm.activities.wonderful;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class WonderfulHeaderAdapter extends CommonAdapter<AbstractWonderHeader> implements MultiItemTypeAdapter.OnItemClickListener {

    public WonderfulHeaderAdapter(Context context, List datas) {
        super(context, R.layout.wonderful_header_layout, datas);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(ViewHolder holder, AbstractWonderHeader o, int position) {
        // The divider is hidden on the last row only; with three items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == mDatas.size() - 1) {
            holder.getView(R.id.signSolide).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.signSolide).setVisibility(View.VISIBLE);
        }
        TextView tv = (TextView) holder.getView(R.id.tv);

        Drawable drawable = o.getIcon();
        // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
        // drawable's intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(o.getText());
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        AbstractWonderHeader abstractWonderHeader = mDatas.get(position);
        abstractWonderHeader.onItemClick(view, holder, position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

        AbstractWonderHeader abstractWonderHeader = mDatas.get(position);
        abstractWonderHeader.onItemLongClick(view, holder, position);
        // Long presses are always reported as consumed, whatever the entry does with them.
        return true;
    }
}
