// Stand-in for DKPlayer's MediaPlayerControl (library not served): what a controller may ask of its VideoView.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    void replay(boolean resetPosition);

    void startFullScreen();

    void stopFullScreen();

    boolean isFullScreen();
}
