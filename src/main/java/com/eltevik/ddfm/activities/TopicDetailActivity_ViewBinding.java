/*
 * Attaches TopicDetailActivity's view fields to views found under a source view and sends clicks
 * on five of them (back, confirm, comment, praise, share) to the activity's single onViewClicked
 * method. The constructor does all the lookups, casts and listener wiring, and unbind later undoes
 * them. The five clickable views are also kept here, so their listeners can be removed even after
 * the activity's fields are nulled. Each binding is meant to be unbound once.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null in unbind, and a null value is how a repeated unbind is
   * detected.
   */
  private TopicDetailActivity target;

  /**
   * view7f0902c0 through view7f090399 hold the five clickable views so unbind can detach their
   * listeners without going through the activity's fields.
   */
  private View view7f0902c0;

  private View view7f0900ff;

  private View view7f090368;

  private View view7f090398;

  private View view7f090399;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Searches the activity's window decor view, so the activity's content view must already be
    // set before this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast into the activity's field,
    // stored in its own field here, and then given a click listener.
    View view;
    target.pullRefreshList = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'pullRefreshList'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_lazy, "field 'listView'", ListView.class);
    // The description string names both the field and the click method, so an error for a missing
    // id mentions both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0902c0 = view;
    // A debouncing listener, so rapid repeated taps on the view are not all forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, so the activity must tell the clicked
        // view apart from the View it is passed, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_true, "field 'btnTrue' and method 'onViewClicked'");
    target.btnTrue = Utils.castView(view, R.id.btn_true, "field 'btnTrue'", Button.class);
    view7f0900ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_release_comment, "field 'ivReleaseComment' and method 'onViewClicked'");
    target.ivReleaseComment = Utils.castView(view, R.id.iv_release_comment, "field 'ivReleaseComment'", TextView.class);
    view7f090368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_topic_detail_praise, "field 'ivTopicDetailPraise' and method 'onViewClicked'");
    target.ivTopicDetailPraise = Utils.castView(view, R.id.iv_topic_detail_praise, "field 'ivTopicDetailPraise'", ImageView.class);
    view7f090398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_topic_detail_share, "field 'ivTopicDetailShare' and method 'onViewClicked'");
    target.ivTopicDetailShare = Utils.castView(view, R.id.iv_topic_detail_share, "field 'ivTopicDetailShare'", ImageView.class);
    view7f090399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTopicDetailBottom = Utils.findRequiredViewAsType(source, R.id.rl_topic_detail_bottom, "field 'rlTopicDetailBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A second unbind on the same binding throws here, because target was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first puts the binding in its cleared state before any views are released.
    this.target = null;

    // Dropping the activity's references to its views keeps it from holding them after unbinding.
    target.pullRefreshList = null;
    target.listView = null;
    target.ivBack = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.btnTrue = null;
    target.ivReleaseComment = null;
    target.ivTopicDetailPraise = null;
    target.ivTopicDetailShare = null;
    target.rlTopicDetailBottom = null;

    // Each stored view loses its listener and is then released, which ends the listener's hold on
    // target.
    view7f0902c0.setOnClickListener(null);
    view7f0902c0 = null;
    view7f0900ff.setOnClickListener(null);
    view7f0900ff = null;
    view7f090368.setOnClickListener(null);
    view7f090368 = null;
    view7f090398.setOnClickListener(null);
    view7f090398 = null;
    view7f090399.setOnClickListener(null);
    view7f090399 = null;
  }
}
