/*
 * Connects SettingActivity's view fields to views found under a given root and attaches debouncing
 * click listeners that forward to the activity's two onViewClicked overloads. The constructor does
 * all of the lookups; unbind reverses them by clearing the activity's fields and detaching each
 * listener. Each clickable view is also held in a field of its own so that unbind can reach it
 * after the activity fields are nulled.
 */
package com.eltevik.ddfm.activities.setting;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private SettingActivity target;
    /**
     * Each of these fields keeps one clickable view so that unbind can remove its listener; they
     * are assigned in the same order as the lookups.
     */
    private View view2131298435;
    private View view2131298434;
    private View view2131296634;
    private View view2131298033;
    private View view2131296594;
    private View view2131297430;
    private View view2131296391;
    private View view2131296921;
    private View view2131297348;
    private View view2131296319;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Without an explicit root, views are searched under the window's decor view, which covers
        // the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw when the id is missing from the layout; the quoted
        // description names the field or method in that error.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        view = Utils.findRequiredView(source, R.id.userMobileNetStv, "field 'userMobileNetStv' and method 'onViewClicked'");
        target.userMobileNetStv = Utils.castView(view, R.id.userMobileNetStv, "field 'userMobileNetStv'", SuperTextView.class);
        view2131298435 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the
        // same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.userMobileNetDownStv, "field 'userMobileNetDownStv' and method 'onViewClicked'");
        target.userMobileNetDownStv = Utils.castView(view, R.id.userMobileNetDownStv, "field 'userMobileNetDownStv'", SuperTextView.class);
        view2131298434 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.continuePlayStv, "field 'continuePlayStv' and method 'onViewClicked'");
        target.continuePlayStv = Utils.castView(view, R.id.continuePlayStv, "field 'continuePlayStv'", SuperTextView.class);
        view2131296634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timerStv, "field 'timerStv' and method 'onViewClicked'");
        target.timerStv = Utils.castView(view, R.id.timerStv, "field 'timerStv'", SuperTextView.class);
        view2131298033 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cleaStorageStv, "field 'cleaStorageStv' and method 'onViewClicked'");
        target.cleaStorageStv = Utils.castView(view, R.id.cleaStorageStv, "field 'cleaStorageStv'", SuperTextView.class);
        view2131296594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageSettingStv, "field 'messageSettingStv' and method 'onViewClicked'");
        target.messageSettingStv = Utils.castView(view, R.id.messageSettingStv, "field 'messageSettingStv'", SuperTextView.class);
        view2131297430 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.appUpdateStv, "field 'appUpdateStv' and method 'onViewClicked'");
        target.appUpdateStv = Utils.castView(view, R.id.appUpdateStv, "field 'appUpdateStv'", SuperTextView.class);
        view2131296391 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.instroductStv, "field 'abountMeStv' and method 'onViewClicked'");
        target.abountMeStv = Utils.castView(view, R.id.instroductStv, "field 'abountMeStv'", SuperTextView.class);
        view2131296921 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loginOutBtn, "field 'loginOutBtn' and method 'onViewClicked'");
        target.loginOutBtn = Utils.castView(view, R.id.loginOutBtn, "field 'loginOutBtn'", Button.class);
        view2131297348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The logout button is the one view routed to the no-argument onViewClicked; every
                // other view passes itself so the activity can switch on its id.
                target.onViewClicked();
            }
        });
        // accountSafeStv has no field in the activity; it only gets a click listener, and it is
        // held here so that unbind can remove it.
        view = Utils.findRequiredView(source, R.id.accountSafeStv, "method 'onViewClicked'");
        view2131296319 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the views be freed even if the activity object stays alive.
        target.titlebar = null;
        target.userMobileNetStv = null;
        target.userMobileNetDownStv = null;
        target.continuePlayStv = null;
        target.timerStv = null;
        target.cleaStorageStv = null;
        target.messageSettingStv = null;
        target.appUpdateStv = null;
        target.abountMeStv = null;
        target.loginOutBtn = null;

        // Removing each listener breaks the link from the view back to target through the
        // anonymous listener classes.
        view2131298435.setOnClickListener(null);
        view2131298435 = null;
        view2131298434.setOnClickListener(null);
        view2131298434 = null;
        view2131296634.setOnClickListener(null);
        view2131296634 = null;
        view2131298033.setOnClickListener(null);
        view2131298033 = null;
        view2131296594.setOnClickListener(null);
        view2131296594 = null;
        view2131297430.setOnClickListener(null);
        view2131297430 = null;
        view2131296391.setOnClickListener(null);
        view2131296391 = null;
        view2131296921.setOnClickListener(null);
        view2131296921 = null;
        view2131297348.setOnClickListener(null);
        view2131297348 = null;
        view2131296319.setOnClickListener(null);
        view2131296319 = null;
    }
}
