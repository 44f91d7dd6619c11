/*
 * Runs audio playback as a bound Android service. Clients get the IAudioService binder from onBind
 * and drive an IJKMediaPlayer through it, and registered IAudioServiceCallback clients are told
 * about state, progress, buffering and program changes. Player events arrive through five
 * listeners that start playback after a network check, retry failed streams, write listen history
 * and play counters, and start or end reward timing. The player instance is shared state: each
 * started loadMedia replaces it. Flags such as mPlayError, mPlayFinish and mPauseAudio decide
 * whether play() resumes in place or rebuilds. Audio focus, call state and, below Android O, a
 * broadcast receiver pause, resume or refresh the live program list from the server.
 */
package com.eltevik.ddfm.mediaplayer;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.activities.NewMainActivity;
import com.eltevik.ddfm.activities.history.ListenHistoryLab;
import com.eltevik.ddfm.bean.ColumnEntity;
import com.eltevik.ddfm.bean.Media;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.car.manager.PlayControllManager;
import com.eltevik.ddfm.nets.PansoftRetrofitInterface;
import com.eltevik.ddfm.nets.ServiceGenerator;
import com.eltevik.ddfm.nets.retrofit.PansoftRetrofitCallback;
import com.eltevik.ddfm.task.UpdateCountT;
import com.eltevik.ddfm.utils.DialogUtils;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.SharePrefenceRecordPlayMessage;
import com.eltevik.ddfm.utils.SharedPreferenceUtils;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.SPUtils;
import com.eltevik.ddfm.utils.tool.DateUtil;
import com.eltevik.ddfm.utils.tool.PreferenceUtil;
import com.tencent.ijk.media.player.IMediaPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.StreamSupport;

public class PansoftAudioService extends Service {

    public static final int NEXT_ITEM = 3;

    public final static int CURRENT_ITEM = 1;

    public final static int PREVIOUS_ITEM = 2;

    /**
     * Handler message code for a program-list change. AudioServiceHandler also switches on the
     * private codes 0, 1 and 2, so this value must stay apart from them.
     */
    public final static int SHOW_PROGRAMECHANGE = 4;

    public static final int SAVE_LISTENINGSECONDS = 3;

    private static final String TAG = "PansoftAudioService";

    /**
     * Preference key read by shouldPlay. When it holds true and any active network exists,
     * shouldPlay returns true before the mobile-data and local-file checks run.
     */
    public final static String KEY_MOBILE_PLAY_ONCE = "this time allow mobile play";
    /**
     * 播放的PAnsoft IJKPlayer
     */
    private IJKMediaPlayer mPansoftMediaPlayer = null;

    /**
     * 连接到服务的客户端
     */
    private Map<IAudioServiceCallback, Integer> mCallback;

    /**
     * Handler codes. SHOW_PROGRESS drives the one-second updateProgress loop, SHOW_TOAST shows the
     * "text" string from the message bundle, and SHOW_SECONDPROGRESS forwards the "progress"
     * buffer percentage to clients.
     */
    private static final int SHOW_PROGRESS = 0;

    private static final int SHOW_TOAST = 1;

    private static final int SHOW_SECONDPROGRESS = 2;


    /**
     * Gate for loadMediaList, so only one QueryRadioStation request is in flight. It is cleared
     * before the request is sent and set again in both onSucc and onError of
     * mediaListGsonCallback.
     */
    private boolean isTaskOver = true;

    /**
     * Created in onCreate only when no call is active, so it can be null, and every use checks it.
     * startTiming runs when playback starts. endTiming runs on pause, stop, completion and error.
     */
    private PlayingRewardProxy mPlayingRewardProxy;


    /**
     * Wake lock
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Prefix shared by the remote actions. The receiver's wake-the-app check uses startsWith on
     * it, so ACTION_REMOTE_PLAY, ACTION_REMOTE_PAUSE and ACTION_REMOTE_LAST_PLAYLIST match it too.
     */
    public static final String ACTION_REMOTE_GENERIC = "org.pansoft.remote";

    public static final String ACTION_REMOTE_PLAY = "org.pansoft.remote.Play";

    public static final String ACTION_REMOTE_PAUSE = "org.pansoft.remote.Pause";

    public static final String ACTION_REMOTE_LAST_PLAYLIST = "org.pansoft.remote.LastPlaylist";

    public static final String ACTION_WIDGET_INIT = "org.pansoft.widget.INIT";

    public static final String ACTION_WIDGET_UPDATE = "org.pansoft.widget.UPDATE";

    public static final String ACTION_WIDGET_UPDATE_POSITION = "org.pansoft.widget.UPDATE_POSITION";

    public static final String ACTION_WIDGET_UPDATE_COVER = "org.pansoft.widget.UPDATE_COVER";
    /**
     * Key under which SharePrefenceRecordPlayMessage keeps the media being played. loadMedia and
     * play() save it, and pause() clears it. A started load clears it first when nothing was
     * playing.
     */
    public static final String PLAY_MEDIA_MESSAGE = "Play_Media";
    /**
     * Wall-clock time in milliseconds when playback last began. It is set by loadMedia, play() and
     * the live branch of the private loadMedia helper, and pause() sets it back to 0.
     */
    public static long mMediaBeginPlayTime;
    /**
     * Set when a call rings or goes off hook. When the call returns to idle, it is needed together
     * with mPauseAudio before playback resumes.
     */
    public boolean mHavePlaying = false;

    public static boolean mNowInLivingRoom;

    @Override
    public void onCreate() {
        super.onCreate();
        // Maps each client callback to the number of times it was added. A client that registered
        // twice stays until it unregisters twice. The concurrent map lets the execute* loops
        // iterate while binder threads add or remove entries, without
        // ConcurrentModificationException.
        mCallback = new ConcurrentHashMap<>();
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);

        final IntentFilter filter = new IntentFilter();
        // The highest priority puts this receiver first for ordered broadcasts that match the
        // filter.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(ACTION_REMOTE_GENERIC + ".Backward");
        filter.addAction(ACTION_REMOTE_GENERIC + ".PlayPause");
        filter.addAction(ACTION_REMOTE_PLAY);
        filter.addAction(ACTION_REMOTE_PAUSE);
        filter.addAction(ACTION_REMOTE_GENERIC + ".Stop");
        filter.addAction(ACTION_REMOTE_GENERIC + ".PauseRemoveNotification");
        filter.addAction(ACTION_REMOTE_GENERIC + ".Forward");
        filter.addAction(ACTION_REMOTE_LAST_PLAYLIST);
        filter.addAction(ACTION_WIDGET_INIT);

        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        // Register for sleep
        filter.addAction("org.videolan.vlc.SleepIntent");
        // call detector
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.TIME_TICK");

        // The receiver is registered only below Android O. onDestroy checks the same condition
        // before unregistering, because unregisterReceiver throws IllegalArgumentException for a
        // receiver that was never registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            registerReceiver(serviceReceiver, filter);
        }

        // 注册电话监听服务
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // Up to Android R the call listener is registered without a check. On later versions
            // it is registered only when READ_PHONE_STATE has been granted, and otherwise call
            // events are not tracked.
            getTelephonyService();
        } else if (ContextCompat.checkSelfPermission(JNTVApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            getTelephonyService();
        }
        // 通话中则不再初始化后续内容
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // During a ringing or active call, onCreate returns here. mPlayingRewardProxy and
            // controllManager then stay null for the life of this instance.
            if (checkTelephonyService()) {
                return;
            }
        } else if (ContextCompat.checkSelfPermission(JNTVApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (checkTelephonyService()) {
                return;
            }
        }

        mPlayingRewardProxy = new PlayingRewardProxy(this);
        // Feeds updateLiveProgram and the completion listener, and supplies the channel position
        // and setPlayInfo target for the program-list callback.
        controllManager = PlayControllManager.getInstance();

    }

    /**
     * Subscribes phoneStateListener to call-state changes. onDestroy removes it with LISTEN_NONE.
     */
    private void getTelephonyService() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    //电话监听服务
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Call handling only records that a call happened. Pausing comes from the audio-focus loss
        // the call causes, which sets mPauseAudio if audio was playing.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.d(TAG, "电话状态： " + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes only if both flags are set. For example, a call rings while playing:
                    // focus loss sets mPauseAudio, RINGING sets mHavePlaying, and IDLE then calls
                    // play() and clears both. If the user had already paused, mPauseAudio stays
                    // false and nothing resumes.
                    if (mHavePlaying) {
                        if (mPauseAudio) {
                            play();
                            mPauseAudio = false;
                            mHavePlaying = false;
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    mHavePlaying = true;
                    break;
                default:

            }
        }
    };

    /**
     * Reloads the current list at the current index through the binder's loadMedia with start
     * true, which stops the old player and builds a new one. It is used for live completion,
     * errors, focus gain, and play() after an error or finish. Exceptions are only printed.
     */
    public void rePlay() {
        Log.d(TAG, "rePlay: ");
        if (mPansoftMediaPlayer != null) {
            try {
                mInterface.loadMedia(mPansoftMediaPlayer.getMediaList(), mPansoftMediaPlayer.getCurrentMediaIndex(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isPlaying() {
        if (mPansoftMediaPlayer == null) {
            return false;
        } else {
            return mPansoftMediaPlayer.isPlaying();
        }
    }

    /**
     * The service is starting, due to a call to startService()
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing is taken from start intents. Commands come through the binder and the broadcast
        // receiver.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cleanup
     */
    @Override
    public void onDestroy() {
        // stop() runs first so the player is halted, clients are notified and focus is abandoned
        // before the wake lock, receiver and call listener are released.
        super.onDestroy();

        //操作播放内容
        stop();
        if (mWakeLock.isHeld())
            mWakeLock.release();
        // 广播只在 Android O 以下注册
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            unregisterReceiver(serviceReceiver);
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE removes the listener registered in onCreate, so it no longer receives
        // call-state changes after the service is gone.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Binder handed to clients. Most methods forward to the service's private methods of the same
     * name. Some have empty bodies or return fixed values, and their callers get nothing from
     * them.
     */
    private final IAudioService.Stub mInterface = new IAudioService.Stub() {
        @Override
        public ArrayList<Media> getMediaList() throws RemoteException {
            return PansoftAudioService.this.getMediaList();
        }

        @Override
        public int getCurrentPlayPosition() throws RemoteException {
            // Returns -1 when no player exists.
            return PansoftAudioService.this.getCurrentPlayPosition();
        }

        @Override
        public void setVolume(float volume) throws RemoteException {
            Log.d(TAG, "setVolume: &&&&&&&&&&&&&&&&&");
            PansoftAudioService.this.setVolume(volume);
        }

        @Override
        public void load(final List<String> mediaPathList, final int position, final boolean start) throws RemoteException {
            PansoftAudioService.this.load();

        }

        @Override
        public void loadMedia(final List<Media> mediaList, final int position, final boolean start) throws RemoteException {
            // Without start, a present player only takes the new list and position and keeps playing.
            if (!start && mPansoftMediaPlayer != null) {
                mPansoftMediaPlayer.setMediaList(mediaList);
                mPansoftMediaPlayer.setMediaIndex(position);
                return;
            }
            LogUtils.d(TAG, "loadMedia:测试暂停播放： " + (mPansoftMediaPlayer != null) + " " + (mPansoftMediaPlayer != null && mPansoftMediaPlayer.isPlaying()));

            //存储播放数据
            if (mPansoftMediaPlayer != null && mPansoftMediaPlayer.isPlaying()) {

                // Reads the stored record back only for logging. The record is overwritten below
                // either way.
                Media savedMedia = (Media) SharePrefenceRecordPlayMessage.getSerializableEntity(PLAY_MEDIA_MESSAGE);
                if (savedMedia != null)
                LogUtils.d(TAG, "loadMedia: 测试暂停播放：存储的播放信息：" + savedMedia.toString());
            }else {
                // When nothing is playing, the old record is dropped before the new one is saved.
                SharePrefenceRecordPlayMessage.clearData(PLAY_MEDIA_MESSAGE);
            }
            // position must be a valid index into mediaList; otherwise get throws before any
            // player is created.
            LogUtils.d(TAG, "loadMedia: 测试暂停播放：" + mediaList.get(position).toString());
            SharePrefenceRecordPlayMessage.saveSerializableEntity(PLAY_MEDIA_MESSAGE, mediaList.get(position));
            // The time is taken here, before the player is built, so it marks the request rather
            // than the first audio.
            mMediaBeginPlayTime = System.currentTimeMillis();

            //重置数据
            mPlayError = false;
            mPlayFinish = false;
            // The old player's current media is read before it is stopped and replaced. The
            // private loadMedia helper receives it along with the new media.
            Media lastMedia = null;
            if (mPansoftMediaPlayer != null) {
                lastMedia = mPansoftMediaPlayer.getCurrentMedia();
            }
            if (mPansoftMediaPlayer != null) {
                mPansoftMediaPlayer.stop();
            }

            // A fresh player is built on every started load, with the same five listeners. The
            // stopped one is no longer referenced by the service.
            mPansoftMediaPlayer = new IJKMediaPlayer(PansoftAudioService.this, mPreparedListener, mCompletionListener, mErrorListener, mInfoListener, mBufferingUpdateListener);
            mPansoftMediaPlayer.setMediaList(mediaList);
            mPansoftMediaPlayer.setMediaIndex(position);
            // Playback itself starts later: mPreparedListener calls start() once the player
            // reports prepared, and only if shouldPlay allows it.
            mPansoftMediaPlayer.asyncplay();
            Media currMedia = mediaList.get(position);
            // For live media (type 2), today's date is recorded as last_column_update_date.
            // updateLiveProgram compares it with the current date to decide whether to reload the
            // program list.
            if (2 == currMedia.getType()) {
                SharedPreferences sps = getSharedPreferences("common_sp", MODE_PRIVATE);
                SharedPreferenceUtils.putData(sps, "last_column_update_date", DateUtil.getCurrentDate());
            }
            PansoftAudioService.this.loadMedia(lastMedia, currMedia);
        }

        @Override
        public void playIndex(int index) throws RemoteException {
            PansoftAudioService.this.playIndex(index);
        }

        @Override
        public String getCurrentMediaLocation() throws RemoteException {
            Media current = PansoftAudioService.this.getCurrentMedia();
            // Returns an empty string instead of null when there is no current media. The private
            // getCurrentMedia builds an idle player if none exists.
            if (current == null) return "";
            return current.getLocation();
        }

        @Override
        public Media getCurrentMedia() throws RemoteException, NullPointerException {
            return PansoftAudioService.this.getCurrentMedia();
        }

        @Override
        public void next() throws RemoteException {
            PansoftAudioService.this.next();
        }

        @Override
        public void previous() throws RemoteException {
            PansoftAudioService.this.previous();
        }

        @Override
        public void setTime(long time) throws RemoteException {
            // The long is cast to int, so only values up to Integer.MAX_VALUE keep their meaning
            // before being passed to seekTo.
            PansoftAudioService.this.seekTo((int) time);
        }

        @Override
        public boolean hasNext() throws RemoteException {
            return PansoftAudioService.this.hasNext();
        }

        @Override
        public boolean hasPrevious() throws RemoteException {
            return PansoftAudioService.this.hasPrevious();
        }

        @Override
        public boolean isPlaying() {
            return PansoftAudioService.this.isPlaying();
        }

        @Override
        public boolean hasMedia() throws RemoteException {
            return PansoftAudioService.this.hasCurrentMedia();
        }

        @Override
        public boolean isShuffling() {
            // Shuffle and repeat are not handled. These return false and 0.
            return false;
        }

        @Override
        public int getRepeatType() {
            return 0;
        }

        @Override
        public List<String> getMediaLocations() {
            // Always null. Callers should use getMediaList for the playlist.
            return null;
        }

        @Override
        public String getAlbum() throws RemoteException {
            // Each of these getters returns null when the player is missing or has no current
            // media.
            return hasCurrentMedia() ? getCurrentMedia().getAlbum() : null;
        }

        @Override
        public String getArtist() throws RemoteException {
            return hasCurrentMedia() ? getCurrentMedia().getArtist() : null;
        }

        @Override
        public String getTitle() throws RemoteException {
            return hasCurrentMedia() ? getCurrentMedia().getTitle() : null;
        }

        @Override
        public String getArtistPrev() throws RemoteException {
            // Titles, artists and covers of neighbouring items are not provided; these getters
            // return null.
            return null;
        }

        @Override
        public String getArtistNext() throws RemoteException {
            return null;
        }

        @Override
        public String getTitlePrev() throws RemoteException {
            return null;
        }

        @Override
        public String getTitleNext() throws RemoteException {
            return null;
        }

        @Override
        public Bitmap getCover() {
            // The private getCover returns null, so this is null even with media loaded.
            return hasCurrentMedia() ? PansoftAudioService.this.getCover() : null;
        }

        @Override
        public Bitmap getCoverPrev() throws RemoteException {
            return null;
        }

        @Override
        public Bitmap getCoverNext() throws RemoteException {
            return null;
        }

        @Override
        public void stop() throws RemoteException {
            PansoftAudioService.this.stop();
        }

        @Override
        public void pause() throws RemoteException {
            // Clearing mPlayError means the next play() can resume in place instead of rebuilding
            // through rePlay. It still rebuilds if playback had finished or the media is live.
            mPlayError = false;
            Log.d(TAG, "pause: ____________");
            PansoftAudioService.this.pause();
        }

        @Override
        public void play() throws RemoteException {
            PansoftAudioService.this.play();
        }

        @Override
        public void remove(final int position) {
        }

        @Override
        public void removeLocation(String location) {
        }

        @Override
        public void shuffle() throws RemoteException {

        }

        @Override
        public void setRepeatType(int repeatType) throws RemoteException {

        }

        @Override
        public synchronized void addAudioCallback(IAudioServiceCallback cb) throws RemoteException {
            // The synchronized get-then-put keeps the count from losing an increment when two
            // threads add the same callback. The first add stores 1, and a second stores 2.
            Integer times = mCallback.get(cb);
            if (times == null) {
                times = 0;
            }
            mCallback.put(cb, times + 1);
            // Starts the one-second progress loop at once when media is loaded, so a newly bound
            // client gets progress without waiting for the next play.
            if (PansoftAudioService.this.hasCurrentMedia()) {
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }

        @Override
        public synchronized void removeAudioCallback(IAudioServiceCallback cb) throws RemoteException {
            // An unknown callback is treated as count 0 and falls into remove, which then does
            // nothing.
            Integer times = mCallback.get(cb);
            if (times == null) {
                times = 0;
            }
            // For example, a count of 2 becomes 1. A count of 1 removes the entry, and the
            // SHOW_PROGRESS loop stops once the map is empty.
            if (times > 1) {
                mCallback.put(cb, times - 1);
            } else {
                mCallback.remove(cb);
            }
        }

        @Override
        public void detectHeadset(boolean enable) throws RemoteException {

        }

        @Override
        public void refreshNotification() throws RemoteException {

        }

        @Override
        public void appendMedia(List<Media> mediaList) throws RemoteException {

        }

        @Override
        public void append(List<String> mediaList) throws RemoteException {

        }

        @Override
        public void moveItem(int currentIndex, int newIndex) throws RemoteException {

        }

        @Override
        public void showWithoutParse(int index) throws RemoteException {

        }

        @Override
        public float getRate() throws RemoteException {
            return 0;
        }

        @Override
        public int getTime() throws RemoteException {
            // Reports 0 whenever the player is paused or absent, even if a position exists. The
            // same holds for getLength.
            if (mPansoftMediaPlayer == null || !mPansoftMediaPlayer.isPlaying()) {
                return 0;
            }
            return mPansoftMediaPlayer.getTime();
        }

        @Override
        public int getLength() throws RemoteException {
            if (mPansoftMediaPlayer == null || !mPansoftMediaPlayer.isPlaying()) {
                return 0;
            }
            return mPansoftMediaPlayer.getLength();
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Every bind returns the same stub, so all clients share one player and one callback map.
        return mInterface;
    }

    private void executeUpdate() {
        // Tells each client to refresh its whole state. Failed calls are only printed, and the
        // callback stays registered.
        Iterator<IAudioServiceCallback> iterator = mCallback.keySet().iterator();
        while (iterator.hasNext()) {
            IAudioServiceCallback callback = iterator.next();
            try {
                callback.update();
            } catch (DeadObjectException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void executeUpdateProgress() {
        Iterator<IAudioServiceCallback> iterator = mCallback.keySet().iterator();
        while (iterator.hasNext()) {
            IAudioServiceCallback callback = iterator.next();
            try {
                // DeadObjectException is a subclass of RemoteException, so it must be caught
                // first. Here a dead client is removed through the iterator, which the concurrent
                // key set supports.
                callback.updateProgress();
            } catch (DeadObjectException e) {
                iterator.remove();
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void executeUpdateSecondProgress(int progress) {
        Iterator<IAudioServiceCallback> iterator = mCallback.keySet().iterator();
        while (iterator.hasNext()) {
            IAudioServiceCallback callback = iterator.next();
            try {
                // Forwards the buffer percentage from onBufferingUpdate. A failing client is
                // skipped, not removed.
                callback.updateBuffer(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void executeProgramChange() {
        Iterator<IAudioServiceCallback> iterator = mCallback.keySet().iterator();
        while (iterator.hasNext()) {
            IAudioServiceCallback callback = iterator.next();
            try {
                // Posted through SHOW_PROGRAMECHANGE after the list callback matches a station.
                callback.programChange();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void executePlaying(String audioId) {

        Iterator<IAudioServiceCallback> iterator = mCallback.keySet().iterator();
        while (iterator.hasNext()) {
            IAudioServiceCallback callback = iterator.next();
            try {
                // audioId is the media's audio id for type 1 and its media id otherwise, as chosen
                // in onPrepared.
                callback.onPlaying(audioId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void executeBufferUpdateStart() {

        Iterator<IAudioServiceCallback> iterator = mCallback.keySet().iterator();
        while (iterator.hasNext()) {
            IAudioServiceCallback callback = iterator.next();
            try {
                // Called for MEDIA_INFO_BUFFERING_START. executeBufferUpdateEnd below pairs with
                // MEDIA_INFO_BUFFERING_END.
                callback.onBufferUpdateStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void executeBufferUpdateEnd() {

        Iterator<IAudioServiceCallback> iterator = mCallback.keySet().iterator();
        while (iterator.hasNext()) {
            IAudioServiceCallback callback = iterator.next();
            try {
                callback.onBufferUpdateEnd();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    private Bitmap getCover() {
        // Always null. No cover is produced by the service.
        return null;
    }

    private Media getCurrentMedia() {
        // Builds an idle player when none exists, so the binder getters and play() always get a
        // player to ask, and the player field is non-null after this call.
        if (mPansoftMediaPlayer == null) {
            if (mPansoftMediaPlayer != null) {
                mPansoftMediaPlayer.stop();
                mPansoftMediaPlayer = null;
            }
            mPansoftMediaPlayer = new IJKMediaPlayer(this, mPreparedListener, mCompletionListener, mErrorListener, mInfoListener, mBufferingUpdateListener);
        }
        return mPansoftMediaPlayer.getCurrentMedia();

    }

    private boolean hasCurrentMedia() {
        // Unlike getCurrentMedia, this never creates a player. It reports false while the field is
        // null.
        if (mPansoftMediaPlayer == null) {
            return false;
        } else {
            return mPansoftMediaPlayer.hasCurrentMedia();
        }
    }

    private void hideNotification() {
        hideNotification(true);
    }

    private void hideNotification(boolean isCancel) {
        // stopForeground(true) leaves the foreground state and removes its notification. The
        // isCancel argument is not read.
        this.stopForeground(true);

    }

    /**
     * Runs client fan-out and toasts from one queue, so binder threads and player listeners only
     * post messages.
     */
    private class AudioServiceHandler extends WeakHandler<PansoftAudioService> {
        public AudioServiceHandler(PansoftAudioService owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            PansoftAudioService service = getOwner();
            // The owner may be gone, and the message is then dropped.
            if (service == null) return;

            switch (msg.what) {
                case SHOW_PROGRESS:
                    if (service.mCallback.size() > 0) {
                        // Removing pending ticks before posting the next keeps one loop alive even
                        // if SHOW_PROGRESS is sent from several places.
                        removeMessages(SHOW_PROGRESS);
                        service.executeUpdateProgress();
                        // The tick re-arms every 1000 ms while any client is registered. pause()
                        // and stop() remove it, and an empty callback map lets it lapse.
                        sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                    }
                    break;
                case SHOW_TOAST:
                    // The toast is always shown with LENGTH_SHORT, using the application context
                    // so it does not depend on an activity.
                    Bundle bundle = msg.getData();
                    String text = bundle.getString("text");
                    Toast.makeText(JNTVApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_SECONDPROGRESS:
                    int progress = msg.getData().getInt("progress");
                    // With no clients, the percentage is discarded.
                    if (service.mCallback.size() > 0) {
                        service.executeUpdateSecondProgress(progress);
                    }
                    break;
                case SHOW_PROGRAMECHANGE:
                    service.executeProgramChange();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The handler is created with the service, before any binder call can post to it.
     */
    private final Handler mHandler = new AudioServiceHandler(this);

    /**
     * Public so callers outside the binder can log a play. It does nothing without a player or
     * current media.
     */
    public void updatePlayTimesAndLocalRecords() {
        if (mPansoftMediaPlayer == null) return;
        Media currentMedia = mPansoftMediaPlayer.getCurrentMedia();
        if (currentMedia == null) return;
        int type = currentMedia.getType();
        // The returned user is not kept. The calls below use the no-argument getLoginUser.
        LoginUserUtil.getLoginUser(this);
        //            有声书
        if (1 == type) {
            // Type 1 updates PlayTimes in the D_Audio counter keyed by audio id. Type 2 below
            // updates NumberOfListener in D_Media keyed by media id, and other types update no
            // counter.
            UpdateCountT updatePlayAudioTimeT = new UpdateCountT(this);
            updatePlayAudioTimeT.execute("D_Audio", currentMedia.getAudioId(), "PlayTimes");

        }
        //            节目
        else if (2 == type) {
            UpdateCountT updatePlayMediaTimeT = new UpdateCountT(this);
            updatePlayMediaTimeT.execute("D_Media", currentMedia.getMediaId(), "NumberOfListener");
        }

        LogUtils.e(TAG, "添加历史记录：" + currentMedia.toString());

        // History is added only for users who do not need to log in, under their user id.
        if (!LoginUserUtil.getLoginUser().isNeedLogin()) {
            String userId = LoginUserUtil.getLoginUser().getUser_id();
            ListenHistoryLab listenHistoryLab = ListenHistoryLab.getListenHistoryLab(JNTVApplication.getAppContext(), userId, false);
            listenHistoryLab.addListenHistory(currentMedia);
        }

    }


    /**
     * Set when non-live media completes and cleared by a started loadMedia. play() rebuilds the
     * player while it is true, because a finished player is not simply resumed.
     */
    private boolean mPlayFinish;
    private PlayingRewardProxy rewardProxy;


    /**
     * Runs when the player reaches the end. With no player or no current media, nothing happens.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogUtils.e("播放完成");
            if (mPansoftMediaPlayer == null || mPansoftMediaPlayer.getCurrentMedia() == null) {
                return;
            }
            // Live media (type 2) has no real end, so completion reloads the stream instead of
            // marking it finished.
            if (mPansoftMediaPlayer.getCurrentMedia().getType() == 2) {
                LogUtils.e(TAG, "直播");
                rePlay();
            } else {
                long audioLength = mPansoftMediaPlayer.getLength();
                // Both history values are the full length, so the item is recorded as listened to
                // the end.
                long listenSeconds = audioLength;
                String userId = LoginUserUtil.getLoginUser().getUser_id();
                ListenHistoryLab listenHistoryLab = ListenHistoryLab.getListenHistoryLab(JNTVApplication.getAppContext(), userId, false);
                listenHistoryLab.updateHistoryMedia(listenSeconds, audioLength);
                mPlayFinish = true;
                if (mPlayingRewardProxy != null) {
                    // Timing ends here, and play() restarts it if the user plays again.
                    mPlayingRewardProxy.endTiming();
                }
                //按时长定时时清除标记，否则通知播放完成
                Context context = getApplicationContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("clockalarm", MODE_PRIVATE);
                // A pending duration-based timer consumes this completion: the flag is cleared and
                // the controller is not told. The next completion then notifies normally.
                boolean select_timelength = sharedPreferences.getBoolean("select_timelength", false);
                if (select_timelength) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("select_timelength", false);
                    editor.apply();
                } else if (controllManager != null) {
                    controllManager.notifyPlayFinish();
                }
                // Clients refresh their state so they see the finished item as not playing.
                executeUpdate();
            }
        }
    };

    /**
     * Set by onError and cleared by loadMedia and the binder pause. While it is true, play()
     * rebuilds the player through rePlay.
     */
    private boolean mPlayError = false;
    private void play() {
        //存储需要储存的播放信息
        SharePrefenceRecordPlayMessage.saveSerializableEntity(PLAY_MEDIA_MESSAGE, getCurrentMedia());
        mMediaBeginPlayTime = System.currentTimeMillis();
        // shouldPlay may refuse and pause, for example on mobile data with the mobile-data setting
        // off. It then shows a dialog whose answer calls play() or pause() again.
        if (shouldPlay(true)) {
            // Requests transient focus before starting, so the focus listener is in place if
            // another app takes focus.
            changeAudioFocus(true);
            Media currMedia = getCurrentMedia();

            int type = 0;//0代表没有当前播放的内容
            if (null != currMedia) {
                type = currMedia.getType();
            }
            // A fresh player is needed after an error, after completion, or for live streams,
            // where resuming would play stale buffered audio. Otherwise asyncplay continues the
            // existing player.
            if (mPlayError || mPlayFinish || 2 == type) {
                rePlay();
            } else {
                if (mPansoftMediaPlayer != null) {
                    mPansoftMediaPlayer.asyncplay();
                }
            }
            // Clients are refreshed, and the progress loop starts, even while asyncplay is still
            // preparing.
            executeUpdate();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            // Reward timing restarts with the current program id, pairing with the endTiming calls
            // in pause, stop, completion and error.
            if (currMedia != null && mPlayingRewardProxy != null) {
                String currentProgramId = currMedia.getCurrentProgramId();
                mPlayingRewardProxy.startTiming(currentProgramId);
            }

        }
    }

    /**
     * Pause is also reached from focus loss, calls, remote actions, info errors and the
     * mobile-data dialog, so each step must be harmless when repeated.
     */
    private void pause() {
        Log.d(TAG, "pause: ");
        // A zero timestamp marks that nothing is playing. The stored record is dropped at the same
        // time.
        mMediaBeginPlayTime = 0;
        SharePrefenceRecordPlayMessage.clearData(PLAY_MEDIA_MESSAGE);
        // Focus is given up on pause, and play() requests it again.
        changeAudioFocus(false);
        if (mPansoftMediaPlayer != null) {
            long length = mPansoftMediaPlayer.getLength();
            long time = mPansoftMediaPlayer.getTime();
            String userId = LoginUserUtil.getLoginUser().getUser_id();
            ListenHistoryLab listenHistoryLab = ListenHistoryLab.getListenHistoryLab(JNTVApplication.getAppContext(), userId, false);
            // Writes the player's length and current time into the listen history for the
            // logged-in user before the player is paused.
            listenHistoryLab.updateHistoryMedia(length, time);
            mPansoftMediaPlayer.pause();
            // Stops the progress loop so clients stop receiving updateProgress while paused.
            mHandler.removeMessages(SHOW_PROGRESS);
            executeUpdate();
        }

        // Reward timing ends even without a player.
        if (mPlayingRewardProxy != null) {
            mPlayingRewardProxy.endTiming();
        }
    }

    private void stop() {
        Log.d(TAG, "stop: 停止播放了");
        // Only reads the stored record for logging while audio is still playing. The record is
        // kept.
        if (mPansoftMediaPlayer != null && mPansoftMediaPlayer.isPlaying()) {
            Media savedMedia = (Media) SharePrefenceRecordPlayMessage.getSerializableEntity(PLAY_MEDIA_MESSAGE);
            if (savedMedia != null)
            LogUtils.d(TAG, "loadMedia: 测试暂停播放：存储的播放信息：" + savedMedia.toString());
        }

        if (mPansoftMediaPlayer != null) {
            // The player is paused and then stopped. The object stays in the field, so the getters
            // still see its list.
            mPansoftMediaPlayer.pause();
            mPansoftMediaPlayer.stop();
        }
        if (mPlayingRewardProxy != null) {
            mPlayingRewardProxy.endTiming();
        }

        // One final updateProgress follows the general update, so clients draw the stopped
        // position after the loop is cancelled.
        mHandler.removeMessages(SHOW_PROGRESS);
        hideNotification();
        executeUpdate();
        executeUpdateProgress();
        changeAudioFocus(false);
    }

    private void load() {
        Log.d(TAG, "load: 加载播放");
    }

    /**
     * Does nothing without a player. The player itself handles an out-of-range index.
     */
    private void playIndex(int index) {
        Log.v(TAG, "playIndex");
        if (mPansoftMediaPlayer != null) {
            mPansoftMediaPlayer.playIndex(index);// 开始播放
        }
    }

    private int getCurrentPlayPosition() {
        if (mPansoftMediaPlayer == null) return -1;
        return mPansoftMediaPlayer.getCurrentMediaIndex();
    }

    /**
     * At the last item, a toast is shown through the handler instead of moving. This keeps Toast
     * creation off binder and receiver threads.
     */
    private void next() {
        Log.v(TAG, "next");
        if (mPansoftMediaPlayer != null) {
            if (mPansoftMediaPlayer.hasNext()) {
                mPansoftMediaPlayer.next();
            } else {
                showToast("已是最后一首", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Mirrors next(): at the first item, a toast is posted instead of moving.
     */
    private void previous() {
        if (mPansoftMediaPlayer != null) {
            if (mPansoftMediaPlayer.hasPrevious()) {
                mPansoftMediaPlayer.previous();
            } else {
                showToast("已是第一首", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * Seeking is ignored while no player exists.
     */
    private void seekTo(int time) {

        if (mPansoftMediaPlayer != null)
            mPansoftMediaPlayer.seekTo(time);
    }

    /**
     * Set by focus loss only if audio was playing at that moment. It is cleared when the call
     * listener resumes playback.
     */
    private boolean mPauseAudio;

    private boolean checkTelephonyService() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // True for ringing and off-hook states. A missing TelephonyManager counts as no call.
        return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * 控制播放焦点
     *
     * @param request true为获取焦点，false为失去焦点
     */
    private void changeAudioFocus(boolean request) {
        // Audio focus needs API 8 or later, so older devices skip all focus handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            return;

        // The listener is created once and reused, because abandonAudioFocus must receive the same
        // instance that requested focus.
        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(TAG, "音频管理器状态: " + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // A permanent loss also pauses, and remembers whether audio was
                            // playing so an ended call can resume it.
                            if (isPlaying()) mPauseAudio = true;
                            pause();
                            break;
                        // A transient loss pauses without changing the volume. GAIN runs rePlay()
                        // and then falls into setVolume(1.0f).
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                            if (isPlaying()) mPauseAudio = true;
                            pause();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Ducking lowers the volume to 0.36 instead of pausing. The gain cases
                            // below restore 1.0.
                            setVolume(0.36f);
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            rePlay();
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            setVolume(1.0f);
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested as AUDIOFOCUS_GAIN_TRANSIENT on the music stream.
        if (request)
            am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        else
            am.abandonAudioFocus(audioFocusListener);
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * 处理远程控制、来电、定时及睡眠广播
     */
    private final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is dereferenced without a null check, so every delivered intent must
            // carry one.
            final String action = intent.getAction();
            // While a call is ringing or active, every broadcast is ignored, including remote play
            // and the sleep intent. Above R this applies only when the phone permission is
            // granted.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (checkTelephonyService()) {
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(JNTVApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (checkTelephonyService()) {
                    return;
                }
            }
            //服务唤醒App
            if (action.startsWith(ACTION_REMOTE_GENERIC) && !isPlaying() && !hasCurrentMedia()) {
                Intent appIntent = new Intent(context, NewMainActivity.class);
                appIntent.putExtra("from_notification", true);
                // NEW_TASK is required to start an activity from a receiver context. SINGLE_TOP
                // reuses a main activity already on top.
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(appIntent);
            }

            // TIME_TICK arrives once a minute, which makes updateLiveProgram a minute poll for the
            // end of the live program.
            if (action.equalsIgnoreCase(Intent.ACTION_TIME_TICK)) {
                Log.d(TAG, "onReceive: 更新直播节目");
                updateLiveProgram();
            }
            // PHONE_STATE matches TelephonyManager.ACTION_PHONE_STATE_CHANGED. Any state change
            // pauses active playback, and the focus and call listeners handle resuming.
            if (action.equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL) ||
                    action.equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

                if (isPlaying() && hasCurrentMedia()) {
                    pause();
                }
            } else if (action.equalsIgnoreCase(ACTION_REMOTE_GENERIC + ".PlayPause")) {
                // Toggles play and pause. Without current media, neither branch runs.
                if (isPlaying() && hasCurrentMedia()) {
                    pause();
                } else if (!isPlaying() && hasCurrentMedia()) {
                    play();
                }
            } else if (action.equalsIgnoreCase(ACTION_REMOTE_PLAY)) {
                if (!isPlaying() && hasCurrentMedia()) {
                    play();
                }

            } else if (action.equalsIgnoreCase(ACTION_REMOTE_PAUSE)) {
                if (isPlaying() && hasCurrentMedia()) {
                    pause();
                }

            } else if (action.equalsIgnoreCase(ACTION_REMOTE_GENERIC + ".Backward")) {
                previous();
            } else if (action.equalsIgnoreCase(ACTION_REMOTE_GENERIC + ".Stop")) {
                stop();
            } else if (action.equalsIgnoreCase(ACTION_REMOTE_GENERIC + ".PauseRemoveNotification")) {
                // Pauses and then removes the foreground notification, without stopping the
                // player.
                pause();
                hideNotification();
            } else if (action.equalsIgnoreCase(ACTION_REMOTE_GENERIC + ".Forward")) {
                next();
            }

            // This check sits outside the if-else chain, so the sleep intent stops playback
            // regardless of earlier matches.
            if (action.equalsIgnoreCase("org.videolan.vlc.SleepIntent")) {
                stop();
            }
        }
    };

    private void showToast(String text, int duration) {
        // Duration is stored in the bundle, but the handler shows every toast with LENGTH_SHORT.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("text", text);
        b.putInt("duration", duration);
        msg.setData(b);
        msg.what = SHOW_TOAST;
        mHandler.sendMessage(msg);
    }


    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // If shouldPlay refuses, the player stays prepared but not started. A later play() can
            // start it.
            if (shouldPlay(true)) {

                // Starts audio, kicks off the progress loop, and takes focus before clients are
                // told to refresh.
                mp.start();
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                changeAudioFocus(true);
                executeUpdate();
                // Reads the current media from the service's player, not from the listener
                // argument.
                Media media = mPansoftMediaPlayer.getCurrentMedia();
                if (media != null) {
                    if (1 == media.getType()) {
                        // For type 1, playback jumps to the position returned by getmStopTime
                        // right after start. Clients then get the audio id, and other types report
                        // the media id.
                        mp.seekTo(media.getmStopTime());
                        executePlaying(media.getAudioId());
                    } else {
                        executePlaying(media.getMediaId());
                    }
                    if (mPlayingRewardProxy != null) {
                        mPlayingRewardProxy.startTiming(media.getCurrentProgramId());
                    }
                }
                // Counters and history are written once per preparation, not on each resume from
                // pause.
                updatePlayTimesAndLocalRecords();

            }
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            // Fatal kinds (unsupported, malformed, IO) stop playback. Timeout and
            // progressive-playback problems pause only if audio is playing. Unknown pauses always.
            // Buffering start and end are forwarded to clients, and the rest are only logged.
            switch (what) {
                case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    LogUtils.e(TAG, "MEDIA_ERROR_UNSUPPORTED");
                    //todo 暂定情况下 提示播放失败 或者 播放下一首
                    stop();
                    break;
                case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                    LogUtils.e(TAG, "MEDIA_ERROR_MALFORMED");
                    //todo 暂定情况下 提示播放失败 或者 播放下一首
                    stop();
                    break;
                case IMediaPlayer.MEDIA_ERROR_IO:
                    LogUtils.e(TAG, "MEDIA_ERROR_IO");
                    //todo 暂定情况下 提示播放失败 或者 播放下一首
                    stop();
                    break;
                // A timeout pauses instead of stopping, so the player and its position are kept
                // for a later play().
                case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    LogUtils.e(TAG, "MEDIA_ERROR_TIMED_OUT");
                    //todo 暂定情况下 提示播放失败 或者 播放下一首
                    if (isPlaying()) {
                        pause();
                    }
                    break;
                // Unlike the timeout case, this pause runs even when nothing is playing, which
                // still writes history and abandons focus.
                case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                    LogUtils.e(TAG, "MEDIA_ERROR_UNKNOWN");
                    //todo 暂定情况下 提示播放失败 或者 播放下一首
                    pause();
                    break;
                // Lets clients show a loading state until MEDIA_INFO_BUFFERING_END arrives.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogUtils.e(TAG, "MEDIA_INFO_BUFFERING_START:");
                    executeBufferUpdateStart();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogUtils.e(TAG, "MEDIA_INFO_BUFFERING_END:");
                    executeBufferUpdateEnd();
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    LogUtils.e(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    LogUtils.e(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    LogUtils.e(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + i1);
                    break;
                case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    //不能边下边播
                    LogUtils.e(TAG, "EDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    if (isPlaying()) {
                        pause();
                    }

                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    //视频音频交错在一起，不能解析
                    LogUtils.e(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    //视频文件不能被拖动
                    LogUtils.e(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    //元数据更新
                    LogUtils.e(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case 902:
                    //字幕超时
                    LogUtils.e(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    //不支持的字幕
                    LogUtils.e(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    //视频跟踪延迟
                    LogUtils.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    //视频方向变化
                    LogUtils.e(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
                default:
            }
            // Returns true for every code, marking each one as handled.
            return true;
        }
    };


    /**
     * mPlayErrCount and mPlayErrTime count errors within a burst that starts at mPlayErrTime.
     */
    int mPlayErrCount = 0;
    long mPlayErrTime = 0;
    /**
     * onError pauses first only when the error's what value equals this number.
     */
    int errorCode = -10000;
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtils.e(TAG, "Error: " + what + "," + extra);
            Log.e(TAG, "onError: " + what);
            // Every other error value skips this pause and goes straight to the retry logic.
            if (what == errorCode) {
                if (isPlaying()) {
                    pause();
                }
            }
            // Marks the player as failed so play() rebuilds it. Clients are refreshed, and reward
            // timing ends.
            mPlayError = true;
            executeUpdate();
            if (mPlayingRewardProxy!=null){
                mPlayingRewardProxy.endTiming();
            }

            // 5秒内连续出错计数，未超过10次则重新播放
            if (System.currentTimeMillis() - mPlayErrTime > 5 * 1000) {
                // The window is fixed, not sliding: it is measured from the first error of a
                // burst. For example, errors at 0 s, 1 s and 2 s give counts 0, 1 and 2, while an
                // error at 6 s starts a new burst at 0.
                mPlayErrCount = 0;
                mPlayErrTime = System.currentTimeMillis();
            } else {
                mPlayErrCount++;
            }

            // Counts 0 to 9 retry, so a burst gets ten reloads. The eleventh error inside five
            // seconds reaches count 10, shows the network toast, and resets both values.
            if (mPlayErrCount < 10) {
                rePlay();
            }else {
                mPlayErrCount = 0;
                mPlayErrTime = 0;
                ToastUtils.showShort("网络连接异常，请稍后重试~");
            }
            // 返回true则错误已经被处理，组件不会弹出错误消息。
            return true;
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Forwards each percentage through the handler, which passes it to clients as
            // updateBuffer.
            LogUtils.e(TAG, "percent:" + percent);
            //更新下载Buffer
            showSecondProgress(percent);
        }
    };


    private void showSecondProgress(int progress) {
        // The percentage travels in the bundle under "progress", the key the handler reads back.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("progress", progress);
        msg.setData(b);
        msg.what = SHOW_SECONDPROGRESS;
        mHandler.sendMessage(msg);
    }

    /**
     * Used by the binder and by focus ducking, which passes 0.36 and then 1.0. Without a player,
     * the volume is not applied.
     */
    public void setVolume(float f) {
        if (mPansoftMediaPlayer != null)
            mPansoftMediaPlayer.setVolume(f);
    }

    private void showProgramChange() {
        // The message carries only the code. The handler calls programChange on every client.
        Message msg = new Message();

        msg.what = SHOW_PROGRAMECHANGE;
        mHandler.sendMessage(msg);
    }

    public boolean hasNext() {
        // Returns false without a player. hasPrevious below follows the same rule.
        if (mPansoftMediaPlayer == null) return false;
        return mPansoftMediaPlayer.hasNext();
    }

    public boolean hasPrevious() {
        if (mPansoftMediaPlayer == null) return false;
        return mPansoftMediaPlayer.hasPrevious();
    }

    /**
     * Called on each minute tick. It reloads the station list when the live program has ended or
     * when the stored column date is behind today.
     */
    public void updateLiveProgram() {

        // The media comes from the playback controller, not the service's player. Without a
        // controller or current media, nothing happens.
        Media currentMedia= controllManager != null ? controllManager.getCurrentPlayMedia() : null;
        if (currentMedia != null) {
            // mPlayType is shared with the list callback, which rebuilds the playlist only when it
            // is 2.
            mPlayType = currentMedia.getType();
            // A non-audiobook item is treated as live when any item in the controller's list is
            // type 2. For example, a type 3 replay within a list holding a live entry makes
            // mPlayType 2.
            if (mPlayType != 1 && controllManager != null && controllManager.getCurrentMediaList() != null && controllManager.getCurrentMediaList().size() > 0) {
                List<Media> playListBcMedia = controllManager.getCurrentMediaList();
                for (int i = 0; i < playListBcMedia.size(); i++) {
                    if (playListBcMedia.get(i)!=null&&playListBcMedia.get(i).getType() == 2) {
                        mPlayType = 2;
                        break;
                    }
                }
            }
            // Only live sessions continue to the time check.
            if (mPlayType != 2) return;

            String endTime = currentMedia.getmEndTime();
            String currentTime = DateUtil.getCurrentTime();

            // A non-empty end time must be at least five characters long. Only the first five are
            // compared.
            endTime = !TextUtils.isEmpty(endTime) ? endTime.substring(0, 5) : "";
            // Only the sign of the result is used. A negative value reloads with
            // update_program_list false. Otherwise a reload happens only when the stored column
            // date is behind today, with the flag set true.
            int compareResult = DateUtil.compare_date(endTime, currentTime);
            //当前节目播放完毕
            if (compareResult < 0) {
                SharedPreferences sps = getSharedPreferences("common_sp", MODE_PRIVATE);
                SharedPreferenceUtils.putData(sps, "update_program_list", false);
                loadMediaList();
            } else {
                SharedPreferences sps = getSharedPreferences("common_sp", MODE_PRIVATE);
                String last_column_date = (String) SharedPreferenceUtils.getData(sps, "last_column_update_date", "");
                // last_column_update_date is written by loadMedia for live media and by the list
                // callback when playback is idle. A successful idle refresh therefore stops this
                // branch until the next day.
                if (DateUtil.compareDateYMD(last_column_date, DateUtil.getCurrentDate()) < 0) {

                    //如果当前更新日期和之前的更新日期不同 更新节目列表
                    SharedPreferences sps1 = getSharedPreferences("common_sp", MODE_PRIVATE);
                    SharedPreferenceUtils.putData(sps1, "update_program_list", true);
                    loadMediaList();

                }

            }
        }
    }

    /**
     * Only live media resets the start time. lastMedia is not read here.
     */
    private void loadMedia(Media lastMedia, Media currMedia) {
        if (currMedia != null && currMedia.getType() == 2) {
            mMediaBeginPlayTime = System.currentTimeMillis();
        }
    }
    /**
     * Written by updateLiveProgram and read by mediaListGsonCallback to decide whether the live
     * playlist is rebuilt.
     */
    private int mPlayType;
    /**
     * Null when onCreate returned early during a call. updateLiveProgram checks for that.
     */
    private PlayControllManager controllManager;
    private void loadMediaList() {

        Log.d(TAG, "loadMediaList: isTaskOver:" + isTaskOver);
        // A second call while a request is pending returns at once. For example, two minute ticks
        // during a slow request send only one query.
        if (!isTaskOver) return;
        isTaskOver = false;
        // The access token comes from the login user, and the callback runs when the station query
        // completes.
        PansoftRetrofitInterface service = ServiceGenerator.createService(PansoftRetrofitInterface.class, LoginUserUtil.getLoginUser(PansoftAudioService.this).getAccess_token());
        service.QueryRadioStation().enqueue(mediaListGsonCallback);
    }


    /**
     * 获取收听节目列表服务器端的回调
     */
    private PansoftRetrofitCallback mediaListGsonCallback = new PansoftRetrofitCallback() {
        @Override
        public void onSucc(Object msg) {
            // The gate is reopened first, so even the early returns below let the next tick query
            // again.
            isTaskOver = true;
            if (msg == null || TextUtils.isEmpty(msg.toString())) {
                return;
            }
            // A player is created if none exists, so the current media and index can be read
            // below.
            if (mPansoftMediaPlayer == null) {
                mPansoftMediaPlayer = new IJKMediaPlayer(PansoftAudioService.this, mPreparedListener, mCompletionListener, mErrorListener, mInfoListener, mBufferingUpdateListener);
            }

            Media currMedia = mPansoftMediaPlayer.getCurrentMedia();
            boolean playing = PansoftAudioService.this.isPlaying();
            //缺省播放列表第一个列表
            int mediaIndex = 0;
            int currentMediaIndex = mPansoftMediaPlayer.getCurrentMediaIndex();
            Type type = new TypeToken<List<RadioEntity.DataBean>>() {
            }.getType();

            // The controller's channel position is the default page. It is replaced by the index
            // of the matching station.
            int pageIndex = controllManager.getChannelPostion();
            List<RadioEntity.DataBean> radioList = new Gson().fromJson(msg.toString(), type);
            //查询播放电台频率索引位置
            RadioEntity.DataBean currRadioDataBean = null;
            // The station whose FId equals the current media's album id is taken. Only the first
            // match counts.
            for (int i = 0; i < radioList.size(); i++) {

                RadioEntity.DataBean radioDataBean = radioList.get(i);
                if (radioDataBean.getFId().equals(currMedia.getAlbumId())) {
                    pageIndex = i;
                    currRadioDataBean = radioDataBean;
                    break;
                }
            }
            // Without a matching station, the callback ends without notifying clients.
            if (currRadioDataBean == null) return;
            //拷贝电台节目 替换
            List<ColumnEntity> columns = currRadioDataBean.getColumns();
            //直播刷新节目列表
            if (2 == mPlayType) {
                // Each column becomes a Media. The living column becomes the live item with the
                // station's id, name and live URL, and the video id is copied from the current
                // media. Columns without an FM name become type 3 with the replay URL.
                List<Media> playList = new ArrayList<>();
                for (int i = 0; columns != null && i < columns.size(); i++) {
                    ColumnEntity columnEntity = columns.get(i);
                    Media media = Media.fromColumnBean(columns.get(i));
                    if (columnEntity.isLiving()) {
                        // The loop does not stop at the living column, so if several are marked
                        // living, the last one's index is used.
                        mediaIndex = i;
                        media.setAlbumId(currRadioDataBean.getFId());
                        media.setMediaFM(currRadioDataBean.getFName());
                        media.setFOtherAudioLiveUrl(currRadioDataBean.getFOtherAudioLiveUrl());
                        media.setType(2);
                        //节目图片无法获取 那就从当前播放Media中获取

                        media.setADYVideoId(currMedia.getADYVideoId());
                    } else if (TextUtils.isEmpty(media.getMediaFM())) {
                        media.setType(3);
                        media.setMediaFM(currRadioDataBean.getFName());
                        media.setAlbumId(currRadioDataBean.getFId());
                        media.setFReplayUrl(columnEntity.getfReplayUrl());
                    }
                    // Every column is added, including those that matched neither branch, which
                    // keep whatever fromColumnBean produced.
                    playList.add(media);

                }

                //重置当前节目列表
                if (playing) {
                    // While audio plays, the new list goes to the controller instead of the
                    // running player. This avoids disturbing the stream.
                    PansoftAudioService.this.executeUpdate();
                    controllManager.setPlayInfo(playList, mediaIndex,pageIndex);
                } else {
                    // When idle, the list and index are set directly on the player without
                    // starting it. The date is stored so updateLiveProgram stops reloading today.
                    mPansoftMediaPlayer.setMediaList(playList);
                    mPansoftMediaPlayer.setMediaIndex(mediaIndex);
                    SharedPreferences sps = getSharedPreferences("common_sp", MODE_PRIVATE);
                    SharedPreferenceUtils.putData(sps, "last_column_update_date", DateUtil.getCurrentDate());
                }
            }

            // Clients are notified whenever a station matched, even when mPlayType is not 2 and no
            // list was rebuilt.
            showProgramChange();
        }

        @Override
        public void onError(String msg) {
            // A failed request only reopens the gate. The next minute tick will retry.
            isTaskOver = true;
        }
    };

    private boolean isListenAndSpeaking() {
        List<Media> mediaList = getMediaList();
        // allMatch is true for an empty stream, so an empty playlist counts as all live.
        return StreamSupport.stream(mediaList).allMatch(mMedia -> mMedia.getType() == 2);
    }

    private ArrayList<Media> getMediaList() {
        ArrayList<Media> mediaList = new ArrayList<>();
        if (mPansoftMediaPlayer != null && mPansoftMediaPlayer.getCurrentMediaList() != null
                && mPansoftMediaPlayer.getCurrentMediaList().size() > 0) {
            // The returned list is a new ArrayList, so callers can change it without altering the
            // player's list. The Media objects themselves are shared.
            mediaList.addAll(mPansoftMediaPlayer.getCurrentMediaList());
        }

        return mediaList;
    }

    /**
     * 是否应该播放
     *
     * @return 本地内容或网络条件允许时为true
     */
    public boolean shouldPlay(boolean isShowErrorHint) {
        // The one-time permission is checked first. With it and any network, no further check
        // runs, and nothing is shown.
        boolean canMobilePlay = PreferenceUtil.getBoolean(KEY_MOBILE_PLAY_ONCE);
        //本次允许流量播放且有网络
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (canMobilePlay && connectivityManager.getActiveNetworkInfo() != null)
            return canMobilePlay;
        boolean isLocal = mPansoftMediaPlayer != null
                && mPansoftMediaPlayer.getCurrentMedia() != null
                && !TextUtils.isEmpty(mPansoftMediaPlayer.getCurrentMedia().getLocation())
                && !mPansoftMediaPlayer.getCurrentMedia().getLocation().startsWith("http://")
                && !mPansoftMediaPlayer.getCurrentMedia().getLocation().startsWith("https://");
        final AtomicBoolean isPlayWork = new AtomicBoolean(true);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // There are three outcomes. On a mobile network with the setting off, non-local media and
        // hints enabled, playback is refused. With no network, only downloaded media may play. Any
        // other network leaves isPlayWork true.
        if (networkInfo != null) {
            //移动流量状态
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    && !SPUtils.getInstance().getBoolean("useMobileDataPlay", true)
                    && !isLocal && isShowErrorHint) {
                //播放开关关闭时
                isPlayWork.set(false);
                // The dialog answers later: always-allow stores the setting and plays again, and
                // cancel pauses. Meanwhile the pause below takes effect at once and this call
                // returns false.
                DialogUtils.mobileDataTips(
                        "流量提醒",
                        "当前处于非wifi网络，是否允许使用流量播放",
                        "取消",
                        "总是允许",
                        res -> {
                            //获取到使用流量播放后 更新状态
                            if (res) {
                                SPUtils.getInstance().put("useMobileDataPlay", true);
                                PansoftAudioService.this.play();
                            } else {
                                PansoftAudioService.this.pause();
                            }
                        }
                );
                PansoftAudioService.this.pause();
            }
        } else {
            //当前无网络 查看播放内容是否有本地文件 否则提示无网络
            if (PansoftAudioService.this.mPansoftMediaPlayer.getCurrentMedia() != null
                    && PansoftAudioService.this.mPansoftMediaPlayer.getCurrentMedia().isDownloaded()) {
                // With no network, downloaded media may still play. The final check returns true
                // for it.
                isPlayWork.set(true);
            } else {
                // With isShowErrorHint false, the toast is skipped but playback is still refused.
                // In the mobile branch above, a false hint skips the check entirely and allows
                // playback.
                if (isShowErrorHint) {
                    Toast.makeText(PansoftAudioService.this, "请检查网络设置，稍后重试~", Toast.LENGTH_LONG).show();
                }
                isPlayWork.set(false);
            }
        }
        // A local location always wins, even when the no-network branch found nothing downloaded.
        if (isLocal || isPlayWork.get()) {
            return true;
        }
        return false;
    }

    /**
     * True only when no active network exists. The connection type is not considered.
     */
    public boolean noNet() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            return false;
        } else {
            return true;
        }

    }
}
