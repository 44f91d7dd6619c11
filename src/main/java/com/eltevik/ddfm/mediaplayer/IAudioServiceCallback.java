/*
 * Declares the playback events a service pushes to clients. These are state and progress updates,
 * buffering start, end and percentage, programme changes, and the id of the item that starts
 * playing. Its Stub attaches itself under its descriptor so it can be passed as a Binder.
 */
package com.eltevik.ddfm.mediaplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 播放服务向客户端回调播放状态的接口
 */
public interface IAudioServiceCallback extends IInterface {

    void update() throws RemoteException;

    void updateProgress() throws RemoteException;

    void updateBuffer(int percent) throws RemoteException;

    void programChange() throws RemoteException;

    void onPlaying(String audioId) throws RemoteException;

    void onBufferUpdateStart() throws RemoteException;

    void onBufferUpdateEnd() throws RemoteException;

    /**
     * 客户端实现的基类
     */
    abstract class Stub extends Binder implements IAudioServiceCallback {

        private static final String DESCRIPTOR = "com.eltevik.ddfm.mediaplayer.IAudioServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
