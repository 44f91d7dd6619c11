/*
 * Connects SearchActivity's @BindView fields to their views by looking up each id in a source view
 * and casting it to the field's type. unbind sets every one of those fields back to null, and may
 * be called only once.
 */
package com.eltevik.ddfm.activities.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;
import com.viewpagerindicator.TabPageIndicator;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Uses the window's decor view as the source, so the layout must already be set, which onCreate
   * does before ButterKnife.bind.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is absent or has a different type; the quoted text
    // names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.hotSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.hotSearchRecyclerView, "field 'hotSearchRecyclerView'", RecyclerView.class);
    target.historySearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.historySearchRecyclerView, "field 'historySearchRecyclerView'", RecyclerView.class);
    target.stv_his_search = Utils.findRequiredViewAsType(source, R.id.stv_his_search, "field 'stv_his_search'", SuperTextView.class);
    target.stv_hot_search = Utils.findRequiredViewAsType(source, R.id.stv_hot_search, "field 'stv_hot_search'", SuperTextView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tab_indicator_search = Utils.findRequiredViewAsType(source, R.id.tab_indicator_search, "field 'tab_indicator_search'", TabPageIndicator.class);
    target.viewpager_search = Utils.findRequiredViewAsType(source, R.id.viewpager_search, "field 'viewpager_search'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.hotSearchRecyclerView = null;
    target.historySearchRecyclerView = null;
    target.stv_his_search = null;
    target.stv_hot_search = null;
    target.fl_content = null;
    target.ll_content = null;
    target.tab_indicator_search = null;
    target.viewpager_search = null;
  }
}
