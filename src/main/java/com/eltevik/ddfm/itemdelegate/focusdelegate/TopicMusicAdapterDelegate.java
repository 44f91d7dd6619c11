/*
 * Renders topics whose object type is 0 and whose shared object type is 2 as an audio card with
 * the sound's name, album and rounded cover. Each bind registers a new IAudioPlayer listener with
 * the PansoftAudioServiceController singleton. The listener is kept as the row's itemView tag, so
 * a recycled row removes its old listener first. The listener switches the play/pause icon and
 * shows a rotating buffering image only while this row's share-object id is the current media.
 * Tapping the row queues this one sound and opens PlayProgramActivity; tapping the play button
 * pauses, resumes or starts it.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.LoadImageUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

//音频视图适配器
public class TopicMusicAdapterDelegate extends TopicBaseAdapterDelegate {
    private static final String TAG = "TopicMusicAdapterDelega";
    public TopicMusicAdapterDelegate(Context context) {
        super(context);
    }

    public TopicMusicAdapterDelegate(Context context, String limitId) {
        super(context, limitId);
    }


    @Override
    public boolean isForViewType(EventEntity item, int position) {
        // The null check on the bean comes before getfShareObjectType, so an item without a topic
        // bean returns false instead of throwing.
        TopicEntity topicItemBean = item.getTopicItemBean();
        if (item.getObjType() == 0
                && topicItemBean != null
                && topicItemBean.getfShareObjectType() == 2) {
            return true;
        }
        return false;
    }

    @Override
    protected View getChildView(ViewGroup parent) {
        // Attaches item_sound_topic directly to parent and returns null; convert then finds these
        // views through the holder.
        LayoutInflater.from(context).inflate(R.layout.item_sound_topic, parent, true);
        return null;
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        // The base class binds the shared topic parts before this row fills in its sound fields.
        super.convert(holder, item, position);
        final PansoftAudioServiceController instance = PansoftAudioServiceController.getInstance();
        TopicEntity topicItemBean = item.getTopicItemBean();
        SoundBean soundBean = topicItemBean.getSoundBean();
        // Copies the topic's share-object id onto the sound bean, so the bean passed to
        // Media.fromSoundBean and playMusic carries the id that the listener and play button
        // compare with the current media.
        soundBean.setFId(topicItemBean.getFShareObjectId());

        holder.setText(R.id.tv_sound_name, soundBean.getFName());//音频名称
        holder.setText(R.id.tv_sound_album, soundBean.getfAlbumName());//专辑名称
        ImageView imageView = holder.getView(R.id.iv_sound_icon);
        // This card never offers delete, so the icon is hidden on every bind.
        holder.getView(R.id.iv_item_del).setVisibility(View.GONE);
        LoadImageUtils.loadRoundImg(imageView, soundBean.getFPicture(), R.mipmap.placehold_sound, 16);

        holder.setOnClickListener(R.id.root, v -> {
            // Builds a one-element play list and starts it at index 0, both for
            // PlayControllManager and for the opened activity.
            ArrayList<SoundBean> playList = new ArrayList<>();
            ArrayList<Media> mediaList = new ArrayList<>();
            playList.add(soundBean);
            mediaList.add(Media.fromSoundBean(soundBean));
            PlayControllManager.getInstance().setPlayInfo(mediaList, 0, soundBean.getFName());

            if (playList.size() > 0) {
                // Playback starts only when the controller is idle. If another track is already
                // playing it keeps playing, and the activity still opens with this sound.
                if (!instance.isPlaying()) {
                    playMusic(instance, soundBean);
                }
                PlayProgramActivity.open("from_sound", playList, 0);
            }
        });
        // Captured as final so the click lambdas and the listener below compare against the id of
        // the topic bound here.
        final String fShareObjectId = topicItemBean.getFShareObjectId();
        // Per-row listener. For example, while another row's track plays, update shows the play
        // icon here, because isCurrentMedia fails for this id.
        IAudioPlayer iAudioPlayer = new IAudioPlayer() {
            @Override
            public void update() {
                if (TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId) && instance.isPlaying()) {
                    holder.<ImageView>getView(R.id.iv_play_btn).setImageResource(R.mipmap.ic_pause_white_195);
                }else {
                    holder.<ImageView>getView(R.id.iv_play_btn).setImageResource(R.mipmap.ic_play_white_195);
                }
            }

            @Override
            public void updateProgress() {
                // Only resets to the play icon when another media has become current; it never
                // sets the pause icon itself.
                if (!TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId)) {
                    holder.<ImageView>getView(R.id.iv_play_btn).setImageResource(R.mipmap.ic_play_white_195);
                }
            }

            @Override
            public void updateBuffer(int percents) {
                Log.d(TAG, "updateBuffer() called with: percent = [" + percents + "]");
            }

            @Override
            public void programChange() {
                Log.d(TAG, "programChange() called");
            }

            @Override
            public void playing(String guid) {
                Log.d(TAG, "playing() called with: guid = [" + guid + "]");
            }

            @Override
            public void BufferUpdateStart() {
                Log.d(TAG, "BufferUpdateStart() called");
                // The spinner is shown and started only on the row whose id is the current media.
                // BufferUpdateEnd hides it under the same check.
                if (TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId)) {
                    View ivPlayPauseAnim = holder.getView(R.id.iv_play_pause_anim);
                    ivPlayPauseAnim.setVisibility(View.VISIBLE);
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
                    ivPlayPauseAnim.startAnimation(loadAnimation);
                }
            }

            @Override
            public void BufferUpdateEnd() {
                Log.d(TAG, "BufferUpdateEnd() called");
                if (TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId)) {
                    View ivPlayPauseAnim = holder.getView(R.id.iv_play_pause_anim);
                    ivPlayPauseAnim.setVisibility(View.INVISIBLE);
                    ivPlayPauseAnim.clearAnimation();
                }
            }
        };

        // Recycled holders keep their last listener in the tag. Removing it before adding the new
        // one stops the old closure from writing a stale id's state into this row, and stops
        // listeners from piling up in the controller.
        Object tag = holder.itemView.getTag();
        if (tag != null && tag instanceof IAudioPlayer) {
            instance.removeAudioPlayer((IAudioPlayer) tag);
        }
        instance.addAudioPlayer(iAudioPlayer);
        holder.itemView.setTag(iAudioPlayer);


        holder.getView(R.id.iv_play_btn).setOnClickListener(v -> {
            // Before audio starts, a video player that is actively playing or preparing is
            // released so the two do not play together.
            VideoView videoView = VideoViewManager.instance().get("");
            if (videoView != null) {
                int currentPlayState = videoView.getCurrentPlayState();
                // release the video unless it is idle, paused or completed
                if (currentPlayState != VideoView.STATE_IDLE
                        && currentPlayState != VideoView.STATE_PAUSED
                        && currentPlayState != VideoView.STATE_PLAYBACK_COMPLETED) {
                    videoView.release();
                }
            }
            if (instance.isPlaying()) {
                // When this same sound is playing, the button pauses it; a different playing sound
                // is replaced by this one.
                if (fShareObjectId.equals(instance.getCurrentMedia().getMediaId())) {
                    // 当前正在播放的是此歌曲，则实现播放与暂停的切换
                    instance.pause();
                } else {
                    playMusic(instance, soundBean);
                }
            } else {
                // When nothing is playing, the current media can be null. Playback resumes only if
                // that media is this sound; otherwise this sound starts fresh.
                Media currentMedia = instance.getCurrentMedia();
                if (currentMedia != null && fShareObjectId.equals(currentMedia.getMediaId())) {
                    instance.play();
                } else {
                    playMusic(instance, soundBean);
                }
            }
        });
    }
}
