// Stand-in for DKPlayer's PrepareView (library not served): the start button before playing and a spinner while preparing.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Unlike DKPlayer's PrepareView, there is no thumbnail behind the start button, only the button
 * and a spinner.
 */
public class PrepareView extends ComponentView {
    private final ImageView startPlay;
    private final ProgressBar loading;

    public PrepareView(Context context) {
        super(context);
        startPlay = new ImageView(context);
        startPlay.setImageResource(android.R.drawable.ic_media_play);
        startPlay.setOnClickListener(v -> {
            if (mControlWrapper != null) {
                mControlWrapper.start();
            }
        });
        loading = new ProgressBar(context);
        addView(startPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onPlayStateChanged(VideoView.STATE_IDLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean idle = playState == VideoView.STATE_IDLE;
        boolean preparing = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        setVisibility(idle || preparing ? VISIBLE : GONE);
        startPlay.setVisibility(idle ? VISIBLE : GONE);
        loading.setVisibility(preparing ? VISIBLE : GONE);
    }
}
