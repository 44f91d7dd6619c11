package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page frame holding the page body from {@link #createSuccessView()} and an offline/error panel
 * (title and message). The body is built in the constructor and shown first, so the owner can look
 * up its views at once; {@link #loadDataRefreshPager} switches between body and error panel.
 */
public abstract class LoadingPager extends FrameLayout {

    public enum PagerStatus {
        STATE_SUCCESS, STATE_ERROR
    }

    private View successView;
    private LinearLayout errorView;
    private TextView tv_offline_title;
    private TextView tv_offline_msg;

    public LoadingPager(Context context) {
        super(context);
        successView = createSuccessView();
        if (successView != null) {
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        tv_offline_title = new TextView(context);
        tv_offline_title.setText("加载失败");
        tv_offline_title.setTextColor(Color.parseColor("#333333"));
        tv_offline_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_offline_title.setGravity(Gravity.CENTER);
        tv_offline_msg = new TextView(context);
        tv_offline_msg.setText("网络不给力，请检查网络设置");
        tv_offline_msg.setTextColor(Color.parseColor("#999999"));
        tv_offline_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_offline_msg.setGravity(Gravity.CENTER);
        errorView.addView(tv_offline_title, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errorView.addView(tv_offline_msg, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The page body; called once, from the constructor.
     */
    public abstract View createSuccessView();

    public void loadDataRefreshPager(PagerStatus status) {
        boolean success = status == PagerStatus.STATE_SUCCESS;
        if (successView != null) {
            successView.setVisibility(success ? VISIBLE : GONE);
        }
        errorView.setVisibility(success ? GONE : VISIBLE);
    }

    public TextView getTv_offline_title() {
        return tv_offline_title;
    }

    public TextView getTv_offline_msg() {
        return tv_offline_msg;
    }
}
