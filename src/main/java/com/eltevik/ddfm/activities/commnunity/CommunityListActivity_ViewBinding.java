/*
 * Connects CommunityListActivity to the views it needs. The constructor finds each view by id
 * under a root view, checks its class and stores it in the matching activity field, and unbind
 * clears those fields again. The views are a search box, a search-column row, two header titles
 * and three RecyclerViews for own communities, the collection and search results.
 * Utils.findRequiredViewAsType reports the quoted field name when a view is missing or has the
 * wrong class, so every id here must exist in the activity's layout.
 */
package com.eltevik.ddfm.activities.commnunity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class CommunityListActivity_ViewBinding implements Unbinder {
  private CommunityListActivity target;

  /**
   * Searches from the window's decor view, so it can only succeed after the activity's content
   * view has been set.
   */
  public CommunityListActivity_ViewBinding(CommunityListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommunityListActivity_ViewBinding(CommunityListActivity target, View source) {
    this.target = target;

    target.etSearchHint =
        Utils.findRequiredViewAsType(source, R.id.et_search_hint, "field 'etSearchHint'", EditText.class);
    target.llSelectColumnSearch =
        Utils.findRequiredViewAsType(source, R.id.ll_select_column_search, "field 'llSelectColumnSearch'", LinearLayout.class);
    target.tvHeaderTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.ownRecy =
        Utils.findRequiredViewAsType(source, R.id.myCommunityRv, "field 'ownRecy'", RecyclerView.class);
    target.tvHeaderCollectionTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_header_collection_title, "field 'tvHeaderCollectionTitle'", TextView.class);
    target.collectionRecy =
        Utils.findRequiredViewAsType(source, R.id.myCollectionRv, "field 'collectionRecy'", RecyclerView.class);
    target.resultRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.resultRecyclerView, "field 'resultRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommunityListActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchHint = null;
    target.llSelectColumnSearch = null;
    target.tvHeaderTitle = null;
    target.ownRecy = null;
    target.tvHeaderCollectionTitle = null;
    target.collectionRecy = null;
    target.resultRecyclerView = null;
  }
}
