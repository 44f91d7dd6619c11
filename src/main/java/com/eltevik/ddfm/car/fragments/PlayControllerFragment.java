/*
 * Drives the car-mode bottom playback bar: it shows the current item's title, subtitle and cover,
 * handles play/pause, previous and next, opens a playlist dialog, and opens the live chat screen.
 * Display data comes from PansoftAudioServiceController's current media, or from a playlist saved
 * as JSON in the "playlists" SharedPreferences when nothing is loaded. updateControllerUi picks
 * the item through showPlayInfo, and setBottomInfo sets programTitle. That title is matched
 * against columnNameList, built from mediaList, to pick the highlighted row mInPos. Playback
 * actions go through PlayControllManager, and defaultPlayList loads a list into it before any
 * index-based step. Player callbacks and EventBus theme messages trigger refreshes.
 */
package com.eltevik.ddfm.car.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.adapters.CarPlayListAdapter;
import com.eltevik.ddfm.car.bean.CarPlayListBean;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.liteav.play.LiveChatActivity;
import com.eltevik.ddfm.mediaplayer.IAudioPlayer;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.utils.TIMUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.DialogUtil;
import com.eltevik.ddfm.utils.tool.Util;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing IAudioPlayer lets the audio service call update and programChange on this fragment,
 * while one onClick and one onItemClick serve both the bottom bar and the playlist dialog.
 */
public class PlayControllerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, IAudioPlayer {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "PlayControllerFragment";
    private String mParam1;
    private String mParam2;
    private List<Media> mediaList;//频道list
    private View view;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private AppCompatImageView ivSort;
    private AppCompatImageView loopType;
    private AppCompatImageView tvCloseBtn;
    private ListView lvList;
    private LinearLayout llPlayInfo;
    private PansoftAudioServiceController audioServiceController;

    /**
     * Read once when the fragment is constructed; the loop-type button afterwards only rewrites a
     * value of 2 to 0 and pushes it back to the manager.
     */
    public int playType = PlayControllManager.getInstance().getPlayType();
    /**
     * Display rows kept index-aligned with mediaList: getUpColumnNamelist rebuilds it from
     * mediaList, and the sort button reverses both lists together.
     */
    private ArrayList<CarPlayListBean> columnNameList = new ArrayList<>();

    /**
     * Row whose column name equals programTitle; if no row matches, the previous value is kept.
     */
    private int mInPos = 0;

    private Dialog playListDialog;
    private CarPlayListAdapter mPlayListAdapter;
    /**
     * Overwritten from the manager's audio or radio order flag each time showPlayInfo runs, and
     * toggled by the sort button.
     */
    public boolean uporderFlag = true;//顺序or逆序
    public static int height = 200;
    public boolean isPlayItemSelected;
    private boolean deepTheme;
    public LinearLayout llBottom;//更换颜色布局
    private List<ColumnEntity> columns;
    /**
     * Saved "playPosition" from preferences, clamped to at least 0 before use.
     */
    private int lastPlayIndex;
    private String mLiveUrl;//直播连接
    private int liveIndex;

    /**
     * Parameters go into the arguments Bundle so the platform can restore them when it recreates
     * the fragment.
     */
    public static PlayControllerFragment newInstance(String param1, String param2) {
        PlayControllerFragment fragment = new PlayControllerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registers this fragment for player callbacks. onDestroy removes it.
        audioServiceController = PansoftAudioServiceController.getInstance();
        audioServiceController.addAudioPlayer(this);//回调
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_play_controller, container, false);
        // The guard is needed because onCreateView can run again for the same fragment instance,
        // and EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    ImageView ivLive;
    TextView tvTitle;
    TextView tvDesc;
    ImageView ivPlayPause;
    ImageView ivPlayList;

    private void initView() {
        llBottom = view.findViewById(R.id.ll_bottom);
        ivLive = view.findViewById(R.id.iv_live);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDesc = view.findViewById(R.id.tv_desc);
        ivPlayPause = view.findViewById(R.id.iv_play_pause);
        ivPlayList = view.findViewById(R.id.iv_play_list);
        llPlayInfo = view.findViewById(R.id.ll_play_info);
        ivPrevious = view.findViewById(R.id.iv_play_previous);
        ivNext = view.findViewById(R.id.iv_play_next);
        ivPlayPause.setOnClickListener(this);
        ivPlayList.setOnClickListener(this);
        ivLive.setOnClickListener(this);
        llPlayInfo.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        // setViewColor runs after updateUI and redraws the play/pause icon with the theme it has
        // just read, replacing the icon updateUI chose with the older deepTheme value.
        updateUI();
        setViewColor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is attached to the activity window, so it is dismissed when the view goes
        // away; nulling it makes closePlayListDialog and onItemClick skip it later.
        if (playListDialog != null) {
            playListDialog.dismiss();
        }
        playListDialog = null;
    }

    /**
     * 去直播详情页面
     */
    private void goToPlay() {
        // If any entry in the service list has type 2, the current media is retagged as type 2.
        // For example, a list of types [1, 2] with current type 1 still opens live chat. Only type
        // 2 continues, and an IM login is done first when there is no logged-in user.
        Media playMedia = controllManager.getCurrentPlayMedia();
        List<Media> currentMediaList = PansoftAudioServiceController.getInstance().getCurrentMediaList();
        if (currentMediaList == null)
            return;
        for (int i = 0; i < currentMediaList.size(); i++) {
            Media media = currentMediaList.get(i);
            int type = media.getType();
            if (type == 2 && playMedia != null) {
                playMedia.setType(2);
                break;
            }
        }
        if (playMedia == null) {
            return;
        }
        int type = playMedia.getType();
        PansoftAudioServiceController.getInstance().getCurrentPlayPosition();
        if (2 == type) {
            if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
                TIMUtils.timLogin(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        openLivechat(playMedia);
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
            } else {
                openLivechat(playMedia);
            }
        }
    }

    private void openLivechat(Media playMedia) {
        if (playMedia == null) {
            return;
        }
        // The room id is the media's ADYVideoId. When that is null or empty, it is looked up in
        // the service's chat-room map by albumId, and it can stay null if there is no mapping.
        TreeMap<String, String> chatRoomIdMap = PansoftAudioServiceController.getInstance().getChatRoomIdMap();
        String aDYVideoId = playMedia.getADYVideoId();
        boolean isFOthAudio = aDYVideoId == null || "".equals(aDYVideoId);
        if (isFOthAudio) {
            if (chatRoomIdMap != null) {
                String albumId = playMedia.getAlbumId();
                if (albumId != null) {
                    aDYVideoId = chatRoomIdMap.get(albumId);//电台的直播间id
                }
            }
        }
        // Any open LiveChatActivity is finished first, so the new one replaces it rather than
        // stacking on top.
        ActivityUtils.finishActivity(LiveChatActivity.class);
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), LiveChatActivity.class);
        intent.putExtra("room_id", aDYVideoId);
        intent.putExtra("media_id", playMedia.getAlbumId());
        intent.putExtra("live_url", playMedia.getADYVideoIsLive());
        intent.putExtra("source", "play_controller");
        // Started from the host activity, so request code 20 comes back to that activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 20);
    }

    private final PlayControllManager controllManager = PlayControllManager.getInstance();
    private String belongContent;

    /**
     * With an empty or null mediaList only a toast is shown. Otherwise a new dialog anchored to
     * llBottom is built and its rows are rebuilt. The row loop below has no break, so when titles
     * repeat the last matching row is highlighted.
     */
    public void showPlaylist() {
        if (mediaList == null || mediaList.isEmpty()) {
            ToastUtils.showShort("暂无播放内容");
        } else {
            playListDialog = DialogUtil.carCustomDialogWithLayout(getActivity(), R.layout.layout_play_list, llBottom);
            playListDialog.show();

            /*初始化资源*/
            getUpColumnNamelist();
            if (playListDialog != null) {
                LinearLayout llBgView = playListDialog.findViewById(R.id.car_playlist_bg);

                loopType = playListDialog.findViewById(R.id.iv_playlist_type);
                ivSort = playListDialog.findViewById(R.id.iv_playlist_sort);
                ivSort.setOnClickListener(this);
                tvCloseBtn = playListDialog.findViewById(R.id.iv_playlist_close);
                lvList = playListDialog.findViewById(R.id.lv_playlist);
                showPlayOrderAndLoopType();
                for (int i = 0; i < columnNameList.size(); i++) {
                    if (programTitle != null && programTitle.equals(columnNameList.get(i).getColumnName())) {
                        mInPos = i;
                    }
                }
                // The adapter gets the rows, the highlighted index, the current playing state and
                // the theme flag when the dialog opens.
                mPlayListAdapter = new CarPlayListAdapter(columnNameList, mInPos, audioServiceController.isPlaying(), deepTheme, null);

                lvList.setAdapter(mPlayListAdapter);
                lvList.setSelection(mInPos);
                loopType.setOnClickListener(this);
                ivSort.setOnClickListener(this);
                tvCloseBtn.setOnClickListener(this);
                lvList.setOnItemClickListener(this);
                if (deepTheme) {
                    llBgView.setBackgroundResource(R.drawable.car_playlist_bg);
                } else {
                    llBgView.setBackgroundResource(R.drawable.car_playlist_deep_bg);
                }

                // This overrides the sort icon that showPlayOrderAndLoopType set from uporderFlag,
                // so the manager's isPlayRiseOrder decides what is finally shown.
                if (controllManager.isPlayRiseOrder()) {
                    ivSort.setImageResource(R.mipmap.car_playlist_sort_down_deep);
                } else {
                    ivSort.setImageResource(R.mipmap.car_playlist_sort_up);
                }
                loopType.setImageResource(R.mipmap.car_playlist_dialog_order_deep);
                tvCloseBtn.setImageResource(R.mipmap.car_playlist_dialog_close_deep);
            }

            if (!controllManager.isFirstPlay()) {
                belongContent = controllManager.getCurrentPlayMedia().getMediaFM();
            }
        }
    }

    /**
     * The sort icon follows uporderFlag: true shows car_playlist_sort_up and false shows
     * car_playlist_sort_down_deep. The loop icon is always the sequential one.
     */
    private void showPlayOrderAndLoopType() {
        setSortStatuImg(R.mipmap.car_playlist_sort_up, R.mipmap.car_playlist_sort_down_deep);
        loopType.setImageResource(R.mipmap.car_playlist_dialog_order_deep);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_playlist_type) {
            // Only a playType of 2 is changed, to 0; any other value is stored back unchanged
            // before the toast and the dialog closing.
            if (playType == 2) {
                playType = 0;
            }
            loopType.setImageResource(R.mipmap.car_playlist_dialog_order_deep);
            PlayControllManager.getInstance().setPlayType(playType);
            ToastUtils.showShort("以为您设置为顺序播放");
            closePlayListDialog();
        } else if (id == R.id.iv_playlist_sort) {
            // The arguments are swapped compared with showPlayOrderAndLoopType, so after the
            // toggle true shows sort_down_deep and false shows sort_up.
            uporderFlag = !uporderFlag;
            setSortStatuImg(R.mipmap.car_playlist_sort_down_deep, R.mipmap.car_playlist_sort_up);//升序up or 升序down
            controllManager.setPlayOrder(uporderFlag);

            int curMediaIndex = PansoftAudioServiceController.getInstance().getCurrentPlayPosition();
            // Both lists are reversed in place together so row i still matches media i; the
            // highlighted row is then looked up again by title.
            Collections.reverse(mediaList);
            Collections.reverse(columnNameList);
            for (int i = 0; i < columnNameList.size(); i++) {
                if (programTitle != null && programTitle.equals(columnNameList.get(i).getColumnName())) {
                    mInPos = i;
                    break;
                }
            }
            // The playing index is mirrored to match the reversed order, for example 5 items with
            // index 1 become 5 - (1 + 1) = 3. The value -1 is passed as the channel position.
            controllManager.setPlayInfo(mediaList, mediaList.size() - (curMediaIndex + 1), -1);
            mPlayListAdapter.notifyData(mInPos);
            lvList.setSelection(mInPos);

        } else if (id == R.id.iv_playlist_close) {
            closePlayListDialog();
        } else if (id == R.id.iv_play_pause) {
            Media currentMedia = audioServiceController.getCurrentMedia();
            // With nothing loaded, this only hands a list to the manager and does not start
            // playback.
            if (currentMedia == null) {
                defaultPlayList();
            } else {
                String location = currentMedia.getLocation();
                // A non-live item without a location borrows the first non-null location from the
                // service list, stored both as its location and as its live URL.
                if (location == null && 2 != currentMedia.getType()) {
                    for (int i = 0; i < audioServiceController.getCurrentMediaList().size(); i++) {
                        location = audioServiceController.getCurrentMediaList().get(i).getLocation();
                        Log.d(TAG, "onViewClicked: " + location);
                        if (location != null) {
                            audioServiceController.getCurrentMedia().setLocation(location);
                            audioServiceController.getCurrentMedia().setFOtherAudioLiveUrl(location);
                            break;
                        }
                    }
                }
                controllManager.onPlayOrPauseViewClick();
            }
        } else if (id == R.id.iv_play_list) {
            showPlaylist();
        } else if (id == R.id.iv_live || id == R.id.ll_play_info) {
            if (Util.isFastClick()) {
                goToPlay();
            }
        } else if (id == R.id.iv_play_previous) {
            // The manager is given a list before stepping, so previous and next also work after
            // the app has restored only the saved playlist.
            defaultPlayList();
            controllManager.playPrevious();
        } else if (id == R.id.iv_play_next) {
            defaultPlayList();
            controllManager.playNext();
        }
    }

    /**
     * The service's current list is preferred, with its position clamped (for example -1 becomes
     * 0). When that list is empty, the fallback is mediaList, which may have been restored from
     * preferences, together with lastPlayIndex.
     */
    private void defaultPlayList() {
        List<Media> currentMediaList = audioServiceController.getCurrentMediaList();
        if (currentMediaList.size() > 0) {
            int currentPostion = controllManager.getCurrentPostion();
            controllManager.setPlayInfo(currentMediaList, currentPostion > 0 ? currentPostion : 0, controllManager.getChannelPostion());
        } else {
            if (lastPlayIndex <= 0) {
                lastPlayIndex = 0;
            }
            controllManager.setPlayInfo(mediaList, lastPlayIndex, controllManager.getChannelPostion());
        }

    }

    /**
     * The dialog is cancelled and dropped only while it is showing; a hidden dialog keeps its
     * reference until onDestroyView.
     */
    private void closePlayListDialog() {
        if (playListDialog != null)
            if (playListDialog.isShowing()) {
                playListDialog.cancel();
                playListDialog = null;
            }
    }

    /**
     * The first argument is used when uporderFlag is true and the second when it is false, so
     * callers choose the mapping by argument order.
     */
    private void setSortStatuImg(int upOrder, int downOrder) {
        int sortImgRes = !uporderFlag ? downOrder : upOrder;//Up order//down order
        ivSort.setImageResource(sortImgRes);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (playListDialog != null) {//播放列表item选择回调
            if (playListDialog.isShowing()) {
                playListDialog.cancel();
            }
        }
        isPlayItemSelected = true;
        defaultPlayList();
        playMedia(position);
    }

    private void playMedia(int adapterPosition) {
        controllManager.playIndex(adapterPosition);
    }

    /**
     * Refreshes the bar first so programTitle is current, then rebuilds the rows and takes the
     * first row whose title matches. The adapter, and with it lvList, exists only once the dialog
     * has been opened.
     */
    public void updateUI() {
        updateControllerUi();

        /*更新UI*/
        getUpColumnNamelist();
        for (int i = 0; i < columnNameList.size(); i++) {
            if (programTitle != null && programTitle.equals(columnNameList.get(i).getColumnName())) {
                mInPos = i;
                break;
            }
        }
        if (mPlayListAdapter != null) {
            mPlayListAdapter.notifyData(mInPos);
            lvList.setSelection(mInPos);
        }
    }

    /**
     * Clears the rows first, so a null mediaList leaves them empty. Each row's name is the title,
     * falling back to the current program. Items of type 2 or 3 become live rows (mType 2) that
     * carry the station name.
     */
    private void getUpColumnNamelist() {
        columnNameList.clear();
        if (mediaList == null) {
            return;
        }
        for (Media program : mediaList) {
            String columnNameStr = program.getTitle();
            if (TextUtils.isEmpty(columnNameStr)) {
                columnNameStr = program.getCurrentProgram();
            }
            CarPlayListBean playListBean = new CarPlayListBean();
            playListBean.setColumnName(columnNameStr);
            if (program.getType() == 2 || program.getType() == 3) {
                playListBean.setMediaName(program.getMediaFM());
                playListBean.setmType(2);
            }
            columnNameList.add(playListBean);
        }
    }

    public void updateControllerUi() {//更新底部播放控制器UI
        // With no current media, the saved playlist is used. For example, a saved playPosition of
        // 3 with 2 stored items shows no info and falls through to refreshing the icon.
        Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
        if (currentMedia == null) {
            Activity mActivity = getActivity();
            if (null != mActivity) {
                SharedPreferences playlists = mActivity.getSharedPreferences("playlists", Context.MODE_PRIVATE);
                // The loaded list may be null, and the null check below covers that case.
                mediaList = loadPlaylists(playlists);
                lastPlayIndex = playlists.getInt("playPosition", 0);
                if (lastPlayIndex < 0) {
                    lastPlayIndex = 0;
                }
                if (mediaList != null && !mediaList.isEmpty()) {
                    if (lastPlayIndex < mediaList.size()) {
                        boolean show = showPlayInfo(mediaList.get(lastPlayIndex), mediaList);
                        if (show) return;
                    }
                }
            }
        } else {
            // mediaList is replaced with the manager's list, which is the list the sort button
            // later reverses in place.
            this.mediaList = controllManager.getCurrentMediaList();
            boolean show = showPlayInfo(currentMedia, this.mediaList);
            if (show) return;
        }

        // Reached only when showPlayInfo returned false or showed nothing; a true result skips the
        // icon refresh.
        if (PansoftAudioServiceController.getInstance().isPlaying()) {
            setPlaing();
        } else {
            setPause();
        }
    }

    /**
     * 显示底部播放信息；列表为空时返回 true，不再刷新播放按钮
     */
    private boolean showPlayInfo(Media currentMedia, List<Media> byTitle) {
        // Type 1 items use the audio order flag and show the given media. All other types use the
        // radio order flag, and true is returned only when the list is null.
        if (currentMedia.getType() == 1) {
            uporderFlag = PlayControllManager.getInstance().isAudioPlayRiseOrder();
            setBottomInfo(currentMedia);
            return false;
        }

        uporderFlag = PlayControllManager.getInstance().isRadioPlayRiseOrder();
        if (byTitle == null) {
            return true;
        }
        boolean isPlayLive = false;
        for (int i = 0; i < byTitle.size(); i++) {
            Media media = byTitle.get(i);
            if (media.getType() == 2) {
                isPlayLive = true;
                break;
            }
        }
        // If any entry is live (type 2), the first entry reporting isNowLiving is shown instead of
        // currentMedia. If none is live right now, nothing is shown but false is still returned.
        // An exception from one entry is logged and the loop goes on.
        if (isPlayLive) {
            for (int i = 0; i < byTitle.size(); i++) {
                try {
                    Media media = byTitle.get(i);
                    if (media.isNowLiving()) {
                        setBottomInfo(byTitle.get(i));
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            setBottomInfo(currentMedia);
            return false;
        }

        return false;
    }

    /**
     * The anonymous TypeToken subclass keeps the List<Media> element type at runtime so Gson
     * builds Media objects rather than maps.
     */
    public List<Media> loadPlaylists(SharedPreferences playlists) {
        String playlistJson = playlists.getString("playlists_data", "");
        Gson mGson = new Gson();
        Type type = new TypeToken<List<Media>>() {
        }.getType();
        return mGson.fromJson(playlistJson, type);
    }

    private String programTitle;

    /**
     * programTitle prefers the current program and falls back to the title, the reverse of
     * getUpColumnNamelist. A row therefore matches only when those fields agree or one of them is
     * empty. The title is updated even when the views are not yet inflated.
     */
    private void setBottomInfo(Media media) {
        if (media != null) {
            programTitle = media.getCurrentProgram();
            if (TextUtils.isEmpty(programTitle)) {
                programTitle = media.getTitle();
            }
            String currentContent = media.getMediaFM();
            String pictureUrl = media.getPictureUrl();
            if (tvTitle != null && tvDesc != null && ivLive != null) {
                tvTitle.setText(programTitle);
                tvDesc.setText(currentContent);
                // Loaded with the application context, so the request is not tied to this
                // fragment's lifecycle; the default image shows until the cover arrives.
                Glide.with(JNTVApplication.getAppContext())
                        .load(pictureUrl)
                        .placeholder(R.mipmap.default_music)
                        .into(ivLive);
            }
        }
    }

    public void setViewColor() {
        // Reads "Theme_Color" from the preferences file named after the package; the default false
        // selects the light bar.
        boolean deep = JNTVApplication.getAppContext()
                .getSharedPreferences(JNTVApplication.getAppContext().getPackageName(), Context.MODE_PRIVATE).getBoolean("Theme_Color", false);
        deepTheme = deep;
        if (deep) {
            setBottomView(R.color.transparentblack_20, R.color.white, deep);
        } else {
            setBottomView(R.drawable.car_bottom_controll_theme, R.color.color_main_title_color, deep);
        }
    }

    /**
     * Returns without changes if the views are not inflated yet, for example when a theme event
     * arrives early. bgColor can be a color or a drawable, since setBackgroundResource accepts
     * both.
     */
    private void setBottomView(int bgColor, int textColor, boolean deep) {
        if (llBottom == null) {
            return;
        }
        if (tvTitle == null) {
            return;
        }
        if (tvDesc == null) {
            return;
        }
        if (ivPlayList == null) {
            return;
        }
        if (ivPlayPause == null) {
            return;
        }
        llBottom.setBackgroundResource(bgColor);
        tvTitle.setTextColor(getResources().getColor(textColor));
        tvDesc.setTextColor(getResources().getColor(textColor));
        boolean isPlaying = PansoftAudioServiceController.getInstance().isPlaying();
        if (deep) {
            // This first image is immediately replaced by the play-state choice below.
            ivPlayPause.setImageResource(R.mipmap.car_play_white);
            ivPlayList.setImageResource(R.mipmap.car_menu_fold_white);
            ivPrevious.setImageResource(R.mipmap.car_previous_white);
            ivNext.setImageResource(R.mipmap.car_next_white);
            if (isPlaying) {
                ivPlayPause.setImageResource(R.mipmap.car_pause_white);
            } else {
                ivPlayPause.setImageResource(R.mipmap.car_play_white);
            }
        } else {
            ivPlayList.setImageResource(R.mipmap.car_menu_fold);
            ivPrevious.setImageResource(R.mipmap.car_previous);
            ivNext.setImageResource(R.mipmap.car_next);
            if (isPlaying) {
                ivPlayPause.setImageResource(R.mipmap.car_pause);
            } else {
                ivPlayPause.setImageResource(R.mipmap.car_play);
            }
        }
    }

    public void setPause() {
        // While paused the bar shows the play icon, the action the button will perform.
        int playPauseRes = deepTheme ? R.mipmap.car_play_white : R.mipmap.car_play;
        if (ivPlayPause != null) {
            ivPlayPause.setImageResource(playPauseRes);
        }
    }

    public void setPlaing() {
        // While playing the bar shows the pause icon.
        int playPauseRes = deepTheme ? R.mipmap.car_pause_white : R.mipmap.car_pause;
        if (ivPlayPause != null) {
            ivPlayPause.setImageResource(playPauseRes);
        }
    }

    /**
     * columns must be non-null, because toString is called on it for the log line.
     */
    public void setColumnData(List<ColumnEntity> columns, String mRadioLiveUrl) {
        this.columns = columns;
        this.mLiveUrl = mRadioLiveUrl;
        Log.d(TAG, "setColumnData: " + this.columns.toString() + "\n" + this.mLiveUrl);
    }

    @Override
    public void update() {
        updateControllerUi();
    }

    /**
     * EventBus delivers every posted String to this method; only "car_theme_change" re-reads the
     * theme.
     */
    @Subscribe()
    public void getQiYiStatus(String msg) {
        if ("car_theme_change".equals(msg)) {
            setViewColor();
        }
    }

    @Override
    public void programChange() {
        updateControllerUi();
    }

    @Override
    public void playing(String url) {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void updateBuffer(int percent) {

    }

    @Override
    public void BufferUpdateStart() {

    }

    @Override
    public void BufferUpdateEnd() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes both registrations made in onCreate and onCreateView, so the service and
        // EventBus stop calling a destroyed fragment.
        audioServiceController.removeAudioPlayer(this);
        EventBus.getDefault().unregister(this);
    }

}
