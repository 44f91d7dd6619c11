/*
 * Connects MessageSettingActivity's ButterKnife fields to the views of its window. Six rows are
 * found, cast into the target's fields, kept in this class, and given debouncing click listeners
 * that forward to onViewClicked. The title bar and the news, private-message and ad switches are
 * bound as fields only, with no click handler. unbind clears all ten target fields and detaches
 * the six listeners, and it throws if called a second time.
 */
package com.eltevik.ddfm.activities.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class MessageSettingActivity_ViewBinding implements Unbinder {
    private MessageSettingActivity target;

    private View messageNotifiStvView;
    private View commentStvView;
    private View praiseStvView;
    private View systemNotifyStvView;
    private View disturbSetStvView;
    private View blackListStvView;

    public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
        // With the decor view as the search root, every view in the activity's layout can be
        // reached.
        this(target, target.getWindow().getDecorView());
    }

    public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
        // description string names the field in that error.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);

        View view;
        // Each message names both the field and onViewClicked, because the same view fills the
        // field and also receives clicks.
        view = Utils.findRequiredView(source, R.id.messageNotifiStv, "field 'messageNotifiStv' and method 'onViewClicked'");
        target.messageNotifiStv = Utils.castView(view, R.id.messageNotifiStv, "field 'messageNotifiStv'", SuperTextView.class);
        messageNotifiStvView = view;
        // The clicked view is forwarded so onViewClicked can choose its branch by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.commentStv, "field 'commentStv' and method 'onViewClicked'");
        target.commentStv = Utils.castView(view, R.id.commentStv, "field 'commentStv'", SuperTextView.class);
        commentStvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.praiseStv, "field 'praiseStv' and method 'onViewClicked'");
        target.praiseStv = Utils.castView(view, R.id.praiseStv, "field 'praiseStv'", SuperTextView.class);
        praiseStvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.systemNotifyStv, "field 'systemNotifyStv' and method 'onViewClicked'");
        target.systemNotifyStv = Utils.castView(view, R.id.systemNotifyStv, "field 'systemNotifyStv'", SuperTextView.class);
        systemNotifyStvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.disturbSetStv, "field 'disturbSetStv' and method 'onViewClicked'");
        target.disturbSetStv = Utils.castView(view, R.id.disturbSetStv, "field 'disturbSetStv'", SuperTextView.class);
        disturbSetStvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.blackListStv, "field 'blackListStv' and method 'onViewClicked'");
        target.blackListStv = Utils.castView(view, R.id.blackListStv, "field 'blackListStv'", SuperTextView.class);
        blackListStvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // These three get no click listener here; after binding, the activity attaches its own
        // checked-change listeners to the news and private-message switches.
        target.mNewsStv = Utils.findRequiredViewAsType(source, R.id.newsStv, "field 'mNewsStv'", SuperTextView.class);
        target.mC2cStv = Utils.findRequiredViewAsType(source, R.id.c2cStv, "field 'mC2cStv'", SuperTextView.class);
        target.adSwitch = Utils.findRequiredViewAsType(source, R.id.adSwitch, "field 'adSwitch'", SuperTextView.class);
    }

    @Override
    public void unbind() {
        MessageSettingActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields makes the check above catch any later call.
        this.target = null;

        target.titlebar = null;
        target.messageNotifiStv = null;
        target.commentStv = null;
        target.praiseStv = null;
        target.systemNotifyStv = null;
        target.disturbSetStv = null;
        target.blackListStv = null;
        target.mNewsStv = null;
        target.mC2cStv = null;
        target.adSwitch = null;

        // Detaching the listeners stops these rows from calling onViewClicked on an activity whose
        // fields are now null.
        messageNotifiStvView.setOnClickListener(null);
        messageNotifiStvView = null;
        commentStvView.setOnClickListener(null);
        commentStvView = null;
        praiseStvView.setOnClickListener(null);
        praiseStvView = null;
        systemNotifyStvView.setOnClickListener(null);
        systemNotifyStvView = null;
        disturbSetStvView.setOnClickListener(null);
        disturbSetStvView = null;
        blackListStvView.setOnClickListener(null);
        blackListStvView = null;
    }
}
