/*
 * Shows a listening-history list of Media items, each row with a picture and a title chosen by
 * media type, and turns a row tap into playback or a live-room screen. A tap copies the clicked
 * item into mediaListTemp and then branches on type. For type 1 it fetches the item's album sound
 * list; playSoundPosition converts that list into a play queue, finds the clicked id in it, starts
 * or resumes playback through PlayControllManager and PansoftAudioServiceController, and opens the
 * album detail screen. For types 2 and 3 it fetches the radio station list, records the matching
 * station and its index, and opens LiveChatActivity, logging in to the IM SDK first if no user is
 * logged in. Network results arrive on the main thread and fill fields that launchActivity reads
 * later.
 */
package com.eltevik.ddfm.car.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.eltevik.ddfm.utils.TIMUtils;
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

public class MyPageListenHistoryAdapter extends CommonAdapter<Media> implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * The constructor replaces this with the same list handed to the superclass, so positions
     * passed to onItemClick index the rows on screen.
     */
    private List<Media> mediaList = new ArrayList<>();
    /**
     * Holds only the most recently clicked item; the station-list callback and launchActivity read
     * element 0, so a second click before a response arrives changes which station they match.
     */
    private List<Media> mediaListTemp;
    private ViewHolder viewHolder;
    private String mColumnId;
    /**
     * Copied as the stop time onto the queue entry whose id matches the clicked one in
     * playSoundPosition.
     */
    private long mediaStopTime;
    private final PlayControllManager playControllManager = PlayControllManager.getInstance();

    /**
     * Registering itself as the item click listener routes every row tap to onItemClick below.
     */
    public MyPageListenHistoryAdapter(Context context, List<Media> mediaList) {
        super(context, R.layout.car_mypage_item_listen_history, mediaList);
        this.mediaList = mediaList;
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(ViewHolder holder, Media bean, int position) {
        // A null entry returns before any view is set, so a recycled holder keeps whatever it
        // showed for its previous item.
        if (bean == null) {
            return;
        }
        viewHolder = holder;
        ImageView ivHistory = holder.getView(R.id.iv_history);
        // The same image serves as both placeholder and error image, so a row that is still
        // loading looks like one whose picture failed.
        Glide.with(mContext).load(bean.getPictureUrl())
                .placeholder(R.mipmap.placehold_sound)
                .error(R.mipmap.placehold_sound)
                .into(ivHistory);
        // Types other than 1, 2 and 3 set no title, leaving a recycled row's earlier text in
        // place.
        if (bean.getType() == 1) {//单曲，点播
            holder.setText(R.id.tv_history_albumName, bean.getMediaFM());
        } else if (bean.getType() == 2) { // 专辑/直播
            // Type 2 rows show the FM name followed by a live suffix.
            holder.setText(R.id.tv_history_albumName, bean.getMediaFM() + "（直播）");
        } else if (bean.getType() == 3) { //回听
            holder.setText(R.id.tv_history_albumName, bean.getCurrentColumn());
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Clicks for which Util.isFastClick returns false are dropped before any state changes.
        if (!Util.isFastClick()) {
            return;
        }
        // A fresh one-element list is built on each accepted click, replacing the previous click's
        // item.
        mediaListTemp = new ArrayList<>();
        mediaListTemp.add(mediaList.get(position));
        if (mediaListTemp != null && mediaListTemp.size() >= 0) {
            if (mediaList.get(position) != null) {
                // 类型为1获取专辑
                if (mediaList.get(position).getType() == 1) {
                    ActivityUtils.getTopActivity();
                    getAlbumList(mediaList.get(position).getMediaId());
                } // 类型为2、3请求电台信息获取直播流地址，跳转电台界面
                else if (mediaList.get(position).getType() == 2 || mediaList.get(position).getType() == 3) {
                    initRadioLivingDate(view);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 根据传入的id 请求相关的播放页数据
     *
     * @param mediaId 要请求的id
     */
    private void getAlbumList(String mediaId) {
        // The result is observed on the main thread and mapped by SoundSetAlbumNameFunction before
        // onSuccess, so playback and activity launching below run on the UI thread.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getAlbumSoundNearListBycategory(mediaId, 0, "1", "20", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new SoundSetAlbumNameFunction())
                .subscribe(new CommonObserver<CommonResonseBean<AlbumDetailBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<AlbumDetailBean> commonResonseBean) {
                        // Playback starts only for result code "0" with a non-empty sound list;
                        // any other response is ignored without feedback.
                        if ("0".equals(commonResonseBean.getResultcode())) {
                            AlbumDetailBean albumDetail = commonResonseBean.getData();
                            if (albumDetail != null && albumDetail.getSounds() != null && albumDetail.getSounds().size() > 0) {
                                List<SoundBean> soundList = albumDetail.getSounds();
                                //获取播放列表后再开启播放
                                playSoundPosition(soundList, null, mediaId);
                            }
                        }
                    }
                });
    }

    /**
     * 开启播放
     *
     * @param soundList
     * @param columnList
     * @param fId        音频ID
     */
    public void playSoundPosition(List<SoundBean> soundList, List<ColumnEntity> columnList, String fId) {
        // This local list shadows the adapter's mediaList field; it is the play queue built from
        // the fetched sounds or columns, not the displayed history.
        ArrayList<Media> mediaList = null;
        // If both lists are given, soundList wins and columnList is ignored.
        if (soundList != null) {
            mediaList = StreamSupport.stream(soundList).map(Media::fromSoundBean).collect(Collectors.toCollection(ArrayList::new));
        } else if (columnList != null) {
            mediaList = StreamSupport.stream(columnList).map(Media::fromColumnBean).collect(Collectors.toCollection(ArrayList::new));
        }

        if (mediaList == null) {
            return;
        }
        // If fId is not found, pos stays 0 and playback starts at the first entry; for ids [a, b,
        // c] and fId "b", pos becomes 1 and only b gets the stop time.
        int pos = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getMediaId().equals(fId)) {
                mediaList.get(i).setmStopTime(mediaStopTime);
                pos = i;
                break;
            }
        }
        PansoftAudioServiceController instance = PansoftAudioServiceController.getInstance();
        PlayControllManager playControllManager = PlayControllManager.getInstance();
        Media currentPlayMedia = playControllManager.getCurrentPlayMedia();
        // Three cases: nothing current means the queue starts at pos; the clicked id already
        // current means a play/pause click only if the player is not playing; any other current
        // media means the queue is replaced.
        if (currentPlayMedia == null) {
            playMedia(mediaList, pos, instance, playControllManager);
        } else if (fId.equals(currentPlayMedia.getMediaId())) {
            if (!instance.isPlaying()) {
                playControllManager.onPlayOrPauseViewClick();
            }
        } else {
            playMedia(mediaList, pos, instance, playControllManager);
        }
        // currentPlayMedia was read before playMedia ran, so in the column branch it is the media
        // that was current before this click; if there was none, no detail screen opens.
        if (soundList != null) {
            CarAlbumDetailActivity.open(soundList.get(pos).getFAlbumId(), soundList.get(pos).getFId());
        } else if (columnList != null) {
            if (currentPlayMedia == null) {
                return;
            }
            currentPlayMedia.getAlbumId();
            // For column lists the detail screen always opens on the first entry's album, whatever
            // pos was.
            CarAlbumDetailActivity.open(columnList.get(0).getAlbumId(), columnList.get(0).getfId());
        }
    }

    /**
     * Stops the controller first when it is playing, then installs the queue, after filtering
     * through MediaUtils.checkDownloadSoundMedia, with the start index, and calls play.
     */
    private void playMedia(ArrayList<Media> mediaListPlay, int position, PansoftAudioServiceController instance, PlayControllManager playControllManager) {
        if (instance != null && instance.isPlaying()) {
            PansoftAudioServiceController.getInstance().stop();
        }
        playControllManager.setPlayInfo(MediaUtils.checkDownloadSoundMedia(mediaListPlay), position, -1);
        PansoftAudioServiceController.getInstance().play();
    }

    /**
     * 请求回听列表
     *
     * @param fColumnId
     */
    private void getReListenList(String fColumnId) {
        // Sends the fetched review entries to playSoundPosition as a column list, with the column
        // id standing in as the id to match within it.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .getReviewList(fColumnId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<ColumnEntity>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<ColumnEntity>> listCommonResonseBean) {
                        List<ColumnEntity> columnList = listCommonResonseBean.getData();
                        // A null or empty list returns without touching playback.
                        if (columnList == null || columnList.size() <= 0) {
                            return;
                        }
                        playSoundPosition(null, columnList, fColumnId);
                    }
                });
    }

    /**
     * Shows the play control bar when the context is a BaseActivity, then converts each column
     * entry to Media. Entries with no FM name take the album name and id of the clicked history
     * item, and the one at liveIndex is also marked type 2. Finally it starts the queue at
     * liveIndex with that entry.
     */
    private void startPlay(List<ColumnEntity> data) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showPlayControl();
        }
        List<Media> playList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Media media = Media.fromColumnBean(data.get(i));
            if (TextUtils.isEmpty(media.getMediaFM())) {
                if (i == liveIndex) {
                    media.setType(2);
                }
                media.setMediaFM(mediaListTemp.get(0).getAlbumName());
                media.setAlbumId(mediaListTemp.get(0).getAlbumId());
            }
            playList.add(media);
        }
        Media media = playList.get(liveIndex);
        playControllManager.setPlayInfo(playList, liveIndex, -1, media);
    }

    /**
     * Used by startPlay both as the queue start position and as the entry marked type 2.
     */
    private int liveIndex;
    /**
     * Assigned only when a station's id equals the clicked item's media id.
     */
    private RadioEntity.DataBean radioData;
    private ArrayList<Media> medias = new ArrayList<>();
    /**
     * Index of the matched station within medias, passed to LiveChatActivity with that list.
     */
    private int channelPosition;
    private List<ColumnEntity> programList;

    /**
     * 跳转直播
     *
     * @param view
     * @param liveIndex
     */
    private void gotoLiveRoom(View view, int liveIndex) {

        // An empty login user triggers an IM login first, and the screen opens only from its
        // success callback; a failed login leaves the click with no result.
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    launchActivity(view, liveIndex);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        } else {
            launchActivity(view, liveIndex);
        }

    }

    private void launchActivity(View view, int liveIndex) {
        Log.d(TAG, "launchActivity: " + mediaListTemp.toString());
        // Any existing LiveChatActivity is finished before the new one starts, so at most one copy
        // stays open.
        ActivityUtils.finishActivity(LiveChatActivity.class);
        Intent intent = new Intent(view.getContext(), LiveChatActivity.class);
        intent.putExtra("RadioEntry", radioData);
        intent.putExtra("MediaList", medias);
        intent.putExtra("ChannelPosition", channelPosition);
        // Launched from the current top activity rather than from the view's context, with request
        // code 0.
        ActivityUtils.getTopActivity().startActivityForResult(intent, 0);

    }

    /**
     * 获取直播流同时获取电台信息
     *
     * @param view
     */
    private void initRadioLivingDate(View view) {
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class)
                .queryRadioStation()
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<RadioEntity.DataBean>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<RadioEntity.DataBean>> listCommonResonseBean) {
                        List<RadioEntity.DataBean> data = listCommonResonseBean.getData();
                        // Every station is converted, matching or not, so medias holds the full
                        // list in server order; for stations [x, y, z] and clicked id y,
                        // channelPosition is 1.
                        medias = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            RadioEntity.DataBean dataBean = data.get(i);
                            if (data.get(i).getFId().equals(mediaListTemp.get(0).getMediaId())) {
                                radioData = dataBean;
                                channelPosition = i;
                            }
                            Media media = Media.fromDataBean(dataBean);
                            medias.add(media);
                        }
                        gotoLiveRoom(view, liveIndex);
                    }
                });
    }

    /**
     * Tag for the Log call in launchActivity.
     */
    private static final String TAG = "ListenHistoryAdapter";

}
