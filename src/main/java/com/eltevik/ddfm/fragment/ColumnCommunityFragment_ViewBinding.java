/*
 * Wires a ColumnCommunityFragment to its layout. The constructor looks up six views by id into the
 * fragment's fields and binds two release buttons whose clicks both go to the fragment's
 * onViewClicked. unbind clears those fields and listeners. Binding must happen after the layout is
 * inflated, and unbind may run only once.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ColumnCommunityFragment_ViewBinding implements Unbinder {
    private ColumnCommunityFragment target;

    /**
     * Hold the two clickable views, so unbind can remove their listeners after the fragment fields
     * are cleared.
     */
    private View view7f0900fc;
    private View view7f0900fd;

    public ColumnCommunityFragment_ViewBinding(final ColumnCommunityFragment target, View source) {
        this.target = target;

        View view;
        // A missing id throws at once with a message naming the field, so any layout mismatch
        // shows up during binding.
        target.emptyViewTv = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyViewTv'", TextView.class);
        target.emptyViewDesc = Utils.findRequiredViewAsType(source, R.id.empty_view_desc, "field 'emptyViewDesc'", TextView.class);
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'rlEmpty'", RelativeLayout.class);
        target.rlCommunityLive = Utils.findRequiredViewAsType(source, R.id.rl_community_live, "field 'rlCommunityLive'", RelativeLayout.class);
        // The refresh layout and list are looked up under the ids pull_refresh_list and lv_lazy,
        // which differ from their field names.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.lvColumnCommunity = Utils.findRequiredViewAsType(source, R.id.lv_lazy, "field 'lvColumnCommunity'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_release_top, "field 'btnReleaseTop' and method 'onViewClicked'");
        target.btnReleaseTop = Utils.castView(view, R.id.btn_release_top, "field 'btnReleaseTop'", ImageView.class);
        view7f0900fc = view;
        // Both buttons call onViewClicked with the clicked view, which is how the handler can tell
        // them apart. The debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_release_topic, "field 'btnReleaseTopic' and method 'onViewClicked'");
        target.btnReleaseTopic = Utils.castView(view, R.id.btn_release_topic, "field 'btnReleaseTopic'", ImageView.class);
        view7f0900fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ColumnCommunityFragment target = this.target;
        // Nulling target before the cleanup makes a repeated unbind fail rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyViewTv = null;
        target.emptyViewDesc = null;
        target.rlEmpty = null;
        target.rlCommunityLive = null;
        target.refreshLayout = null;
        target.lvColumnCommunity = null;
        target.btnReleaseTop = null;
        target.btnReleaseTopic = null;

        view7f0900fc.setOnClickListener(null);
        view7f0900fc = null;
        view7f0900fd.setOnClickListener(null);
        view7f0900fd = null;
    }
}
