/*
 * Fills the @BindView fields of SelectMusicActivity from a view tree and clears them again. The
 * one-argument constructor uses the activity's decor view as the source, so it has to run after
 * the content view is set. unbind nulls every bound field and can be called only once.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.viewpagerindicator.TabPageIndicator;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SelectMusicActivity_ViewBinding implements Unbinder {
  private SelectMusicActivity target;

  public SelectMusicActivity_ViewBinding(SelectMusicActivity target) {
    // The decor view holds the whole inflated layout, so every id can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public SelectMusicActivity_ViewBinding(SelectMusicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field so the failure can be traced.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CommonTitleBar.class);
    target.llSelectColumnSearch = Utils.findRequiredViewAsType(source, R.id.ll_select_column_search, "field 'llSelectColumnSearch'", LinearLayout.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.indicatorColumn = Utils.findRequiredViewAsType(source, R.id.indicator_column, "field 'indicatorColumn'", TabPageIndicator.class);
    target.vpColumn = Utils.findRequiredViewAsType(source, R.id.vp_column, "field 'vpColumn'", ViewPager.class);
    target.etSearchHint = Utils.findRequiredViewAsType(source, R.id.et_search_hint, "field 'etSearchHint'", EditText.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SelectMusicActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to the views once the binding is
    // released.
    target.titlebar = null;
    target.llSelectColumnSearch = null;
    target.tvHeaderTitle = null;
    target.indicatorColumn = null;
    target.vpColumn = null;
    target.etSearchHint = null;
    target.fl_content = null;
  }
}
