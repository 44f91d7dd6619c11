// Stand-in for ChannelView's BaseStyleAdapter (not served): supplies the channel groups and styles each channel's view.
package com.cheng.channel.adapter;

import android.view.ViewGroup;

import com.cheng.channel.Channel;
import com.cheng.channel.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseStyleAdapter<VH extends ViewHolder> {

    /** Group name to channels, in order; the first group is the user's own channels. */
    public abstract LinkedHashMap<String, List<Channel>> getChannelData();

    public abstract VH createStyleView(ViewGroup parent, String channelName);

    /** one of the user's channels, not editing */
    public abstract void setNormalStyle(VH viewHolder);

    /** one of the first (fixed) channels, which never move */
    public abstract void setFixedStyle(VH viewHolder);

    /** one of the user's channels while editing */
    public abstract void setEditStyle(VH viewHolder);

    /** the channel picked up to be moved */
    public abstract void setFocusedStyle(VH viewHolder);

    /** a channel of the other groups */
    public abstract void setOtherChannelStyle(VH viewHolder);
}
