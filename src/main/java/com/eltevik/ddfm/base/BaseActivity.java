package com.eltevik.ddfm.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.utils.blankj.KeyboardUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.view.dragview.AudioPageDragView;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Activity 基类：状态栏样式、标题栏、状态视图重试、加载框、点击输入框外收起键盘、
 * 左边缘右滑返回、悬浮播放控件
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 状态栏，子类可 reset() 后重新设置
     */
    protected ImmersionBar mImmersionBar;

    private Dialog mLoadingDialog;

    /**
     * 左边缘右滑关闭页面
     */
    private boolean mSwipeBackEnable = true;
    private float mSwipeDownX;
    private boolean mSwipeTracking;
    private static final int SWIPE_BACK_EDGE_DP = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        setStatusView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isNeverHiddenPlayControll()) {
            showPlayControl();
        }
    }

    /**
     * 状态栏：白底深色字。弹框样式的页面重写为空
     */
    protected void setStatusView() {
        mImmersionBar
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 加载数据
     *
     * @param isRefresh true 为刷新（首页），false 为加载更多
     */
    protected void loadData(boolean isRefresh) {
    }

    /**
     * 标题栏：标题文字，左侧按钮返回
     */
    protected void setTitleBar(CommonTitleBar titleBar, String title) {
        titleBar.getCenterTextView().setText(title);
        titleBar.getLeftImageButton().setOnClickListener(v -> onBackPressed());
    }

    /**
     * 标题栏，右侧为文字按钮
     */
    protected void setTitleBar(CommonTitleBar titleBar, String title, String rightText, View.OnClickListener rightListener) {
        setTitleBar(titleBar, title);
        titleBar.getRightTextView().setText(rightText);
        titleBar.getRightTextView().setOnClickListener(rightListener);
    }

    /**
     * 标题栏，右侧为图片按钮
     */
    protected void setTitleBar(CommonTitleBar titleBar, String title, int rightImageRes, View.OnClickListener rightListener) {
        setTitleBar(titleBar, title);
        titleBar.getRightImageButton().setImageResource(rightImageRes);
        titleBar.getRightImageButton().setVisibility(View.VISIBLE);
        titleBar.getRightImageButton().setOnClickListener(rightListener);
    }

    /**
     * 状态视图的重试：显示加载中并重新加载
     */
    public void initMultiPleStatusView(MultipleStatusView statusView) {
        statusView.setOnRetryClickListener(v -> {
            statusView.showLoading();
            loadData(true);
        });
    }

    protected void showDialog(String msg) {
        hideDialog();
        mLoadingDialog = DialogUtil.customLoadingDialogWhiteInfo(this, msg);
        mLoadingDialog.show();
    }

    protected void hideDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * 返回 true 时每次 onStart 都显示悬浮播放控件
     */
    protected boolean isNeverHiddenPlayControll() {
        return false;
    }

    /**
     * 显示悬浮播放控件（播放列表为空时不显示）
     */
    public void showPlayControl() {
        AudioPageDragView.getDefaultDragView(JNTVApplication.getAppContext()).showFloatWindow();
    }

    public void hiddenPlayControl() {
        AudioPageDragView.getDefaultDragView(JNTVApplication.getAppContext()).hideFloatWindow();
    }

    protected void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                mSwipeDownX = ev.getRawX();
                mSwipeTracking = mSwipeBackEnable
                        && mSwipeDownX < SWIPE_BACK_EDGE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                if (mSwipeTracking) {
                    mSwipeTracking = false;
                    int width = getWindow().getDecorView().getWidth();
                    if (width > 0 && ev.getRawX() - mSwipeDownX > width / 3f) {
                        finish();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mSwipeTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 焦点在输入框且点击位置在输入框之外时为 true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !new RectF(left, top, right, bottom).contains(event.getRawX(), event.getRawY());
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }
}
