/*
 * Fills UserBadgeActivity's view fields by id from a root view and routes taps on tv_anchor_add to
 * onViewClicked. unbind() reverses this by clearing every field and the listener.
 */
package com.eltevik.ddfm.activities.score;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class UserBadgeActivity_ViewBinding implements Unbinder {
    private UserBadgeActivity target;

    private View tvAnchorAddView;

    public UserBadgeActivity_ViewBinding(UserBadgeActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public UserBadgeActivity_ViewBinding(final UserBadgeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type; the message names the
        // field.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        target.badgeListRecyclerView = Utils.findRequiredViewAsType(source, R.id.badgeListRecyclerView, "field 'badgeListRecyclerView'", RecyclerView.class);
        target.userHeader = Utils.findRequiredViewAsType(source, R.id.userHeader, "field 'userHeader'", CircleImageView.class);
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nickNameTv, "field 'nickNameTv'", TextView.class);
        target.badgeDesc = Utils.findRequiredViewAsType(source, R.id.badgeDesc, "field 'badgeDesc'", TextView.class);
        target.identityListRecyclerView = Utils.findRequiredViewAsType(source, R.id.identityListRecyclerView, "field 'identityListRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_anchor_add, "field 'tvAnchorAdd' and method 'onViewClicked'");
        target.tvAnchorAdd = Utils.castView(view, R.id.tv_anchor_add, "field 'tvAnchorAdd'", TextView.class);
        // The view is kept so that unbind can remove its listener later.
        tvAnchorAddView = view;
        // DebouncingOnClickListener ignores taps that arrive while an earlier click is still being
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UserBadgeActivity target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.badgeListRecyclerView = null;
        target.userHeader = null;
        target.nickNameTv = null;
        target.badgeDesc = null;
        target.identityListRecyclerView = null;
        target.tvAnchorAdd = null;

        // Removing the listener stops the lambda from holding a reference to the activity.
        tvAnchorAddView.setOnClickListener(null);
        tvAnchorAddView = null;
    }
}
