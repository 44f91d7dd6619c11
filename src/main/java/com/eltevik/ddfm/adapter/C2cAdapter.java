/*
 * Shows private letters with a multi-type layout and ties their audio playback to the adapter.
 * AudioPlayerManager reports play state per position, and the adapter refreshes the affected rows.
 * It also lowers the main controller's volume while a letter plays.
 */
package com.eltevik.ddfm.adapter;

import android.app.Activity;
import android.util.Log;

import com.eltevik.ddfm.bean.PersonLetter;
import com.eltevik.ddfm.manager.AudioPlayerManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class C2cAdapter extends MultiItemTypeAdapter<PersonLetter> {

    private static final String TAG = "C2cAdapter";
    private static List<PersonLetter> messages;
    private final PansoftAudioServiceController mController;
    private final AudioPlayerManager playerManager;

    public C2cAdapter(Activity context, List<PersonLetter> messages) {
        super(context, messages);
        C2cAdapter.messages = messages;
        mController = PansoftAudioServiceController.getInstance();
        playerManager = AudioPlayerManager.getInstance(context);
        playerManager.setPlaybackListener(new AudioPlayerManager.PlaybackListener() {
            // Row that last reported a status change. It starts at 0, so the first change also
            // refreshes row 0 when the list is not empty.
            private int soundPlayingPosition;

            @Override
            public void onPlayStatusChanged(int position, boolean isPlaying) {
                Log.d(TAG, "onPlayStatusChanged: " + position + "   " + isPlaying);
                // The previous row is refreshed only while its index is inside the list, so a
                // position left over after the list shrinks is skipped.
                if (soundPlayingPosition >= 0 && soundPlayingPosition < messages.size())
                    notifyItemChanged(soundPlayingPosition);

                if (isPlaying) {
                    // Lowers the main controller to 0.1 while a letter plays and restores full
                    // volume 1.0 when playback stops.
                    mController.setVolume(0.1f);
                } else {
                    mController.setVolume(1.0f);
                }
                soundPlayingPosition = position;
                notifyItemChanged(position);

            }

            @Override
            public void onPlayError(int position, String message) {
                // Only the failing row is refreshed; the stored playing position and the volume
                // stay as they were.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {
        // Updates that carry payloads are dropped and only payload-free changes rebind. Every
        // notifyItemChanged call here sends no payload, so each one does a full bind.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }


    @Override
    public void notifyDataSetChanged(List<PersonLetter> datas) {
        super.notifyDataSetChanged(datas);
    }
}
