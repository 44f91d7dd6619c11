/*
 * Lists an album's sounds through a CommonAdapter and keeps a per-bean playing flag in step with
 * the audio service. The adapter registers itself with the audio service controller and acts as
 * its own item-click listener. programChange and update both run changeData, which recomputes the
 * flags and re-binds, and convert colors the playing row. A row click goes through playPosition,
 * which hands the whole list to PlayControllManager, starting at that row.
 */
package com.eltevik.ddfm.car.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.PageHelper;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.MediaUtils;
import com.eltevik.ddfm.utils.NumberUtils;
import com.eltevik.ddfm.utils.SongUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import java8.util.function.Consumer;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class SoundAdapter extends CommonAdapter<SoundBean> implements IAudioPlayer, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Optional; when set, its sort direction decides the first-play order passed to
     * PlayControllManager.
     */
    private PageHelper pageHelper;
    private final PansoftAudioServiceController instance;

    public SoundAdapter(Context context, List<SoundBean> list) {
        super(context, R.layout.fragment_album_detail_item, list);
        instance = PansoftAudioServiceController.getInstance();
        instance.addAudioPlayer(this);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(ViewHolder holder, SoundBean bean, int i) {
        holder.setText(R.id.positionTv, bean.getfOrderNo() + "");
        holder.setText(R.id.soundNameTv, bean.getFName());
        holder.setText(R.id.playTv, NumberUtils.getNumberFormatCharacter(bean.getFPlayNum()));
        holder.setText(R.id.TimeDurationTv, SongUtils.getDurationSecod(bean.getFDuration()));

        TextView positionTv = holder.getView(R.id.positionTv);
        ImageView animIv = holder.getView(R.id.animIv);
        AnimationDrawable animation = (AnimationDrawable) animIv.getBackground();

        // The highlight comes only from the bean's playing flag, which changeData maintains, not
        // from a query to the player at bind time.
        if (bean.isPlaying()) {
            holder.setTextColor(R.id.soundNameTv, mContext.getResources().getColor(R.color.car_sound_selected));
            positionTv.setTextColor(mContext.getResources().getColor(R.color.car_sound_selected));
        } else {
            holder.setTextColor(R.id.soundNameTv, mContext.getResources().getColor(R.color.white));
            positionTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int percentage) {

    }

    @Override
    public void programChange() {
        changeData();
    }

    @Override
    public void update() {
        changeData();
    }

    @Override
    public void playing(String url) {

    }

    public void changeData() {
        Media currentMedia = instance.getCurrentMedia();
        // Without a current media id no flag is touched, so rows keep their previous state and are
        // just re-bound.
        if (currentMedia == null || TextUtils.isEmpty(currentMedia.getMediaId())) {
            notifyDataSetChanged();
            return;
        }

        // A bean is marked playing only when its fId equals the current media id and the service
        // is actually playing, so a paused track loses its highlight. This runs as a parallel
        // stream, and each lambda writes only its own bean.
        StreamSupport.stream(mDatas)
                .parallel()
                .forEach(new Consumer<SoundBean>() {
                    @Override
                    public void accept(SoundBean bean) {
                        //点播数据更新为播放状态
                        bean.setPlaying(bean.getFId().equals(currentMedia.getMediaId()) && instance.isPlaying());
                    }
                });
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        playPosition(position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    public void playPosition(int position) {
        // Writes false to the "PlayRecommendSound" preference before any playback is set up.
        JNTVApplication.getAppContext().getSharedPreferences(JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putBoolean("PlayRecommendSound", false)
                .apply();
        PlayControllManager instance = PlayControllManager.getInstance();
        if (pageHelper != null) {
            // A sort direction of 0 sets the first-play order flag to true; any other value sets
            // it to false.
            instance.setFirstPlayOrder(pageHelper.getSortDirection() == 0);
        }

        // The whole adapter list becomes the playlist, so the clicked position indexes the same
        // sound inside it.
        ArrayList<Media> mediaList = StreamSupport.stream(mDatas)
                .map(Media::fromSoundBean)
                .collect(Collectors.toCollection(ArrayList::new));

        notifyDataSetChanged();

        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity instanceof BaseActivity) {
            ((BaseActivity) topActivity).showPlayControl();
        }

        PansoftAudioServiceController controller = PansoftAudioServiceController.getInstance();
        // Any running playback is stopped before the new play info is set. The list then passes
        // through MediaUtils.checkDownloadSoundMedia and playback starts at position, with -1 as
        // the third argument.
        if (controller != null && controller.isPlaying()) {
            controller.stop();
        }
        instance.setPlayInfo(MediaUtils.checkDownloadSoundMedia(mediaList), position, -1);
    }

    public void setPageHelper(PageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }
}
