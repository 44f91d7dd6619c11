/*
 * Wires HelpActivity's two bottom-bar image buttons to its fields and routes clicks on both to
 * onViewClicked, which switches on the view id. unbind reverses the work: it clears the fields and
 * removes the click listeners.
 */
package com.eltevik.ddfm.activities.help;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View anserIvView;
  private View feedBackIvView;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, i.e. the whole
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field and method when the id is absent
    // from the source view.
    view = Utils.findRequiredView(source, R.id.anserIv, "field 'anserIv' and method 'onViewClicked'");
    target.anserIv = Utils.castView(view, R.id.anserIv, "field 'anserIv'", ImageView.class);
    anserIvView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedBackIv, "field 'feedBackIv' and method 'onViewClicked'");
    target.feedBackIv = Utils.castView(view, R.id.feedBackIv, "field 'feedBackIv'", ImageView.class);
    feedBackIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.anserIv = null;
    target.feedBackIv = null;

    // Removing the listeners stops the views from keeping the old activity reachable through the
    // anonymous click classes.
    anserIvView.setOnClickListener(null);
    anserIvView = null;
    feedBackIvView.setOnClickListener(null);
    feedBackIvView = null;
  }
}
