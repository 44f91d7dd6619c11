// Stand-in for ChannelView (not served): channel groups in grids; taps move channels within and between groups.
package com.cheng.channel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cheng.channel.adapter.BaseStyleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The first group of the adapter's data is the user's channels, the others are channels to add. A tap on a channel
 * of another group moves it to the end of the user's channels. The "编辑" button of the first group starts editing:
 * a tap picks up a channel (focused), a tap on another place of the user's channels moves it there, and a second tap
 * on the picked-up channel moves it out to the first other group (or puts it down when there is none). The first
 * {@link #setChannelFixedCount(int)} channels never move. "完成" ends editing; "恢复默认" asks the listener to reset.
 */
public class ChannelView extends ScrollView {

    private static final int COLUMNS = 4;

    private final LinearLayout content;
    private BaseStyleAdapter adapter;
    private OnChannelListener listener;
    private int fixedCount;
    private boolean editing;
    private Channel focused;
    private final List<Channel> myChannels = new ArrayList<>();
    private final List<String> otherNames = new ArrayList<>();
    private final List<List<Channel>> otherGroups = new ArrayList<>();
    private String myName = "";
    private List<Channel> initialMyChannels;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        content.setPadding(pad, pad, pad, pad);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setChannelFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
        render();
    }

    public void setOnChannelListener(OnChannelListener listener) {
        this.listener = listener;
    }

    /** Takes the groups from the adapter and shows them. */
    @SuppressWarnings("unchecked")
    public void setStyleAdapter(BaseStyleAdapter adapter) {
        this.adapter = adapter;
        myChannels.clear();
        otherNames.clear();
        otherGroups.clear();
        focused = null;
        boolean first = true;
        LinkedHashMap<String, List<Channel>> data = adapter.getChannelData();
        for (Map.Entry<String, List<Channel>> entry : data.entrySet()) {
            if (first) {
                myName = entry.getKey();
                myChannels.addAll(entry.getValue());
                first = false;
            } else {
                otherNames.add(entry.getKey());
                otherGroups.add(new ArrayList<>(entry.getValue()));
            }
        }
        if (initialMyChannels == null) {
            initialMyChannels = new ArrayList<>(myChannels);
        }
        render();
    }

    /** Whether the user's channels differ (in content or order) from those first shown. */
    public boolean isChange() {
        return initialMyChannels != null && !initialMyChannels.equals(myChannels);
    }

    public List<Channel> getMyChannel() {
        return new ArrayList<>(myChannels);
    }

    @SuppressWarnings("unchecked")
    private void render() {
        content.removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text(myName, 16, "#333333");
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (editing) {
            TextView reset = text("恢复默认", 14, "#3A8EE6");
            reset.setOnClickListener(v -> {
                if (listener != null) {
                    listener.channelEditDefault();
                }
            });
            header.addView(reset);
        }
        TextView edit = text(editing ? "完成" : "编辑", 14, "#3A8EE6");
        edit.setOnClickListener(v -> toggleEdit());
        header.addView(edit);
        content.addView(header);

        GridLayout myGrid = grid();
        for (int i = 0; i < myChannels.size(); i++) {
            final int position = i;
            final Channel channel = myChannels.get(i);
            ViewHolder holder = adapter.createStyleView(myGrid, channel.getChannelName());
            if (i < fixedCount) {
                adapter.setFixedStyle(holder);
            } else if (channel == focused) {
                adapter.setFocusedStyle(holder);
            } else if (editing) {
                adapter.setEditStyle(holder);
            } else {
                adapter.setNormalStyle(holder);
            }
            holder.itemView.setOnClickListener(v -> onMyChannelClick(position, channel));
            addCell(myGrid, holder.itemView);
        }
        content.addView(myGrid);

        for (int g = 0; g < otherGroups.size(); g++) {
            TextView name = text(otherNames.get(g), 16, "#333333");
            name.setPadding(0, dp(16), 0, dp(4));
            content.addView(name);
            GridLayout otherGrid = grid();
            List<Channel> group = otherGroups.get(g);
            for (Channel channel : group) {
                ViewHolder holder = adapter.createStyleView(otherGrid, channel.getChannelName());
                adapter.setOtherChannelStyle(holder);
                holder.itemView.setOnClickListener(v -> {
                    group.remove(channel);
                    myChannels.add(channel);
                    render();
                });
                addCell(otherGrid, holder.itemView);
            }
            content.addView(otherGrid);
        }
    }

    private void onMyChannelClick(int position, Channel channel) {
        if (!editing) {
            if (listener != null) {
                listener.channelItemClick(position, channel);
            }
            return;
        }
        if (listener != null) {
            listener.channelEditStateItemClick(position, channel);
        }
        if (position < fixedCount) {
            return;
        }
        if (focused == null) {
            focused = channel;
        } else if (focused == channel) {
            if (!otherGroups.isEmpty()) {
                myChannels.remove(channel);
                otherGroups.get(0).add(0, channel);
            }
            focused = null;
        } else {
            myChannels.remove(focused);
            myChannels.add(position, focused);
            focused = null;
        }
        render();
    }

    private void toggleEdit() {
        editing = !editing;
        focused = null;
        render();
        if (listener != null) {
            if (editing) {
                listener.channelEditStart();
            } else {
                listener.channelEditFinish(getMyChannel());
            }
        }
    }

    private GridLayout grid() {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        grid.setPadding(0, dp(8), 0, 0);
        return grid;
    }

    private void addCell(GridLayout grid, View cell) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        lp.width = 0;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.setMargins(dp(4), dp(4), dp(4), dp(4));
        if (cell.getParent() != null) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        grid.addView(cell, lp);
    }

    private TextView text(String s, int sp, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setPadding(dp(8), dp(6), dp(8), dp(6));
        return tv;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public interface OnChannelListener {
        void channelItemClick(int position, Channel channel);

        void channelEditStateItemClick(int position, Channel channel);

        void channelEditFinish(List<Channel> channelList);

        void channelEditStart();

        void channelEditDefault();
    }
}
