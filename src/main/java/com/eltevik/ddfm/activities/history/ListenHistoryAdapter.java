/*
 * Shows the stored listening history as a list and resumes playback when a row is tapped. Each row
 * shows a played-percent label, except for live items, plus an optional checkbox and a
 * type-specific title. A tap copies the item into mediaListTemp and then branches by type. Type 1
 * fetches the album's sounds, type 3 fetches the column's replay list, and both go through
 * playSoundPosition. Type 2 loads the program schedule, finds the program on air, starts live
 * playback and opens the chat room after an IM login. The async callbacks read mediaListTemp and
 * liveIndex later, so they depend on the earlier tap and schedule scan having set them.
 */
package com.eltevik.ddfm.activities.history;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.AlbumDetailBean;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.nets.CommonObserver;
import com.eltevik.ddfm.nets.CommonResonseBean;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.RetrofitManager;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.transform.SoundSetAlbumNameFunction;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.MediaUtils;
import com.eltevik.ddfm.utils.NumberUtils;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.TimeUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Acts as both the row binder and its own item-click listener, which the constructor registers.
 */
public class ListenHistoryAdapter extends CommonAdapter<Media> implements MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = "ListenHistoryAdapter";
    /**
     * Holds the last schedule parsed by getProgram; it is overwritten on each live tap.
     */
    private List<ColumnEntity> programList;
    private List<Media> mediaList = new ArrayList<>();
    /**
     * A one-element list holding the last tapped history item; the network callbacks read index 0
     * as "the clicked item".
     */
    private List<Media> mediaListTemp;
    private String mColumnId;
    private CheckBoxInterface checkBoxInterface;
    /**
     * Whether rows show their selection checkbox; set by showCheckBox and read in convert.
     */
    private boolean isShow;
    private ViewHolder viewHolder;
    /**
     * Scratch copy of the stop position of the row being bound, overwritten on every convert call.
     */
    private long mediaStopTime;
    private final PlayControllManager playControllManager = PlayControllManager.getInstance();


    /**
     * 选择框勾选回调
     */
    public interface CheckBoxInterface {
        /**
         * Receives the row position captured at bind time and the checkbox state after the tap.
         */
        void isCheck(int position, boolean ischeck);
    }


    public ListenHistoryAdapter(Context context, List<Media> datas) {
        super(context, R.layout.item_listen_history, datas);
        // Keeps the same list the adapter renders, so click positions index straight into it.
        mediaList = datas;
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(final ViewHolder holder, final Media media, final int position) {
        // A null item leaves the recycled holder unchanged.
        if (media == null) return;
        viewHolder = holder;
        ImageView iv = (ImageView) holder.getView(R.id.iv_history);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox_history);

        //根据不同标记，显示不同进度或直播
        if (media.getType() == 2 || media.getLength() <= 0) {
            // Live items (type 2) and items with no positive length have no meaningful progress,
            // so the percent label is hidden.
            holder.getView(R.id.tv_history_percent).setVisibility(View.GONE);
        } else {
            mediaStopTime = media.getmStopTime();
            TextView tv_percent = (TextView) holder.getView(R.id.tv_history_percent);
            // Only an exact match of stop time and length counts as finished; anything short of
            // that falls to the percentage branch.
            if (mediaStopTime == media.getLength()) {
                tv_percent.setText("已播完");
                tv_percent.setTextColor(mContext.getResources().getColor(R.color.text_color_hint));
            } else {
                Log.d(TAG, "convert: 停止时间：" + mediaStopTime);
                Log.d(TAG, "convert: " + media.getLength());
                // The stop/length ratio goes through NumberUtils.percentFormatDoubleTwo, is scaled
                // by 100 and truncated to int; e.g. 30000 of 120000 gives 0.25 and shows 25% if
                // the helper returns 0.25 unchanged.
                int value = (int) (NumberUtils.percentFormatDoubleTwo((float) mediaStopTime / media.getLength()) * 100.0);
                // Out-of-range results, such as 0 for an item barely started or anything over 100,
                // are shown as 1%.
                if (value <= 0 || value > 100) {
                    value = 1;
                }
                tv_percent.setText("已播" + value + "%");
            }
        }

        if (isShow) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Holders are recycled, so the checked state is restored from the Media each bind rather
        // than kept in the view.
        checkBox.setChecked(media.isCheck());
        // setCheckInterface must have been called before the user can tap a checkbox, since the
        // listener calls it directly.
        checkBox.setOnClickListener(v -> checkBoxInterface.isCheck(position, ((CheckBox) v).isChecked()));
        Glide.with(mContext)
                .load(media.getPictureUrl())
                .placeholder(R.mipmap.placehold_sound)
                .error(R.mipmap.placehold_sound)
                .into(iv);
        // Type 1 (audio album) shows station and title, type 2 (live) adds a live suffix to the
        // station and shows the program, type 3 (column) shows column and program.
        if (media.getType() == 1){
            holder.setText(R.id.tv_history_albumName, media.getMediaFM());
            holder.setText(R.id.tv_history_albumIntroduce, media.getTitle());
        }else if (media.getType() == 2){
            holder.setText(R.id.tv_history_albumName, media.getMediaFM() + "（直播）");
            holder.setText(R.id.tv_history_albumIntroduce, media.getCurrentProgram());
        }else if (media.getType() == 3){
            holder.setText(R.id.tv_history_albumName, media.getCurrentColumn());
            holder.setText(R.id.tv_history_albumIntroduce, media.getCurrentProgram());
        }
        // The row time is the moment this item was last written to history, formatted by
        // TimeUtils.
        holder.setText(R.id.tv_history_time, TimeUtils.getTimeFormatText(media.getmEndPlayTime()));
    }

    /**
     * Rounds half up at the given scale; e.g. 0.125 with scale 2 becomes 0.13, since 0.125 is
     * exact in binary.
     */
    private static BigDecimal getBigDecimal(double value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Continues only when Util.isFastClick() returns true.
        if (!Util.isFastClick()) {
            return;
        }
        // The tapped item is wrapped in a new list so that async callbacks fired after this method
        // returns can still reach it.
        mediaListTemp = new ArrayList<>();
        mediaListTemp.add(mediaList.get(position));
        if (mediaListTemp == null || mediaListTemp.size() < 0 || mediaList.get(position) == null) {
            return;
        }
        //有声或节目单，进入播放页
        if (mediaList.get(position).getType() == 1 || mediaList.get(position).getType() == 3) {
            ActivityUtils.getTopActivity();
            //如果为有声
            if (mediaList.get(position).getType() == 1) {
                //获取该有声节目列表，进入首集播放
                getAlbumList(mediaList.get(position).getMediaId());
            } else {
                //如果是节目单
                //获取该电台下的所有频道，播放点击的频道
                mColumnId = mediaList.get(position).getCurrentColumnId();
                // For a column, the column id doubles as the id that playSoundPosition looks for
                // in the replay list.
                getReListenList(mColumnId);
            }
            //标记为直播，跳转播放
        } else if (mediaList.get(position).getType() == 2) {
            //获取该直播节目列表，进入播放并弹出聊天室
            getProgram(mediaList.get(position).getAlbumId(), view);
        }
    }

    private void getAlbumList(String mMediaId) {
        // Requests the album's sound list; the response is mapped by SoundSetAlbumNameFunction and
        // handled on the main thread.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getAlbumSoundNearListBycategory(mMediaId, 0, "1", "20", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new SoundSetAlbumNameFunction())
                .subscribe(new CommonObserver<CommonResonseBean<AlbumDetailBean>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<AlbumDetailBean> bean) {
                        // Only result code "0" with a non-empty sound list starts playback; other
                        // responses do nothing here.
                        if ("0".equals(bean.getResultcode())) {
                            AlbumDetailBean data = bean.getData();
                            if (data != null && data.getSounds() != null && data.getSounds().size() > 0) {
                                List<SoundBean> musicBeans = data.getSounds();
                                playSoundPosition(musicBeans, null, mMediaId);
                            }
                        }
                    }
                });
    }

    /**
     * Takes exactly one list in practice: sound beans win if both are non-null, and a column list
     * is used otherwise. It converts the list to Media and finds the entry whose media id equals
     * mediaId, copying the history stop time onto it so playback resumes there. The index defaults
     * to 0 if nothing matches. It then plays or resumes and opens the player page.
     */
    public void playSoundPosition(List<SoundBean> musicBeans, List<ColumnEntity> musicBeansColumn, String mediaId) {
        ArrayList<Media> recommendMedias = null;
        if (musicBeans != null) {
            recommendMedias = StreamSupport.stream(musicBeans)
                    .map(Media::fromSoundBean)
                    .collect(Collectors.toCollection(ArrayList::new));
        } else if (musicBeansColumn != null) {
            recommendMedias = StreamSupport.stream(musicBeansColumn)
                    .map(Media::fromColumnBean)
                    .collect(Collectors.toCollection(ArrayList::new));
        }
        // Neither list given means nothing to play and no page to open.
        if (recommendMedias == null) return;

        //点击哪个条目默认从哪个开始播放
        int clickIndex = 0;

        for (int i = 0; i < recommendMedias.size(); i++) {
            Media recommendMedia = recommendMedias.get(i);
            if (recommendMedia.getMediaId().equals(mediaId)) {
                // mediaListTemp.get(0) is the tapped history item, so its saved stop position
                // carries over to the new queue entry.
                recommendMedias.get(i).setmStopTime(mediaListTemp.get(0).getmStopTime());
                clickIndex = i;
                break;
            }
        }
        PansoftAudioServiceController mAudioBinder = PansoftAudioServiceController.getInstance();

        PlayControllManager playControllManager = PlayControllManager.getInstance();
        Media currentPlayMedia = playControllManager.getCurrentPlayMedia();
        if (currentPlayMedia != null) {
            String currentId = currentPlayMedia.getMediaId();
            //如果当前正在播放的节目和上一个正在播放的节目一样
            if (mediaId.equals(currentId)) {
                if (!mAudioBinder.isPlaying()) {
                    playControllManager.onPlayOrPauseViewClick();
                }
            } else {
                // A different media replaces the whole queue and starts at clickIndex.
                playMedia(recommendMedias, clickIndex, mAudioBinder, playControllManager);
            }
        } else {
            playMedia(recommendMedias, clickIndex, mAudioBinder, playControllManager);
        }
        //打开播放页
        if (musicBeans != null) {
            // Opens the sound player page at the same index that playback started from.
            PlayProgramActivity.open("from_sound", (ArrayList<SoundBean>) musicBeans, clickIndex);
        } else if (musicBeansColumn != null) {
            // The column page opens with the media that is playing once the queue has been set.
            Media playingMedia = playControllManager.getCurrentPlayMedia();
            if (playingMedia == null) return;
            // The column page takes its program id from the first replay entry and its album id
            // from the media now playing.
            PlayProgramActivity.open(mContext, musicBeansColumn.get(0).getfProgramId(), playingMedia.getAlbumId(), clickIndex, musicBeansColumn);
        }
    }


    /**
     * Stops any running playback, installs the new queue via MediaUtils.checkDownloadSoundMedia at
     * clickIndex, then plays. setPlayInfo has to come before play() so that play() starts the new
     * queue rather than the old one.
     */
    private void playMedia(ArrayList<Media> recommendMedias, int clickIndex,
                           PansoftAudioServiceController mAudioBinder, PlayControllManager playControllManager) {
        if (mAudioBinder != null) {
            //如果当前正在播放，就停止
            if (mAudioBinder.isPlaying()) {
                PansoftAudioServiceController.getInstance().stop();
            }
        }
        playControllManager.setPlayInfo(MediaUtils.checkDownloadSoundMedia(recommendMedias), clickIndex, -1);
        PansoftAudioServiceController.getInstance().play();
    }

    //重听
    private void getReListenList(String columnId) {
        // Loads the replay list for the column with an empty second argument; an empty or missing
        // list does nothing.
        RetrofitManager.getInstance().create(PansoftRetrofitInterface.class).getReviewList(columnId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CommonResonseBean<List<ColumnEntity>>>() {
                    @Override
                    public void onSuccess(CommonResonseBean<List<ColumnEntity>> bean) {
                        List<ColumnEntity> data = bean.getData();
                        if (data == null || data.size() <= 0) return;
                        playSoundPosition(null, data, columnId);
                    }
                });
    }

    /**
     * Position of the program on air within the last schedule; written by getLiveProgram before
     * startPlay and gotoLiveRoom read it.
     */
    private int liveIndex;


    //直播开始播放
    private void startPlay(List<ColumnEntity> datas) {
        // The playback bar is only shown when the adapter's context is a BaseActivity.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showPlayControl();
        }

        ArrayList<Media> recommendMedias = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            Media media = Media.fromColumnBean(datas.get(i));
            // Entries with no station name get the tapped item's album name and id. Only such an
            // entry sitting at liveIndex is marked live (type 2).
            if (TextUtils.isEmpty(media.getMediaFM())) {
                if (i == liveIndex) {
                    media.setType(2);
                }
                media.setMediaFM(mediaListTemp.get(0).getAlbumName());
                media.setAlbumId(mediaListTemp.get(0).getAlbumId());
            }
            recommendMedias.add(media);
        }
        Media media = recommendMedias.get(liveIndex);
        // The queue starts at the on-air program, and that same Media is passed as the current
        // item.
        playControllManager.setPlayInfo(recommendMedias, liveIndex, -1, media);
    }

    //点击进入直播间
    private void gotoLiveRoom(View view, int pos) {
        // An empty IM login user means a login is needed first. The room opens only after login
        // succeeds; a failed login shows the error text and opens nothing.
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    launchActivity(view, pos);
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtils.showCustomeShortToast(desc);
                    return;
                }
            });
        } else {
            launchActivity(view, pos);
        }
    }

    //    直播：加载当前节目单
    private void getProgram(String mMediaId, View view) {
        Log.d(TAG, "getProgram: ");
        // The service is built with the logged-in user's access token, and the query sends the
        // media id and user id.
        PansoftRetrofitInterface pri = ServiceGenerator.createService(PansoftRetrofitInterface.class,
                LoginUserUtil.getLoginUser().getAccess_token());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mediaid", mMediaId);
        params.put("userid", LoginUserUtil.getLoginUser().getUser_id());
        pri.QueryPrograms(params).enqueue(new PansoftRetrofitCallback() {
            @Override
            public void onSucc(Object object) {
                if (object != null) {
                    // An empty body repeats the same request with the same arguments.
                    if (TextUtils.isEmpty(object.toString())) {
                        getProgram(mMediaId, view);
                    } else {
                        // The body's string form is parsed by Gson as a JSON array of
                        // ColumnEntity.
                        Type type = new TypeToken<List<ColumnEntity>>() {
                        }.getType();
                        programList = new Gson().fromJson(object.toString(), type);
                        //获取当前直播节目
                        getLiveProgram(programList, view);
                    }
                }
            }

            @Override
            public void onError(String info) {
                // Request failures show the returned message and nothing is played.
                ToastUtils.showCustomeShortToast(info);
            }
        });
    }

    //获取当前直播节目
    private void getLiveProgram(List<ColumnEntity> datas, View view) {
        // Scans the schedule in order and uses the first program for which compare_date(start,
        // now) <= 0 and compare_date(end, now) >= 0. If none matches, nothing plays and no room
        // opens.
        if (datas == null) return;
        for (int i = 0; i < datas.size(); i++) {
            String fStartTime = datas.get(i).getfStartTime();
            String fEndTime = datas.get(i).getfEndTime();
            String currentTime = DateUtil.getCurrentTime();
            //比较开始时间与当前时间
            int resultCurrentTime = DateUtil.compare_date(fStartTime, currentTime);
            //比较结束时间与当前时间
            int resultEndTime = DateUtil.compare_date(fEndTime, currentTime);
            if (resultCurrentTime <= 0 && resultEndTime >= 0) {
                liveIndex = i;
                //记录上次点击的播放信息与这次点击时不一样，进行播放
                if (playControllManager.isFirstPlay() || !playControllManager.getCurrentPlayMedia().getMediaId().equals(mediaListTemp.get(0).getMediaId())) {
                    startPlay(datas);
                } else {
                    playControllManager.startPlay();
                }
                // The chat room opens whether playback was rebuilt or resumed.
                gotoLiveRoom(view, liveIndex);
                break;
            }
        }
    }

    private void launchActivity(View view, int pos) {
        Log.d(TAG, "launchActivity: " + mediaListTemp.toString());
        //先关闭 可能上次开的还未关闭
        ActivityUtils.finishActivity(LiveChatActivity.class);
        Intent intent = new Intent(view.getContext(), LiveChatActivity.class);
        // Room id, album id and live URL all come from the tapped history item.
        intent.putExtra("room_id", mediaListTemp.get(0).getADYVideoId());
        intent.putExtra("media_id", mediaListTemp.get(0).getAlbumId());
        intent.putExtra("live_url", mediaListTemp.get(0).getADYVideoIsLive());
        intent.putExtra("source", "radio_list");
        //回调用于判断 是首次进入 还是切换直播间 是否需要启动播放页标记
        ((ListenHistoryActivity) mContext).startActivityForResult(intent, 8);

    }

    /**
     * 设置选择框勾选回调
     */
    public void setCheckInterface(CheckBoxInterface checkInterface) {
        this.checkBoxInterface = checkInterface;
    }

    /**
     * 显示或隐藏选择框
     */
    public void showCheckBox(boolean isShow) {
        // A full rebind makes every visible row re-read isShow in convert.
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

}
