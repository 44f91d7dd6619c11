/*
 * Shows one radio station's program columns as cards in a RecyclerView. Each card has a title, a
 * time slot, its hosts, an image and a play button whose icon follows the shared audio
 * controller's state. The constructor builds a Media list with the same indexes as the column
 * list, and binding compares each column's times with the current time to mark it upcoming, replay
 * (type 3) or live (type 2). While attached, each ViewHolder is registered with
 * PansoftAudioServiceController as an IAudioPlayer, so update() can refresh its icon. Tapping a
 * live column starts playback through PlayControllManager and then opens the chat room, logging in
 * to IM first if needed; other columns open ColumnActivity.
 */
package com.eltevik.ddfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.base.BaseActivity;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.bean.UserHostBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.QNImageUtil;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.ScreenUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    private static final String TAG = "CardAdapter";

    private static final int UPLOAD_TIME = 4000;
    private static final int RECORD_PLAY_TIME = 10001;
    private static final int UPLOAD_PLAY_TIME = 10002;
    /**
     * Filled by calculateSize from the screen width; nothing in the shown code reads them.
     */
    private int realWidth;
    private int realHeight;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Has the same indexes as mList, so medias.get(position) is the Media for the card at that
     * position.
     */
    private ArrayList<Media> medias;
    private List<ColumnEntity> mList = null;
    /**
     * Channel index passed on to PlayControllManager; the constructor sets it, and startPlay
     * overwrites it in multi-channel mode.
     */
    private int mPosition;
    private RadioEntity.DataBean mDataBean;
    private int playLength = 0;
    private final PlayControllManager playControllManager;
    /**
     * When this equals "1", the media keep their own live audio URL and video id, and opening a
     * room is handed to liveRoomCallBack.
     */
    String multiChannelFlag;
    public BugCallBack liveRoomCallBack = position -> {

    };
    /**
     * Taken from the parent in onCreateViewHolder, unlike mContext, and cast to NewMainActivity
     * when starting activities for a result.
     */
    private Context context;


    /**
     * dataBean.getColumns() must not be null here because the loop reads its size. Columns with no
     * FM name take the station's name, id and other-audio URL.
     */
    public CardAdapter(Context context, int channelPosition, RadioEntity.DataBean dataBean) {
        mContext = context;
        mPosition = channelPosition;
        mDataBean = dataBean;
        mList = dataBean.getColumns();
        playControllManager = PlayControllManager.getInstance();

        calculateSize();

        medias = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            Media media = Media.fromColumnBean(mList.get(i));
            if (TextUtils.isEmpty(media.getMediaFM())) {
                media.setMediaFM(mDataBean.getFName());
                media.setAlbumId(mDataBean.getFId());
                media.setFOtherAudioLiveUrl(mDataBean.getFOtherAudioLiveUrl());
            }
            medias.add(media);

        }
    }

    /**
     * Scales a 516x234 design box drawn for a 750-wide screen. For example, a 1080 width gives f =
     * 1.44, so the width is 743 and the height 336 after int truncation.
     */
    private void calculateSize() {
        float f = (float) ScreenUtils.getScreenWidth() / 750;
        realWidth = (int) (516 * f);
        realHeight = (int) (234 * f);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept so that launchActivity and goToPlayPro have an activity context to cast.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
        View item = view.findViewById(R.id.item_root);

        ViewGroup.LayoutParams params = item.getLayoutParams();
        return new ViewHolder(view);
    }

    /**
     * Refreshes the icon before registering, so a recycled card does not show a stale play or
     * pause state.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        updatePlayButton(viewHolder);
        PansoftAudioServiceController.getInstance().addAudioPlayer(viewHolder);
    }

    /**
     * Reads the column stored by setData, so the holder must already be bound. isLiving is called
     * before the null check. Pause shows only for a live column that is the controller's current
     * media while it plays.
     */
    private void updatePlayButton(ViewHolder viewHolder) {

        ColumnEntity columnEntity = viewHolder.columnEntity;

        if (columnEntity.isLiving()) {
            Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
            if (columnEntity != null &&
                    currentMedia != null &&
                    PansoftAudioServiceController.getInstance().isPlaying() &&
                    columnEntity.getFColumnId().equals(currentMedia.getMediaId())) {
                viewHolder.ivPlayBtn.setImageResource(R.mipmap.live_pause);
            } else {
                viewHolder.ivPlayBtn.setImageResource(R.mipmap.live_play);

            }
        } else {
            viewHolder.ivPlayBtn.setImageResource(R.mipmap.live_non_realtime);
        }
    }


    /**
     * Sets every Media to type 2. Binding later resets past columns to type 3 and current ones to
     * type 2 again.
     */
    public void setMultiChannelFlag(String multiChannelFlag) {
        this.multiChannelFlag = multiChannelFlag;
        StreamSupport.stream(medias).forEach(media -> {
            media.setType(2);
        });
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        updatePlayButton(viewHolder);
        // Unregisters so that off-screen holders no longer receive player callbacks.
        PansoftAudioServiceController.getInstance().removeAudioPlayer(viewHolder);
    }


    /**
     * Receives the adapter position of the tapped live card when multiChannelFlag is "1".
     */
    public interface BugCallBack {
        void callBack(int position);
    }


    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        // The lambda captures the position passed to this bind, not the holder's live adapter
        // position.
        vh.rootView.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(vh.rootView, position);
                    }
                }
        );
        // 这个方法用于绑定数据，将数据与对应位置的ViewHolder进行绑定，可以实现更新数据的功能
        if (mList != null) {
            ColumnEntity columnEntity = mList.get(position);
            vh.setData(columnEntity, position);

            String fontColor = columnEntity.getfFontColor();
            // An unparseable colour string throws IllegalArgumentException. It is caught, and the
            // text keeps its current colours.
            try {
                if (!TextUtils.isEmpty(fontColor) && !TextUtils.isEmpty(fontColor.trim())) {
                    vh.title.setTextColor(Color.parseColor(fontColor.trim()));
                    vh.time.setTextColor(Color.parseColor(fontColor.trim()));
                    vh.predent.setTextColor(Color.parseColor(fontColor.trim()));
                }
            } catch (IllegalArgumentException e) {
            }

            vh.title.setText(columnEntity.getFName());

            String endTime = columnEntity.getfEndTime();
            String startTime = columnEntity.getfStartTime();

            vh.time.setText(startTime + "-" + endTime);
            List<UserHostBean> hosts = columnEntity.getHosts();

            // Host names are joined with a trailing space each, so hosts "A" and "B" show as "A B
            // ".
            StringBuilder builder = new StringBuilder();
            if (hosts != null && hosts.size() > 0) {
                for (UserHostBean host : hosts) {
                    builder.append(host.getFHostName() + " ");
                }
            }
            vh.predent.setText(builder.toString());
            vh.ivPlayBtn.setTag(Integer.valueOf(position));

            // The play-state view's background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable runningAnimation = (AnimationDrawable) vh.ivPlayState.getBackground();

            String time = DateUtil.getCurrentTime();
            // Both column times are compared with the same current-time string, so the three
            // branches below see one instant.
            int startCompare = DateUtil.compare_date(startTime, time);
            int endCompare = DateUtil.compare_date(endTime, time);


            // A positive start comparison marks the column as not yet started: the live indicator
            // is hidden, the animation stopped and "待播" shown.
            if (startCompare > 0) {

                vh.llPlaying.setVisibility(View.GONE);
                vh.tvPreplay.setVisibility(View.VISIBLE);

                if (runningAnimation.isRunning()) {
                    runningAnimation.stop();
                }
                vh.tvPreplay.setText("待播");
            } else if (endCompare < 0) {
                vh.llPlaying.setVisibility(View.GONE);
                vh.tvPreplay.setVisibility(View.VISIBLE);

                if (runningAnimation.isRunning()) {
                    runningAnimation.stop();
                }
                vh.tvPreplay.setText("回听");

                medias.get(position).setType(3);

            } else {
                // Otherwise the column is on air now: the animation runs and its Media is set to
                // live type 2 with the station's video URL.
                vh.llPlaying.setVisibility(View.VISIBLE);
                if (!runningAnimation.isRunning()) {
                    runningAnimation.start();
                }
                vh.tvPreplay.setVisibility(View.GONE);

                // Keyed tag so that the position can be read back separately from the plain tag
                // set above.
                vh.ivPlayBtn.setTag(R.id.iv_play_btn, position);

                Media media = medias.get(position);
                media.setType(2);
                media.setADYVideoIsLive(mDataBean.getFVideoLiveUrl());
                // When multiChannelFlag is "1", the media keeps its own audio URL and video id instead of
                // the radio's chat room values.
                if (!"1".equals(multiChannelFlag)) {
                    media.setFOtherAudioLiveUrl(mDataBean.getFOtherAudioLiveUrl());
                    media.setADYVideoId(mDataBean.getfChatRoomId());
                }

            }


            // The image is requested at the same 516x234 design size, with a placeholder used
            // while it loads and on failure.
            if (columnEntity.getFRectanglePicture() != null) {

                String fRectanglePicture = columnEntity.getFRectanglePicture();

                Glide.with(mContext)
                        .load(QNImageUtil.getSixPImage(fRectanglePicture, 516, 234))
                        .placeholder(R.mipmap.placehold_column_long)
                        .error(R.mipmap.placehold_column_long)
                        .into(vh.mImageView);
            }

            // getCurrentMedia is dereferenced only after isPlaying is true, so the controller must
            // have a current media whenever it reports playing.
            columnEntity.setOnPlaying(PansoftAudioServiceController.getInstance().isPlaying() && PansoftAudioServiceController.getInstance().getCurrentMedia().getMediaId().equals(columnEntity.getFColumnId()));


            // Same icon rule as updatePlayButton, but taken from the onPlaying flag just computed.
            if (columnEntity.isLiving()) {
                if (columnEntity.isOnPlaying()) {
                    vh.ivPlayBtn.setImageResource(R.mipmap.live_pause);
                } else {
                    vh.ivPlayBtn.setImageResource(R.mipmap.live_play);
                }
            } else {
                vh.ivPlayBtn.setImageResource(R.mipmap.live_non_realtime);
            }

            // One holder handles all three views; onClick tells them apart by view id.
            vh.ivPlayBtn.setOnClickListener(vh);
            vh.mImageView.setOnClickListener(vh);
            vh.bottomView.setOnClickListener(vh);
        }
    }

    private void launchActivity(View v, int pos) {
        // Any open LiveChatActivity is finished first, so only one room screen is on the stack.
        ActivityUtils.finishActivity(LiveChatActivity.class);
        Intent intent = new Intent(v.getContext(), LiveChatActivity.class);
        // With multiChannelFlag "1", opening the room is handed to liveRoomCallBack. Its default is a no-op,
        // so nothing happens unless a callback is set.
        if ("1".equals(multiChannelFlag)) {
            liveRoomCallBack.callBack(pos);
        } else {
            // Room, station id, video URL and a source tag go to LiveChatActivity, started with
            // request code 8. The bound context must be a NewMainActivity, or the cast throws.
            intent.putExtra("room_id", mDataBean.getfChatRoomId());
            intent.putExtra("media_id", mDataBean.getFId());
            intent.putExtra("live_url", mDataBean.getFVideoLiveUrl());
            intent.putExtra("source", "radio_list");
            ((NewMainActivity) context).startActivityForResult(intent, 8);
        }
    }

    public void setLiveRoomCallBack(BugCallBack liveRoomCallBack) {
        this.liveRoomCallBack = liveRoomCallBack;
    }

    @Override
    public int getItemCount() {
        // A null column list counts as empty.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Each card's holder acts as the click listener for its views and as an audio-player listener
     * that repaints the play icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IAudioPlayer {

        private ColumnEntity columnEntity = null;
        private ImageView ivPlayBtn;
        private ImageView ivPlayState;
        public ImageView mImageView;
        public View rootView;
        /**
         * Position of the bound column; it shadows the adapter's channel field of the same name.
         */
        private int mPosition;
        TextView title;
        TextView tvPreplay;
        TextView time;
        TextView predent;
        LinearLayout llPlaying;
        private final View bottomView;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            ivPlayBtn = v.findViewById(R.id.iv_play_btn);
            ivPlayState = v.findViewById(R.id.iv_play_anim);
            mImageView = v.findViewById(R.id.imageView);
            title = v.findViewById(R.id.title);
            tvPreplay = v.findViewById(R.id.tv_preplay);
            time = v.findViewById(R.id.time);
            predent = v.findViewById(R.id.predent);

            llPlaying = v.findViewById(R.id.ll_play_state);
            bottomView = v.findViewById(R.id.bottomView);
        }

        public void setData(ColumnEntity columnEntity, int position) {
            this.columnEntity = columnEntity;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            // The returned replay URL is not kept.
            columnEntity.getfReplayUrl();

            // The play button toggles playback for a live column; for any other column it opens
            // the column page in review mode.
            if (v.getId() == R.id.iv_play_btn) {
                if (columnEntity.isLiving()) {
                    LogUtils.d(TAG, "开始播放");
                    columnPlayPause(this.columnEntity, medias);
                } else {
                    ColumnActivity.open(this.columnEntity.getFColumnId(), "review");
                }
            } else if (v.getId() == R.id.imageView || v.getId() == R.id.bottomView) {

                // The image and bottom bar act only when Util.isFastClick returns true.
                if (Util.isFastClick()) {

                    if (columnEntity.isLiving()) {

                        // 点击直播 进入聊天室

                        Log.d(TAG, "onClick: 开始播放：直播：");

                        // The audio service is bound before any playback request is made.
                        PansoftAudioServiceController.getInstance()
                                .bindAudioService(JNTVApplication.getAppContext());

                        // Playback restarts only on the first play or when another column is
                        // current. Passing true means startPlay shows the controls and updates the
                        // channel but skips setPlayInfo.
                        if (playControllManager.isFirstPlay() || !playControllManager.getCurrentPlayMedia().getMediaId().equals(columnEntity.getFColumnId())) {
                            Log.d(TAG, "onClick: 开始播放++++++++++++++++++");
                            startPlay(mPosition, medias, true);
                        }
                        gotoLiveRoom(v, mPosition);
                    }
                    else {
                        // A non-live column opens in review mode from the bottom bar and in
                        // community mode from the image.
                        ColumnActivity.open(this.columnEntity.getFColumnId(), v.getId() == R.id.bottomView ? "review" : "community");
                    }
                }

            }


        }

        /**
         * If this column is already current, playback is toggled. The one exception is when the
         * controller has lost its media: then the stored list, position and channel are sent
         * again. A different column starts fresh.
         */
        private void columnPlayPause(ColumnEntity columnEntity, ArrayList<Media> medias) {
            if (!playControllManager.isFirstPlay() && playControllManager.getCurrentPlayMedia().getMediaId().equals(columnEntity.getFColumnId())) {
                PansoftAudioServiceController controller = PansoftAudioServiceController
                        .getInstance();
                Media currentMedia = controller.getCurrentMedia();
                if (currentMedia == null) {
                    List<Media> currentMediaList = controller.getCurrentMediaList();
                    int currentPostion = playControllManager.getCurrentPostion();
                    Log.d(TAG, "columnPlayPause: ___________________++++");
                    playControllManager.setPlayInfo(currentMediaList, currentPostion, playControllManager.getChannelPostion());
                }
                else {
                    playControllManager.onPlayOrPauseViewClick();
                }
            }
            else {
                startPlay(mPosition, medias, false);
            }
        }

        /**
         * Shows the player bar when the host is a BaseActivity. Only when isPlayLive is false does
         * it hand the list, position, channel and previous media to PlayControllManager.
         */
        private void startPlay(int pos, ArrayList<Media> medias, boolean isPlayLive) {
            Log.d(TAG, "startPlay: 进入聊天直播聊天室：音频播放地址：" + mDataBean.getFOtherAudioLiveUrl());
            if (mContext instanceof BaseActivity){
                ((BaseActivity) mContext).showPlayControl();
            }

            // In multi-channel mode the card position becomes the channel index passed on below.
            if ("1".equals(multiChannelFlag)) {
                // The holder's own mPosition shadows this field, hence the qualified name. The
                // constructor seeds it from channelPosition.
                CardAdapter.this.mPosition = pos;
            }

            if (!isPlayLive) {
                playControllManager.setPlayInfo(medias, pos, CardAdapter.this.mPosition, playControllManager.getCurrentPlayMedia());
            }

        }

        /**
         * Called as an IAudioPlayer; uses the same icon rule as updatePlayButton on this holder's
         * own views.
         */
        @Override
        public void update() {
            if (columnEntity.isLiving()) {
                Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
                if (columnEntity != null &&
                        currentMedia != null &&
                        PansoftAudioServiceController.getInstance().isPlaying() &&
                        columnEntity.getFColumnId().equals(currentMedia.getMediaId())) {
                    ivPlayBtn.setImageResource(R.mipmap.live_pause);
                } else {
                    ivPlayBtn.setImageResource(R.mipmap.live_play);

                }
            } else {
                ivPlayBtn.setImageResource(R.mipmap.live_non_realtime);
            }
        }

        /**
         * The remaining IAudioPlayer callbacks do nothing for a card.
         */
        @Override
        public void programChange() {


        }

        @Override
        public void updateProgress() {

        }

        @Override
        public void BufferUpdateStart() {

        }

        @Override
        public void BufferUpdateEnd() {

        }

        @Override
        public void updateBuffer(int percent) {

        }

        @Override
        public void playing(String url) {

        }
    }


    /**
     * 点击子项的回调接口，由创建该适配器处实现
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Only one listener is kept; a new one replaces the old, and null turns off root clicks.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    private void gotoLiveRoom(View v, int pos) {
        // An empty login user means there is no IM session. The room opens only after a successful
        // login; a failed login is only logged.
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            TIMUtils.timLogin(new V2TIMCallback() {
                @Override
                public void onError(int i, String s) {
                    Log.d(TAG, "onError: 链接腾讯云失败！");
                }

                @Override
                public void onSuccess() {
                    launchActivity(v, pos);
                }
            });
        } else {
            launchActivity(v, pos);
        }
    }

    /**
     * Opens PlayProgramActivity with request code 17 and type 3. The whole column list is passed
     * as a Serializable extra, so the runtime list must be serializable.
     */
    private void goToPlayPro(int position, ColumnEntity columnEntity) {
        Intent intent = new Intent(context, PlayProgramActivity.class);
        intent.putExtra("program_id", columnEntity.getfProgramId());
        intent.putExtra("program_list", (Serializable) mList);
        intent.putExtra("index", position);
        intent.putExtra("media_id", mDataBean.getFId());
        intent.putExtra("type", 3);
        ((NewMainActivity) context).startActivityForResult(intent, 17);
    }
}
