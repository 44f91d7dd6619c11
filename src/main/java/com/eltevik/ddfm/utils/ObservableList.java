/*
 * Wraps a backing list and calls one listener, passing this wrapper, after each change made
 * through it. Reads are delegated straight to the backing list. Changes made to the backing list
 * directly bypass the listener.
 */
package com.eltevik.ddfm.utils;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;

/**
 * A list that tells its listener after each change (add, set, remove, clear, addAll).
 */
public class ObservableList<T> extends AbstractList<T> {

    /**
     * Both reads and writes go to this list, so the wrapper holds no elements of its own.
     */
    private final List<T> mList;
    private OnListChangedListener<T> mListener;

    private ObservableList(List<T> list) {
        mList = list;
    }

    /** Wraps list; changes go through to it. */
    public static <T> ObservableList<T> createObservableList(List<T> list) {
        return new ObservableList<>(list);
    }

    public void setListener(OnListChangedListener<T> listener) {
        mListener = listener;
    }

    @Override
    public T get(int index) {
        return mList.get(index);
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public T set(int index, T element) {
        // set leaves the size unchanged, so modCount stays as it is while the listener is still
        // called.
        T old = mList.set(index, element);
        notifyChanged();
        return old;
    }

    @Override
    public void add(int index, T element) {
        mList.add(index, element);
        // Bumping modCount makes open iterators fail fast. AbstractList routes add(e), and addAll
        // at an index, through this method, so those calls notify once per element.
        modCount++;
        notifyChanged();
    }

    @Override
    public T remove(int index) {
        T old = mList.remove(index);
        modCount++;
        notifyChanged();
        return old;
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        // The listener fires only when the backing list reports a change; for an empty collection
        // changed is false, so there is no call.
        boolean changed = mList.addAll(c);
        modCount++;
        if (changed) notifyChanged();
        return changed;
    }

    @Override
    public void clear() {
        mList.clear();
        modCount++;
        notifyChanged();
    }

    private void notifyChanged() {
        // With no listener set, changes go through silently, and setting null turns notification
        // off.
        if (mListener != null) mListener.onChanged(this);
    }

    public interface OnListChangedListener<T> {
        void onChanged(ObservableList<T> list);
    }
}
