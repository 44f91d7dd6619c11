/*
 * Shows a radio channel's currently live column as a recommendation card and lets the user play it
 * or open its live chat room. postBindView parses the cell's "LiveData" JSON, builds one Media per
 * column and remembers the last column flagged as living, hiding the card and showing "look more"
 * when there is no data or no live column. The view registers itself with the audio service
 * controller in cellInited and unregisters in postUnBindView, and update() re-syncs the play/pause
 * icon from the controller's state. Clicks on the play button go through PlayControllManager;
 * clicks on the cover open the live room after an IM login.
 */
package com.eltevik.ddfm.recomend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.events.MainTabEvent;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.QNImageUtil;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播模块
 */
public class LiveCardView extends LinearLayout implements ITangramViewLifeCycle ,IAudioPlayer, View.OnClickListener {
    private static final String TAG = "LiveCardView";
    private ImageView mIvPlayPause;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvAnchor;
    private ImageView mMImageView;
    private ImageView mIvPlayState;
    private TextView mTvPreplay;

    private PlayControllManager playControllManager;
    /**
     * Playback queue built from every column of the bound channel; the live column sits at
     * mLivingPosition inside it.
     */
    private List<Media> mMediaList;

    private RadioEntity.DataBean mRadioEntityDataBean;
    private LinearLayout mLlLookMore;
    private CardView mCardView;
    private List<ColumnEntity> mColumnEntities;
    private ColumnEntity mLivingColumnEntity;
    private TextView mTvChannelName;
    /**
     * Index of the live column in mColumnEntities and mMediaList; it stays 0 when no column is
     * living.
     */
    private int mLivingPosition;
    private LinearLayout mLlBottomView;
    /**
     * Other-audio live URL of the channel, copied from the bound data on each bind.
     */
    private String mOtherAudioLiveUrl;

    public LiveCardView(Context context) {
        super(context);
        initView();
    }

    public LiveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recommend_live_card, this);
        mMediaList = new ArrayList<>();

        mCardView = findViewById(R.id.liveCard_item_root);

        mMImageView = findViewById(R.id.liveCard_imageView);
        mIvPlayPause = findViewById(R.id.iv_liveCard_play_btn);
        mTvTitle = findViewById(R.id.liveCard_title);
        mTvTime = findViewById(R.id.liveCard_time);
        mTvAnchor = findViewById(R.id.liveCard_predent);
        mLlBottomView = findViewById(R.id.liveCard_bottomView);

        mIvPlayState = findViewById(R.id.iv_liveCard_play_anim);
        mTvPreplay = findViewById(R.id.tv_liveCard_preplay);
        mTvPreplay.setVisibility(GONE);

        mLlLookMore = findViewById(R.id.ll_sound_look_more);

        mTvChannelName = findViewById(R.id.tv_channel_name);

        mIvPlayPause.setOnClickListener(this);
        mMImageView.setOnClickListener(this);

        // "Look more" switches the main screen to the radio tab through an EventBus event instead
        // of starting anything here.
        mLlLookMore.setOnClickListener(v ->
                EventBus.getDefault().post(new MainTabEvent(NewModuleEnum.RADIO)));
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Registering with the audio controller lets it call update() on this card when playback
        // changes; postUnBindView removes the registration again.
        playControllManager = PlayControllManager.getInstance();
        PansoftAudioServiceController.getInstance().addAudioPlayer(LiveCardView.this);
    }

    /**
     * 载入数据
     *
     * @param cell
     */
    @Override
    public void postBindView(BaseCell cell) {
        // fastjson returns null for a missing or empty "LiveData" param, which leads to the
        // hidden-card branch below.
        RadioEntity.DataBean radioEntity = JSONObject.parseObject(cell.optStringParam("LiveData"), RadioEntity.DataBean.class);
        this.mRadioEntityDataBean = radioEntity;
        // Live state is reset on every bind because Tangram recycles views, so a previous
        // channel's live column must not survive.
        mLivingColumnEntity = null;
        mLivingPosition = 0;

        if (radioEntity == null) {
            mCardView.setVisibility(GONE);
            mLlLookMore.setVisibility(VISIBLE);
            return;
        } else {
            mCardView.setVisibility(VISIBLE);
            mLlLookMore.setVisibility(GONE);
        }

        mColumnEntities = mRadioEntityDataBean.getColumns();
        if (mColumnEntities != null && mColumnEntities.size() > 0) {
            // Columns with no FM name inherit the channel's name and id as album, so every Media
            // is labelled. When several columns are flagged living, the last one wins because
            // later matches overwrite earlier ones.
            for (int i = 0; i < mColumnEntities.size(); i++) {
                ColumnEntity columnEntity = mColumnEntities.get(i);
                Media media = Media.fromColumnBean(columnEntity);
                if (TextUtils.isEmpty(media.getMediaFM())) {
                    media.setMediaFM(mRadioEntityDataBean.getFName());
                    media.setAlbumId(mRadioEntityDataBean.getFId());
                }
                mMediaList.add(media);
                if (columnEntity.isLiving()) {
                    mLivingColumnEntity = columnEntity;
                    mLivingPosition = i;
                }
            }
        }
        mOtherAudioLiveUrl = mRadioEntityDataBean.getFOtherAudioLiveUrl();

        // A channel with columns but nothing live right now is treated the same as no data: the
        // card is hidden and "look more" shown.
        if (mLivingColumnEntity == null) {
            mCardView.setVisibility(GONE);
            mLlLookMore.setVisibility(VISIBLE);
            return;
        }
        String fFontColor = mLivingColumnEntity.getfFontColor();
        try {
            // The colour is trimmed before parsing, so " #333333 " becomes "#333333"; a blank
            // value skips recolouring, and Color.parseColor throws IllegalArgumentException on a
            // bad string, which the catch absorbs.
            if (!TextUtils.isEmpty(fFontColor) && !TextUtils.isEmpty(fFontColor.trim())) {

                fFontColor = fFontColor.trim();
                mTvTitle.setTextColor(Color.parseColor(fFontColor));
                mTvTime.setTextColor(Color.parseColor(fFontColor));
                mTvAnchor.setTextColor(Color.parseColor(fFontColor));
            }
        } catch (IllegalArgumentException e) {
            // 颜色格式无效时保留默认颜色
        }

        mTvChannelName.setText(mRadioEntityDataBean.getFName());

        String columnName = mLivingColumnEntity.getFName();
        mTvTitle.setText(columnName);

        String fEndTime = mLivingColumnEntity.getfEndTime();
        String fStartTime = mLivingColumnEntity.getfStartTime();
        // Shows the range as start, dash, end, e.g. "08:00-09:00".
        mTvTime.setText(fStartTime + "-" + fEndTime);

        List<UserHostBean> hosts = mLivingColumnEntity.getHosts();
        StringBuilder hostName = new StringBuilder();

        // Animated GIF marking the card as a live, playing item.
        Glide.with(JNTVApplication.getAppContext())
                .asGif()
                .load(R.drawable.frame_play_sound_black)
                .into(mIvPlayState);

        if (hosts != null && hosts.size() > 0) {
            for (UserHostBean hostsBean : hosts) {
                // Each host name is followed by a space, so hosts A and B give "A B " and no hosts
                // give an empty anchor text.
                hostName = hostName.append(hostsBean.getFHostName()).append(" ");
            }
        }

        mTvAnchor.setText(hostName.toString());
        mLlBottomView.setVisibility(VISIBLE);

        mTvPreplay.setVisibility(GONE);
        // The live column's index is kept as a tag on the play-state view under R.id.iv_play_btn.
        mIvPlayState.setTag(R.id.iv_play_btn, mLivingPosition);

        // Only the live column's Media is marked type 2 and given the channel's video URL, other
        // audio URL and chat room id.
        Media media = mMediaList.get(mLivingPosition);
        media.setType(2);
        media.setADYVideoIsLive(mRadioEntityDataBean.getFVideoLiveUrl());
        media.setFOtherAudioLiveUrl(mRadioEntityDataBean.getFOtherAudioLiveUrl());//设置频道的其它音频
        media.setADYVideoId(mRadioEntityDataBean.getfChatRoomId());

        // The cover image is loaded only when the live column has a rectangle picture; the same
        // placeholder also covers load errors.
        if (mLivingColumnEntity.getFRectanglePicture() != null) {
            String liveUrl = mLivingColumnEntity.getFRectanglePicture();

            RequestBuilder<Drawable> requestCreator = Glide.with(getContext())
                    .load(QNImageUtil.getSixPImage(liveUrl, 516, 234))
                    .placeholder(R.mipmap.placehold_column_long)
                    .error(R.mipmap.placehold_column_long);

            requestCreator.into(mMImageView);
        }

        // The card counts as playing only when the service is playing and its current media id
        // equals the live column's id; playing any other media shows the play icon.
        boolean isMediaPlaying = PansoftAudioServiceController.getInstance().isPlaying();
        if (isMediaPlaying) {
            String currentPlayMediaId = PansoftAudioServiceController.getInstance().getCurrentMedia().getMediaId();
            mLivingColumnEntity.setOnPlaying(currentPlayMediaId.equals(mLivingColumnEntity.getFColumnId()));
        } else {
            mLivingColumnEntity.setOnPlaying(false);
        }

        if (mLivingColumnEntity.isOnPlaying()) {
            mIvPlayPause.setImageResource(R.mipmap.live_pause);
        } else {
            mIvPlayPause.setImageResource(R.mipmap.live_play);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        PansoftAudioServiceController.getInstance().removeAudioPlayer(this);
        mMediaList.clear();
        if (mColumnEntities != null) {
            mColumnEntities.clear();
        }
    }

    @Override
    public void update() {
        // Nothing to refresh until a bind has found a live column.
        if (mLivingColumnEntity == null) {
            return;
        }
        boolean isMediaPlaying = PansoftAudioServiceController.getInstance().isPlaying();
        if (isMediaPlaying) {
            String currentPlayMediaId = PansoftAudioServiceController.getInstance().getCurrentMedia().getMediaId();
            mLivingColumnEntity.setOnPlaying(currentPlayMediaId.equals(mLivingColumnEntity.getFColumnId()));
        }else {
            mLivingColumnEntity.setOnPlaying(false);
        }
        if (mLivingColumnEntity.isOnPlaying()) {
            mIvPlayPause.setImageResource(R.mipmap.live_pause);
        } else {
            mIvPlayPause.setImageResource(R.mipmap.live_play);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_liveCard_play_btn:
                columnPlayPause(mLivingColumnEntity, mMediaList);
                break;

            case R.id.liveCard_imageView:
                if (Util.isFastClick()) {//防止多次点击
                    PansoftAudioServiceController.getInstance().bindAudioService(JNTVApplication.getAppContext());

                    // Playback is changed only when nothing has been played yet or the current
                    // media is another column; the live room is opened in every case that passes
                    // the fast-click check.
                    if (playControllManager.isFirstPlay() || !playControllManager.getCurrentPlayMedia().getMediaId()
                            .equals(mLivingColumnEntity.getFColumnId())) {
                        startPlay(mLivingPosition, mMediaList, true);
                    }

                    gotoLiveRoom(v, mLivingPosition);
                }

                break;
        }
    }

    private void gotoLiveRoom(View v, int position) {
        // An empty IM login user means the Tencent IM session is not up, so it logs in first and
        // opens the room only on success; on failure the error is just logged.
        String loginUser = V2TIMManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(loginUser)) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(TAG, "onError: 链接腾讯云失败！");
                }

                @Override
                public void onSuccess() {
                    launchActivity(v, position);
                }
            });
        } else {
            launchActivity(v, position);
        }
    }

    private void launchActivity(View v, final int position) {
        // Any LiveChatActivity already open is finished first, so starting it here leaves only the
        // new one.
        ActivityUtils.finishActivity(LiveChatActivity.class);

        Intent intent = new Intent(v.getContext(), LiveChatActivity.class);
        intent.putExtra("room_id", mRadioEntityDataBean.getfChatRoomId());
        intent.putExtra("media_id", mRadioEntityDataBean.getFId());
        intent.putExtra("live_url", mRadioEntityDataBean.getFVideoLiveUrl());
        intent.putExtra("source", "radio_list");
        // Started from the current top activity with request code 8, carrying the channel's chat
        // room id, channel id, video URL and the "radio_list" source.
        ActivityUtils.getTopActivity().startActivityForResult(intent, 8);
    }

    private void columnPlayPause(ColumnEntity columnEntity, List<Media> data) {
        // A fresh play or a different current media loads the whole column list at the live
        // position; otherwise the existing session is toggled.
        if (playControllManager.isFirstPlay() || !playControllManager.getCurrentPlayMedia().getMediaId().equals(columnEntity.getFColumnId())) {
            startPlay(mLivingPosition, data, false);

        } else {
            PansoftAudioServiceController mPansoftAudioServiceController = PansoftAudioServiceController.getInstance();
            Media currentMedia = mPansoftAudioServiceController.getCurrentMedia();
            // With no current media in the service, the controller is reloaded from the service's
            // own list and the controller's saved positions instead of toggling.
            if (currentMedia == null) {
                List<Media> currentMediaList = mPansoftAudioServiceController.getCurrentMediaList();
                int currentPostion = playControllManager.getCurrentPostion();
                int channelPostion = playControllManager.getChannelPostion();
                playControllManager.setPlayInfo(currentMediaList, currentPostion, channelPostion);
            } else {
                playControllManager.onPlayOrPauseViewClick();
            }
        }

    }

    private void startPlay(final int position, List<Media> data, boolean isPlaying) {
        // Play info is set only when isPlaying is false, as from the play button; the cover click
        // passes true, so no play info is set from there.
        if (!isPlaying) {
            // The media at mLivingPosition is handed over as the item to start, with the whole
            // list as queue.
            playControllManager.setPlayInfo(data, position, mLivingPosition, data.get(mLivingPosition));
        }
    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void programChange() {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int bufferProgress) {

    }

    @Override
    public void playing(String duration) {

    }


}
