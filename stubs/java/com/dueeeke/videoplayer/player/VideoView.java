// Stand-in for DKPlayer's VideoView (library not served): a player View. It plays through the non-decoding
// IjkMediaPlayer stand-in (position advances with time, length from the media metadata), reports play and player
// states to its listeners and controller, loops, seeks, and moves into the activity's window for full screen.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.tencent.ijk.media.player.IMediaPlayer;
import com.tencent.ijk.media.player.IjkMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout implements MediaPlayerControl {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    private final FrameLayout playerContainer;
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private RenderViewFactory renderViewFactory;
    private IRenderView renderView;
    private IjkMediaPlayer player;
    private String url;
    private boolean looping;
    private long startPosition;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundColor(Color.BLACK);
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        this.renderViewFactory = renderViewFactory;
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            playerContainer.removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            playerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(playState);
            controller.setPlayerState(playerState);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        listeners.clear();
        addOnStateChangeListener(listener);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** From idle (or after an error/completion) this prepares the URL and plays; when paused it resumes. */
    @Override
    public void start() {
        if (playState == STATE_PAUSED || playState == STATE_PREPARED) {
            resume();
        } else if (playState == STATE_IDLE || playState == STATE_ERROR || playState == STATE_PLAYBACK_COMPLETED) {
            startPrepare();
        }
    }

    private void startPrepare() {
        releasePlayer();
        if (url == null || url.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        addRenderView();
        // The player type is fixed in this stub, unlike DKPlayer's VideoView, which builds its
        // player through a player factory that can be set.
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            setPlayState(STATE_PREPARED);
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            mp.start();
            setPlayState(STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> {
            if (looping) {
                mp.seekTo(0);
                mp.start();
            } else {
                startPosition = 0;
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
        try {
            player.setDataSource(url);
            setPlayState(STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            setPlayState(STATE_ERROR);
        }
    }

    private void addRenderView() {
        if (renderView != null) {
            playerContainer.removeView(renderView.getView());
            renderView.release();
        }
        renderView = renderViewFactory != null ? renderViewFactory.createRenderView(getContext())
                : new TextureRenderView(getContext());
        playerContainer.addView(renderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (player != null && (playState == STATE_PAUSED || playState == STATE_PREPARED)) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        releasePlayer();
        if (renderView != null) {
            playerContainer.removeView(renderView.getView());
            renderView.release();
            renderView = null;
        }
        startPosition = 0;
        setPlayState(STATE_IDLE);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void replay(boolean resetPosition) {
        if (resetPosition) {
            startPosition = 0;
        } else if (player != null) {
            startPosition = player.getCurrentPosition();
        }
        startPrepare();
    }

    @Override
    public void seekTo(long pos) {
        if (player != null && playState != STATE_IDLE && playState != STATE_PREPARING && playState != STATE_ERROR) {
            player.seekTo(pos);
        } else {
            startPosition = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPlayState() {
        return playState;
    }

    @Override
    public long getCurrentPosition() {
        if (player == null || playState == STATE_IDLE || playState == STATE_PREPARING || playState == STATE_ERROR) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null || playState == STATE_IDLE || playState == STATE_PREPARING || playState == STATE_ERROR) {
            return 0;
        }
        return player.getDuration();
    }

    /** Returns true when the back press was used (to leave full screen). */
    public boolean onBackPressed() {
        return controller != null && controller.onBackPressed();
    }

    /** Moves the picture and controls into the activity's window. */
    @Override
    public void startFullScreen() {
        // This stub only moves the container into the decor view, unlike DKPlayer's VideoView,
        // which also hides the system bars when it enters full screen.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || playerState == PLAYER_FULL_SCREEN) {
            return;
        }
        removeView(playerContainer);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(playerContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    @Override
    public void stopFullScreen() {
        // This stub does not bring the system bars back on leaving full screen, unlike DKPlayer's
        // VideoView, which shows them again.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || playerState != PLAYER_FULL_SCREEN) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(playerContainer);
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
    }

    @Override
    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    private void setPlayerState(int state) {
        playerState = state;
        if (controller != null) {
            controller.setPlayerState(state);
        }
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(state);
        }
    }
}
