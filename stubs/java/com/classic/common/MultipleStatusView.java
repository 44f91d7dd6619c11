// Stand-in for com.classic.common's MultipleStatusView (not served): swaps its content for a loading/empty/error/no-network view.
package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The children given in the layout are the content. Each status view is built in code the first time it is shown,
 * centred over the content's place; the empty, error and no-network views run the retry listener when tapped.
 */
public class MultipleStatusView extends RelativeLayout {

    private View loadingView;
    private View emptyView;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private View errorView;
    private View noNetworkView;
    private final List<View> statusViews = new ArrayList<>();
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context) {
        super(context);
    }

    /**
     * This stub does not read the msv_ layout attributes that the library takes its status layouts
     * from. It always builds its own loading, empty, error and no-network views in code.
     */
    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(statusViews.contains(child) ? GONE : VISIBLE);
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            LinearLayout box = newBox();
            box.addView(new ProgressBar(getContext()));
            box.addView(newText("加载中…", 14, "#999999"));
            loadingView = addStatusView(box, false);
        }
        showOnly(loadingView);
    }

    public void showEmpty() {
        showEmpty("暂无数据", "");
    }

    /** Shows the empty view with a hint and a second, smaller line below it. */
    public void showEmpty(String hint, String subHint) {
        if (emptyView == null) {
            LinearLayout box = newBox();
            emptyTitle = newText("", 15, "#666666");
            emptySubtitle = newText("", 13, "#999999");
            box.addView(emptyTitle);
            box.addView(emptySubtitle);
            emptyView = addStatusView(box, true);
        }
        emptyTitle.setText(hint == null || hint.isEmpty() ? "暂无数据" : hint);
        emptySubtitle.setText(subHint);
        emptySubtitle.setVisibility(subHint == null || subHint.isEmpty() || subHint.equals(hint) ? GONE : VISIBLE);
        showOnly(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            LinearLayout box = newBox();
            box.addView(newText("加载失败", 15, "#666666"));
            box.addView(newText("点击重试", 13, "#3A8EE6"));
            errorView = addStatusView(box, true);
        }
        showOnly(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            LinearLayout box = newBox();
            box.addView(newText("网络连接失败", 15, "#666666"));
            box.addView(newText("点击重试", 13, "#3A8EE6"));
            noNetworkView = addStatusView(box, true);
        }
        showOnly(noNetworkView);
    }

    private void showOnly(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    private View addStatusView(View view, boolean retry) {
        if (retry) {
            view.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onClick(v);
                }
            });
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, lp);
        statusViews.add(view);
        return view;
    }

    private LinearLayout newBox() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(24);
        box.setPadding(pad, pad, pad, pad);
        return box;
    }

    private TextView newText(String text, int sp, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(6), 0, 0);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
