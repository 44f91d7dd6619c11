/*
 * Connects the activity's four SuperTextView rows to its fields and sends each row's clicks to
 * onViewClicked. For each row, the constructor looks the view up by id under a root view, casts
 * it, stores it in the target and keeps a reference so unbind can remove the listener later.
 * unbind may run only once: it clears the target, nulls the four fields and detaches every
 * listener.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
  private ClearCacheActivity target;

  private View stvAllCacheView;

  private View stvDataCacheView;

  private View stvPictureCacheView;

  private View stvMyDownloadView;

  public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it appears in the error raised when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.stv_all_cache, "field 'mStvAllCache' and method 'onViewClicked'");
    target.mStvAllCache = Utils.castView(view, R.id.stv_all_cache, "field 'mStvAllCache'", SuperTextView.class);
    stvAllCacheView = view;
    // The debouncing listener drops rapid repeat clicks, then calls onViewClicked with the clicked
    // view, whose id selects the row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_data_cache, "field 'mStvDataCache' and method 'onViewClicked'");
    target.mStvDataCache = Utils.castView(view, R.id.stv_data_cache, "field 'mStvDataCache'", SuperTextView.class);
    stvDataCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_picture_cache, "field 'mStvPictureCache' and method 'onViewClicked'");
    target.mStvPictureCache = Utils.castView(view, R.id.stv_picture_cache, "field 'mStvPictureCache'", SuperTextView.class);
    stvPictureCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_my_download, "field 'mStvMyDownload' and method 'onViewClicked'");
    target.mStvMyDownload = Utils.castView(view, R.id.stv_my_download, "field 'mStvMyDownload'", SuperTextView.class);
    stvMyDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ClearCacheActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStvAllCache = null;
    target.mStvDataCache = null;
    target.mStvPictureCache = null;
    target.mStvMyDownload = null;

    // Removing the listeners stops the views from holding the debouncing listeners, which keep a
    // reference to the activity.
    stvAllCacheView.setOnClickListener(null);
    stvAllCacheView = null;
    stvDataCacheView.setOnClickListener(null);
    stvDataCacheView = null;
    stvPictureCacheView.setOnClickListener(null);
    stvPictureCacheView = null;
    stvMyDownloadView.setOnClickListener(null);
    stvMyDownloadView = null;
  }
}
