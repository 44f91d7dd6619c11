/*
 * Connects AbountMeActivity's ButterKnife fields and click handler to the views of its window. The
 * constructor finds each view by id, casts it into the target's field, and keeps the four
 * clickable rows in fields of its own. Each row gets a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind reverses this by clearing the target's fields and detaching the listeners,
 * and it may succeed only once per binding.
 */
package com.eltevik.ddfm.activities.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class AbountMeActivity_ViewBinding implements Unbinder {
    private AbountMeActivity target;

    /**
     * These view references are held here so unbind can still detach the listeners after the
     * target's fields have been nulled.
     */
    private View instroductStvView;
    private View protoStvView;
    private View coporationStvView;
    private View secertStvView;


    public AbountMeActivity_ViewBinding(AbountMeActivity target) {
        // With the window's decor view as the search root, any view in the activity's layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }
    public AbountMeActivity_ViewBinding(final AbountMeActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // description string names the field in that error.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);

        View view;
        // The message names both the field and the method, because this one view fills the field
        // and also triggers onViewClicked.
        view = Utils.findRequiredView(source, R.id.instroductStv, "field 'abountMeStv' and method 'onViewClicked'");
        target.abountMeStv = Utils.castView(view, R.id.instroductStv, "field 'abountMeStv'", SuperTextView.class);
        instroductStvView=view;
        // The clicked view is passed through as p0, so the switch in onViewClicked can tell the
        // rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.protoStv, "field 'protoStv' and method 'onViewClicked'");
        target.protoStv = Utils.castView(view, R.id.protoStv, "field 'protoStv'", SuperTextView.class);
       protoStvView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.coporationStv, "field 'coporationStv' and method 'onViewClicked'");
        target.coporationStv = Utils.castView(view, R.id.coporationStv, "field 'coporationStv'", SuperTextView.class);
        coporationStvView=view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.secertStv, "field 'secertStv' and method 'onViewClicked'");
        target.secertStv = Utils.castView(view, R.id.secertStv, "field 'secertStv'", SuperTextView.class);
        secertStvView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    public void unbind() {
        AbountMeActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the null check above catches any later call to unbind.
        this.target = null;

        target.titlebar = null;
        target.abountMeStv = null;
        target.protoStv = null;
        target.coporationStv = null;
        target.secertStv = null;
        // Removing the listeners stops the rows from calling back into the activity after
        // unbinding.
        instroductStvView.setOnClickListener(null);
        instroductStvView=null;
        protoStvView.setOnClickListener(null);
        protoStvView=null;
        coporationStvView.setOnClickListener(null);
        coporationStvView=null;
        secertStvView.setOnClickListener(null);
        secertStvView=null;
    }
}
