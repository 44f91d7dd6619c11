/*
 * A Tangram cell that shows the first topic from the cell's "items" JSON and plays topic audio in
 * one of two ways. The sound listener passes a sound to PlayControllManager, or toggles it if that
 * media is already current. The topic listener instead plays a clip in a local MediaPlayer,
 * pausing the background audio service first. The service is resumed on completion or on a failed
 * start, through mPlayServiceIsPlaying. cellInited must run before these listeners fire, because
 * they use mController.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.adapter.MediaControlAdapter;
import com.eltevik.ddfm.adapter.TopicAdapter;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.fragment.TopicDialogFragment;
import com.eltevik.ddfm.interfaces.OnTopicListener;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopicCellHome extends TopicCell implements ITangramViewLifeCycle {
    private static final String TAG = "TopicCellHome";
    private AnimationDrawable animationDrawable;
    /**
     * Non-null only while a clip started by startMediaPlay is live; stopMediaPlay and a failed
     * prepare both clear it.
     */
    public MediaPlayer mediaPlayer;
    private PansoftAudioServiceController mController;
    /**
     * Set only when startMediaPlay paused the service; replayBottomSound resumes the service and
     * clears it.
     */
    public boolean mPlayServiceIsPlaying = false;

    public TopicCellHome(Context context) {
        super(context);

        // Only the one-argument constructor hides the divider.
        itemDivideView.setVisibility(GONE);
    }

    public TopicCellHome(Context context, boolean isCash, TopicAdapter topicAdapter,
                         MediaControlAdapter mediaControlAdapter, TopicDialogFragment.IReceiveResult mListener,
                         TopicAdapter.onSoundPlayListener mSoundListener) {
        super(context, isCash, topicAdapter, mediaControlAdapter, mListener, mSoundListener);

    }

    @Override
    public void cellInited(BaseCell cell) {
        // mController is first assigned here; startMediaPlay and replayBottomSound dereference it.
        mController = PansoftAudioServiceController.getInstance();
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Parsed on each bind; both listeners capture this list, and the code below requires at
        // least one item.
        List<TopicEntity> topicEntityList = JSONObject.parseArray(cell.optStringParam("items"), TopicEntity.class);

        mSoundListener = (position, mView, isPlay) -> {

            // Views that are not ImageViews still trigger playback but get no icon change.
            final ImageView m_imgPlay = mView instanceof ImageView ? (ImageView) mView : null;

            if (isPlay) {
                TopicEntity soundinfos = topicEntityList.get(position);
                String soundjson = soundinfos.getfShareObject();
                Gson gson = new Gson();
                SoundBean soundBean = gson.fromJson(soundjson, SoundBean.class);
                soundBean.setFId(soundinfos.getFShareObjectId());
                final PlayControllManager playControllManager = PlayControllManager.getInstance();
                // If the same media is already current and this is not the first play, pause or
                // resume it instead of replacing the queue.
                if (!playControllManager.isFirstPlay() && playControllManager.getCurrentPlayMedia().getMediaId().equals(soundBean.getFId())) {
                    playControllManager.onPlayOrPauseViewClick();
                } else {

                    ArrayList<Media> list1 = new ArrayList<>();
                    list1.add(Media.fromSoundBean(soundBean));
                    // Otherwise the queue becomes this single sound, starting at index 0, with
                    // channel position -1.
                    playControllManager.setPlayInfo(list1, 0, null);
                    playControllManager.setChannelPostion(-1);

                    soundBean.setPlaying(true);
                    if (m_imgPlay != null) {
                        m_imgPlay.setImageResource(R.mipmap.ic_pause_white_195);
                    }
                }

            }

        };


        setOnTopicListener(new OnTopicListener() {
            @Override
            public void onAudioPlay(int position, ImageView playView, RelativeLayout layout, TextView textView, boolean isplaying, TopicEntity soundinfos) {
                if (isplaying) {

                    // Any earlier clip is released before startMediaPlay replaces the player
                    // field.
                    stopMediaPlay(soundinfos);

                    startMediaPlay(soundinfos);
                    // A null player means startMediaPlay failed, so the view is not switched to
                    // its playing state.
                    if (mediaPlayer == null) {
                        return;
                    }

                    layout.setBackgroundResource(R.drawable.topic_voice_play_bg);
                    textView.setTextColor(getResources().getColor(R.color.black));

                    startAni(playView);

                    // The playing flag goes on item 0 whatever position was passed, matching the
                    // single topic this cell shows.
                    topicEntityList.get(0).setPlaying("1");
                    // When the clip ends, the player is released, the animation reset and the
                    // paused service resumed.
                    mediaPlayer.setOnCompletionListener(mp -> {
                        stopMediaPlay(soundinfos);
                        replayBottomSound();

                    });

                } else {
                    topicEntityList.get(0).setPlaying("0");
                    stopMediaPlay(soundinfos);
                }

            }

            @Override
            public void onAudioStop() {

                stopMediaPlay(null);
            }
        });

        // Only the first topic is displayed.
        TopicEntity topicEntity = topicEntityList.get(0);
        setData(topicEntity, "", 0, true);


    }

    /**
     * Resumes only if startMediaPlay paused the service; clearing the flag makes a second call do
     * nothing.
     */
    public void replayBottomSound() {
        if (mPlayServiceIsPlaying) {
            mController.play();
            mPlayServiceIsPlaying = false;
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    private void startAni(ImageView mImagePlay) {
        // The foreground image is cleared so the frame-animation background can show.
        mImagePlay.setImageResource(0);
        mImagePlay.setBackgroundResource(R.drawable.frame_play_voice_play);
        // Stops an animation taken from an earlier view before reading this view's background.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        animationDrawable = (AnimationDrawable) mImagePlay.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * 停止语音动画
     */
    public void stopAni() {
        if (animationDrawable != null) {
            // Returning to frame 0 before stopping leaves the icon at its first frame.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            animationDrawable = null;
        }

    }

    public void startMediaPlay(TopicEntity entity) {

        // Records when the service is paused here, so replayBottomSound resumes only in that case.
        // A pause recorded for an earlier clip is kept until replayBottomSound resumes it.
        if (mController.isPlaying()) {
            mController.pause();
            mPlayServiceIsPlaying = true;
        }

        try {

            // prepare() blocks until the source is ready. Failures are logged, the player is
            // released and cleared, and the service is resumed.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(entity.getFSoundContent());
            mediaPlayer.prepare();
            mediaPlayer.start();
            return;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        replayBottomSound();


    }

    /**
     * Can be called with no active clip, in which case it only resets the animation. It does not
     * resume the service; only the completion path and a failed start call replayBottomSound.
     */
    public void stopMediaPlay(TopicEntity entity) {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        stopAni();
    }
}
