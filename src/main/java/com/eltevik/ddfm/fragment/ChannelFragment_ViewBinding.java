/*
 * ButterKnife binding for ChannelFragment, found by ButterKnife.bind through the _ViewBinding
 * naming convention. The constructor looks up each annotated view in the root layout by id and
 * assigns it to the fragment's field. The five clickable views also get a debouncing listener that
 * calls onViewClicked. unbind nulls every field and detaches the listeners, and it may run only
 * once.
 */
package com.eltevik.ddfm.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which marks the binding as cleared.
   */
  private ChannelFragment target;

  /**
   * This and the next four fields keep the clickable views so unbind can remove their listeners
   * after the fragment's fields are nulled.
   */
  private View backView;

  private View channelShareView;

  private View coverView;

  private View intoChatView;

  private View simpleIntroView;

  public ChannelFragment_ViewBinding(final ChannelFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, when the layout has no view with this id or the view is of another
    // type.
    target.rlMainBg = Utils.findRequiredViewAsType(source, R.id.rl_main_bg, "field 'rlMainBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Debouncing listener: rapid repeat taps are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    // The share icon is routed to onViewClicked like the others; whatever that method does with it
    // decides the result.
    view = Utils.findRequiredView(source, R.id.iv_channel_share, "field 'ivChannelShare' and method 'onViewClicked'");
    target.ivChannelShare = Utils.castView(view, R.id.iv_channel_share, "field 'ivChannelShare'", ImageView.class);
    channelShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onViewClicked'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_into_chat, "field 'ivIntoChat' and method 'onViewClicked'");
    target.ivIntoChat = Utils.castView(view, R.id.iv_into_chat, "field 'ivIntoChat'", ImageView.class);
    intoChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_simple_intro, "field 'tvSimpleIntro' and method 'onViewClicked'");
    target.tvSimpleIntro = Utils.castView(view, R.id.tv_simple_intro, "field 'tvSimpleIntro'", TextView.class);
    simpleIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.lvChannel = Utils.findRequiredViewAsType(source, R.id.lv_channel, "field 'lvChannel'", ListView.class);
  }

  @Override
  public void unbind() {
    ChannelFragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMainBg = null;
    target.ivBack = null;
    target.tvChannelName = null;
    target.ivChannelShare = null;
    target.ivCover = null;
    target.tvChannel = null;
    target.ivIntoChat = null;
    target.tvSimpleIntro = null;
    target.rlHead = null;
    target.lvChannel = null;

    // Listeners are removed so the views no longer hold references back to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    channelShareView.setOnClickListener(null);
    channelShareView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    intoChatView.setOnClickListener(null);
    intoChatView = null;
    simpleIntroView.setOnClickListener(null);
    simpleIntroView = null;
  }
}
