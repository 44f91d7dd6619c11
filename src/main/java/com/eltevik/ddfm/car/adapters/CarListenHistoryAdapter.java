/*
 * Renders listen-history entries as rows with artwork, title lines chosen by media type, the
 * last-played time and, for non-live items, a played percentage, and turns a row click into
 * playback. A type-1 click fetches the album's sound list, builds a Media queue, applies the saved
 * stop time to the matched sound and opens the album detail screen. A type-2 or type-3 click
 * fetches the radio station list, records the matching station and its index, logs into the IM
 * service if needed and then launches the live chat screen. The click handler writes mediaListTemp
 * and mediaStopTime before the network callbacks read them, and deletion is handed to the listener
 * set through setDeleteClickInterface.
 */
package com.eltevik.ddfm.car.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.activities.CarAlbumDetailActivity;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.transform.SoundSetAlbumNameFunction;
import com.eltevik.ddfm.utils.MediaUtils;
import com.eltevik.ddfm.utils.NumberUtils;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.TimeUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class CarListenHistoryAdapter extends CommonAdapter<Media> implements MultiItemTypeAdapter.OnItemClickListener {

    private static final String TAG = "ListenHistoryAdapter";
    /**
     * The constructor replaces this default with the caller's list, which is also the list handed
     * to the base adapter, so click positions index the same items the rows are drawn from.
     */
    private List<Media> mediaList = new ArrayList<>();
    /**
     * Holds only the most recently clicked item; the radio-station callback reads its element 0 to
     * find the matching station.
     */
    private List<Media> mediaListTemp;

    private List<ColumnEntity> programList;
    private String mColumnId;
    private int liveIndex;
    private final PlayControllManager playControllManager;
    private RadioEntity.DataBean radioData;
    private ViewHolder viewHolder;
    private int channelPosition;
    /**
     * Rebuilt from the full station list on each live click and sent to the live chat screen as
     * the "MediaList" extra.
     */
    private ArrayList<Media> medias = new ArrayList<>();
    private boolean isShow;
    /**
     * Shared by binding, clicking and playSoundPosition, so whichever of convert or onItemClick
     * wrote it last decides the stop time applied to the started sound.
     */
    private long mediaStopTime;

    /**
     * Registers the adapter as its own click listener, so every row tap reaches onItemClick.
     */
    public CarListenHistoryAdapter(Context context, List<Media> mediaList) {
        super(context, R.layout.item_car_listen_history, mediaList);
        playControllManager = PlayControllManager.getInstance();
        this.mediaList = mediaList;
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(ViewHolder holder,Media media , int position) {
        // A null item returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (media == null) return;
        viewHolder = holder;
        ImageView ivPicture = viewHolder.getView(R.id.iv_history);

        // The percentage appears only for non-live items with a positive length; the length check
        // also keeps the division below from dividing by zero.
        if (media.getType() !=2 && media.getLength()>0) {
            // This field is set again from the clicked item in onItemClick;
            // playSoundPosition later applies this value to the matched sound.
            mediaStopTime = media.getmStopTime();
            TextView tvPercent = viewHolder.getView(R.id.tv_history_percent);
            tvPercent.setVisibility(View.VISIBLE);
            // Exact equality is required: a stop time equal to the length shows the finished label
            // in the hint color, while anything short of it shows a percentage.
            if (mediaStopTime == media.getLength()){
                tvPercent.setText("已播完");
                tvPercent.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
            }
            else {
                Log.d(TAG, "convert: 停止时间：" + media.getmStopTime());
                Log.d(TAG, "convert: " + media.getLength());
                // For a stop time of 30000 and a length of 120000 the float quotient is 0.25;
                // after formatting, ratio * 100 is cast to int and the label reads 25%.
                double ratio = NumberUtils.percentFormatDoubleTwo((float) media.getmStopTime() / media.getLength());
                int percent = (int)(ratio * 100);
                // Out-of-range results, such as 0 from a zero stop time or more than 100 from a
                // stop time past the length, are shown as 1%.
                if (percent <= 0 || percent > 100){
                    percent = 1;
                }
                tvPercent.setText("已播"+ percent + "%");
            }
        }
        else {
            // Live items (type 2) and items without a positive length hide the percentage label.
            TextView tvPercent = viewHolder.getView(R.id.tv_history_percent);
            tvPercent.setVisibility(View.GONE);
        }

        ImageView ivDeleteHistory = viewHolder.getView(R.id.iv_delete_history);
        // The listener captures the position at bind time and is replaced on every bind;
        // setDeleteClickInterface must have been called before the icon is tapped.
        ivDeleteHistory.setOnClickListener(v-> {
            deleteClickInterface.itemDeleteClick(position);
        });

        // Glide shows the placeholder while loading and the same image when the load fails.
        Glide.with(mContext).load(media.getPictureUrl()).placeholder(R.mipmap.placehold_sound).error(R.mipmap.placehold_sound).into(ivPicture);

        // Type 1 shows the FM name and the title, type 2 marks the name as live and shows the
        // current program, and type 3 shows the current column and program.
        if (media.getType() == 1) {
            viewHolder.setText(R.id.tv_history_albumName,media.getMediaFM());
            viewHolder.setText(R.id.tv_history_albumIntroduce,media.getTitle());

        } else if (media.getType() == 2) {
            viewHolder.setText(R.id.tv_history_albumName,media.getMediaFM()+"（直播）");
            viewHolder.setText(R.id.tv_history_albumIntroduce,media.getCurrentProgram());
        } else if (media.getType() == 3) {
            viewHolder.setText(R.id.tv_history_albumName,media.getCurrentColumn());
            viewHolder.setText(R.id.tv_history_albumIntroduce,media.getCurrentProgram());
        }
        // The last-played time is formatted for every row, whatever its type.
        viewHolder.setText(R.id.tv_history_time,TimeUtils.getTimeFormatText(media.getmEndPlayTime()));
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // The click is handled only when Util.isFastClick() returns true.
        if (Util.isFastClick()){
            // A fresh one-item list is built on each click so the asynchronous station callback
            // can still reach the clicked item after this method returns.
            mediaListTemp = new ArrayList<>();
            mediaListTemp.add(mediaList.get(position));
            if (mediaListTemp == null || mediaListTemp.size() < 0)  return;

            Media media = mediaList.get(position);
            if (media != null ){
                // For an album item the saved stop time is stored first, so playSoundPosition can
                // apply it once the sound list arrives.
                if (mediaList.get(position).getType() == 1){
                    mediaStopTime = mediaList.get(position).getmStopTime();
                    ActivityUtils.getTopActivity();
                    getAlbumList(mediaList.get(position).getMediaId());
                }
                else if (mediaList.get(position).getType() == 2 || mediaList.get(position).getType() == 3){ //跳转直播
                    initRadioLivingDate(view);
                }
            }
        }
    }

    /**
     * Runs the request on an IO thread and delivers it on the main thread, where
     * SoundSetAlbumNameFunction maps the response before onSuccess sees it.
     */
    private void getAlbumList(String albumId) {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAlbumSoundNearListBycategory(albumId, 0,"1", "20", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new SoundSetAlbumNameFunction())
                .subscribe(new CommonObserver<CommonResonseBean<AlbumDetailBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<AlbumDetailBean> response) {
                        // Only result code "0" with a non-empty sound list starts playback; any
                        // other response does nothing.
                        if ("0".equals(response.getResultcode())) {
                            AlbumDetailBean data = response.getData();
                            if (data != null) {
                                if (data.getSounds() != null) {
                                    if (data.getSounds().size() > 0) {
                                        List<SoundBean> sounds = data.getSounds();
                                        // The album id is passed as the id that playSoundPosition
                                        // looks for in the converted list.
                                        CarListenHistoryAdapter.this.playSoundPosition(sounds, null,albumId);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Converts sounds, or programList when sounds is null, into Media items, finds the item whose
     * media id equals fid and gives it mediaStopTime, then either resumes the current media or
     * replaces the queue. When sounds were given it finally opens the album detail for the sound
     * at the chosen index.
     */
    public void playSoundPosition(List<SoundBean> sounds, List<ColumnEntity> programList,String fid) {
        ArrayList<Media> medias = null;
        if (sounds != null) {
            medias = StreamSupport.stream(sounds).map(Media::fromSoundBean).collect(Collectors.toCollection(() -> new ArrayList<>()));
        } else if (programList != null) {
            medias = StreamSupport.stream(programList).map(Media::fromColumnBean).collect(Collectors.toCollection(() -> new ArrayList<>()));
        }
        if (medias == null) {
            return;
        }
        // With no id match the index stays 0 and no stop time is set; if the third item matches,
        // the index becomes 2 and only that item gets the stop time.
        int index = 0;
        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).getMediaId().equals(fid)) {
                index = i;
                medias.get(i).setmStopTime(mediaStopTime);
                break;
            }
        }

        PansoftAudioServiceController controller = PansoftAudioServiceController.getInstance();
        PlayControllManager playControllManager = PlayControllManager.getInstance();
        Media currentMedia = playControllManager.getCurrentPlayMedia();
        if (currentMedia != null) {
            // When the same media is already loaded it is toggled only if paused, so audio that is
            // already playing is not restarted from the saved position.
            if (fid.equals(currentMedia.getMediaId())) {
                if (!controller.isPlaying()) {
                    playControllManager.onPlayOrPauseViewClick();
                }
            } else {
                playMedia(medias, index, controller, playControllManager);
            }
        } else {
            playMedia(medias, index, controller, playControllManager);
        }
        if (sounds != null) {
            // The index is valid here because the Media list was built one-for-one from sounds.
            CarAlbumDetailActivity.open(sounds.get(index).getFAlbumId(), sounds.get(index).getFId());
        }
    }

    /**
     * Stops any current playback before installing the queue, so the new queue starts from a
     * stopped player; the queue passes through MediaUtils.checkDownloadSoundMedia before
     * setPlayInfo receives it.
     */
    private void playMedia(ArrayList<Media> medias, int index, PansoftAudioServiceController controller, PlayControllManager playControllManager) {
        if ( controller != null && controller.isPlaying()) {
            PansoftAudioServiceController.getInstance().stop();
        }
        playControllManager.setPlayInfo(MediaUtils.checkDownloadSoundMedia(medias), index, -1);
        PansoftAudioServiceController.getInstance().play();
    }

    private void getReListenList(String id) {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getReviewList(id,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<ColumnEntity>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<ColumnEntity>> response) {
                        List<ColumnEntity> data = response.getData();
                        if (data == null || data.size() <= 0) return;
                        playSoundPosition(null,data,id);
                    }
                });

    }

    private void startPlay(List<ColumnEntity> columnList) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showPlayControl();
        }

        List<Media> medias = new ArrayList<>();
        for (int i = 0; i < columnList.size(); i++) {
            Media media = Media.fromColumnBean(columnList.get(i));
            if (TextUtils.isEmpty(media.getMediaFM())) {
                if (i == liveIndex) {
                    media.setType(2);
                }
                media.setMediaFM(mediaListTemp.get(0).getAlbumName());
                media.setAlbumId(mediaListTemp.get(0).getAlbumId());
            }
            medias.add(media);
        }
        Media media = medias.get(liveIndex);
        playControllManager.setPlayInfo(medias,liveIndex,-1,media);
    }
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    /**
     * An empty login user means the IM service is not logged in, so login runs first and the live
     * room opens only on success; a login error leaves the user on the current screen.
     */
    private void gotoLiveRoom(View view,int position) {
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    launchActivity(view,position);
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        } else {
            launchActivity(view,position);
        }
    }

    private void launchActivity(View view, int position) {
        // Closes any open live chat screen first, so only one is on the stack after the new one
        // starts.
        ActivityUtils.finishActivity(LiveChatActivity.class);
        Intent intent = new Intent(view.getContext(), LiveChatActivity.class);
        intent.putExtra("RadioEntry",radioData);
        intent.putExtra("MediaList",medias);
        intent.putExtra("ChannelPosition",channelPosition);
        Activity activity = ActivityUtils.getTopActivity();
        // The screen is started from the current top activity rather than from the row's context,
        // with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Receives row-delete taps; it is null until setDeleteClickInterface is called.
     */
    private DeleteClickInterface deleteClickInterface;
    public interface DeleteClickInterface{
        void itemDeleteClick(int position);
    }
    public void setDeleteClickInterface(DeleteClickInterface deleteClickInterface){
        this.deleteClickInterface = deleteClickInterface;
    }

    /**
     * Fetches the radio station list and converts every station into medias; the station whose id
     * equals the clicked item's media id becomes radioData, and its list index becomes
     * channelPosition. If no station matches, both keep the values from an earlier click.
     */
    private void initRadioLivingDate(View view) {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).queryRadioStation().cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<RadioEntity.DataBean>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<RadioEntity.DataBean>> response) {
                        List<RadioEntity.DataBean> data = response.getData();
                        // Cleared before refilling so repeated live clicks do not pile up stations
                        // in the list sent to the live room.
                        medias.clear();
                        for (int i = 0; i < data.size(); i++) {
                            RadioEntity.DataBean bean = data.get(i);
                            if (data.get(i).getFId().equals(mediaListTemp.get(0).getMediaId())){
                                radioData = bean;
                               channelPosition = i;
                            }
                            Media media = Media.fromDataBean(bean);
                            medias.add(media);
                        }
                        // Navigation waits until the station data is in place, since
                        // launchActivity puts radioData, medias and channelPosition into the
                        // intent.
                        gotoLiveRoom(view,liveIndex);
                    }
                });
    }
}
