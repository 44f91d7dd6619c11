/*
 * Pull-to-refresh header for SmartRefreshLayout showing a frame-animated icon and a status label
 * inflated from refresh_head. The layout calls onStateChanged as the pull progresses, which swaps
 * the label text and icon animation, and onFinish when refreshing ends, which shows the finished
 * text and stops the animation.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MyHeaderView extends SimpleComponent {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";

    private ImageView refresh_head_img;
    private TextView refresh_head_text;
    private AnimationDrawable refreshAnimation;

    public MyHeaderView(Context context) {
        this(context, null);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.refresh_head, this);
        refresh_head_img = inflate.findViewById(R.id.refresh_head_img);//加载动器
        refresh_head_text = inflate.findViewById(R.id.refresh_head_text);
        // The icon's background must be an AnimationDrawable; otherwise this cast throws.
        refreshAnimation = (AnimationDrawable) refresh_head_img.getBackground();
    }


    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        refresh_head_text.setText(REFRESH_HEADER_FINISH);
        refreshAnimation.stop();
        super.onFinish(refreshLayout, success);
        // The returned value is the delay in milliseconds before the layout retracts the header,
        // so the finished text stays visible briefly.
        return 500;
    }

    /**
     * true selects white text, false grey.
     */
    public void setTextColor(boolean flag) {

        if (flag) {
            refresh_head_text.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            refresh_head_text.setTextColor(Color.parseColor("#7b7b81"));
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                refresh_head_text.setText(REFRESH_HEADER_PULLING);
                refresh_head_img.setBackgroundResource(R.drawable.refresh_load_slow);
                // setBackgroundResource replaces the drawable, so the field is fetched again;
                // otherwise start would be called on the old animation.
                refreshAnimation = (AnimationDrawable) refresh_head_img.getBackground();
                refreshAnimation.start();
                break;
            case Refreshing:
            case RefreshReleased:
                refresh_head_text.setText(REFRESH_HEADER_REFRESHING);
                refresh_head_img.setBackgroundResource(R.drawable.refresh_load_fast);
                refreshAnimation = (AnimationDrawable) refresh_head_img.getBackground();
                refreshAnimation.start();
                break;
            // Only the text changes; the slow animation started while pulling keeps running.
            case ReleaseToRefresh:
                refresh_head_text.setText(REFRESH_HEADER_RELEASE);
                break;
            default:
                break;
        }
    }

}
