package com.eltevik.ddfm.adapter;

import android.widget.BaseAdapter;

/**
 * 列表对应的播放暂停业务处理。
 */

public abstract class MediaControlAdapter extends BaseAdapter {

    /**
     * 开始播放音频
     *
     * @param position
     * @param data
     */
    public abstract void startPlayAudio(int position, Object data);

    /**
     * 停止播放音频
     *
     * @param position
     * @param data
     */
    public abstract void stopPlayAudio(int position, Object data);

}
