/*
 * Set on a RecyclerView, it reads the recycled row's itemView tag and removes from the
 * PansoftAudioServiceController singleton any IAudioPlayer found there. The tag may be the player
 * itself or a List holding players. Binding code has to put the players in the tag for this
 * cleanup to happen.
 */
package com.eltevik.ddfm.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

import java.util.List;

/**
 * 列表项回收时，注销其 itemView 上标记的播放监听（一个 IAudioPlayer 或其列表），
 * 避免回收的行继续响应播放回调
 */
public class RecyclerListener implements RecyclerView.RecyclerListener {

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Object tag = holder.itemView.getTag();
        if (tag instanceof IAudioPlayer) {
            PansoftAudioServiceController.getInstance().removeAudioPlayer((IAudioPlayer) tag);
        } else if (tag instanceof List) {
            // List elements that are not players are skipped, and a null tag or any other tag type
            // does nothing.
            for (Object item : (List<?>) tag) {
                if (item instanceof IAudioPlayer) {
                    PansoftAudioServiceController.getInstance().removeAudioPlayer((IAudioPlayer) item);
                }
            }
        }
    }
}
