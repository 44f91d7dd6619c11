/*
 * Fills a topic's container view with a single card for the content the topic shares. Each show
 * method inflates a fresh card, clears the container and adds the card. Column and sound cards are
 * parsed with fastjson from JSON text. Sound cards read and drive the shared audio controller: a
 * tap on the play button goes through the adapter's callback, while a tap on the card plays the
 * sound directly. toShortVideoPlayActivity copies a topic's fields into a one-item video list.
 */
package com.eltevik.ddfm.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.ShortVideoPlayActivity;
import com.eltevik.ddfm.adapter.TopicAdapter;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.bean.TopicEntity;
import com.eltevik.ddfm.bean.VideoInfoBean;
import com.eltevik.ddfm.interfaces.OnTopicListener;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows what a topic shares (a column, a sound, a live or an activity) in the topic's container,
 * and opens a video topic in the short-video player.
 */
public class TopicUtils {

    /**
     * A live or activity card: name, start time, state badge, cover and place.
     */
    public static void showLiveItem(LayoutInflater inflater, ViewGroup container, String name, long beginTime,
                                    int stateRes, String cover, String position) {
        // The card is inflated without being attached, so it takes its layout parameters from the
        // container but is added only after the old views are removed.
        View itemView = inflater.inflate(R.layout.activity_wonderful_recycler_item, container, false);
        ((TextView) itemView.findViewById(R.id.activityName)).setText(name);
        ((TextView) itemView.findViewById(R.id.tv_column_time))
                .setText(SimpleDataFormateUtils.getDateByFormate(new Date(beginTime), "MM.dd HH:mm"));
        ((TextView) itemView.findViewById(R.id.tv_address)).setText(position);
        // A stateRes of 0 keeps the badge image the layout defines.
        if (stateRes != 0) ((ImageView) itemView.findViewById(R.id.tips)).setImageResource(stateRes);
        LoadImageUtils.loadRoundImg(itemView.findViewById(R.id.coverIv), cover, R.drawable.default_activity1, 8);
        // Clearing first means the container only ever holds one card, even when it is rebound.
        container.removeAllViews();
        container.addView(itemView);
    }

    /**
     * A column card from the column's JSON; with shareObjectId a tap opens the column.
     */
    public static void showColumnItem(LayoutInflater inflater, ViewGroup container, String columnJson, String shareObjectId) {
        // If parsing yields null, the card below is still added but stays unfilled, showing the
        // layout's defaults.
        ColumnEntity column = JSON.parseObject(columnJson, ColumnEntity.class);
        View itemView = inflater.inflate(R.layout.item_channel_column_new, container, false);
        container.removeAllViews();
        container.addView(itemView);
        if (column == null) return;
        LoadImageUtils.loadRoundImg(itemView.findViewById(R.id.iv_column_icon), column.getFPicture(), R.mipmap.placehold_sound, 20);
        ((TextView) itemView.findViewById(R.id.tv_column_name)).setText(column.getFName());
        // The host line and the hot label are hidden because a shared column card does not fill
        // them in.
        itemView.findViewById(R.id.tv_channel_host).setVisibility(View.GONE);
        if (column.getFBriefIntroduction() != null) {
            ((TextView) itemView.findViewById(R.id.tv_channel_introduction)).setText("简介：" + column.getFBriefIntroduction());
        }
        itemView.findViewById(R.id.iv_hot_community_label).setVisibility(View.GONE);
        // Without shareObjectId the card gets no tap handler and so does nothing when tapped.
        if (shareObjectId != null) {
            itemView.findViewById(R.id.rl_content).setOnClickListener(v -> ColumnActivity.open(shareObjectId, "community"));
        }
    }

    /**
     * A sound card from the sound's JSON. The play button asks the list's listener to play or
     * stop the sound (and stops the topic's own audio first); a tap on the card plays it and opens
     * the player.
     */
    public static void showSoundItem(LayoutInflater inflater, ViewGroup container, String soundJson, String soundId,
                                     TopicAdapter.onSoundPlayListener soundPlayListener, int position,
                                     OnTopicListener onTopicListener) {
        // As with columns, the card is added before the null check, so a sound that fails to parse
        // shows an empty card with no handlers.
        SoundBean soundBean = JSON.parseObject(soundJson, SoundBean.class);
        View itemView = inflater.inflate(R.layout.item_sound_topic, container, false);
        container.removeAllViews();
        container.addView(itemView);
        if (soundBean == null) return;
        // The id passed in replaces whatever id the JSON carried, so the bean handed to the player
        // carries the same id that isPlaying compares.
        soundBean.setFId(soundId);
        ((TextView) itemView.findViewById(R.id.tv_sound_name)).setText(soundBean.getFName());
        ((TextView) itemView.findViewById(R.id.tv_sound_album)).setText(soundBean.getfAlbumName());
        itemView.findViewById(R.id.iv_item_del).setVisibility(View.GONE);
        LoadImageUtils.loadRoundImg(itemView.findViewById(R.id.iv_sound_icon), soundBean.getFPicture(), R.mipmap.placehold_sound, 16);

        ImageView ivPlayBtn = itemView.findViewById(R.id.iv_play_btn);
        PansoftAudioServiceController controller = PansoftAudioServiceController.getInstance();
        // The first icon reflects the controller's state at bind time: pause while this sound is
        // playing, play otherwise.
        ivPlayBtn.setImageResource(isPlaying(controller, soundId) ? R.mipmap.ic_pause_white_195 : R.mipmap.ic_play_white_195);
        ivPlayBtn.setOnClickListener(v -> {
            // The choice is made from the controller at tap time, not from the icon, so an icon
            // that has gone stale does not flip the action.
            boolean play = !isPlaying(controller, soundId);
            // The topic's own audio is stopped only when starting this sound, not when stopping
            // it.
            if (play && onTopicListener != null) onTopicListener.onAudioStop();
            // The icon is switched before the listener runs, which can then adjust it again
            // through the button it receives.
            ivPlayBtn.setImageResource(play ? R.mipmap.ic_pause_white_195 : R.mipmap.ic_play_white_195);
            if (soundPlayListener != null) soundPlayListener.onSoundPlay(position, ivPlayBtn, play);
        });
        // A card tap always opens the player with a one-item list at index 0.
        itemView.findViewById(R.id.root).setOnClickListener(v -> {
            ArrayList<SoundBean> playList = new ArrayList<>();
            playList.add(soundBean);
            ArrayList<Media> mediaList = new ArrayList<>();
            mediaList.add(Media.fromSoundBean(soundBean));
            // When this sound is already playing it is not reloaded, so playback continues. A
            // paused or different sound is loaded and played from the start.
            if (!isPlaying(controller, soundId)) {
                controller.loadMedia(mediaList, 0);
                controller.play();
            }
            PlayProgramActivity.open("from_sound", playList, 0);
        });
    }

    /** Opens the video of a video topic in the short-video player. */
    public static void toShortVideoPlayActivity(TopicEntity topic) {
        // A null topic, or one without video content, opens nothing.
        if (topic == null || TextUtils.isEmpty(topic.getFVideoContent())) return;
        VideoInfoBean video = new VideoInfoBean();
        video.fId = topic.getFId();
        video.fTextContent = topic.getFTextContent();
        video.fVideoContent = topic.getFVideoContent();
        video.fVideoFirstImage = topic.getFVideoFirstImage();
        video.fVideoWidth = topic.getFVideoWidth();
        video.fVideoHeight = topic.getFVideoHeight();
        video.fCreateUserid = topic.getFCreateUserid();
        video.fCreateUserName = topic.getFCreateUserName();
        video.fCreateUserPic = topic.getFCreateUserPic();
        video.fCreateUserLevel = topic.getFCreateUserLevel();
        video.fCommunityId = topic.getfCommunityId();
        video.fCommunityName = topic.getfCommunityName();
        video.fCheckStatus = topic.getFCheckStatus();
        video.fCommentNum = topic.getFCommentNum();
        video.fShareNum = topic.getFShareNum();
        video.fLikeNum = topic.getFLikeNum();
        video.fLikeNumFake = topic.getfLikeNumFake();
        video.fIsAllowComment = topic.isfIsAllowComment();
        video.isCollect = topic.isCollect();
        video.isLikeCreateUser = topic.isLikeCreateUser();
        video.isPraise = topic.isPraise();
        ArrayList<VideoInfoBean> list = new ArrayList<>();
        list.add(video);
        // Started from the application context with the single video at index 0.
        ShortVideoPlayActivity.start(JNTVApplication.getAppContext(), 0, list, false);
    }

    private static boolean isPlaying(PansoftAudioServiceController controller, String soundId) {
        Media current = controller.getCurrentMedia();
        // Counts as playing only when the controller is playing and its current media id equals
        // soundId. A null soundId or a paused controller therefore always gives false.
        return controller.isPlaying() && current != null && soundId != null && soundId.equals(current.getMediaId());
    }
}
