/*
 * Shows a chosen audio file's name, size and length, lets the user play or pause it, and submits
 * it as a work. onCreate reads the "song" extra and fills the labels. The play icon drives a
 * lazily created MediaPlayer that onPause pauses and onDestroy stops and releases. Submitting
 * uploads the file to QiNiu and sends a JSON body with the returned URL and the duration in
 * seconds through the base class's submit.
 */
package com.eltevik.ddfm.activities;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.Song;
import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.nets.RequestDataManager;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.SongUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitWorkSoundActivity extends SubmitWorkBaseActivity implements View.OnClickListener {
    private static final String TAG = "SubmitWorkSoundActivity";
    private ImageView ivIcon;
    private TextView deleteTv;
    private TextView fileNameTv;
    private TextView fileSizeTv;
    private TextView timeDurationTv;
    private Song song;
    /**
     * Created on the first play tap and kept for later taps; null before that or after a failed
     * start.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        song = getIntent().getExtras().getParcelable("song");
        initView();
        bindView();
        // The song is already chosen, so submitting is allowed straight away.
        btn.setEnabled(true);
    }

    private void bindView() {
        fileNameTv.setText(song.getFileName());
        fileSizeTv.setText(song.getSize());
        timeDurationTv.setText(SongUtils.getDuration((song.getDuration())));
    }

    @OnClick(R.id.btn)
    @Override
    public void onViewClicked() {
        dialog.show();
        String fileUrl = song.getFileUrl();
        // The upload runs on the IO scheduler; its single URL feeds buildParams before submit.
        execute(RequestDataManager.getInstance()
                .uploadSingleFileToQiNiu(fileUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(s -> submit(buildParams(s,song))));
    }
    public static void open(Song song, WonderfulItemEntity wonderfulEntity){
        Bundle bundle = new Bundle();
        bundle.putParcelable("song",song);
        bundle.putParcelable("wonderfulEntity",wonderfulEntity);
        ActivityUtils.startActivity(bundle,SubmitWorkSoundActivity.class);
    }
    @Override
    protected int getChildContentView() {
        return R.layout.activity_submit_work_sound;
    }


    private void initView() {
        fileNameTv = findViewById(R.id.fileNameTv);
        deleteTv = findViewById(R.id.deleteTv);
        deleteTv.setOnClickListener(this);
        fileSizeTv = findViewById(R.id.fileSizeTv);
        timeDurationTv = findViewById(R.id.timeDurationTv);
        ivIcon = findViewById(R.id.iv_icon_play);
        ivIcon.setOnClickListener(this);
    }
    @SneakyThrows
    private String buildParams(String url,Song song) throws JSONException, IOException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fSoundContent",url);
        jsonObject.put("fPicture","");
        jsonObject.put("fBriefIntroduction","");
        jsonObject.put("fName","");
        jsonObject.put("fPictureContent","");
        jsonObject.put("fVideoContent","");
        jsonObject.put("fVideoFirstImage","");
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(song.getFileUrl());
            String fSoundDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = Long.parseLong(fSoundDuration);
            long second = duration /1000;
            jsonObject.put("fSoundDuration", String.valueOf(second));

        }catch(Exception e){
            LogUtils.e("获取声音时长失败");
            e.printStackTrace();
        }finally {
            // Released on every path, including a failed setDataSource.
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_icon_play) {
            // The first tap builds and starts the player; later taps toggle between pause and
            // play.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                try {
                    mMediaPlayer.setDataSource(song.getFileUrl());
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    // At the end of playback the icon goes back to play, and the player is kept
                    // for the next tap.
                    mMediaPlayer.setOnCompletionListener(mp -> {
                        ivIcon.setImageResource(R.mipmap.ic_play_white_195);
                        mp.pause();
                    });
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    return;
                }
                ivIcon.setImageResource(R.mipmap.ic_pause_white_195);
            } else {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    ivIcon.setImageResource(R.mipmap.ic_play_white_195);
                } else {
                    mMediaPlayer.start();
                    ivIcon.setImageResource(R.mipmap.ic_pause_white_195);
                }
            }
        } else if (id == R.id.deleteTv) {
            // Delete just closes the screen, dropping the chosen song.
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the screen is hidden and is not resumed automatically.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Frees the player's native resources as the activity ends.
        if (mMediaPlayer != null) {
            Log.d(TAG, "onDestroy: ");
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }
}
