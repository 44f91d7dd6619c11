package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevik.ddfm.R;

import java.util.List;

/**
 * Rows of the channel order list (item_list_channel): one channel name per row with its drag
 * handle.
 */
public class ChannelOrderAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mChannels;

    public ChannelOrderAdapter(Context context, List<String> channels) {
        mContext = context;
        mChannels = channels;
    }

    @Override
    public int getCount() {
        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public String getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_channel, parent, false);
        }
        TextView tvChannelName = convertView.findViewById(R.id.tv_channel_name);
        tvChannelName.setText(getItem(position));
        return convertView;
    }
}
