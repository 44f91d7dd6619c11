/*
 * Binds PlayListDialog's views from its window's decor view and routes clicks on the order label,
 * the loop label and the close control to onViewClicked. Each clicked view is kept in a field so
 * unbind can remove its listener. unbind clears the dialog's view fields and these listeners;
 * calling it a second time throws IllegalStateException.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public final class PlayListDialog_ViewBinding implements Unbinder {
  private PlayListDialog target;

  private View view7f0907e9;

  private View view7f0907e8;

  private View view7f090352;

  public PlayListDialog_ViewBinding(PlayListDialog dialog) {
    // Looks views up in the dialog window's decor view, so the content view has to be set first,
    // as initDialog does before binding.
    this(dialog, dialog.getWindow().getDecorView());
  }

  public PlayListDialog_ViewBinding(PlayListDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_playlist_type, "field 'tvPlaylistType' and method 'onViewClicked'");
    target.tvPlaylistType = Utils.castView(view, R.id.tv_playlist_type, "field 'tvPlaylistType'", TextView.class);
    view7f0907e9 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession before
    // passing the view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_playlist_loop_type, "field 'tvPlaylistLoopType' and method 'onViewClicked'");
    target.tvPlaylistLoopType = Utils.castView(view, R.id.tv_playlist_loop_type, "field 'tvPlaylistLoopType'", TextView.class);
    view7f0907e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.lvPlaylist = Utils.findRequiredViewAsType(source, R.id.lv_playlist, "field 'lvPlaylist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_playlist_close, "field 'tvPlaylistClose' and method 'onViewClicked'");
    target.tvPlaylistClose = Utils.castView(view, R.id.iv_playlist_close, "field 'tvPlaylistClose'", TextView.class);
    view7f090352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    PlayListDialog target = this.target;
    // Clearing target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlaylistType = null;
    target.tvPlaylistLoopType = null;
    target.lvPlaylist = null;
    target.tvPlaylistClose = null;

    view7f0907e9.setOnClickListener(null);
    view7f0907e9 = null;
    view7f0907e8.setOnClickListener(null);
    view7f0907e8 = null;
    view7f090352.setOnClickListener(null);
    view7f090352 = null;
  }
}
