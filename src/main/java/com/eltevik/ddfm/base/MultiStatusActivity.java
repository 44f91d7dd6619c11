/*
 * Builds a screen from a shared layout with a title bar and a status view, then inflates the
 * subclass's content layout into that status view.
 */
package com.eltevik.ddfm.base;

import android.os.Bundle;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 标题栏 + 状态视图的页面，子类布局（{@link #getContentView()}）放在状态视图中作为内容
 */
public abstract class MultiStatusActivity extends BaseActivity {

    protected CommonTitleBar titleBar;

    protected MultipleStatusView multipleStatusView;

    /**
     * 内容布局
     */
    public abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_multi_status_activity);
        titleBar = findViewById(R.id.base_title_bar);
        multipleStatusView = findViewById(R.id.base_status_view);
        // With attachToRoot true, the content becomes a child of multipleStatusView, so subclasses
        // can find its views once super.onCreate returns.
        getLayoutInflater().inflate(getContentView(), multipleStatusView, true);
    }
}
