/*
 * A main-looper Handler base that reaches its owner only through a weak reference, so messages
 * queued here do not keep the owner alive; subclasses must handle getOwner() returning null.
 */
package com.eltevik.ddfm.mediaplayer;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有者的 Handler，持有者被回收后 {@link #getOwner()} 返回 null
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
