/*
 * Keeps one shared playlist and position, and drives PansoftAudioServiceController, the single
 * audio player, from them. setPlayInfo replaces the list and starts playback. notifyPlayFinish,
 * called when a track ends, chooses what plays next from the stored play type: sequential, repeat
 * one, random or stop. Changes go out to every registered PlayControllerFragment through its
 * public fields and update methods, and to OnStateChangedListener instances. Sort type, play type
 * and order flags are kept in SharedPreferences through SPUtils, so they survive restarts.
 */
package com.eltevik.ddfm.car.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.car.fragments.PlayControllerFragment;
import com.eltevik.ddfm.events.EventString;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.mediaplayer.recoder.HistoryRecord;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PlayControllManager {

    public static final String PLAY_ORDER = "playOrder";
    public static final String PLAY_ORDER_RADIO = "playOrderRadio";
    private static final String TAG = PlayControllManager.class.getSimpleName();
    /**
     * Created lazily by getInstance on first use and then reused.
     */
    private static PlayControllManager mInstance;
    /**
     * Read from and written to the "sortType" preference; changeSortType toggles it between 0 and
     * 1.
     */
    private int sortType = 0;//0-时间正序  1-时间逆序 保存在本地
    private List<PlayControllerFragment> controllerFragments = new ArrayList<>();
    private OnStateChangedListener ppaListener;
    private List<OnStateChangedListener> stateChangedListeners = new ArrayList<>();
    /**
     * Index into mData of the track being played; next, previous and random choices all work from
     * it.
     */
    private int currentPostion;
    private int channelPostion = -1;
    private List<Media> mData = new ArrayList<>();
    private String currentPlayPageName;//当前的播放页面，比如历史页面
    /**
     * Cached play state sent to listeners; getCurrentState asks the player instead of reading
     * this.
     */
    private int currentState = 0;//0是暂停，1是在播放

    private final PansoftAudioServiceController controller;

    private PlayControllManager() {
        controller = PansoftAudioServiceController.getInstance();

        HistoryRecord record = new HistoryRecord();
        // Restores the saved sort type and the last played list, so controls have a playlist to
        // resume right after launch.
        sortType = SPUtils.getInstance().getInt("sortType", 0);

        List<Media> lastPlayList = record.getLastPlayList();
        if (lastPlayList != null) {
            mData.addAll(lastPlayList);
        }
    }

    public static PlayControllManager getInstance() {
        if (null == mInstance) {
            mInstance = new PlayControllManager();
        }
        return mInstance;
    }

    public String getCurrentPlayPageName() {
        return currentPlayPageName;
    }

    public void setCurrentPlayPageName(String currentPlayPageName) {
        this.currentPlayPageName = currentPlayPageName;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        SPUtils.getInstance().put("sortType", sortType);
    }

    //uporderFlag  true 升序
    public void setPlayOrder(boolean uporderFlag) {
        // The order is stored per media kind: type 1 under PLAY_ORDER, all others under
        // PLAY_ORDER_RADIO. With no current media nothing is stored, but the fragments still get
        // the new flag.
        Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
        if (currentMedia != null) {
            if (currentMedia.getType() == 1) {
                SPUtils.getInstance().put(PLAY_ORDER, uporderFlag);
            } else {
                SPUtils.getInstance().put(PLAY_ORDER_RADIO, uporderFlag);
            }
        }

        for (PlayControllerFragment fragment : controllerFragments) {
            fragment.uporderFlag = uporderFlag;
        }
    }

    public boolean isRadioPlayRiseOrder() {
        return SPUtils.getInstance().getBoolean(PLAY_ORDER_RADIO, true);
    }

    public boolean isAudioPlayRiseOrder() {
        return SPUtils.getInstance().getBoolean(PLAY_ORDER, true);
    }

    //是否是升序的
    public boolean isPlayRiseOrder() {
        // Ascending is the default both when no media is loaded and when no value has been stored.
        Media currentMedia = PansoftAudioServiceController.getInstance().getCurrentMedia();
        if (currentMedia != null) {
            if (currentMedia.getType() == 1) {
                return isAudioPlayRiseOrder();
            } else {
                return isRadioPlayRiseOrder();
            }
        }
        return true;
    }

    public void setFirstPlayOrder(boolean upOrder) {
        // Stores the baseline order that lastCompareWithFirstOrder compares against, then applies
        // it as the current order.
        SPUtils.getInstance().put("firstPlayOrder", upOrder);
        setPlayOrder(upOrder);
    }

    public boolean isFirstPlayRiseOrder() {
        return SPUtils.getInstance().getBoolean("firstPlayOrder", true);
    }

    public PlayControllerFragment getControllerView() {
        // Each fragment returned is registered for updates until removePlayControllerFragment is
        // called with it.
        PlayControllerFragment controllerFragment = new PlayControllerFragment();
        controllerFragments.add(controllerFragment);
        return controllerFragment;
    }

    public void removePlayControllerFragment(PlayControllerFragment controllerFragment) {
        controllerFragments.remove(controllerFragment);
    }

    public void setPlayInfo(List<Media> list, int postion, int channelIndex) {
        // A null list is ignored and the current playlist and position stay unchanged. Otherwise
        // the elements are copied into mData, and playback starts from postion.
        if (list == null) {
            return;
        }
        this.currentPostion = postion;
        this.channelPostion = channelIndex;
        mData.clear();
        mData.addAll(list);
        startPlay();
        notifyUpdateUI();
    }

    @Deprecated
    public void setPlayInfo(List<Media> list, int postion, int channelIndex, Media media) {
        this.currentPostion = postion;
        this.channelPostion = channelIndex;
        mData.clear();
        mData.addAll(list);
        startPlay(media);
        notifyUpdateUI();
    }

    public void setPlayInfo(List<Media> list, int postion, String playPageName) {
        // Keeps the current channel position, and records the page name only after playback has
        // started.
        setPlayInfo(list, postion, channelPostion);
        this.currentPlayPageName = playPageName;
    }

    public void playIndex(int currentPostion) {
        this.currentPostion = currentPostion;
        controller.playIndex(currentPostion);
    }

    public boolean hasNext() {
        return controller.hasNext();
    }

    public boolean hasPrevious() {
        return controller.hasPrevious();
    }

    public void notifyUpdateUI() {
        for (PlayControllerFragment fragment : controllerFragments) {
            fragment.updateUI();
        }
    }

    public int getPlayType() {
        return SPUtils.getInstance().getInt("playType", 0);
    }

    public void changePlayType() {
        int type = getPlayType();
        // Cycles 0 → 1 → 2 → 0. Type 3, the stop-after-track case in notifyPlayFinish, is reached
        // only through setPlayType.
        type++;
        if (type > 2) {
            type = 0;
        }
        setPlayType(type);
    }

    public void changeSortType() {
        setSortType(getSortType() == 1 ? 0 : 1);
    }

    public void setPlayType(int type) {
        SPUtils.getInstance().put("playType", type);
        for (PlayControllerFragment fragment : controllerFragments) {
            fragment.playType = type;
        }
    }

    public boolean isPlayDownOrder() {
        // Returns the inverse of the first registered fragment's flag; with no fragments it
        // returns true.
        for (PlayControllerFragment fragment : controllerFragments) {
            return !fragment.uporderFlag;
        }
        return true;
    }

    public void setPlayDownOrder(boolean flag) {
        for (PlayControllerFragment fragment : controllerFragments) {
            fragment.uporderFlag = !flag;
        }
    }

    //设置背景图片颜色
    public void setBgColor(int color) {

    }

    private void notifyStateChanged() {
        for (OnStateChangedListener listener : stateChangedListeners) {
            listener.onStateChanged(currentState);
        }
    }

    private void notifyPlayChanged() {
        for (OnStateChangedListener listener : stateChangedListeners) {
            listener.onPlayMusicChanged(getCurrentPlayMedia());
        }
    }

    public boolean lastCompareWithFirstOrder() {
        //如果前后顺序一样
        return isAudioPlayRiseOrder() == isFirstPlayRiseOrder();
    }

    public void notifyPlayFinish() {
        int playType = getPlayType();
        //如果前后顺序一样
        boolean isSameOrder = lastCompareWithFirstOrder();
        List<Media> mediaList = getCurrentMediaList();
        switch (playType) {
            case 0:
                //如果前后顺序一样
                if (isSameOrder) {
                    playNext();
                } else {
                    playPrevious();
                }
                break;
            case 1://单曲重复
                // Repeat one stops the player and reloads the list at the unchanged position.
                PansoftAudioServiceController.getInstance().stop();
                startPlay();
                break;
            case 2://随机
                Random random = new Random();
                if (mediaList.size() > 0) {
                    int indexId = random.nextInt(mediaList.size());
                    String location = mediaList.get(indexId).getLocation();
                    if (location != null) {
                        //如果相等
                        if (currentPostion == indexId) {
                            if (indexId > 0 && indexId <= mediaList.size()) {
                                --indexId;
                            } else if (indexId == 0 && mediaList.size() > 1) {
                                ++indexId;
                            }
                        }
                        currentPostion = indexId;
                        //通知位置变换
                        EventBus.getDefault().post(new EventString.RadioIngCall(currentPostion, true));
                        playIndex(currentPostion);
                    } else {
                        playEnd();
                    }
                }

                break;
            case 3:
                // Clears the "select_timelength" flag in the "clockalarm" preferences, then stops
                // advancing after this track.
                setTimeLengthSp(false);
                ToastUtils.show(JNTVApplication.getAppContext(), "声音播放结束");
                notifyUpdateUI();
                break;
        }
        // Runs after every play-type branch, including when nothing new started.
        for (OnStateChangedListener listener : stateChangedListeners) {
            listener.onPlayFinish();
        }
    }


    public void playPrevious() {
        List<Media> mediaList = getCurrentMediaList();
        // The player decides whether a previous item exists, and the item before currentPostion is
        // then read from mData. An item with an empty location ends playback instead of being
        // skipped.
        if (hasPrevious()) {
            String location = mediaList.get(currentPostion - 1).getLocation();
            if (!TextUtils.isEmpty(location)) {
                --currentPostion;
                playIndex(currentPostion);
            } else {
                playEnd();
            }
        } else {
            playEnd();
        }
    }

    public void playNext() {
        List<Media> mediaList = getCurrentMediaList();
        if (hasNext()) {
            // Besides the player's own check, the next index must fall inside mData before its
            // location is read.
            if (currentPostion + 1 < mediaList.size()) {
                String location = mediaList.get(currentPostion + 1).getLocation();
                if (!TextUtils.isEmpty(location)) {
                    ++currentPostion;
                    playIndex(currentPostion);
                } else {
                    playEnd();
                }
            }
        } else {
            playEnd();
        }
    }

    private void playEnd() {
        ToastUtils.show(JNTVApplication.getAppContext(), "声音播放结束");
        notifyUpdateUI();
    }

    private void setTimeLengthSp(boolean flag) {
        SharedPreferences.Editor edit = JNTVApplication.getAppContext().getSharedPreferences("clockalarm", Context.MODE_PRIVATE).edit();
        edit.putBoolean("select_timelength", flag);
        edit.apply();
    }

    public void startPlay() {
        // An empty playlist does nothing. Otherwise the state is set to playing before listeners
        // are told, so they see 1.
        if (mData.size() <= 0) {
            return;
        }
        currentState = 1;
        controller.loadMedia(mData, currentPostion);
        notifyPlayChanged();
        notifyStateChanged();
    }

    public void startPlay(Media playingMedia) {
        // Unlike the overload above, this has no empty-list check and passes the chosen media to
        // the player.
        currentState = 1;
        controller.loadMedia(mData, currentPostion, playingMedia);
        notifyPlayChanged();
        notifyStateChanged();
    }

    public int getChannelPostion() {
        return channelPostion;
    }

    public void setChannelPostion(int channelPostion) {
        this.channelPostion = channelPostion;
    }

    @Deprecated
    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    @Deprecated
    public List<Media> getCurrentMediaList() {
        return mData;
    }

    public void onPlayOrPauseViewClick() {
        // Locks on the class object, so toggles from different callers happen one at a time.
        synchronized (this.getClass()) {
            if (controller.isPlaying()) {
                controller.pause();
                currentState = 0;
                notifyStateChanged();
                for (PlayControllerFragment fragment : controllerFragments) {
                    fragment.setPause();
                }
            } else {
                // With nothing to play, a toast appears and the state and fragments stay
                // unchanged.
                if (mData.size() == 0) {
                    ToastUtils.showDownloadCustomToast("当前播放列表为空");
                    return;
                }
                currentState = 1;
                controller.play();
                notifyStateChanged();
                for (PlayControllerFragment fragment : controllerFragments) {
                    fragment.setPlaing();
                }
            }
        }

    }

    public void onBottomPlayInfoClick() {
        // Only resumes playback, never pauses, and does not update the controller fragments.
        if (!controller.isPlaying()) {
            currentState = 1;
            controller.play();
            notifyStateChanged();
        }
    }

    //0是暂停，1是播放中
    public int getCurrentState() {
        if (controller.isPlaying()) {
            return 1;
        }
        return 0;
    }

    public boolean isFirstPlay() {
        // Also true when a list exists but the player has no current media.
        return (mData == null || mData.size() == 0 || getCurrentPlayMedia() == null);
    }

    public Media getCurrentPlayMedia() {
        return controller.getCurrentMedia();
    }

    public List<PlayControllerFragment> getControllerFragments() {
        // Returns the live registration list, so changes to it affect who receives updates.
        return controllerFragments;
    }

    public void addStateChangeListener(OnStateChangedListener listener) {
        stateChangedListeners.add(listener);
    }

    public void removeStateChangeListener(OnStateChangedListener listener) {
        stateChangedListeners.remove(listener);
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);//0是暂停，1是在播放

        void onPlayMusicChanged(Media media);//播放音乐切换了

        void onPlayFinish();
    }
}
