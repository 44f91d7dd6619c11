// Stand-in for DKPlayer's ControlWrapper (library not served): gives control components the player and controller calls.
package com.dueeeke.videoplayer.controller;

public class ControlWrapper {
    private final MediaPlayerControl player;
    private final BaseVideoController controller;

    public ControlWrapper(MediaPlayerControl player, BaseVideoController controller) {
        this.player = player;
        this.controller = controller;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void seekTo(long pos) {
        player.seekTo(pos);
    }

    public void replay(boolean resetPosition) {
        player.replay(resetPosition);
    }

    public boolean isFullScreen() {
        return player.isFullScreen();
    }

    /**
     * Unlike DKPlayer's version, which takes an Activity and turns the screen, this only switches
     * full screen and tells the controller.
     */
    public void toggleFullScreen() {
        if (player.isFullScreen()) {
            player.stopFullScreen();
        } else {
            player.startFullScreen();
        }
        controller.onFullScreenToggled(player.isFullScreen());
    }

    public boolean isShowing() {
        return controller.isShowing();
    }

    public void show() {
        controller.show();
    }

    public void hide() {
        controller.hide();
    }
}
