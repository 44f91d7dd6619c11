/*
 * Connects ProfileEditActivity's seven annotated fields to their views and sends each view's click
 * to onViewClicked. Each view is looked up once, cast into the target field, kept in a private
 * field here and given a DebouncingOnClickListener. unbind clears the fields and listeners again
 * and may run only once.
 */
package com.eltevik.ddfm.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  private ProfileEditActivity target;

  private View nickNameStvView;

  private View sexStvView;

  private View brithdayStvView;

  private View addressStvView;

  private View signStvView;

  private View briefIntroStvView;

  private View imageHeaderView;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView, as the
   * activity's ButterKnife.bind call does.
   */
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.nickNameStv, "field 'nickNameStv' and method 'onViewClicked'");
    target.nickNameStv = Utils.castView(view, R.id.nickNameStv, "field 'nickNameStv'", SuperTextView.class);
    // Kept so that unbind can remove the click listener from this exact view.
    nickNameStvView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sexStv, "field 'sexStv' and method 'onViewClicked'");
    target.sexStv = Utils.castView(view, R.id.sexStv, "field 'sexStv'", SuperTextView.class);
    sexStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brithdayStv, "field 'brithdayStv' and method 'onViewClicked'");
    target.brithdayStv = Utils.castView(view, R.id.brithdayStv, "field 'brithdayStv'", SuperTextView.class);
    brithdayStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addressStv, "field 'addressStv' and method 'onViewClicked'");
    target.addressStv = Utils.castView(view, R.id.addressStv, "field 'addressStv'", SuperTextView.class);
    addressStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signStv, "field 'signStv' and method 'onViewClicked'");
    target.signStv = Utils.castView(view, R.id.signStv, "field 'signStv'", SuperTextView.class);
    signStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.briefIntroStv, "field 'briefIntroStv' and method 'onViewClicked'");
    target.briefIntroStv = Utils.castView(view, R.id.briefIntroStv, "field 'briefIntroStv'", SuperTextView.class);
    briefIntroStvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageHeader, "field 'imageHeader' and method 'onViewClicked'");
    target.imageHeader = Utils.castView(view, R.id.imageHeader, "field 'imageHeader'", CircleImageView.class);
    imageHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditActivity target = this.target;
    // A second unbind throws instead of clearing already-cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickNameStv = null;
    target.sexStv = null;
    target.brithdayStv = null;
    target.addressStv = null;
    target.signStv = null;
    target.briefIntroStv = null;
    target.imageHeader = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable after unbind.
    nickNameStvView.setOnClickListener(null);
    nickNameStvView = null;
    sexStvView.setOnClickListener(null);
    sexStvView = null;
    brithdayStvView.setOnClickListener(null);
    brithdayStvView = null;
    addressStvView.setOnClickListener(null);
    addressStvView = null;
    signStvView.setOnClickListener(null);
    signStvView = null;
    briefIntroStvView.setOnClickListener(null);
    briefIntroStvView = null;
    imageHeaderView.setOnClickListener(null);
    imageHeaderView = null;
  }
}
