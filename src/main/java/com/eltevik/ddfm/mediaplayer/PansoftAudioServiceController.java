/*
 * A single shared controller binds to PansoftAudioService, relays playback commands and queries
 * over the IAudioService binder, and passes the service's callbacks to registered IAudioPlayer
 * listeners on the main thread. Nothing reaches the service until bindAudioService has been called
 * and onServiceConnected has stored the binder. Until then, every query returns its fallback
 * (false, null, an empty list, -1 or 0) and every command is dropped. On connection the controller
 * registers mCallback with the service and sends one update to all listeners so they can read the
 * current state. A RemoteException from any call is logged and turned into the same fallback as
 * having no connection.
 */
package com.eltevik.ddfm.mediaplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.eltevik.ddfm.bean.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放服务控制器：绑定 {@link PansoftAudioService}，转发播放控制，
 * 并把服务的播放回调分发给所有注册的 {@link IAudioPlayer}
 */
public class PansoftAudioServiceController {

    private static final String TAG = "PansoftAudioController";

    /**
     * Created lazily by getInstance; the method is synchronized so two threads racing on first use
     * can't each create an instance.
     */
    private static PansoftAudioServiceController mInstance;

    /**
     * Null before the first connection and again after onServiceDisconnected; every public command
     * and query checks it first.
     */
    private IAudioService mAudioServiceBinder;

    /**
     * A copy-on-write list lets dispatch iterate while players add or remove themselves, even from
     * inside a callback, without a ConcurrentModificationException.
     */
    private final List<IAudioPlayer> mAudioPlayers = new CopyOnWriteArrayList<>();

    /**
     * 电台 id -> 直播间 id
     */
    private TreeMap<String, String> mChatRoomIdMap;

    /**
     * Bound to the main looper so dispatch can move callbacks that arrive on other threads onto
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PansoftAudioServiceController() {
    }

    public static synchronized PansoftAudioServiceController getInstance() {
        if (mInstance == null) {
            mInstance = new PansoftAudioServiceController();
        }
        return mInstance;
    }

    /**
     * 绑定播放服务，已连接时不再绑定
     */
    public void bindAudioService(Context context) {
        // Only an already connected binder skips the bind.
        if (mAudioServiceBinder != null) {
            return;
        }
        // The application context is bound rather than the caller's context, so the binding does
        // not depend on the lifetime of the component that called this.
        Context appContext = context.getApplicationContext();
        Intent service = new Intent(appContext, PansoftAudioService.class);
        appContext.bindService(service, mAudioServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mAudioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the IBinder for calls through the IAudioService interface; a null
            // result leaves the controller unconnected.
            mAudioServiceBinder = IAudioService.Stub.asInterface(service);
            if (mAudioServiceBinder == null) {
                return;
            }
            try {
                // If registration fails it is only logged: the binder stays usable for commands,
                // but no service events will reach the players.
                mAudioServiceBinder.addAudioCallback(mCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "onServiceConnected: ", e);
            }
            // Listeners that registered before the connection existed get one update now, so they
            // can refresh from the newly available state.
            dispatch(IAudioPlayer::update);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Players are not told here; from now on queries return their fallbacks and commands
            // are ignored until the next connection.
            mAudioServiceBinder = null;
        }
    };

    /**
     * Describes one call on a player, so each service callback can be expressed once and applied
     * to every listener by dispatch.
     */
    private interface PlayerEvent {
        void send(IAudioPlayer player);
    }

    /**
     * 在主线程通知每个 IAudioPlayer
     */
    private void dispatch(PlayerEvent event) {
        Runnable runnable = () -> {
            for (IAudioPlayer player : mAudioPlayers) {
                event.send(player);
            }
        };
        // Calls already on the main thread run at once; others, such as binder callbacks, are
        // posted so players are always called on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * The service calls this stub; each method forwards to the matching IAudioPlayer method
     * through dispatch, capturing arguments like percent and audioId in the lambda.
     */
    private final IAudioServiceCallback mCallback = new IAudioServiceCallback.Stub() {
        @Override
        public void update() {
            dispatch(IAudioPlayer::update);
        }

        @Override
        public void updateProgress() {
            dispatch(IAudioPlayer::updateProgress);
        }

        @Override
        public void updateBuffer(int percent) {
            dispatch(player -> player.updateBuffer(percent));
        }

        @Override
        public void programChange() {
            dispatch(IAudioPlayer::programChange);
        }

        @Override
        public void onPlaying(String audioId) {
            dispatch(player -> player.playing(audioId));
        }

        @Override
        public void onBufferUpdateStart() {
            dispatch(IAudioPlayer::BufferUpdateStart);
        }

        @Override
        public void onBufferUpdateEnd() {
            dispatch(IAudioPlayer::BufferUpdateEnd);
        }
    };

    public void addAudioPlayer(IAudioPlayer player) {
        // Null and duplicate registrations are ignored, so each player receives each event only
        // once.
        if (player != null && !mAudioPlayers.contains(player)) {
            mAudioPlayers.add(player);
        }
    }

    public void removeAudioPlayer(IAudioPlayer player) {
        mAudioPlayers.remove(player);
    }

    public boolean isPlaying() {
        if (mAudioServiceBinder == null) return false;
        try {
            return mAudioServiceBinder.isPlaying();
        } catch (RemoteException e) {
            Log.e(TAG, "isPlaying: ", e);
            return false;
        }
    }

    public boolean hasMedia() {
        if (mAudioServiceBinder == null) return false;
        try {
            return mAudioServiceBinder.hasMedia();
        } catch (RemoteException e) {
            Log.e(TAG, "hasMedia: ", e);
            return false;
        }
    }

    public Media getCurrentMedia() {
        if (mAudioServiceBinder == null) return null;
        try {
            return mAudioServiceBinder.getCurrentMedia();
        } catch (RemoteException e) {
            Log.e(TAG, "getCurrentMedia: ", e);
            return null;
        }
    }

    /**
     * 当前播放列表，未连接服务时为空列表
     */
    public List<Media> getCurrentMediaList() {
        if (mAudioServiceBinder != null) {
            try {
                return mAudioServiceBinder.getMediaList();
            } catch (RemoteException e) {
                Log.e(TAG, "getCurrentMediaList: ", e);
            }
        }
        // A new list on every fallback, so callers may modify the result.
        return new ArrayList<>();
    }

    /**
     * 当前播放位置，无播放器时为 -1
     */
    public int getCurrentPlayPosition() {
        if (mAudioServiceBinder == null) return -1;
        try {
            return mAudioServiceBinder.getCurrentPlayPosition();
        } catch (RemoteException e) {
            Log.e(TAG, "getCurrentPlayPosition: ", e);
            return -1;
        }
    }

    /**
     * 加载列表并从 position 开始播放
     */
    public void loadMedia(List<Media> mediaList, int position) {
        // Bad input is dropped silently, for example a 3-item list with position 3; the true flag
        // is the one the three-argument overload replaces with false when it must not interrupt
        // playback.
        if (mAudioServiceBinder == null || mediaList == null || position < 0 || position >= mediaList.size()) {
            return;
        }
        try {
            mAudioServiceBinder.loadMedia(mediaList, position, true);
        } catch (RemoteException e) {
            Log.e(TAG, "loadMedia: ", e);
        }
    }

    /**
     * 加载列表；playingMedia 正是当前正在播放的条目时不打断播放，只更新列表与位置
     */
    public void loadMedia(List<Media> mediaList, int position, Media playingMedia) {
        // isPlaying returns true only with a binder present, so reaching the inner call implies
        // mAudioServiceBinder is non-null.
        Media current = getCurrentMedia();
        if (playingMedia != null && current != null && isPlaying()
                && isSameMedia(playingMedia, current)) {
            // When the playing item matches but the list or position is invalid, nothing is loaded
            // and the method still returns, leaving current playback untouched rather than falling
            // back to a full load.
            if (mediaList != null && position >= 0 && position < mediaList.size()) {
                try {
                    mAudioServiceBinder.loadMedia(mediaList, position, false);
                } catch (RemoteException e) {
                    Log.e(TAG, "loadMedia: ", e);
                }
            }
            return;
        }
        loadMedia(mediaList, position);
    }

    /**
     * Items match only with the same type and then the same key: audioId for TYPE_AUDIO, mediaId
     * otherwise. For example, two audio items with audioId "a1" match even if their media ids
     * differ, and a null id never matches.
     */
    private boolean isSameMedia(Media a, Media b) {
        if (a.getType() != b.getType()) return false;
        String idA = a.getType() == Media.TYPE_AUDIO ? a.getAudioId() : a.getMediaId();
        String idB = b.getType() == Media.TYPE_AUDIO ? b.getAudioId() : b.getMediaId();
        return idA != null && idA.equals(idB);
    }

    public void playIndex(int index) {
        // The index is passed to the service unchecked.
        if (mAudioServiceBinder == null) return;
        try {
            mAudioServiceBinder.playIndex(index);
        } catch (RemoteException e) {
            Log.e(TAG, "playIndex: ", e);
        }
    }

    public void play() {
        if (mAudioServiceBinder == null) return;
        try {
            mAudioServiceBinder.play();
        } catch (RemoteException e) {
            Log.e(TAG, "play: ", e);
        }
    }

    public void pause() {
        if (mAudioServiceBinder == null) return;
        try {
            mAudioServiceBinder.pause();
        } catch (RemoteException e) {
            Log.e(TAG, "pause: ", e);
        }
    }

    public void stop() {
        if (mAudioServiceBinder == null) return;
        try {
            mAudioServiceBinder.stop();
        } catch (RemoteException e) {
            Log.e(TAG, "stop: ", e);
        }
    }

    public boolean hasNext() {
        if (mAudioServiceBinder == null) return false;
        try {
            return mAudioServiceBinder.hasNext();
        } catch (RemoteException e) {
            Log.e(TAG, "hasNext: ", e);
            return false;
        }
    }

    public boolean hasPrevious() {
        if (mAudioServiceBinder == null) return false;
        try {
            return mAudioServiceBinder.hasPrevious();
        } catch (RemoteException e) {
            Log.e(TAG, "hasPrevious: ", e);
            return false;
        }
    }

    /**
     * 播放位置（毫秒），未在播放时为 0
     */
    public int getTime() {
        // Zero doubles as the no-connection value, so callers can't tell position 0 from being
        // disconnected.
        if (mAudioServiceBinder == null) return 0;
        try {
            return mAudioServiceBinder.getTime();
        } catch (RemoteException e) {
            Log.e(TAG, "getTime: ", e);
            return 0;
        }
    }

    /**
     * 时长（毫秒），未在播放时为 0
     */
    public int getLength() {
        if (mAudioServiceBinder == null) return 0;
        try {
            return mAudioServiceBinder.getLength();
        } catch (RemoteException e) {
            Log.e(TAG, "getLength: ", e);
            return 0;
        }
    }

    /**
     * 跳到指定位置（毫秒）
     */
    public void setTime(long time) {
        // Takes a long, unlike the int that getTime returns.
        if (mAudioServiceBinder == null) return;
        try {
            mAudioServiceBinder.setTime(time);
        } catch (RemoteException e) {
            Log.e(TAG, "setTime: ", e);
        }
    }

    public void setVolume(float volume) {
        if (mAudioServiceBinder == null) return;
        try {
            mAudioServiceBinder.setVolume(volume);
        } catch (RemoteException e) {
            Log.e(TAG, "setVolume: ", e);
        }
    }

    public void setChatRoomId(TreeMap<String, String> chatRoomIdMap) {
        // The map reference is stored as given and getChatRoomIdMap returns the same object, so
        // changes made by either side are visible to both.
        mChatRoomIdMap = chatRoomIdMap;
    }

    public TreeMap<String, String> getChatRoomIdMap() {
        return mChatRoomIdMap;
    }
}
