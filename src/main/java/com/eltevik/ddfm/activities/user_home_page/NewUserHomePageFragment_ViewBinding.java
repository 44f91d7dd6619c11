/*
 * Connects NewUserHomePageFragment's view fields to the views of an inflated layout and routes
 * their clicks. The constructor looks up each view by resource ID in source, casts it and writes
 * it into the target's fields. Ten clickable views are also kept here and given a
 * DebouncingOnClickListener that forwards to target.onViewClicked. unbind undoes all of this: it
 * nulls every target field, detaches each stored click listener and drops the target, and it may
 * be called only once.
 */
package com.eltevik.ddfm.activities.user_home_page;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.allen.library.SuperTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.eltevik.ddfm.R;

public class NewUserHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private NewUserHomePageFragment target;

  /**
   * Kept so unbind can remove this view's click listener; the other clickable-view fields below
   * serve the same purpose.
   */
  private View avatarUserView;

  private View llUserHomeTopicView;

  private View llUserHomeFocusView;

  private View llUserHomeFansView;

  private View llUserHomeClickView;

  private View btUserHomeCommunityView;

  private View btUserHomeLetterView;

  private View btUserHomeFollowView;

  private View btUserHomeEditView;

  private View btUserHomeAttestationView;

  /**
   * source is the root of the inflated layout; every ID looked up here must exist in it with the
   * expected type, or construction fails.
   */
  public NewUserHomePageFragment_ViewBinding(final NewUserHomePageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this ID, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.avatar_user, "field 'mAvatarUser' and method 'onViewClicked'");
    // castView checks the type and throws with the field description if the view is not a
    // CircleImageView.
    target.mAvatarUser = Utils.castView(view, R.id.avatar_user, "field 'mAvatarUser'", CircleImageView.class);
    avatarUserView = view;
    // The debouncing listener drops clicks that arrive before the main thread runs its re-enable
    // step, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All ten clickable views forward to this same method, which must tell them apart by the
        // clicked view.
        target.onViewClicked(clicked);
      }
    });
    // Display-only views are found and cast in one step and are not stored here, since they have
    // no listener to remove later.
    target.mIvUserAddV = Utils.findRequiredViewAsType(source, R.id.iv_user_add_v, "field 'mIvUserAddV'", ImageView.class);
    target.mLlUserHomepageRelate = Utils.findRequiredViewAsType(source, R.id.ll_user_homepage_relate, "field 'mLlUserHomepageRelate'", LinearLayout.class);
    target.mTvUserSignature = Utils.findRequiredViewAsType(source, R.id.tv_user_signature, "field 'mTvUserSignature'", SuperTextView.class);
    target.mCtlLayout = Utils.findRequiredViewAsType(source, R.id.ctl_layout, "field 'mCtlLayout'", FrameLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewPagerUserHome = Utils.findRequiredViewAsType(source, R.id.viewPager_userHome, "field 'mViewPagerUserHome'", ViewPager.class);
    target.mTvUserHomeTopic = Utils.findRequiredViewAsType(source, R.id.tv_user_home_topic, "field 'mTvUserHomeTopic'", TextView.class);
    target.mTvUserHomeFocus = Utils.findRequiredViewAsType(source, R.id.tv_user_home_focus, "field 'mTvUserHomeFocus'", TextView.class);
    target.mTvUserHomeFans = Utils.findRequiredViewAsType(source, R.id.tv_user_home_fans, "field 'mTvUserHomeFans'", TextView.class);
    target.mTvUserHomeClick = Utils.findRequiredViewAsType(source, R.id.tv_user_home_click, "field 'mTvUserHomeClick'", TextView.class);
    target.mLlUserHomeNoData = Utils.findRequiredViewAsType(source, R.id.ll_userHome_no_data, "field 'mLlUserHomeNoData'", LinearLayout.class);
    // From here each clickable view follows the same three steps as the avatar: look up and cast,
    // keep the view, attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.ll_userHome_topic, "field 'mLlUserHomeTopic' and method 'onViewClicked'");
    target.mLlUserHomeTopic = Utils.castView(view, R.id.ll_userHome_topic, "field 'mLlUserHomeTopic'", LinearLayout.class);
    llUserHomeTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_userHome_focus, "field 'mLlUserHomeFocus' and method 'onViewClicked'");
    target.mLlUserHomeFocus = Utils.castView(view, R.id.ll_userHome_focus, "field 'mLlUserHomeFocus'", LinearLayout.class);
    llUserHomeFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_userHome_fans, "field 'mLlUserHomeFans' and method 'onViewClicked'");
    target.mLlUserHomeFans = Utils.castView(view, R.id.ll_userHome_fans, "field 'mLlUserHomeFans'", LinearLayout.class);
    llUserHomeFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_userHome_click, "field 'mLlUserHomeClick' and method 'onViewClicked'");
    target.mLlUserHomeClick = Utils.castView(view, R.id.ll_userHome_click, "field 'mLlUserHomeClick'", LinearLayout.class);
    llUserHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This cast requires the ID to be a Button in the layout; changing the widget type in the
    // layout needs a matching change here.
    view = Utils.findRequiredView(source, R.id.bt_userHome_community, "field 'mBtUserHomeCommunity' and method 'onViewClicked'");
    target.mBtUserHomeCommunity = Utils.castView(view, R.id.bt_userHome_community, "field 'mBtUserHomeCommunity'", Button.class);
    btUserHomeCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_userHome_letter, "field 'mBtUserHomeLetter' and method 'onViewClicked'");
    target.mBtUserHomeLetter = Utils.castView(view, R.id.bt_userHome_letter, "field 'mBtUserHomeLetter'", Button.class);
    btUserHomeLetterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_userHome_follow, "field 'mBtUserHomeFollow' and method 'onViewClicked'");
    target.mBtUserHomeFollow = Utils.castView(view, R.id.bt_userHome_follow, "field 'mBtUserHomeFollow'", Button.class);
    btUserHomeFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_userHome_edit, "field 'mBtUserHomeEdit' and method 'onViewClicked'");
    target.mBtUserHomeEdit = Utils.castView(view, R.id.bt_userHome_edit, "field 'mBtUserHomeEdit'", Button.class);
    btUserHomeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last clickable view; adding another needs a field, a lookup with listener here and matching
    // lines in unbind.
    view = Utils.findRequiredView(source, R.id.bt_userHome_attestation, "field 'mBtUserHomeAttestation' and method 'onViewClicked'");
    target.mBtUserHomeAttestation = Utils.castView(view, R.id.bt_userHome_attestation, "field 'mBtUserHomeAttestation'", Button.class);
    btUserHomeAttestationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Releases everything the constructor set up; calling it a second time throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    // Read into a local before the field is cleared so the target's view fields can still be
    // nulled below.
    NewUserHomePageFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the target from holding the views after release.
    target.mAvatarUser = null;
    target.mIvUserAddV = null;
    target.mLlUserHomepageRelate = null;
    target.mTvUserSignature = null;
    target.mCtlLayout = null;
    target.mTabs = null;
    target.mAppBarLayout = null;
    target.mViewPagerUserHome = null;
    target.mTvUserHomeTopic = null;
    target.mTvUserHomeFocus = null;
    target.mTvUserHomeFans = null;
    target.mTvUserHomeClick = null;
    target.mLlUserHomeNoData = null;
    target.mLlUserHomeTopic = null;
    target.mLlUserHomeFocus = null;
    target.mLlUserHomeFans = null;
    target.mLlUserHomeClick = null;
    target.mBtUserHomeCommunity = null;
    target.mBtUserHomeLetter = null;
    target.mBtUserHomeFollow = null;
    target.mBtUserHomeEdit = null;
    target.mBtUserHomeAttestation = null;

    // Each listener holds a reference to target, so detaching it and dropping the stored view
    // breaks that link.
    avatarUserView.setOnClickListener(null);
    avatarUserView = null;
    llUserHomeTopicView.setOnClickListener(null);
    llUserHomeTopicView = null;
    llUserHomeFocusView.setOnClickListener(null);
    llUserHomeFocusView = null;
    llUserHomeFansView.setOnClickListener(null);
    llUserHomeFansView = null;
    llUserHomeClickView.setOnClickListener(null);
    llUserHomeClickView = null;
    btUserHomeCommunityView.setOnClickListener(null);
    btUserHomeCommunityView = null;
    btUserHomeLetterView.setOnClickListener(null);
    btUserHomeLetterView = null;
    btUserHomeFollowView.setOnClickListener(null);
    btUserHomeFollowView = null;
    btUserHomeEditView.setOnClickListener(null);
    btUserHomeEditView = null;
    btUserHomeAttestationView.setOnClickListener(null);
    btUserHomeAttestationView = null;
  }
}
