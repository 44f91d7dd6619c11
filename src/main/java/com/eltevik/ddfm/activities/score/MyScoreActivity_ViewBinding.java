/*
 * Sets MyScoreActivity's bound views and its scoreBillIv click handler from a root view, which is
 * the decor view by default, and undoes both in unbind. The clicked view is kept in
 * scoreBillClickView so that unbind can remove the listener, which still refers to the activity.
 */
package com.eltevik.ddfm.activities.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.eltevik.ddfm.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class MyScoreActivity_ViewBinding implements Unbinder {
  private MyScoreActivity target;

  private View scoreBillClickView;

  public MyScoreActivity_ViewBinding(MyScoreActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public MyScoreActivity_ViewBinding(MyScoreActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.scoreTv, "field 'scoreTv'", TextView.class);
    // scoreBillIv is first looked up without a type because the same view gets both the field and
    // the click listener. The message names both.
    View view = Utils.findRequiredView(source, R.id.scoreBillIv, "field 'scoreBillIv' and method 'onViewClicked'");
    target.scoreBillIv = Utils.castView(view, R.id.scoreBillIv, "field 'scoreBillIv'", ImageView.class);
    scoreBillClickView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding a click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    MyScoreActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.scoreTv = null;
    target.scoreBillIv = null;
    target.tabs = null;
    target.appBarLayout = null;
    target.viewpager = null;
    target.mainContent = null;

    // Removing the listener drops its reference to the activity.
    scoreBillClickView.setOnClickListener(null);
    scoreBillClickView = null;
  }
}
