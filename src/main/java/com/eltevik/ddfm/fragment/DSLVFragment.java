/*
 * Shows a list of strings in a ListView whose rows the user reorders by dragging a handle, and
 * reports each new order to the host. onCreate reads the hint-row count, the spacer-row count and
 * the starting order from the arguments into a private list. onViewCreated adds those rows as
 * unselectable headers and footers, binds the list to ChannelOrderAdapter and sends every list
 * touch to onDragTouch. A drag starts only when ACTION_DOWN lands on a visible drag handle, and
 * each move onto another data row moves the dragged entry there. On release or cancel, a fresh
 * copy of the list goes to CallBackValue if the host implements it.
 */
package com.eltevik.ddfm.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.ChannelOrderAdapter;

import java.util.ArrayList;

/**
 * 拖动排序列表: rows are moved by pressing their drag handle and sliding up or down. After each
 * drop the new order goes to the host through CallBackValue.
 * Arguments: "headers" / "footers" (count of hint rows above / spacer rows below the list),
 * "sort_list" (current order) and "origin_list" (used when there is no current order).
 */
public class DSLVFragment extends ListFragment {

    public interface CallBackValue {
        void SendSortList(ArrayList<String> sortList);
    }

    /**
     * Starts empty, so without arguments, or with neither list key set, the view shows no data
     * rows.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ChannelOrderAdapter adapter;
    /**
     * Stays null when the host context does not implement CallBackValue, and then no order is ever
     * reported.
     */
    private CallBackValue callBackValue;
    private int headers;
    private int footers;
    // 正在拖动的行 (list 下标), -1 表示没有拖动
    private int dragPosition = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CallBackValue) {
            callBackValue = (CallBackValue) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            headers = args.getInt("headers", 0);
            footers = args.getInt("footers", 0);
            // "sort_list" wins over "origin_list". A missing key gives null, which falls through
            // to the next key, and the fragment then works on its own copy.
            ArrayList<String> sortList = args.getStringArrayList("sort_list");
            if (sortList == null) {
                sortList = args.getStringArrayList("origin_list");
            }
            if (sortList != null) {
                list = new ArrayList<>(sortList);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dslv, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lv = getListView();
        LayoutInflater inflater = getLayoutInflater();
        // Each header reuses the row layout with its handle hidden, so isOnHandle rejects it. It
        // is added as unselectable, and getHeaderViewsCount later counts it when touch positions
        // are mapped to list indexes.
        for (int i = 0; i < headers; i++) {
            View header = inflater.inflate(R.layout.item_list_channel, lv, false);
            header.findViewById(R.id.drag_handle).setVisibility(View.GONE);
            TextView tvChannelName = header.findViewById(R.id.tv_channel_name);
            tvChannelName.setText("按住右侧按钮上下拖动，即可调整频率顺序");
            tvChannelName.setTextColor(getResources().getColor(R.color.text_color_hint));
            tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            lv.addHeaderView(header, null, false);
        }
        for (int i = 0; i < footers; i++) {
            View footer = new View(getContext());
            // Footers are blank 48dp spacers converted to pixels with the screen density; for
            // example, density 2.0 gives 96 px.
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics())));
            lv.addFooterView(footer, null, false);
        }
        adapter = new ChannelOrderAdapter(getContext(), list);
        setListAdapter(adapter);
        // Returning true consumes the touch so the ListView neither scrolls nor clicks during a
        // drag. Returning false leaves normal list handling in place.
        lv.setOnTouchListener((v, event) -> onDragTouch(lv, event));
    }

    private boolean onDragTouch(ListView lv, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            // requestDisallowInterceptTouchEvent keeps an enclosing scrolling parent from taking
            // over the gesture once a handle is grabbed.
            case MotionEvent.ACTION_DOWN:
                int position = itemPosition(lv, x, y);
                if (position >= 0 && isOnHandle(lv, position, x, y)) {
                    dragPosition = position;
                    lv.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition < 0) {
                    return false;
                }
                int target = itemPosition(lv, x, y);
                if (target >= 0 && target != dragPosition) {
                    // Removing before inserting puts the entry exactly at target. For example,
                    // [a,b,c,d,e,f] dragged from 2 to 4 gives [a,b,d,e,f], then [a,b,d,e,c,f].
                    list.add(target, list.remove(dragPosition));
                    dragPosition = target;
                    adapter.notifyDataSetChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The order is sent once per drag gesture, even when the row never moved, and also
                // on cancel.
                if (dragPosition < 0) {
                    return false;
                }
                dragPosition = -1;
                if (callBackValue != null) {
                    callBackValue.SendSortList(new ArrayList<>(list));
                }
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is in
                // progress.
                return dragPosition >= 0;
        }
    }

    /**
     * 触点下的数据行 (不含头尾), 没有时为 -1
     */
    private int itemPosition(ListView lv, int x, int y) {
        // pointToPosition gives -1 off any row. Subtracting the header count makes header rows
        // negative, and footers land at or past list.size(), so both map to -1. With one header,
        // adapter position 3 becomes data index 2.
        int position = lv.pointToPosition(x, y) - lv.getHeaderViewsCount();
        return position >= 0 && position < list.size() ? position : -1;
    }

    private boolean isOnHandle(ListView lv, int position, int x, int y) {
        // getChildAt indexes only the visible children, hence the subtraction of the first visible
        // position. A row scrolled off screen yields null.
        View row = lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // 把手的位置相对于行, 换算成列表坐标
        rect.offset(row.getLeft(), row.getTop());
        // getHitRect is relative to the handle's parent, so when that parent is not the row
        // itself, its own offset inside the row is added too.
        if (handle.getParent() != row) {
            View parent = (View) handle.getParent();
            rect.offset(parent.getLeft(), parent.getTop());
        }
        return rect.contains(x, y);
    }
}
