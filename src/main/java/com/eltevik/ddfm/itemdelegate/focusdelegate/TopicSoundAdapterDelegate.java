/*
 * Renders topics that carry a sound clip but no picture or video as an audio bubble showing the
 * clip's duration and a frame animation. Each bind creates a new VideoView used only as an audio
 * player and stores it as a tag keyed by R.id.rl_audio on the audio container. Any player left
 * there by a recycled row is released, and its animation is reset, before being replaced. The
 * player's state listener drives the animation, and a click on the container toggles playback.
 */
package com.eltevik.ddfm.itemdelegate.focusdelegate;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dueeeke.videoplayer.player.VideoView;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.EventEntity;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.utils.SongUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

//音频视图适配器
public class TopicSoundAdapterDelegate extends TopicBaseAdapterDelegate {
    public TopicSoundAdapterDelegate(Context context) {
        super(context);
    }

    public TopicSoundAdapterDelegate(Context context, String limitId) {
        super(context, limitId);
    }

    @Override
    public boolean isForViewType(EventEntity item, int position) {
        TopicEntity topicItemBean = item.getTopicItemBean();
        // Text and share-object fields are not checked. A topic with sound and a video is rejected
        // here, for example.
        if (item.getObjType() == 0
                && topicItemBean != null
                && !TextUtils.isEmpty(topicItemBean.getFSoundContent())
                && TextUtils.isEmpty(topicItemBean.getFPictureContent())
                && TextUtils.isEmpty(topicItemBean.getFVideoContent())
                ) {
            return true;
        }
        return false;
    }

    @Override
    protected View getChildView(ViewGroup parent) {
        // Attaches topic_sound_adapter straight into parent and returns null; convert then finds
        // its views through the holder.
        LayoutInflater.from(context).inflate(R.layout.topic_sound_adapter, parent, true);
        return null;
    }

    @Override
    public void convert(ViewHolder holder, EventEntity item, int position) {
        super.convert(holder, item, position);
        TopicEntity topicItemBean = item.getTopicItemBean();
        holder.setText(R.id.tv_audio, SongUtils.getDurationSecod(topicItemBean.getFSoundDuration()));
        ImageView imageView = holder.getView(R.id.iv_play);
        // The iv_play background must be an AnimationDrawable or this cast throws. A stopped
        // drawable is reset to frame 0, so a recycled row does not show a mid-animation frame.
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.selectDrawable(0);
        }

        final String fSoundContent = topicItemBean.getFSoundContent();
        View audioView = holder.getView(R.id.rl_audio);
        Object previousPlayer = audioView.getTag(R.id.rl_audio);
        // The instanceof check also covers a missing tag. It releases the earlier row's player so
        // two clips do not keep playing in the same container.
        if (previousPlayer instanceof VideoView) {
            ((VideoView) previousPlayer).release();
            stop(animationDrawable);
        }
        final VideoView videoView = new VideoView( context);
        audioView.setTag(R.id.rl_audio, videoView);
        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Preparing and playing run the animation. Paused, completed and error all stop it
                // at frame 0, and error also shows a toast. Other states leave it unchanged.
                switch (playState) {
                    case VideoView.STATE_PREPARING:
                    case VideoView.STATE_PLAYING:
                        start(animationDrawable);
                        break;
                    case VideoView.STATE_PAUSED:
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        stop(animationDrawable);
                        break;
                    case VideoView.STATE_ERROR:
                        ToastUtils.showCustomeShortToast("播放失败!");
                        stop(animationDrawable);
                        break;
                    default:

                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        });

        // The URL is set even when empty; the click handler checks for that and shows a toast
        // instead of starting.
        videoView.setUrl(fSoundContent);
        holder.getView(R.id.rl_audio).setOnClickListener(v -> {
            if (TextUtils.isEmpty(fSoundContent)) {
                ToastUtils.showCustomeShortToast("播放链接为空");
                return;
            }
            if (videoView.isPlaying()) {
                // Stopping both pauses and releases the player, so the next click goes through
                // start again.
                videoView.pause();
                videoView.release();
            } else {
                videoView.start();
                // When start does not leave the player playing, for example after an earlier
                // release, replay(true) is tried as a fallback.
                if (!videoView.isPlaying()) {
                    videoView.replay(true);
                }
            }
        });
    }
    private void start(AnimationDrawable drawable) {
        // Calls start only when the animation is not already running, so repeated
        // preparing/playing callbacks do not restart it.
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

    private void stop(AnimationDrawable drawable) {
        // The first frame is selected before stopping, so the icon rests on its idle image.
        drawable.selectDrawable(0);
        drawable.stop();
    }
}
