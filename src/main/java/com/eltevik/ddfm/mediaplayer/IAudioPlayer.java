package com.eltevik.ddfm.mediaplayer;

/**
 * 播放状态的界面监听，经 {@link PansoftAudioServiceController#addAudioPlayer(IAudioPlayer)} 注册
 */
public interface IAudioPlayer {

    /**
     * 开始播放，参数为节目或音频 id
     */
    void playing(String msg);

    /**
     * 播放状态（播放、暂停、停止、切换）变化
     */
    void update();

    /**
     * 播放进度，播放中每秒一次
     */
    void updateProgress();

    /**
     * 缓冲进度百分比
     */
    void updateBuffer(int nPercent);

    /**
     * 直播节目单更新
     */
    void programChange();

    void BufferUpdateStart();

    void BufferUpdateEnd();
}
