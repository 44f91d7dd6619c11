/*
 * ButterKnife-style binder for PlayProgramActivity. The constructor looks up each required view in
 * the source and assigns it to a field of the target. One debouncing listener is shared by the
 * four clickable views, and it calls target.onViewClicked with the tapped view. The clickable
 * views are also kept here so that unbind can remove their listeners. unbind nulls every field it
 * set and can run only once.
 */
package com.eltevik.ddfm.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevik.ddfm.R;

/**
 * Binds PlayProgramActivity's views and routes the back, top play/pause, more and go-top clicks to
 * onViewClicked.
 */
public class PlayProgramActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; null means the bindings were already cleared.
     */
    private PlayProgramActivity target;

    private View ivLiveBackView;
    private View ivLiveMoreView;
    private View ivPlayPauseTopView;
    private View gotopView;

    @UiThread
    public PlayProgramActivity_ViewBinding(PlayProgramActivity target) {
        // Uses the window's decor view as the root, so every id must exist somewhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayProgramActivity_ViewBinding(final PlayProgramActivity target, View source) {
        this.target = target;

        View view;
        // One debounced instance serves all four views; onViewClicked must tell them apart by the
        // view or its id.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // findRequired* throws if the id is missing from source, and the quoted text names the
        // field in that error.
        target.bgTitleBlur = Utils.findRequiredViewAsType(source, R.id.bg_title_blur, "field 'bgTitleBlur'", ImageView.class);
        target.playprogramRoot = Utils.findRequiredView(source, R.id.playprogramRoot, "field 'playprogramRoot'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        target.rlLiveTop = Utils.findRequiredViewAsType(source, R.id.rl_live_top, "field 'rlLiveTop'", RelativeLayout.class);
        // The view is looked up once, then cast and kept so its listener can be removed in unbind.
        view = Utils.findRequiredView(source, R.id.iv_live_back, "field 'ivLiveBack' and method 'onViewClicked'");
        target.ivLiveBack = Utils.castView(view, R.id.iv_live_back, "field 'ivLiveBack'", ImageView.class);
        ivLiveBackView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.iv_live_more, "field 'ivLiveMore' and method 'onViewClicked'");
        target.ivLiveMore = Utils.castView(view, R.id.iv_live_more, "field 'ivLiveMore'", ImageView.class);
        ivLiveMoreView = view;
        view.setOnClickListener(click);
        target.llPlayPauseTop = Utils.findRequiredViewAsType(source, R.id.ll_play_pause_top, "field 'llPlayPauseTop'", LinearLayout.class);
        target.tvLiveCollect = Utils.findRequiredViewAsType(source, R.id.tv_live_collect, "field 'tvLiveCollect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_play_pause_top, "field 'ivPlayPauseTop' and method 'onViewClicked'");
        target.ivPlayPauseTop = Utils.castView(view, R.id.iv_play_pause_top, "field 'ivPlayPauseTop'", ImageView.class);
        ivPlayPauseTopView = view;
        view.setOnClickListener(click);
        target.tvPlayState = Utils.findRequiredViewAsType(source, R.id.tv_play_state, "field 'tvPlayState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gotop, "field 'gotop' and method 'onViewClicked'");
        target.gotop = Utils.castView(view, R.id.gotop, "field 'gotop'", ImageView.class);
        gotopView = view;
        view.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        PlayProgramActivity target = this.target;
        // A second unbind throws instead of failing quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds views after unbinding.
        target.bgTitleBlur = null;
        target.playprogramRoot = null;
        target.mListView = null;
        target.rlLiveTop = null;
        target.ivLiveBack = null;
        target.ivLiveMore = null;
        target.llPlayPauseTop = null;
        target.tvLiveCollect = null;
        target.ivPlayPauseTop = null;
        target.tvPlayState = null;
        target.gotop = null;

        // Listeners are removed before the references are dropped, so a later tap cannot reach
        // onViewClicked.
        ivLiveBackView.setOnClickListener(null);
        ivLiveBackView = null;
        ivLiveMoreView.setOnClickListener(null);
        ivLiveMoreView = null;
        ivPlayPauseTopView.setOnClickListener(null);
        ivPlayPauseTopView = null;
        gotopView.setOnClickListener(null);
        gotopView = null;
    }
}
