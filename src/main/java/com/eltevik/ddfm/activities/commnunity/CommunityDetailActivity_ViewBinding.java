/*
 * Wires CommunityDetailActivity's view fields from its layout and routes clicks on the two release
 * buttons to onViewClicked, and unbind undoes all of it. The constructor looks up each view by id
 * under the given root, using the window's decor view by default. A missing id or a wrong view
 * type makes the lookup throw, and the message names the field. The two clickable views are kept
 * so that unbind can detach their listeners after clearing the fields.
 */
package com.eltevik.ddfm.activities.commnunity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class CommunityDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    private CommunityDetailActivity target;

    /**
     * Both button views are kept so that unbind can remove their click listeners.
     */
    private View view7f0900fd;
    private View view7f0900fc;

    @UiThread
    public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target) {
        // Uses the decor view as the root, so ids anywhere in the activity's window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunityDetailActivity_ViewBinding(final CommunityDetailActivity target, View source) {
        this.target = target;

        View view;
        target.blurIv = Utils.findRequiredViewAsType(source, R.id.blurIv, "field 'blurIv'", ImageView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
        target.lvColumnCommunity = Utils.findRequiredViewAsType(source, R.id.lv_lazy, "field 'lvColumnCommunity'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_release_topic, "field 'btnReleaseTopic' and method 'onViewClicked'");
        target.btnReleaseTopic = Utils.castView(view, R.id.btn_release_topic, "field 'btnReleaseTopic'", ImageView.class);
        view7f0900fd = view;
        // The debouncing listener ignores a click that comes right after another handled click, so
        // a double tap does not call onViewClicked twice. Both buttons share onViewClicked, and
        // the activity tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_release_top, "field 'btnReleaseTop' and method 'onViewClicked'");
        target.btnReleaseTop = Utils.castView(view, R.id.btn_release_top, "field 'btnReleaseTop'", ImageView.class);
        view7f0900fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.multipleStatusViewSmall = Utils.findRequiredViewAsType(source, R.id.multiple_status_view_small, "field 'multipleStatusViewSmall'", MultipleStatusView.class);
        target.ll_edit_topic = Utils.findRequiredViewAsType(source, R.id.ll_edit_topic, "field 'll_edit_topic'", LinearLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.community_empty_view = Utils.findRequiredView(source, R.id.community_empty_view, "field 'community_empty_view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityDetailActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.blurIv = null;
        target.titlebar = null;
        target.lvColumnCommunity = null;
        target.refreshLayout = null;
        target.btnReleaseTopic = null;
        target.btnReleaseTop = null;
        target.multipleStatusViewSmall = null;
        target.ll_edit_topic = null;
        target.empty_view = null;
        target.community_empty_view = null;

        // Removing the listeners drops the views' reference back to the activity held by the
        // anonymous listeners.
        view7f0900fd.setOnClickListener(null);
        view7f0900fd = null;
        view7f0900fc.setOnClickListener(null);
        view7f0900fc = null;
    }
}
