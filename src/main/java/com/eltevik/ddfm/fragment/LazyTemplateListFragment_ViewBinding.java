/*
 * Binds the fragment's annotated view fields. The constructor looks up each id in the source view
 * and assigns it to the target, and Utils throws if a view is missing or has the wrong type.
 * unbind clears the same six fields and can succeed only once.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LazyTemplateListFragment_ViewBinding implements Unbinder {
    private LazyTemplateListFragment target;

    public LazyTemplateListFragment_ViewBinding(LazyTemplateListFragment target, View source) {
        this.target = target;

        // Each lookup fails when its id is absent from source, so fra_template_list must contain
        // all six ids.
        target.emptView = Utils.findRequiredView(source, R.id.no_network_view, "field 'emptView'");
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.no_network_view_tv, "field 'tvMsg'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_net_tips, "field 'tvTitle'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_lazy, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        LazyTemplateListFragment target = this.target;
        // The target reference is cleared before the fields, so a second unbind finds null and
        // throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, which is why stopRefrsh and stopLoadMore
        // check refreshLayout first.
        target.emptView = null;
        target.tvMsg = null;
        target.tvTitle = null;
        target.loadingView = null;
        target.refreshLayout = null;
        target.mListView = null;
    }
}
