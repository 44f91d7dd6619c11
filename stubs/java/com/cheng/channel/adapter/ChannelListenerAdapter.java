// Stand-in for ChannelView's ChannelListenerAdapter (not served): a channel listener whose calls do nothing unless overridden.
package com.cheng.channel.adapter;

import com.cheng.channel.Channel;
import com.cheng.channel.ChannelView;

import java.util.List;

public class ChannelListenerAdapter implements ChannelView.OnChannelListener {

    @Override
    public void channelItemClick(int position, Channel channel) {
    }

    @Override
    public void channelEditStateItemClick(int position, Channel channel) {
    }

    @Override
    public void channelEditFinish(List<Channel> channelList) {
    }

    @Override
    public void channelEditStart() {
    }

    @Override
    public void channelEditDefault() {
    }
}
