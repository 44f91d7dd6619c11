/*
 * Shows the current media title and a play/pause icon, kept in step with the player by registering
 * itself as an IAudioPlayer with PansoftAudioServiceController while its view exists. onCreateView
 * registers and draws once, and onDestroyView unregisters. The controller's update and
 * programChange callbacks redraw the view; the buffer, progress and playing callbacks are ignored.
 */
package com.eltevik.ddfm.car.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

/**
 * 正在播放: the title of the current sound and a play/pause button that follows the player.
 */
public class PlaySoundFragment extends Fragment implements IAudioPlayer {

    private TextView tvTitle;
    private ImageView ivPlayPause;

    public PlaySoundFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_play_sound, container, false);
        tvTitle = view.findViewById(R.id.tv_play_sound_title);
        ivPlayPause = view.findViewById(R.id.iv_play_sound_play_pause);
        ivPlayPause.setOnClickListener(v -> {
            // 还没有播放过时没有可以切换的节目
            if (!PlayControllManager.getInstance().isFirstPlay()) {
                PlayControllManager.getInstance().onPlayOrPauseViewClick();
            }
        });
        // Registers after the views are found, so a callback that arrives right away finds tvTitle
        // and ivPlayPause set; update() then draws the player's present state.
        PansoftAudioServiceController.getInstance().addAudioPlayer(this);
        update();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
    }

    @Override
    public void update() {
        // Skips callbacks that arrive before onCreateView has found the views.
        if (tvTitle == null) {
            return;
        }
        PansoftAudioServiceController controller = PansoftAudioServiceController.getInstance();
        Media media = controller.getCurrentMedia();
        // With no current media the title is cleared to an empty string rather than left showing
        // an old one.
        tvTitle.setText(media != null ? media.getTitle() : "");
        ivPlayPause.setImageResource(controller.isPlaying() ? R.mipmap.car_radio_pause_white : R.mipmap.car_radio_play_white);
    }

    @Override
    public void playing(String url) {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void programChange() {
        update();
    }

    @Override
    public void updateBuffer(int percentage) {

    }

    @Override
    public void updateProgress() {

    }
}
