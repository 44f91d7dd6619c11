// Stand-in for ChannelView's Channel (not served): a channel's name and the app's object for it.
package com.cheng.channel;

public class Channel {

    private final String channelName;
    private final Object obj;

    public Channel(String channelName, Object obj) {
        this.channelName = channelName;
        this.obj = obj;
    }

    public String getChannelName() {
        return channelName;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Channel)) {
            return false;
        }
        Channel other = (Channel) o;
        return java.util.Objects.equals(channelName, other.channelName) && java.util.Objects.equals(obj, other.obj);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(channelName, obj);
    }

    @Override
    public String toString() {
        return "Channel{" + channelName + ", " + obj + "}";
    }
}
