/*
 * Drives the car-mode playback page for a list of sounds handed over by intent, mirroring and
 * steering the shared audio service controller and play control manager. onCreate obtains both
 * shared objects, then init runs initData (intent extras and the saved opt-in flag), initView
 * (views, list adapter, optional list reversal) and setPrevNextState, which decides whether
 * previous and next are usable and then binds the current sound through soundinit. After that the
 * page registers with the controller, the manager, two timer handlers and EventBus, and their
 * callbacks (update, updateProgress, onPlayFinish, onOtherAudioCall) refresh the buttons, seek bar
 * and current index; onDestroy removes every one of those registrations. The shared state is
 * playIndex plus mSoundList and mMediaList, which are kept in the same order so one index names
 * the same sound in both, and the "PlayRecommendSound" preference, which gates most controls.
 */
package com.eltevik.ddfm.car.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.album.GraphicActivity;
import com.eltevik.ddfm.adapter.PlayListAdapter;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.KeyWordSearchEntity;
import com.eltevik.ddfm.bean.LoginUserEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.PageHelper;
import com.eltevik.ddfm.bean.ProgramInfoDataEntity;
import com.eltevik.ddfm.bean.SoundBean;
import com.eltevik.ddfm.car.adapters.PlayPageSoundAdapter;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.interfaces.JNTV;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.upload.AlertHandler;
import com.eltevik.ddfm.upload.TimeLengthHandler;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DownTimeHelper;
import com.eltevik.ddfm.utils.tool.Util;
import com.eltevik.ddfm.view.WithTipsSeekBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interfaces that the audio controller, the play control manager, the seek
 * bar, the list adapter and the stop-timer handlers call back into, so one instance receives every
 * playback event for this page.
 */
public class CarPlayProgramActivity extends AppCompatActivity implements View.OnClickListener,
        AbsListView.OnScrollListener,
        PlayListAdapter.ItemDelListener,
        SeekBar.OnSeekBarChangeListener,IAudioPlayer,
        PlayControllManager.OnStateChangedListener, AlertHandler.PlayFinishListener {

    private static boolean IS_CONNECTING = true;

    /**
     * Intent extra key whose value selects how the neighbouring items are looked up in
     * setPrevNextState; initView and initData fall back to TYPE_SOUND when it is absent.
     */
    public static final String TYPE = "type";
    /**
     * TYPE_CONTROLL and TYPE_DOWNLOAD share a branch that reads locations from mMediaList,
     * TYPE_SOUND reads mSoundList, TYPE_REVIEW reads the program list, and TYPE_SEARCH matches no
     * branch.
     */
    private static final int TYPE_CONTROLL = 2;
    public static final int TYPE_REVIEW = 3;
    private static final int TYPE_SOUND = 1;
    private static final int TYPE_SEARCH = 4;
    private static final int TYPE_HOT = 5;
    private static final int TYPE_DOWNLOAD = 6;
    private static final int TYPE_MESSAGE_CENTER = 7;

    /**
     * Intent extra key for the list position to start from; initData reads it with a default of 0.
     */
    public static final String PLAYING_INDEX = "index";

    /**
     * Tracks the state the play/pause icon shows; it is rewritten in onCreate, onClick, update and
     * onPlayFinish from the service state.
     */
    private boolean isPlaying = true;
    /**
     * Set only by nextViewClickable and preViewClickable; onClick uses them to decide whether the
     * local index moves, and onPlayFinish uses them to decide whether playback carries on.
     */
    private boolean isNextClickable = true;
    private boolean isPrevClickable = true;
    /**
     * Set by showViewState: isBack15 needs more than 15 s played, isFront15 needs more than 15 s
     * left, so a skip never crosses either end of the track.
     */
    private boolean isBack15;
    private boolean isFront15 = true;
    /**
     * Overwritten in onCreate from the manager's stored order before initView runs; false makes
     * initView reverse both lists.
     */
    private boolean isDownSort = true; //默认逆序排列
    /**
     * Value handed to the manager's setPlayType; this page only ever writes 0 (in order) and 2
     * (shuffle), while onPlayFinish also handles the manager reporting 1.
     */
    private int playType = 0;

    ArrayList<String> columnNameList = new ArrayList<>();
    private int changeColorDistance;
    /**
     * type, requireId and source are replaced by soundinit with the sound values whenever a
     * category was passed in.
     */
    private int type = 4;


    private String requireId = "programid";
    private boolean needCollect = true;
    private boolean taskOver = true;

    private String source = "from_preview";
    /**
     * Seconds left in the current track, computed by showViewState as the whole-second length
     * minus mProgress.
     */
    private int restTimeLength; //剩余时间
    private String TAG = getClass().getSimpleName();
    private String objOwnerId;   /// 主持人id


    private String mPragramName;

    private PansoftAudioServiceController audioServiceController;
    private TextView mClckStop;//播放, 定时器
    private TextView readMoreTextView;//阅读详情
    private TextView tvListOrDownload, tvColumnOrAlbum, tvCollectOrShare;//播放列表下载 ，所在栏目和专辑，收藏分享
    private SeekBar mSeekbar;
    /**
     * playRecommend mirrors the "PlayRecommendSound" preference; until it is true most buttons
     * return early, and update reloads it on each service callback.
     */
    private boolean playRecommend, mNoProgramList = false;
    /**
     * Checked by the play/pause handler together with mNoProgramList to refuse playback of a
     * review item that has no URL.
     */
    public String mCurrentReplayUrl;
    private TextView tvProgress;
    private TextView tvDuring;
    private ImageView ivPlayAnim;

    private String mProgramId;//节目id
    private String mAlbumId;//专辑id
    /**
     * Current position in whole seconds, the same unit as the seek bar's progress and max;
     * multiplied by 1000 whenever it is sent back to the service.
     */
    private int mProgress;
    private LoginUserEntity loginUser;
    private List<ColumnEntity> mProgramList;
    /**
     * Index of the current item in mSoundList and mMediaList in their current display order, so it
     * must be remapped whenever the lists are reversed.
     */
    private int playIndex = 0;//playPosition
    private LinearLayout llAlbum;//图片和专辑信息
    private RecyclerView recyclerViewSound;//声音列表
    private TextView tvSoundName, tvAlbumName;//声音标题
    private AppCompatImageView ivPlayFormalSort;//列表正逆序
    private int realIndex; //真实为止
    private ImageView mPlayPause, preBtn, nextBtn, front15Btn;
    private ImageView loopType;
    private AppCompatImageView back15Btn;

    private ImageView ivPlayRepeat, ivPlayShuffle;
    private AppCompatImageView ivOrderPlay;
    private ImageView ivSort;
    private TextView tvLoopTitle;
    private TextView tvSortTitle;
    private DownTimeHelper timeHelper;
    private List<ProgramInfoDataEntity.HostsBean> hostList = new ArrayList<>();

    /**
     * Marks shuffle as the selected mode by giving the shuffle icon its selected image and the
     * other two icons their plain images.
     */
    private void randomPlay() {
        ivPlayRepeat.setImageResource(R.mipmap.car_play_repeat);
        ivOrderPlay.setImageResource(R.mipmap.car_play_order);
        ivPlayShuffle.setImageResource(R.mipmap.car_play_shuffle_selected);
    }

    /**
     * Marks in-order play by selecting the repeat icon; the order button shows the random-play
     * image, which is what a press on it switches to.
     */
    private void orderPlay() {
        ivPlayRepeat.setImageResource(R.mipmap.car_play_repeat_selected);
        ivOrderPlay.setImageResource(R.mipmap.car_random_play);
        ivPlayShuffle.setImageResource(R.mipmap.car_play_shuffle);
    }

    /**
     * Pulls time and length in milliseconds from the service and converts both to whole seconds
     * for the seek bar. Example: time 20500 and length 180000 give progress 20, max 180 and 160
     * seconds left, so both 15-second skips are enabled; integer division drops the 500 ms.
     */
    private void showViewState() {
        int time = audioServiceController.getTime();
        int length = audioServiceController.getLength();

        mProgress = time / 1000;
        LogUtils.v(TAG, time+":"+length);
        tvProgress.setText(Util.millisToString(time));
        mSeekbar.setProgress(mProgress);


        int seconds = length / 1000;
        tvDuring.setText((Util.millisToString(length)));
        mSeekbar.setMax(seconds);

        restTimeLength = seconds - mProgress;
        // Strictly greater than 15, so at exactly 15 s played the back skip is disabled, and a
        // skip from 16 s lands on 1 s rather than below zero.
        if (mProgress > 15) {
            isBack15 = true;
            back15Btn.setImageResource(R.mipmap.car_play_back15);
        } else {
            isBack15 = false;
            back15Btn.setImageResource(R.mipmap.car_play_back15_trans);
        }

        // With 10 s left the forward skip is disabled; enabling it only above 15 s means mProgress
        // plus 15 stays below the track length.
        if (restTimeLength > 15) {
            isFront15 = true;
            front15Btn.setImageResource(R.mipmap.car_play_forward15);
        } else {
            isFront15 = false;
            front15Btn.setImageResource(R.mipmap.car_play_forward15_trans);
        }
    }

    /**
     * Fetches the audio controller and play manager before init because initView needs the
     * manager's stored sort order and soundinit may call setPlayInfo on the manager. After init it
     * fixes the play/pause icon from the service state and then registers for callbacks, with
     * EventBus last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_play_program);
        ButterKnife.bind(this);
        audioServiceController = PansoftAudioServiceController.getInstance();
        audioServiceController.addAudioPlayer(this);
        playControllManager = PlayControllManager.getInstance();
        // Must precede init, since initView reverses the lists when this is false.
        isDownSort = playControllManager.isAudioPlayRiseOrder();
        init();

        AlertHandler.getAlderHandler().setPlayStopListener(this);
        TimeLengthHandler.getTimeLengthHandler().setPlayFinishListener(this);
        // Runs after init because it writes into the seek bar and skip buttons that initView
        // binds.
        showViewState();
        boolean playing = audioServiceController.isPlaying();
        Media currentMedia = audioServiceController.getCurrentMedia();

        // The stop icon is shown only when the service is playing a type 1 media item whose id
        // matches a sound in this list and the user has opted in; if playing but no id matches,
        // the loop changes nothing.
        if (playing && currentMedia.getType() == 1 && playRecommend) {
            for (int i = 0; i < mSoundList.size(); i++) {
                SoundBean program = mSoundList.get(i);
                String fId = program.getFId();
                if (fId.equals(currentMedia.getMediaId())) {
                    isPlaying = true;
                    mPlayPause.setImageResource(R.mipmap.car_play_stop);
                    break;
                }
            }
        } else {
            isPlaying = false;
            // Resetting the index here means the soundinit call below binds and may load the first
            // sound of the list.
            playIndex = 0;
            mPlayPause.setImageResource(R.mipmap.car_play_play);
        }
        // Registered after the initial state is drawn so manager callbacks work on fully bound
        // views.
        playControllManager.addStateChangeListener(this);
        soundinit();
        EventBus.getDefault().register(this);
    }

    /**
     * Acts only for the "from_sound" category: the graphic icon is shown when the loaded program
     * entity is flagged "1", and a click opens GraphicActivity with the program picture and a page
     * address built from JNTV.WEB_PREFIX plus "/wx/audioText?audioId=" and the program id;
     * otherwise the icon is hidden.
     */
    private void goToGraphicActivity() {
        if ("from_sound".equals(category)) {
            View view = findViewById(R.id.graphicIv);
            if (null != programEntity && "1".equals(programEntity.getfIsImageText())) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(v -> {
                    String url = JNTV.WEB_PREFIX + "/wx/audioText?audioId=" + programEntity.getfId();
                    GraphicActivity.open(programEntity.getFPicture(), url);
                });
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Data must be loaded before views because initView hands mSoundList to the adapter, and
     * setPrevNextState must come last because it needs the bound buttons and type_from.
     */
    private void init() {
        initData();
        initView();
        mSeekbar.setOnSeekBarChangeListener(this);
        setPrevNextState();
    }

    /**
     * Reads the start index, sound list, ids, category and opt-in flag from the intent and
     * preferences; for TYPE_REVIEW it also reads the program list. Nothing else in the page is
     * touched here.
     */
    private void initData() {
        Intent intent = getIntent();
        playIndex = intent.getIntExtra(PLAYING_INDEX,0);
        // The deserialized list object itself becomes mSoundList, so later in-place reversals and
        // playing flags act on it.
        List<SoundBean>soundList = (List<SoundBean>) getIntent().getSerializableExtra("sound_list");
        mSoundList = soundList;
        if (soundList != null) {
            // Builds mMediaList from the sounds in the same order, one Media per SoundBean, so
            // indices line up; without a "sound_list" extra both lists stay null.
            List<Media> collect = StreamSupport.stream(soundList).map(Media::fromSoundBean)
                    .collect(Collectors.toCollection(() -> new ArrayList<>()));
            mMediaList = new ArrayList<>();
            mMediaList.addAll(collect);
        }

        mProgramId = intent.getStringExtra("program_id");
        mMediaId = intent.getStringExtra("media_id");
        category = intent.getStringExtra("category");
        // The preference file is named after the application package; the same file and key are
        // read and written in onItemClick, onClick and update.
        SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(
                JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
        playRecommend = sp.getBoolean("PlayRecommendSound", false);
        if (playRecommend) {
            // Once the user has opted in to play this list, the manager's position overrides the
            // index passed in the intent when it lies within this list.
            int position = PlayControllManager.getInstance().getCurrentPostion();
            // Example: with 10 sounds and a manager position of 12 the intent index is kept; with
            // position 3 it becomes 3. A null list accepts any position.
            if (mSoundList == null || position < mSoundList.size()) {
                playIndex = position;
            }
        }
        if (intent.getIntExtra(TYPE, TYPE_SOUND) == TYPE_REVIEW) {
            mProgramList = (List<ColumnEntity>) intent.getSerializableExtra("program_list");
        }
    }

    private void initView() {
        // Kept in a field because setPrevNextState, onClick and playSetting all branch on where
        // the page was opened from.
        type_from = getIntent().getIntExtra(TYPE, TYPE_SOUND);
        tvSoundName = (TextView) findViewById(R.id.tv_sound_name);
        tvAlbumName = (TextView) findViewById(R.id.tv_album_name);
        ivPlayFormalSort = (AppCompatImageView) findViewById(R.id.iv_play_formal_sort);
        ivPlayFormalSort.setOnClickListener(this);
        recyclerViewSound = (RecyclerView) findViewById(R.id.recyclerView);
        TextView tvBack = (TextView) findViewById(R.id.tv_sound_play_back);
        tvBack.setOnClickListener(this);
        // Built from the list reference before the in-place reversal below.
        PageHelper pageHelper = new PageHelper((ArrayList) mSoundList);

        recyclerViewSound.setLayoutManager(new LinearLayoutManager(this));
        // Both lists are reversed together so an index still names the same sound in each; the
        // icon shows which order is active.
        if (isDownSort) {
            ivPlayFormalSort.setImageResource(R.mipmap.car_play_sort_down);
        } else {
            Collections.reverse(mSoundList);
            Collections.reverse(mMediaList);
            ivPlayFormalSort.setImageResource(R.mipmap.car_play_sort_up);
        }
        // The adapter holds mSoundList itself, so later reversals and playing flags show up after
        // a notify call.
        commonAdapter = new PlayPageSoundAdapter(this, mSoundList);
        commonAdapter.setPageHelper(pageHelper);
        recyclerViewSound.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                playIndex = position;
                Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
                if (playRecommend && currentMedia != null && currentMedia.getType() == 1) {
                    playControllManager.playIndex(playIndex);
                    playSetting();
                } else {
                    SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(
                            JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    // Persisting the opt-in here means later update callbacks keep the page open
                    // and the other controls stop returning early.
                    edit.putBoolean("PlayRecommendSound", true);
                    edit.apply();
                    playRecommend = true;

                    PlayControllManager.getInstance().setPlayInfo(mMediaList, playIndex, -1);
                    playSetting();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // Player views are looked up after the list setup; setPrevNextState and showViewState
        // later write into them.
        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        ivSoundImg = (ImageView) findViewById(R.id.iv_icon);
        mClckStop = (TextView) findViewById(R.id.iv_clock);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvDuring = (TextView) findViewById(R.id.tv_total_time);
        ivPlayAnim = (ImageView) findViewById(R.id.iv_play_pause_anim);
        mPlayPause = (ImageView) findViewById(R.id.btn_play_pause);
        preBtn = (ImageView) findViewById(R.id.btn_previous);
        nextBtn = (ImageView) findViewById(R.id.btn_next);
        front15Btn = (ImageView) findViewById(R.id.btn_play_front15);
        back15Btn =findViewById(R.id.btn_play_back15);


        mClckStop.setOnClickListener(this);
        tvListOrDownload = (TextView) findViewById(R.id.iv_list);
        tvListOrDownload.setOnClickListener(this);
        tvColumnOrAlbum = (TextView) findViewById(R.id.iv_column);
        tvColumnOrAlbum.setOnClickListener(this);
        tvCollectOrShare = (TextView) findViewById(R.id.iv_share);
        tvCollectOrShare.setOnClickListener(this);
        llAlbum = (LinearLayout) findViewById(R.id.ll_album);
        llAlbum.setOnClickListener(this);

        ivPlayRepeat = findViewById(R.id.iv_play_repeat);
        ivPlayRepeat.setOnClickListener(this);
        ivOrderPlay = findViewById(R.id.tv_play_order);
        ivOrderPlay.setOnClickListener(this);
        ivPlayShuffle = findViewById(R.id.iv_play_shuffle);
        ivPlayShuffle.setOnClickListener(this);

        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        front15Btn.setOnClickListener(this);
        back15Btn.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);

    }


    /**
     * Decides for the source type whether a previous and a next item exist with a non-empty URL
     * and updates both buttons, then rebinds the current sound via soundinit. Example: TYPE_SOUND
     * with 5 sounds and playIndex 4 gives no next URL, so next is disabled, while previous uses
     * item 3's URL.
     */
    private void setPrevNextState() {
        String nextSound = null;
        String prevSound = null;
        switch (type_from) {
            case TYPE_SOUND:
                // Comparing against the last index first keeps get from being called with
                // playIndex plus one past the end.
                nextSound = playIndex == (mSoundList.size() - 1) ? null : mSoundList.get(playIndex + 1).getFSoundUrl();
                nextViewClickable(nextSound, mSoundList.size() - 1);
                prevSound = playIndex > 0 ? mSoundList.get(playIndex - 1).getFSoundUrl() : null;
                preViewClickable(prevSound);
                break;
            case TYPE_REVIEW:
                List<ColumnEntity> programList = mProgramList;
                // Without a program list both buttons are disabled and the method returns before
                // soundinit.
                if (programList == null) {
                    nextViewClickable(null, -1);
                    preViewClickable(null);
                    return;
                }
                nextSound = playIndex == programList.size() - 1 ? null : programList.get(playIndex + 1).getfReplayUrl();
                // A single-item review list disables next regardless of the computed URL.
                if (mProgramList.size()<= 1){
                    nextViewClickable(null,programList.size() - 1);
                }else {
                    nextViewClickable(nextSound, programList.size() - 1);
                }

                prevSound = playIndex > 0 ? programList.get(playIndex - 1).getfReplayUrl() : null;
                if (mProgramList.size()> 1){
                    preViewClickable(prevSound);
                    // Each review path calls soundinit itself because it returns before the shared
                    // call at the end.
                    soundinit();
                    return;
                }
                preViewClickable(null);
                soundinit();
                return;
            // Download and controller sources read the stored location of each Media instead of a
            // sound URL.
            case TYPE_DOWNLOAD:
            case TYPE_CONTROLL:
                nextSound = playIndex == (mMediaList.size() - 1) ? null : mMediaList.get(playIndex + 1).getLocation();
                nextViewClickable(nextSound, mMediaList.size() - 1);
                prevSound = playIndex > 0 ? mMediaList.get(playIndex - 1).getLocation() : null;
                preViewClickable(prevSound);
                break;
        }
        // Reached by the sound, download and controller branches and by any source type no case
        // matches, such as TYPE_SEARCH.
        soundinit();
    }

    /**
     * Enables next only when a URL exists and playIndex is not sizeLen; callers pass -1 when there
     * is no list, and then the null URL already disables it.
     */
    private void nextViewClickable(String nextSound, int sizeLen) {
        if (!TextUtils.isEmpty(nextSound) && playIndex != sizeLen) {//列表播放，单曲播放
            nextBtn.setImageResource(R.mipmap.car_play_next);
            isNextClickable = true;
        } else {
            nextBtn.setImageResource(R.mipmap.car_play_next_trans);
            isNextClickable = false;
        }
    }

    /**
     * Same rule for previous: a non-empty URL and an index other than 0.
     */
    private void preViewClickable(String prevSound) {
        if (!TextUtils.isEmpty(prevSound) && playIndex != 0) {
            preBtn.setImageResource(R.mipmap.car_play_forward);
            isPrevClickable = true;
        } else {
            preBtn.setImageResource(R.mipmap.car_play_forward_trans);
            isPrevClickable = false;
        }
    }
    /**
     * Dispatches by view id. Apart from back, album, column, avatar and the first play press,
     * every control returns early until the user has opted in, so the manager is only steered once
     * it holds this list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sound_play_back:
                finish();
                break;
            case R.id.ll_album:
                // Opens the car album page with the album and program ids that soundinit last
                // stored.
                CarAlbumDetailActivity.open(mAlbumId, mProgramId);
                break;
            case R.id.iv_play_shuffle:
                if (!playRecommend) {
                    return;
                }
                // Shuffle toggles between 2 and 0, while the repeat icon below always forces 0.
                if (playType == 2) {
                    playType = 0;
                    playControllManager.setPlayType(playType);
                    orderPlay();
                } else {
                    playType = 2;
                    playControllManager.setPlayType(playType);
                    randomPlay();
                }
                break;
            case R.id.iv_play_repeat:
                if (!playRecommend) {
                    return;
                }
                playType = 0;
                playControllManager.setPlayType(playType);
                orderPlay();
                break;
            case R.id.tv_play_order:
                if (!playRecommend) {
                    return;
                }
                // The order button toggles the same two values and shows a short toast; the
                // manager is updated after the branch for both cases.
                if (playType == 0) {
                    playType = 2;
                    randomPlay();
                    ToastUtils.showShort("已为您设置为随机播放");
                } else {
                    playType = 0;
                    orderPlay();
                    ToastUtils.showShort("已为您设置为顺序播放");
                }
                playControllManager.setPlayType(playType);
                break;
            case R.id.iv_play_formal_sort:
                if (!playRecommend) {
                    return;
                }
                // Reverses the sound list in place, flips the stored order and remaps playIndex so
                // the same sound stays selected, then hands the manager a media list rebuilt in
                // the new order.
                int sort;
                if (isDownSort == true) {//逆序
                    //切换为正序
                    isDownSort = false;
                    sort = R.mipmap.car_play_sort_up;
                    Collections.reverse(mSoundList); //反方向排列集合
                } else {
                    isDownSort = true;
                    sort = R.mipmap.car_play_sort_down;
                    Collections.reverse(mSoundList); //反方向排列集合
                }
                // Done once outside the branch so mMediaList follows mSoundList whichever way the
                // order flips.
                Collections.reverse(mMediaList);

                // Mirrors the index: with 10 items, index 2 becomes 10 - 3 = 7, the same sound
                // after reversal.
                playIndex = mSoundList.size() - (playIndex + 1);
                playControllManager.setPlayOrder(isDownSort);
                commonAdapter.notifyDataSetChanged();
                ivPlayFormalSort.setImageResource(sort);
                // A fresh media list is built from the reordered sounds, so the manager receives
                // the order just shown on screen.
                List<Media> mediaList = StreamSupport.stream(mSoundList).map(Media::fromSoundBean)
                        .collect(Collectors.toCollection(() -> new ArrayList<>()));
                playControllManager.setPlayInfo(mediaList, playIndex, -1);
                commonAdapter.notifyItemChanged(playIndex);
                playSetting();
                break;
            case R.id.iv_column:
                // With a category the button opens the album page for mAlbumId; otherwise it opens
                // the column page in "community" mode.
                if (!TextUtils.isEmpty(category)) {
                    AlbumDetailActivity.open(mAlbumId);
                } else {
                    ColumnActivity.open(mColumnId, "community");
                }
                break;

            case R.id.btn_previous:
                if (!playRecommend) {
                    return;
                }
                // The manager moves first; the local index is only stepped when the button was
                // enabled and the mode is in order, while modes 1 and 2 let the manager report the
                // finish instead.
                playControllManager.playPrevious();
                if (isPrevClickable) {//上一首可点击
                    switch (playControllManager.getPlayType()) {
                        case 0:
                            playIndex--;
                            break;
                        case 1:
                        case 2:
                            playControllManager.notifyPlayFinish();
                            break;

                    }
                }
                // Recomputes both buttons from the new index, which also rebinds the displayed
                // sound.
                setPrevNextState();
                break;
            case R.id.btn_next:
                if (!playRecommend) {
                    return;
                }

                // Same pattern as previous: the manager advances, and the page steps its own index
                // only in in-order mode with next enabled.
                playControllManager.playNext();
                if (isNextClickable) {//下一首可点击
                    switch (playControllManager.getPlayType()) {
                        case 0:
                            playIndex++;
                            break;
                        case 1:
                        case 2:
                            playControllManager.notifyPlayFinish();
                            break;

                    }

                }

                setPrevNextState();
                break;
            case R.id.btn_play_front15:
                if (!playRecommend) {
                    return;
                }
                // Jumps 15 s forward by pausing, setting the time in milliseconds and resuming.
                // Example: at 40 s the seek goes to 55000 ms and the bar and label show 55 s right
                // away instead of waiting for the next progress tick.
                if (isFront15) {
                    Log.d(TAG, "onClick: 前"+mProgress);
                    Log.d(TAG, "onClick: length:"+audioServiceController.getLength());
                    mProgress = mProgress + 15;
                    Log.d(TAG, "onClick: 后"+mProgress);
                    audioServiceController.pause();
                    Log.d(TAG, "onClick: "+mProgress * 1000);
                    audioServiceController.setTime(mProgress * 1000);
                    audioServiceController.play();
                    mSeekbar.setProgress(mProgress);
                    String time = Util.millisToString(mProgress * 1000);
                    tvProgress.setText(time);
                    // On the tipped seek bar the new time is shown briefly next to the total
                    // length.
                    if (mSeekbar instanceof WithTipsSeekBar) {
                        ((WithTipsSeekBar) mSeekbar).setTipsViewText(time + "/" + tvDuring.getText());
                        ((WithTipsSeekBar) mSeekbar).showTipsViewMoment();
                    }
                }
                break;
            case R.id.btn_play_back15:
                if (!playRecommend) {
                    return;
                }
                // Unlike the forward jump, the time is set without pausing. Example: at 40 s the
                // service is moved to 25000 ms.
                if (isBack15) {
                    mProgress = mProgress - 15;
                    audioServiceController.setTime(mProgress*1000);
                    mSeekbar.setProgress(mProgress);
                    String time = Util.millisToString(mProgress * 1000);
                    tvProgress.setText(time);
                    if (mSeekbar instanceof WithTipsSeekBar) {
                        ((WithTipsSeekBar) mSeekbar).setTipsViewText(time + "/" + tvDuring.getText());
                        ((WithTipsSeekBar) mSeekbar).showTipsViewMoment();
                    }
                }
                break;

            case R.id.btn_play_pause:
                // The first press before opting in stores the flag and gives the manager this list
                // from playIndex, then returns without changing the icon; the playRecommend field
                // is picked up from the preference on the next update callback.
                if (!playRecommend) {
                    SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(
                            JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("PlayRecommendSound", true);
                    edit.apply();
                    PlayControllManager.getInstance().setPlayInfo(mMediaList, playIndex, -1);
                    return;
                }
                // A review page with no program list and no replay URL refuses to play and shows a
                // toast.
                if (type_from == TYPE_REVIEW && mNoProgramList && mCurrentReplayUrl == null) {
                    ToastUtils.showShort("播放链接为空，无法播放");
                    return;
                }
                // The icon is flipped from the service state before the toggle, so it shows the
                // state the press is about to produce.
                if (audioServiceController.isPlaying()) {
                    //播放状态，点击后停止播放,更新ui
                    isPlaying = false;
                    mPlayPause.setImageResource(R.mipmap.car_play_play);
                } else {
                    isPlaying = true;
                    mPlayPause.setImageResource(R.mipmap.car_play_stop);
                }

                // If the service's current sound belongs to this list the manager simply toggles
                // play/pause; otherwise the list is loaded at playIndex.
                Media currentMedia = audioServiceController.getCurrentMedia();
                if (currentMedia != null && currentMedia.getType() == 1) {
                    for (int i = 0; i < mSoundList.size(); i++) {
                        SoundBean sound = mSoundList.get(i);
                        if (sound.getFId().equals(currentMedia.getMediaId())) {

                            playControllManager.onPlayOrPauseViewClick();
                            return;
                        }
                    }
                    playControllManager.setPlayInfo(mMediaList, playIndex, -1);
                } else {
                    playControllManager.setPlayInfo(mMediaList, playIndex, -1);

                }
                break;
            case R.id.host_avatar:
                // Opens the home page of firstHostId.
                UserHomePageActivity.open(firstHostId);
                break;
        }
    }

    private String mPhoneNum;

    /**
     * On a granted first permission, places a call to mPhoneNum; the permission is checked again
     * right before startActivity, as Android requires for ACTION_CALL. Any refusal shows a long
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                    mPhoneNum));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            Toast.makeText(this, "抱歉，没有权限，无法拨号", Toast.LENGTH_LONG).show();
        }
    }


    private Dialog dialDialog;

    /**
     * Resets the icon to play only when the manager reports state 0, so a timer firing while
     * something still plays leaves the icon alone.
     */
    private void timeStopUi() {// 时间到停止
        if (playControllManager.getCurrentState() == 0) {
            mPlayPause.setImageResource(R.mipmap.car_play_play);
        }
    }

    private String mColumnId;
    private PlayControllManager playControllManager;

    /**
     * For the sound source, takes the program and owner ids from the item at playIndex (skipped
     * when the index is past the end), posts a sticky RadioIngCall so subscribers registering
     * later still receive it, then redraws the buttons and the current sound.
     */
    private void playSetting() {
        if (type_from == TYPE_SOUND) {
            if (mSoundList.size() > playIndex) {
                mProgramId = mSoundList.get(playIndex).getFId();
                objOwnerId = mSoundList.get(playIndex).getFCreateUserid();
            }
        }
        EventBus.getDefault().postSticky(new EventString.RadioIngCall(mProgramId));
        setPrevNextState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherAudioCall(EventString.RadioIngCall playCall) {
        if (playCall != null && playCall.isServiceToActivity()) {
            playIndex = playControllManager.getCurrentPostion();
            Log.d(TAG, "随机后的index====" + playIndex);
            playSetting();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Only records the position in realIndex.
     */
    @Override
    public void onItemDelListener(int position) {
        realIndex = position;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mProgress = progress;
        if (fromUser) {
            String displayTime = Util.millisToString(mProgress * 1000);
            tvProgress.setText(displayTime);
            if (seekBar instanceof WithTipsSeekBar) {
                ((WithTipsSeekBar) seekBar).setTipsViewText(displayTime + "/" + tvDuring.getText());
            }

            audioServiceController.setTime(mProgress * 1000);
        }
    }

    /**
     * Starts the page from the current top activity for a sound list; index must be valid for
     * sound because its id is read before the intent is sent.
     */
    public static void open(String category, ArrayList<SoundBean> sound, int index) {
        Activity top = ActivityUtils.getTopActivity();
        Intent intent = new Intent(top, CarPlayProgramActivity.class);
        intent.putExtra("program_id", sound.get(index).getFId());
        intent.putExtra("category", category);
        intent.putExtra("sound_list", sound);
        intent.putExtra(PLAYING_INDEX, index);
        intent.putExtra(TYPE, TYPE_SOUND);
        top.startActivity(intent);
    }

    /**
     * Opens as TYPE_CONTROLL from a Media list; the album id of the chosen item travels as
     * "media_id".
     */
    public static void open(String category, List<Media> mList, int index) {
        Activity top = ActivityUtils.getTopActivity();
        Intent intent = new Intent(top, CarPlayProgramActivity.class);
        intent.putExtra("program_id", mList.get(index).getCurrentProgramId());
        intent.putExtra("category", category);
        intent.putExtra("media_list", (Serializable) mList);
        intent.putExtra(PLAYING_INDEX, index);
        intent.putExtra("media_id", mList.get(index).getAlbumId());
        intent.putExtra(TYPE, TYPE_CONTROLL);
        top.startActivity(intent);
    }

    /**
     * Opens as a review page; both review variants put the program list under the key initData
     * reads for TYPE_REVIEW.
     */
    public static void open(String programId, String albumId, int index, List<ColumnEntity> programList) {
        Log.d("传过来的数据", "open: programID="+programId + "mediaID=" + albumId + "list=" + programList);
        Activity top = ActivityUtils.getTopActivity();
        Intent intent = new Intent(top, CarPlayProgramActivity.class);
        intent.putExtra("program_id", programId);
        intent.putExtra("program_list", (Serializable) programList);
        intent.putExtra(PLAYING_INDEX, index);
        intent.putExtra("media_id", albumId);
        intent.putExtra(TYPE, TYPE_REVIEW);
        top.startActivity(intent);
    }

    /**
     * Same extras as the variant above, but the intent targets the given context and is started
     * through ActivityUtils instead of the top activity.
     */
    public static void open(Context mContext,String programId, String albumId, int index, List<ColumnEntity> programList) {
        Log.d("传过来的数据", "open: programID="+programId + "mediaID=" + albumId + "list=" + programList);
        Intent intent = new Intent(mContext, CarPlayProgramActivity.class);
        intent.putExtra("program_id", programId);
        intent.putExtra("program_list", (Serializable) programList);
        intent.putExtra(PLAYING_INDEX, index);
        intent.putExtra("media_id", albumId);
        intent.putExtra(TYPE, TYPE_REVIEW);
        ActivityUtils.startActivity(intent);
    }


    /**
     * Opens from search results only when the list is non-null and index is within it; otherwise
     * nothing is started.
     */
    public static void open(int index, List<KeyWordSearchEntity.ObjectsBean> list) {
        Activity top = ActivityUtils.getTopActivity();
        Intent intent = new Intent(top, CarPlayProgramActivity.class);
        if (list != null) {
            int size = list.size();
            if (size > index) {
                KeyWordSearchEntity.ObjectsBean bean = list.get(index);
                intent.putParcelableArrayListExtra("program_list", (ArrayList) list);
                intent.putExtra(PLAYING_INDEX, index);
                intent.putExtra(TYPE, TYPE_SEARCH);
                top.startActivity(intent);
            }
        }

    }

    private ImageView ivSoundImg;

    private String mMediaId;
    private String category;
    private ProgramInfoDataEntity programEntity;
    private int type_from;
    private PlayPageSoundAdapter commonAdapter;
    private List<SoundBean> mSoundList;
    private List<Media> mMediaList;


    /**
     * Runs only when a category was passed: switches the type, id and source fields to sound
     * values, shows the picture, name and album of the item at playIndex and marks it as playing.
     * When the service is idle it either asks the manager to show the current sound or loads this
     * list from position 0.
     */
    private void soundinit() {
        if (category != null) {
            type = 2;
            requireId = "soundid";
            source = "from_sound";

            // playIndex must be a valid index here because get throws otherwise.
            SoundBean bean = mSoundList.get(playIndex);
            mAlbumId = bean.getFAlbumId();
            mProgramId = bean.getFId();
            if (!TextUtils.isEmpty(bean.getFPicture())) {
                Glide.with(this)
                        .load(bean.getFPicture())
                        .placeholder(R.mipmap.placehold_sound)
                        .into(ivSoundImg);
            }
            tvSoundName.setText(bean.getFName());
            tvAlbumName.setText(bean.getfAlbumName());
            // Clearing every flag first leaves at most one sound marked after the steps below.
            for (SoundBean sound : mSoundList) {
                sound.setPlaying(false);
            }

            //播放相关
            boolean playing = PansoftAudioServiceController.getInstance().isPlaying();
            Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
            // Idle service: with no media or a non-sound item the list is loaded from the start;
            // with a sound the current item is marked and the manager is asked to bring it up.
            if (!playing) {

                if (currentMedia == null) {
                    playControllManager.setPlayInfo(mMediaList, 0, -1);
                } else {
                    if (currentMedia.getType() == 1) {
                        mSoundList.get(playIndex).setPlaying(true);
                        PlayControllManager.getInstance().onBottomPlayInfoClick();
                    } else {
                        playControllManager.setPlayInfo(mMediaList, 0, -1);
                    }
                }
            } else {
                // While playing, only a sound (type 1) marks the current item.
                if (currentMedia.getType() == 1) {
                    mSoundList.get(playIndex).setPlaying(true);
                }

            }
        }
    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void update() {
        // The preference is read again on every callback. If the opt-in flag is cleared elsewhere,
        // this page disables seeking and closes itself. Before the user has opted in it stays open.
        SharedPreferences sp = JNTVApplication.getAppContext().getSharedPreferences(
                JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE);
        // Keeps the previous value so the page can tell a flag that was just cleared from one that
        // was never set.
        boolean optedIn = playRecommend;
        playRecommend = sp.getBoolean("PlayRecommendSound", false);
        if (playRecommend) {
            if (audioServiceController.isPlaying()) {
                isPlaying = true;
                mPlayPause.setImageResource(R.mipmap.car_play_stop);
            } else {
                isPlaying = false;
                mPlayPause.setImageResource(R.mipmap.car_play_play);
            }
            // A hidden page still updates the play icon above but leaves the seek bar as it is.
            if (!isActivityVisible()) {
                return;
            }
            mSeekbar.setEnabled(true);
        } else {
            isPlaying = false;
            mPlayPause.setImageResource(R.mipmap.car_play_play);
            mSeekbar.setEnabled(false);
            // Closes only on a change from opted in to not opted in; a page that never opted in
            // stays open with seeking disabled.
            if (optedIn) {
                finish();
            }
        }
    }

    /**
     * Checks each link of the window chain for null and then requires the decor view's window
     * visibility to be VISIBLE.
     */
    public boolean isActivityVisible() {
        return !isFinishing() && !isDestroyed() && getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getWindowVisibility() == View.VISIBLE;
    }

    @Override
    public void updateProgress() {
        {
            Media currentMedia = audioServiceController.getCurrentMedia();
            if (currentMedia == null || currentMedia.getType() != 1 || mSoundList == null) {
                return;
            }
            boolean isMyAudio = false;
            for (int i = 0; i < mSoundList.size(); i++) {
                SoundBean program = mSoundList.get(i);
                if (program.getFId().equals(currentMedia.getMediaId())) {
                    isMyAudio = true;
                    break;
                }
            }
            if (!isMyAudio) {
                return;
            }
            showViewState();
            // Hides the play animation on the first progress tick that belongs to this list.
            if (ivPlayAnim.getVisibility() == View.VISIBLE) {
                ivPlayAnim.clearAnimation();
                ivPlayAnim.setVisibility(View.INVISIBLE);

            }
        }
    }

    @Override
    public void updateBuffer(int percent) {

    }

    @Override
    public void programChange() {
        LogUtils.v(TAG, "programChange");
    }

    @Override
    public void playing(String time) {
        LogUtils.v(TAG, "playing:"+time);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("PlayProgramActivity", "onStartTrackingTouch: 开始改变");

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("PlayProgramActivity", "onStopTrackingTouch: 停止拖动");
    }

    @Override
    public void onStateChanged(int state) {
        Log.d(TAG, "onStateChanged for activity");
    }

    @Override
    public void onPlayMusicChanged(Media media) {
        Log.d(TAG, "onPlayMusicChanged for activity");
    }

    /**
     * Takes the manager's new position and redraws for it when playback can go on. Mode 1 changes
     * nothing; in order mode the edge checked depends on isDownSort, so a reversed list stops at
     * its first item; other modes redraw only while the manager reports state 1 and the service is
     * playing. When playback ends the icon returns to play.
     */
    @Override
    public void onPlayFinish() {
        playIndex = playControllManager.getCurrentPostion();
        if (1 == playControllManager.getPlayType()) {
            // single loop: nothing to update
        } else if (playControllManager.getPlayType() == 0) {
            //顺序播放时，本页需要顺序播放，若是正序，则下一首，逆序，则上一首，置灰到头为止
            if (!isDownSort) {
                // Uses the flag computed for the previous index; for example, a finished last item
                // with next disabled shows the play icon instead of redrawing.
                if (isNextClickable) {
                    playSetting();
                } else {
                    //播放完成，暂停播放，更新ui
                    isPlaying = false;
                    mPlayPause.setImageResource(R.mipmap.car_play_play);
                }
            } else {
                if (isPrevClickable) {
                    playSetting();
                } else {
                    //播放完成，暂停播放，更新ui
                    isPlaying = false;
                    mPlayPause.setImageResource(R.mipmap.car_play_play);
                }
            }
        } else {
            if (playControllManager.getCurrentState() == 1 &&
                    audioServiceController.isPlaying()) {
                // play next
                 playSetting();

            } else {
                //播放完成，暂停播放，更新ui
                isPlaying = false;
                mPlayPause.setImageResource(R.mipmap.car_play_play);
            }
        }
    }

    @Override
    public void onPlayFinishListener() {
        timeStopUi();
    }

    private String firstHostId;

    /**
     * Undoes every registration made in onCreate; the two handlers get null so they stop calling
     * back into a destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioServiceController.removeAudioPlayer(this);
        playControllManager.removeStateChangeListener(this);
        AlertHandler.getAlderHandler().setPlayStopListener(null);
        TimeLengthHandler.getTimeLengthHandler().setPlayFinishListener(null);
        EventBus.getDefault().unregister(this);
    }
}
