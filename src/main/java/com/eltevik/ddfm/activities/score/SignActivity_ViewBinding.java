/*
 * Connects SignActivity's annotated fields and click handler to views found under a source view,
 * and undoes this on unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor assigns each field and fails when a required view is missing or has the
 * wrong type. unbind clears every field and the click listener, and may be called only once per
 * binding.
 */
package com.eltevik.ddfm.activities.score;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    /**
     * Kept separately so unbind can still detach the listener after the target's field has been
     * cleared.
     */
    private View taskCenterLlView;

    public SignActivity_ViewBinding(SignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignActivity_ViewBinding(final SignActivity target, View source) {
        this.target = target;

        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        target.scoreTv = Utils.findRequiredViewAsType(source, R.id.scoreTv, "field 'scoreTv'", TextView.class);
        target.signTipsTv = Utils.findRequiredViewAsType(source, R.id.signTipsTv, "field 'signTipsTv'", TextView.class);
        target.signTipsCountTv = Utils.findRequiredViewAsType(source, R.id.signTipsCountTv, "field 'signTipsCountTv'", TextView.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.signValueIv = Utils.findRequiredView(source, R.id.signValueIv, "field 'signValueIv'");
        target.rootLL = Utils.findRequiredView(source, R.id.rootLL, "field 'rootLL'");
        target.root_Rl = Utils.findRequiredView(source, R.id.root_Rl, "field 'root_Rl'");
        target.scoreCountTv = Utils.findRequiredViewAsType(source, R.id.scoreCountTv, "field 'scoreCountTv'", TextView.class);
        target.scoreCountTipsTv = Utils.findRequiredViewAsType(source, R.id.scoreCountTipsTv, "field 'scoreCountTipsTv'", TextView.class);
        target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.totalCountTv, "field 'totalCountTv'", TextView.class);
        // The description names both the field and the method, so a missing view reports both uses
        // in the thrown exception.
        View view = Utils.findRequiredView(source, R.id.taskCenterLl, "field 'taskCenterLl' and method 'onViewClicked'");
        target.taskCenterLl = Utils.castView(view, R.id.taskCenterLl, "field 'taskCenterLl'", LinearLayout.class);
        taskCenterLlView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has handled
        // the first, so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SignActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.scoreTv = null;
        target.signTipsTv = null;
        target.signTipsCountTv = null;
        target.llProgress = null;
        target.root = null;
        target.signValueIv = null;
        target.rootLL = null;
        target.root_Rl = null;
        target.scoreCountTv = null;
        target.scoreCountTipsTv = null;
        target.totalCountTv = null;
        target.taskCenterLl = null;

        // The click listener is removed so the view no longer holds a reference back to the
        // activity.
        taskCenterLlView.setOnClickListener(null);
        taskCenterLlView = null;
    }
}
