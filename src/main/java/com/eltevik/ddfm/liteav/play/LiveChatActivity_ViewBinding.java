/*
 * Connects the live-chat layout to a LiveChatActivity. The two-argument constructor looks up each
 * id in the source view, casts the view to the field's declared type and stores it in the target's
 * field. For each clickable id it also keeps the view in a private field and installs a debouncing
 * listener that forwards to target.onViewClicked. unbind reverses this: it nulls the target's
 * fields, detaches every listener and drops the kept views. The constructor needs the activity's
 * content view already set, and unbind works only once.
 */
package com.eltevik.ddfm.liteav.play;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltevik.ddfm.activities.gifts.SendGiftView;
import com.eltevik.ddfm.activities.gifts.SmallGift;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * View binding of {@link LiveChatActivity} (ButterKnife's generated form): its @BindView fields and its @OnClick
 * handler onViewClicked.
 */
public class LiveChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, and null afterwards
   * marks the binding as cleared.
   */
  private LiveChatActivity target;

  /**
   * Private copies of the 22 views that get click listeners, one per clickable id. unbind needs
   * them to detach the listeners, because it nulls the target's matching fields first.
   */
  private View ivRefreshRetryView;

  private View rlLiveOfflineBottomView;

  private View ivPlayPauseTopView;

  private View ivLiveOpenPicView;

  private View ivSwitchVideoVoiceView;

  private View ivLiveEmotFullView;

  private View tvColumnCommunityView;

  private View tvProgramListenBackView;

  private View ivLiveInputFullView;

  private View ivLiveShareTopView;

  private View ivLiveTopicView;

  private View ivLiveNewTopicView;

  private View ivCloseCurtopicView;

  private View ivLiveReturnView;

  private View ivLiveBackView;

  /**
   * The video surface is clickable too, so a tap on the picture also reaches onViewClicked.
   */
  private View videoViewView;

  private View ivLiveMsgView;

  private View ivLiveMoreView;

  private View ivPlayPauseView;

  private View ivLiveFullscreenView;

  private View ivLiveCollectionView;

  private View ivLiveGiftFullView;

  /**
   * The activity form searches the whole window's decor view for the ids. It has to run after
   * setContentView, or the required lookups find nothing and throw.
   */
  @UiThread
  public LiveChatActivity_ViewBinding(LiveChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * For every clickable id the steps go in the same order: find, cast into the target field, keep
   * in a private field, set the listener. Plain fields are found and cast in one call and get
   * nothing else.
   */
  @UiThread
  public LiveChatActivity_ViewBinding(final LiveChatActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable id in turn. Each value is kept in a private
    // field before the variable is overwritten.
    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and the method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onViewClicked'");
    // castView checks the runtime class. If the layout's video_view is not a TXCloudVideoView, the
    // constructor fails here with a message naming videoView.
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
    videoViewView = view;
    // All DebouncingOnClickListener instances share one enabled flag, which a post to the main
    // thread resets. A second click on any bound view before that post runs is dropped, so two of
    // these controls can't fire in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view goes to this one handler with the clicked view as its argument, so
        // the activity must branch on that view to tell the 22 sources apart.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. Views bound this way get no
    // listener and no private copy, since unbind has nothing to detach from them.
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_column_community, "field 'tvColumnCommunity' and method 'onViewClicked'");
    target.tvColumnCommunity = Utils.castView(view, R.id.tv_column_community, "field 'tvColumnCommunity'", TextView.class);
    tvColumnCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityLivePlayer = Utils.findRequiredViewAsType(source, R.id.activity_live_player, "field 'activityLivePlayer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_live_back, "field 'ivLiveBack' and method 'onViewClicked'");
    target.ivLiveBack = Utils.castView(view, R.id.iv_live_back, "field 'ivLiveBack'", ImageView.class);
    ivLiveBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_return, "field 'ivLiveReturn' and method 'onViewClicked'");
    target.ivLiveReturn = Utils.castView(view, R.id.iv_live_return, "field 'ivLiveReturn'", ImageView.class);
    ivLiveReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Layout containers such as the host and controller rows are bound only for the activity to
    // show, hide or fill. Each one still has to exist in the layout, or the constructor throws.
    target.rlLiveHost = Utils.findRequiredViewAsType(source, R.id.rl_live_host, "field 'rlLiveHost'", RelativeLayout.class);
    target.llLiveController = Utils.findRequiredViewAsType(source, R.id.ll_live_controller, "field 'llLiveController'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_video_voice, "field 'ivSwitchVideoVoice' and method 'onViewClicked'");
    target.ivSwitchVideoVoice = Utils.castView(view, R.id.iv_switch_video_voice, "field 'ivSwitchVideoVoice'", ImageView.class);
    ivSwitchVideoVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLiveColumnNameTop = Utils.findRequiredViewAsType(source, R.id.tv_live_column_name_top, "field 'tvLiveColumnNameTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_pause_top, "field 'ivPlayPauseTop' and method 'onViewClicked'");
    target.ivPlayPauseTop = Utils.castView(view, R.id.iv_play_pause_top, "field 'ivPlayPauseTop'", ImageView.class);
    ivPlayPauseTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Player-area views: the player container, its state text and the viewer-count row are found
    // with the type the field declares, so a layout type change shows up as an exception here.
    target.rlLivePlayer = Utils.findRequiredViewAsType(source, R.id.rl_live_player, "field 'rlLivePlayer'", RelativeLayout.class);
    target.tvPlayState = Utils.findRequiredViewAsType(source, R.id.tv_play_state, "field 'tvPlayState'", TextView.class);
    target.llLiveCount = Utils.findRequiredViewAsType(source, R.id.ll_live_count, "field 'llLiveCount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_live_open_pic, "field 'ivLiveOpenPic' and method 'onViewClicked'");
    target.ivLiveOpenPic = Utils.castView(view, R.id.iv_live_open_pic, "field 'ivLiveOpenPic'", ImageView.class);
    ivLiveOpenPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPlayPauseTop = Utils.findRequiredViewAsType(source, R.id.ll_play_pause_top, "field 'llPlayPauseTop'", LinearLayout.class);
    target.rlLiveTop = Utils.findRequiredViewAsType(source, R.id.rl_live_top, "field 'rlLiveTop'", RelativeLayout.class);
    target.bgLivePlay = Utils.findRequiredViewAsType(source, R.id.bg_live_play, "field 'bgLivePlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_live_fullscreen, "field 'ivLiveFullscreen' and method 'onViewClicked'");
    target.ivLiveFullscreen = Utils.castView(view, R.id.iv_live_fullscreen, "field 'ivLiveFullscreen'", ImageView.class);
    ivLiveFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLiveCollect = Utils.findRequiredViewAsType(source, R.id.tv_live_collect, "field 'tvLiveCollect'", TextView.class);
    target.tvLiveColumnName = Utils.findRequiredViewAsType(source, R.id.tv_live_column_name, "field 'tvLiveColumnName'", TextView.class);
    target.tvLiveJoin = Utils.findRequiredViewAsType(source, R.id.tv_live_join, "field 'tvLiveJoin'", TextView.class);
    target.tvLiveDuring = Utils.findRequiredViewAsType(source, R.id.tv_live_during, "field 'tvLiveDuring'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_live_msg, "field 'ivLiveMsg' and method 'onViewClicked'");
    target.ivLiveMsg = Utils.castView(view, R.id.iv_live_msg, "field 'ivLiveMsg'", ImageView.class);
    ivLiveMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_more, "field 'ivLiveMore' and method 'onViewClicked'");
    target.ivLiveMore = Utils.castView(view, R.id.iv_live_more, "field 'ivLiveMore'", ImageView.class);
    ivLiveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field is named in snake case like a few others (fl_content, tv_topic_name, view_bg),
    // and the description string repeats that name as it stands.
    view = Utils.findRequiredView(source, R.id.iv_live_collection, "field 'iv_live_collection' and method 'onViewClicked'");
    target.iv_live_collection = Utils.castView(view, R.id.iv_live_collection, "field 'iv_live_collection'", ImageView.class);
    ivLiveCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_topic_name = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tv_topic_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_live_emot_full, "field 'ivLiveEmotFull' and method 'onViewClicked'");
    target.ivLiveEmotFull = Utils.castView(view, R.id.iv_live_emot_full, "field 'ivLiveEmotFull'", ImageView.class);
    ivLiveEmotFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_gift_full, "field 'ivLiveGiftFull' and method 'onViewClicked'");
    target.ivLiveGiftFull = Utils.castView(view, R.id.iv_live_gift_full, "field 'ivLiveGiftFull'", ImageView.class);
    ivLiveGiftFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_share_top, "field 'ivLiveShareTop' and method 'onViewClicked'");
    target.ivLiveShareTop = Utils.castView(view, R.id.iv_live_share_top, "field 'ivLiveShareTop'", ImageView.class);
    ivLiveShareTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_input_full, "field 'ivLiveInputFull' and method 'onViewClicked'");
    target.ivLiveInputFull = Utils.castView(view, R.id.iv_live_input_full, "field 'ivLiveInputFull'", ImageView.class);
    ivLiveInputFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The full-screen input row is bound without a listener; only its button above it
    // (ivLiveInputFull) takes clicks.
    target.llLiveInputFull = Utils.findRequiredViewAsType(source, R.id.ll_live_input_full, "field 'llLiveInputFull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_live_topic, "field 'ivLiveTopic' and method 'onViewClicked'");
    target.ivLiveTopic = Utils.castView(view, R.id.iv_live_topic, "field 'ivLiveTopic'", ImageView.class);
    ivLiveTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_live_new_topic, "field 'ivLiveNewTopic' and method 'onViewClicked'");
    target.ivLiveNewTopic = Utils.castView(view, R.id.iv_live_new_topic, "field 'ivLiveNewTopic'", ImageView.class);
    ivLiveNewTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLiveCurtopic = Utils.findRequiredViewAsType(source, R.id.ll_live_curtopic, "field 'llLiveCurtopic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_curtopic, "field 'ivCloseCurtopic' and method 'onViewClicked'");
    target.ivCloseCurtopic = Utils.castView(view, R.id.iv_close_curtopic, "field 'ivCloseCurtopic'", ImageView.class);
    ivCloseCurtopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The offline panel is a plain container, while its bottom bar, the retry icon and the
    // listen-back text below are clickable and go to onViewClicked.
    target.rlLiveOffline = Utils.findRequiredViewAsType(source, R.id.rl_live_offline, "field 'rlLiveOffline'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_live_offline_bottom, "field 'rlLiveOfflineBottom' and method 'onViewClicked'");
    target.rlLiveOfflineBottom = Utils.castView(view, R.id.rl_live_offline_bottom, "field 'rlLiveOfflineBottom'", RelativeLayout.class);
    rlLiveOfflineBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh_retry, "field 'ivRefreshRetry' and method 'onViewClicked'");
    target.ivRefreshRetry = Utils.castView(view, R.id.iv_refresh_retry, "field 'ivRefreshRetry'", ImageView.class);
    ivRefreshRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOfflineHint = Utils.findRequiredViewAsType(source, R.id.tv_offline_hint, "field 'tvOfflineHint'", TextView.class);
    target.ivOfflinePic = Utils.findRequiredViewAsType(source, R.id.iv_offline_pic, "field 'ivOfflinePic'", ImageView.class);
    target.tvOfflineInstruct = Utils.findRequiredViewAsType(source, R.id.tv_offline_instruct, "field 'tvOfflineInstruct'", TextView.class);
    // view_bg is found without a cast and stored as a plain View, so any view class at that id is
    // accepted.
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    view = Utils.findRequiredView(source, R.id.tv_program_listen_back, "field 'tvProgramListenBack' and method 'onViewClicked'");
    target.tvProgramListenBack = Utils.castView(view, R.id.tv_program_listen_back, "field 'tvProgramListenBack'", TextView.class);
    tvProgramListenBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // SendGiftView and SmallGift are the app's own view classes. The cast checks that the inflated
    // view at each id is one of them.
    target.sendGiftViewLiveChat = Utils.findRequiredViewAsType(source, R.id.sendGiftView_live_chat, "field 'sendGiftViewLiveChat'", SendGiftView.class);
    target.rlLiveChatContinueClick = Utils.findRequiredViewAsType(source, R.id.rl_live_chat_continue_click, "field 'rlLiveChatContinueClick'", RelativeLayout.class);
    // The three small-gift slots and their count labels below come in matching pairs: one, two,
    // three.
    target.smallGiftOne = Utils.findRequiredViewAsType(source, R.id.small_gift_one, "field 'smallGiftOne'", SmallGift.class);
    target.smallGiftTwo = Utils.findRequiredViewAsType(source, R.id.small_gift_two, "field 'smallGiftTwo'", SmallGift.class);
    target.smallGiftThree = Utils.findRequiredViewAsType(source, R.id.small_gift_three, "field 'smallGiftThree'", SmallGift.class);
    target.giftCountOne = Utils.findRequiredViewAsType(source, R.id.tv_gift_count_one, "field 'giftCountOne'", TextView.class);
    target.giftCountTwo = Utils.findRequiredViewAsType(source, R.id.tv_gift_count_two, "field 'giftCountTwo'", TextView.class);
    target.giftCountThree = Utils.findRequiredViewAsType(source, R.id.tv_gift_count_three, "field 'giftCountThree'", TextView.class);
    // Last binding. A new bound view needs a line in this constructor and a matching null-out in
    // unbind; a clickable one also needs a private field and a listener removal.
    target.mLlColumnListenBg = Utils.findRequiredViewAsType(source, R.id.ll_column_listen_bg, "field 'mLlColumnListenBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, because the field is cleared before the target's views are nulled.
    LiveChatActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call fail fast and stops this binding from holding
    // the activity.
    this.target = null;

    // Every field the constructor set is nulled, so activity code that runs after unbind must not
    // touch these views.
    target.videoView = null;
    target.fl_content = null;
    target.tvColumnCommunity = null;
    target.activityLivePlayer = null;
    target.ivLiveBack = null;
    target.ivLiveReturn = null;
    target.rlLiveHost = null;
    target.llLiveController = null;
    target.ivSwitchVideoVoice = null;
    target.tvLiveColumnNameTop = null;
    target.ivPlayPauseTop = null;
    target.rlLivePlayer = null;
    target.tvPlayState = null;
    target.llLiveCount = null;
    target.ivLiveOpenPic = null;
    target.llPlayPauseTop = null;
    target.rlLiveTop = null;
    target.bgLivePlay = null;
    target.ivLiveFullscreen = null;
    target.tvLiveCollect = null;
    target.tvLiveColumnName = null;
    target.tvLiveJoin = null;
    target.tvLiveDuring = null;
    target.ivLiveMsg = null;
    target.ivLiveMore = null;
    target.iv_live_collection = null;
    target.ivPlayPause = null;
    target.tv_topic_name = null;
    target.ivLiveEmotFull = null;
    target.ivLiveGiftFull = null;
    target.ivLiveShareTop = null;
    target.ivLiveInputFull = null;
    target.llLiveInputFull = null;
    target.ivLiveTopic = null;
    target.ivLiveNewTopic = null;
    target.llLiveCurtopic = null;
    target.ivCloseCurtopic = null;
    target.rlLiveOffline = null;
    target.rlLiveOfflineBottom = null;
    target.ivRefreshRetry = null;
    target.tvOfflineHint = null;
    target.ivOfflinePic = null;
    target.tvOfflineInstruct = null;
    // view_bg is cleared like the typed fields even though it was bound without a cast.
    target.view_bg = null;
    target.tvProgramListenBack = null;
    target.sendGiftViewLiveChat = null;
    target.rlLiveChatContinueClick = null;
    target.smallGiftOne = null;
    target.smallGiftTwo = null;
    target.smallGiftThree = null;
    target.giftCountOne = null;
    target.giftCountTwo = null;
    target.giftCountThree = null;
    target.mLlColumnListenBg = null;

    // Each listener is an anonymous class that captures target. Clearing it removes that reference
    // from a view that may outlive the activity, then the private copy is dropped.
    ivRefreshRetryView.setOnClickListener(null);
    ivRefreshRetryView = null;
    rlLiveOfflineBottomView.setOnClickListener(null);
    rlLiveOfflineBottomView = null;
    ivPlayPauseTopView.setOnClickListener(null);
    ivPlayPauseTopView = null;
    ivLiveOpenPicView.setOnClickListener(null);
    ivLiveOpenPicView = null;
    ivSwitchVideoVoiceView.setOnClickListener(null);
    ivSwitchVideoVoiceView = null;
    ivLiveEmotFullView.setOnClickListener(null);
    ivLiveEmotFullView = null;
    tvColumnCommunityView.setOnClickListener(null);
    tvColumnCommunityView = null;
    tvProgramListenBackView.setOnClickListener(null);
    tvProgramListenBackView = null;
    ivLiveInputFullView.setOnClickListener(null);
    ivLiveInputFullView = null;
    ivLiveShareTopView.setOnClickListener(null);
    ivLiveShareTopView = null;
    ivLiveTopicView.setOnClickListener(null);
    ivLiveTopicView = null;
    ivLiveNewTopicView.setOnClickListener(null);
    ivLiveNewTopicView = null;
    ivCloseCurtopicView.setOnClickListener(null);
    ivCloseCurtopicView = null;
    ivLiveReturnView.setOnClickListener(null);
    ivLiveReturnView = null;
    ivLiveBackView.setOnClickListener(null);
    ivLiveBackView = null;
    // The video surface's listener is removed the same way as those of the buttons.
    videoViewView.setOnClickListener(null);
    videoViewView = null;
    ivLiveMsgView.setOnClickListener(null);
    ivLiveMsgView = null;
    ivLiveMoreView.setOnClickListener(null);
    ivLiveMoreView = null;
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    ivLiveFullscreenView.setOnClickListener(null);
    ivLiveFullscreenView = null;
    ivLiveCollectionView.setOnClickListener(null);
    ivLiveCollectionView = null;
    ivLiveGiftFullView.setOnClickListener(null);
    // Last of the 22 removals, matching the 22 listeners set in the constructor. A clickable id
    // added there without a removal here would keep its listener, and through it the activity,
    // after unbind.
    ivLiveGiftFullView = null;
  }
}
