/*
 * Binds audio items as rows with title, intro, rounded cover and a play button whose icon follows
 * the shared audio controller. Each bind registers a new IAudioPlayer listener with the controller
 * and stores it as the row view's tag, so the next bind of the recycled row can unregister it. The
 * listener repaints the icon and buffering spinner for the current media only. In nested mode,
 * listeners are also collected so they can be removed when the adapter leaves its RecyclerView.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.subject.views.RoundedCornersTransform;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.itemdelegate.focusdelegate.TopicBaseAdapterDelegate;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends CommonAdapter<SoundBean> {

    private boolean isNetscrollRecycler ;//是否是嵌套Recycler的业务

    /**
     * Created on the first bind and only in nested mode, so it stays null otherwise; holds the
     * listeners this adapter registered and has not yet removed.
     */
    private ArrayList<IAudioPlayer> iAudioPlayers;

    public MusicAdapter(Context context, List<SoundBean> datas) {
        super(context, R.layout.topic_music, datas);
        isNetscrollRecycler = false;
    }

    public MusicAdapter(Context context, List<SoundBean> datas,boolean isNetscrollRecycler) {
        super(context, R.layout.topic_music, datas);
        this.isNetscrollRecycler = isNetscrollRecycler;
    }

    @Override
    protected void convert(final ViewHolder holder, final SoundBean bean, int position) {

        holder.setText(R.id.titleName,bean.getFName());
        holder.setText(R.id.content, bean.getFBriefIntroduction());
        // Rounds all four corners with radius 30; the default icon shows while the cover loads and
        // when loading fails.
        RoundedCornersTransform transform = new RoundedCornersTransform(JNTVApplication.getAppContext(), 30);
        transform.setNeedCorner(true, true, true, true);

        RequestOptions options = new RequestOptions()
                .transform(transform);
        Glide.with(mContext).load(bean.getFPicture()).apply(options).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).into((ImageView) holder.getView(R.id.imageHeader));
        final String fShareObjectId = bean.getFId();
        final PansoftAudioServiceController instance = PansoftAudioServiceController.getInstance();

        if (iAudioPlayers == null && isNetscrollRecycler){
            iAudioPlayers = new ArrayList<>();
        }

        // Sets the icon from the controller's state right away, since the listener only repaints
        // on later callbacks.
        update(fShareObjectId, instance, holder);
        final IAudioPlayer audioPlayer = new IAudioPlayer() {

            @Override
            public void playing(String mediaId) {
            }

            @Override
            public void programChange() {
            }

            @Override
            public void update() {
                MusicAdapter.this.update(fShareObjectId, instance, holder);
            }

            @Override
            public void updateProgress() {
                // Resets to the play icon only for rows that are not the current media; the
                // current row's icon is left to update().
                if (!TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId)) {
                    ((ImageView) holder.getView(R.id.iv_play_btn)).setImageResource(R.mipmap.ic_play_white_195);
                }
            }

            @Override
            public void updateBuffer(int bufferPosition) {

            }

            @Override
            public void BufferUpdateStart() {
                // Buffering callbacks reach every registered listener, so rows for other items
                // return early and only the current item's row shows the rotating indicator.
                if (!TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId)) {
                    return;
                }
                View playPauseProgress = holder.getView(R.id.iv_play_pause_anim);
                playPauseProgress.setVisibility(View.VISIBLE);
                playPauseProgress.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate));
            }

            @Override
            public void BufferUpdateEnd() {
                if (!TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId)) {
                    return;
                }
                View playPauseProgress = holder.getView(R.id.iv_play_pause_anim);
                playPauseProgress.setVisibility(View.INVISIBLE);
                playPauseProgress.clearAnimation();
            }
        };
        instance.addAudioPlayer(audioPlayer);

        if (iAudioPlayers != null){
            iAudioPlayers.add(audioPlayer);
        }

        // The tag holds the listener from this row's previous bind; removing it stops the
        // controller from repainting a recycled row for an item it no longer shows. The new
        // listener is registered before this, so the row is never left without one.
        Object tag = holder.itemView.getTag();

        if (tag != null && tag instanceof IAudioPlayer) {
            PansoftAudioServiceController.getInstance().removeAudioPlayer((IAudioPlayer) tag);
            if (iAudioPlayers != null) {
                iAudioPlayers.remove(tag);
            }
        }

        holder.itemView.setTag(audioPlayer);

        holder.getView(R.id.iv_play_btn).setOnClickListener(v -> {

            //音乐播放跟视频播放的冲突逻辑处理
            VideoView videoView = VideoViewManager.instance().get("");
            // A video in any state other than idle, paused or completed is released before audio
            // is touched.
            if (videoView != null){
                int currentPlayState = videoView.getCurrentPlayState();
                if (!(currentPlayState ==VideoView.STATE_IDLE || currentPlayState ==VideoView.STATE_PAUSED || currentPlayState ==VideoView.STATE_PLAYBACK_COMPLETED)){
                    //停止播放视频
                    videoView.release();
                }
            }

            // Tapping the item that is playing pauses it; tapping another item while something
            // plays switches playback to this one.
            if (instance.isPlaying()) {
                if (fShareObjectId.equals(instance.getCurrentMedia().getMediaId())) {
                    instance.pause();
                } else {
                    TopicBaseAdapterDelegate.playMusic(instance, bean);
                }
            } else {
                Media media = instance.getCurrentMedia();
                // With nothing loaded or another item loaded, playback starts from this bean;
                // otherwise the paused current item resumes.
                if (media == null || !fShareObjectId.equals(media.getMediaId())) {
                    TopicBaseAdapterDelegate.playMusic(instance, bean);
                } else {
                    instance.play();
                }
            }
        });
        holder.setOnClickListener(R.id.view, v -> {
            ArrayList<SoundBean> SoundBeanlist = new ArrayList<>();
            ArrayList<Media> soundInfoList = new ArrayList<Media>();

            SoundBeanlist.add(bean);
            soundInfoList.add(Media.fromSoundBean(bean));

            // Gives the controller a one-item playlist at index 0, named after the bean.
            PlayControllManager.getInstance().setPlayInfo(soundInfoList, 0, bean.getFName());
            if (SoundBeanlist.size() > 0) {
                // Playback starts only when nothing is playing, so an item already playing is not
                // switched by this tap before the play screen opens.
                if (!instance.isPlaying()) {
                    TopicBaseAdapterDelegate.playMusic(instance, bean);
                }
                PlayProgramActivity.open("from_sound", SoundBeanlist, 0);
            }
        });
    }

    private void update(String fShareObjectId, PansoftAudioServiceController instance, com.zhy.adapter.recyclerview.base.ViewHolder holder) {
        // The pause icon needs both conditions: this item is current and the controller is
        // playing; every other case shows the play icon.
        if (!TopicBaseAdapterDelegate.isCurrentMedia(fShareObjectId) || !instance.isPlaying()) {
            ((ImageView) holder.getView(R.id.iv_play_btn)).setImageResource(R.mipmap.ic_play_white_195);
        } else {
            ((ImageView) holder.getView(R.id.iv_play_btn)).setImageResource(R.mipmap.ic_pause_white_195);
        }
    }

    /**
     * A nested list gets a new MusicAdapter on every outer bind, and this one's rows are never bound
     * again, so the listeners it still holds are removed from the controller here.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (iAudioPlayers != null) {
            for (IAudioPlayer audioPlayer : iAudioPlayers) {
                PansoftAudioServiceController.getInstance().removeAudioPlayer(audioPlayer);
            }
            // Emptied so the list no longer holds listeners the controller has already dropped.
            iAudioPlayers.clear();
        }
    }

    /**
     * 返回播放器监听对象
     * @return List<IAudioPlayer>
     */
    public ArrayList<IAudioPlayer> getiAudioPlayers(){
        // Null unless the adapter was built in nested mode and has bound at least one row.
        return iAudioPlayers;
    }

}
