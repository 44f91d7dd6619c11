/*
 * Declares the playback service's operations as a Binder interface. These cover playlist loading
 * and editing, transport controls, seeking and volume, metadata and covers for the current,
 * previous and next items, repeat and shuffle settings, and IAudioServiceCallback registration.
 * Stub is the Binder base a service extends; its constructor attaches itself under the descriptor
 * so asInterface can recover the object through queryLocalInterface. asInterface returns null for
 * any binder without such a local object.
 */
package com.eltevik.ddfm.mediaplayer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.eltevik.ddfm.bean.Media;

import java.util.List;

/**
 * 播放服务 {@link PansoftAudioService} 的接口。服务与调用方在同一进程内，
 * {@link Stub#asInterface(IBinder)} 直接返回服务端的本地对象。
 */
public interface IAudioService extends IInterface {

    List<Media> getMediaList() throws RemoteException;

    int getCurrentPlayPosition() throws RemoteException;

    void setVolume(float volume) throws RemoteException;

    void load(List<String> mediaPathList, int position, boolean start) throws RemoteException;

    void loadMedia(List<Media> mediaList, int position, boolean start) throws RemoteException;

    void playIndex(int index) throws RemoteException;

    String getCurrentMediaLocation() throws RemoteException;

    Media getCurrentMedia() throws RemoteException;

    void next() throws RemoteException;

    void previous() throws RemoteException;

    void setTime(long time) throws RemoteException;

    boolean hasNext() throws RemoteException;

    boolean hasPrevious() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean hasMedia() throws RemoteException;

    boolean isShuffling() throws RemoteException;

    int getRepeatType() throws RemoteException;

    List<String> getMediaLocations() throws RemoteException;

    String getAlbum() throws RemoteException;

    String getArtist() throws RemoteException;

    String getTitle() throws RemoteException;

    String getArtistPrev() throws RemoteException;

    String getArtistNext() throws RemoteException;

    String getTitlePrev() throws RemoteException;

    String getTitleNext() throws RemoteException;

    Bitmap getCover() throws RemoteException;

    Bitmap getCoverPrev() throws RemoteException;

    Bitmap getCoverNext() throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void remove(int position) throws RemoteException;

    void removeLocation(String location) throws RemoteException;

    void shuffle() throws RemoteException;

    void setRepeatType(int repeatType) throws RemoteException;

    void addAudioCallback(IAudioServiceCallback cb) throws RemoteException;

    void removeAudioCallback(IAudioServiceCallback cb) throws RemoteException;

    void detectHeadset(boolean enable) throws RemoteException;

    void refreshNotification() throws RemoteException;

    void appendMedia(List<Media> mediaList) throws RemoteException;

    void append(List<String> mediaList) throws RemoteException;

    void moveItem(int currentIndex, int newIndex) throws RemoteException;

    void showWithoutParse(int index) throws RemoteException;

    float getRate() throws RemoteException;

    int getTime() throws RemoteException;

    int getLength() throws RemoteException;

    /**
     * 服务端实现的基类
     */
    abstract class Stub extends Binder implements IAudioService {

        /**
         * attachInterface and queryLocalInterface must use the same descriptor. Changing it on one
         * side alone makes asInterface return null.
         */
        private static final String DESCRIPTOR = "com.eltevik.ddfm.mediaplayer.IAudioService";

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface on the
            // same binder return it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAudioService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface yields the attached object only for a binder in this process. A
            // proxy from another process gives null, and so does this method.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAudioService) {
                return (IAudioService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so a service can hand it out from onBind.
            return this;
        }
    }
}
